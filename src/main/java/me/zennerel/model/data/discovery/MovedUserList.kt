/*
 * Holds a nullable list of MovedUserGroup together with start, end and hasMore values.
 */
package me.zennerel.model.data.discovery

data class MovedUserList(
        var data: ArrayList<MovedUserGroup>? = null,
        var start: Int = 0,
        var end: Int = 0,
        var hasMore: Boolean = false
)
