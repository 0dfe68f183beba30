/*
 * Holds one page of user notes plus the paging values next, end and hasMore.
 */
package me.zennerel.model.data.user

data class UserNoteList(
    var notes: List<UserNote>? = null,
    var next: Long = 0,
    var end: Int = 0,
    var hasMore: Boolean = false
)
