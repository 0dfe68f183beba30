package me.zennerel.model.data.live

// 红包响应
data class LiveRedEnvelopeSendResult(
        var rpId: Int = 0,
        var balance: Long = 0
)
