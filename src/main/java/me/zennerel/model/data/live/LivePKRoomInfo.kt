/*
 * Carries one user's room fields, a nullable LivePKSelfGift and a mutable linker list, all
 * defaulted so an empty instance can be built.
 */
package me.zennerel.model.data.live

data class LivePKRoomInfo(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var gender: Int = 0,
        var score: Int = 0,
        var isMute: Boolean = false,
        var selfGift: LivePKSelfGift? = null,
        var linkers: MutableList<LivePKLinker>? = null
)
