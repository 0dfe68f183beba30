package me.zennerel.model.data.im

import me.zennerel.model.data.discovery.DiscoveryCard
import me.zennerel.model.data.user.PWUser

/** One greeting of the greet inbox: its sender, voice clip, source and time (seconds), read and replied state. */
data class GreetInfo(
        var greetId: Int = 0,
        var user: PWUser? = null,
        var audio: DiscoveryCard.AudioInfo? = null,
        var source: String? = null,
        var createdTime: Long = 0,
        var unRead: Boolean = false,
        var isReply: Boolean = false,
        var isSelected: Boolean = false)
