package me.zennerel.model.data.live

/**
 * Plain holder for a ranked user's id, name, avatar and liveId.
 */
data class LiveRankOwner(var userId: Int = 0,
                         var name: String? = null,
                         var avatar: String? = null,
                         var liveId: String? = null)
