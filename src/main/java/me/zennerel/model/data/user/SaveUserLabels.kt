/*
 * Wraps an optional list of UserLabelModel entries, null when absent.
 */
package me.zennerel.model.data.user

data class SaveUserLabels(
        var success: List<UserLabelModel>? = null
)
