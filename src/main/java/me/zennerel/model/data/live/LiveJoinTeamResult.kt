/*
 * Holds two flags from a team-join result, both false by default.
 */
package me.zennerel.model.data.live

data class LiveJoinTeamResult(
        var isPatrol: Boolean = false,
        var targetIsLink: Boolean = false   // 目标用户是否处于连线间
)
