/*
 * Holds ranks, share data and team id; isSingle defaults to true.
 */
package me.zennerel.model.data.lark

data class LarkRankList(var ranks: List<LarkRank>? = null, var share: LarkShare? = null, var teamId: String? = null, var isSingle: Boolean = true)
