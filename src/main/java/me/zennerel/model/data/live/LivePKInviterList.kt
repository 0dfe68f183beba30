/*
 * Bundles an optional list of inviters with next, end and hasMore values; it has no parceling.
 */
package me.zennerel.model.data.live

data class LivePKInviterList(var invited : List<LivePKInviter> ?= null,
                             var next : Long = 0,
                             var end : Int = 0,
                             var hasMore : Boolean = false)
