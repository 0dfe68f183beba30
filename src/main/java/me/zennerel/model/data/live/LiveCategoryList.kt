/*
 * Wraps a nullable list of LiveCategory entries, null by default rather than empty.
 */
package me.zennerel.model.data.live

data class LiveCategoryList(
        var categories: List<LiveCategory>? = null
)
