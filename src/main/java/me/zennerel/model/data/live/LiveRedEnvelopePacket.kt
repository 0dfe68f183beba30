package me.zennerel.model.data.live

// 红包
data class LiveRedEnvelopePacket(
        var rpId: Int = 0,
        var money: Int = 0,
        var total: Int = 0,
        var type: Int = 0,// 房间红包类型
        var status: Int = 0,
        var themeId: Int = 0,
        var waitTime: Int = 0
)
