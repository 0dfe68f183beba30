package app.core.common.manager.permission

/** The texts of the dialog that explains a permission before the system asks for it. */
data class PermissionDialogTexts(
    val title: String,
    val message: String,
    val negativeButton: String,
    val positiveButton: String
)
