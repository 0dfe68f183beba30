/*
 * Optional texts for a permission dialog's title, message and both buttons.
 */
package app.permission2

public data class AlertDialogOption(
    public val title: String?,
    public val message: String?,
    public val negativeButton: String?,
    public val positiveButton: String?
)
