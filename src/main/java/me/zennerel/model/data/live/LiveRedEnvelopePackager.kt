package me.zennerel.model.data.live

// 抢红包用户
data class LiveRedEnvelopePackager(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null)
