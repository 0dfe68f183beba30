/*
 * Holds one batch of LiveInfoBrief entries along with start and end values and a flag for whether
 * more remain.
 */
package me.zennerel.model.data.live

data class LiveList(var lives: List<LiveInfoBrief>? = null, var start: Int = 0, var end: Int = 0, var hasMore: Boolean = false)
