/*
 * Holds a count and a nullable list of lives, each pairing an id with an owner avatar.
 */
package me.zennerel.model.data.live

data class LiveFollowBriefList(
        var count: Int = 0,
        var lives: MutableList<LiveFollowBrief>? = null
) {

    data class LiveFollowBrief(
            var liveId: String? = null,
            var owner: Owner? = null
    )

    data class Owner(var avatar: String? = null)
}
