/*
 * Holds a label tree in which each LiveLabel may nest further LiveLabel children, and null means
 * it has none.
 */
package me.zennerel.model.data.live

data class LiveLabelList (var labels: ArrayList<LiveLabel>? = null) {
    data class LiveLabel(
        var labelId: Int = 0,
        var name: String? = null,
        var children: List<LiveLabel>? = null
    )
}
