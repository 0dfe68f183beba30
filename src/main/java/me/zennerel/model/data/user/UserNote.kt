/*
 * Holds a note's text together with the user id it belongs to.
 */
package me.zennerel.model.data.user

data class UserNote(var userId: Int = 0, var note: String? = null)
