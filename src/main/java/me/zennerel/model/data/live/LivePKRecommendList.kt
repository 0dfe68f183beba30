/*
 * Holds a nullable list of LivePKOwner entries plus three scalar fields, defaulting to null, zero
 * or false.
 */
package me.zennerel.model.data.live

data class LivePKRecommendList(
        var recommend: List<LivePKOwner>? = null,
        var next: Long = 0,
        var end: Int = 0,
        var hasMore: Boolean = false
)
