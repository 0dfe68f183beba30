/*
 * Models a live-room share: a message type, an optional room, and within it an optional owner.
 */
package me.zennerel.model.data.user

/**
 * 直播间分享内容
 */
data class LiveShare(
    var msgType: Int = 69, var live: Live? = null
) {
    data class Live(
        var liveId: String? = null, var coverUrl: String? = null, var topicName: String? = null, var owner: Owner? = null
    ) {
        /**
         * userId and gender are nullable yet default to 0.
         */
        data class Owner(
            var name: String? = null, var avatar: String? = null, var userId: Int? = 0, var gender: Int? = 0
        )
    }
}
