/*
 * Wraps a nullable list of BlockUser entries with an end value and hasMore flag.
 */
package me.zennerel.model.data.user

data class BlockUserList(
    var users: List<BlockUser>? = null,
    var end: Int = 0,
    var hasMore: Boolean = false
)
