/*
 * Holds nullable teams, each carrying its linked users as id and avatar pairs; every field has a
 * default, so instances can be built with no arguments.
 */
package me.zennerel.model.data.live

/**
 * 队伍列表数据
 */
data class LiveTeamList(

        var teams: List<Team>? = null
) {

    data class Team(

            var teamId: String? = null,

            var seq: Int = 0,

            var isFreedom: Int = 0,

            var linkUsers: List<User>? = null,

            var guestCount: Int = 0,

            var state: Int = 0,

            var current: Boolean = false
    )

    data class User(
            var userId: Int = 0,

            var avatar: String? = null
    )
}
