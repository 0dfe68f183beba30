/*
 * Wraps a single integer status that defaults to zero.
 */
package me.zennerel.model.data.lark

data class LarkMemberPrepareState(
        var status: Int = 0)
