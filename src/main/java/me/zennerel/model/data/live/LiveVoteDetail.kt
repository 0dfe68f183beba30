/*
 * Holds vote details; endTime has no default, so every construction must supply it.
 */
package me.zennerel.model.data.live

data class LiveVoteDetail(
        var options: ArrayList<Int>? = null,

        var status: Int = 0,

        var isPolled: Int = 0,

        var content: String? = null,

        var endTime: Long
)
