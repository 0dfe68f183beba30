package me.zennerel.live.model

/**
 * 队伍管理信息
 */
data class LiveTeamInfo(var teamId: String? = null, var seq: Int = 0, var isLoading: Boolean = false)
