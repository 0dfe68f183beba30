/*
 * Holds a nullable list of followees as Contact items, with total, end and hasMore.
 */
package me.zennerel.model.data.user

data class FolloweeList (
    var followees: List<Contact>? = null,
    var total: Int = 0,
    var end: Int = 0,
    var hasMore: Boolean = false
)
