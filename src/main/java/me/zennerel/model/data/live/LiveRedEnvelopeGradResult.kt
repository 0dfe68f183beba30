package me.zennerel.model.data.live

/**
 * 领取红包结果
 */

data class LiveRedEnvelopeGradResult(var packet: LiveRedEnvelopePacket? = null,
                                     var packager: LiveRedEnvelopePackager? = null,
                                     var balance: Long = 0)
