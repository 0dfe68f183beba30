/*
 * Pairs an integer type with an optional list of rank owners.
 */
package me.zennerel.model.data.live

data class LiveIndexRankModel(var type: Int = 0,
                              var ranks: List<LiveRankOwner>? = null)
