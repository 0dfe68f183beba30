/*
 * Holds two optional lists of rank owners, outcome and income, both null by default.
 */
package me.zennerel.model.data.live

data class LiveIndexRankList(var outcomeRanks: List<LiveRankOwner>? = null,
                             var incomeRanks: List<LiveRankOwner>? = null)
