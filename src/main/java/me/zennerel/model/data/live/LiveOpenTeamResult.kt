/*
 * Carries a single nullable liveTeamId string, which stays null unless set.
 */
package me.zennerel.model.data.live

data class LiveOpenTeamResult(var liveTeamId: String? = null)
