/*
 * Carries a fixed message type, a changeable team status and an optional list of team members.
 */
package me.zennerel.model.data.lark

import java.util.ArrayList

data class LarkMatchState(
        val msgType: Int = 0,
        var teamStatus: Int = 0,
        var members: ArrayList<LarkTeamMember>? = null
)
