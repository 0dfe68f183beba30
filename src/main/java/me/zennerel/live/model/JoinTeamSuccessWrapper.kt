/*
 * Mutable holder for an optional team and two flags, all defaulting to null or false.
 */
package me.zennerel.live.model

import me.zennerel.model.data.live.LiveTeamList

data class JoinTeamSuccessWrapper(
    var team: LiveTeamList.Team? = null,
    var isPatrol: Boolean = false,
    var targetIsLink: Boolean = false
)
