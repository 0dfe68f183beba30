package me.zennerel.live.model

/**
 * A gift sent in another room, shown as a banner in this room; a tap on it opens [liveId].
 */
class LiveGiftBroadcast {
    var liveId: String? = null
    var imageUrl: String? = null
    var content: String? = null
    var type: Int = 0
}
