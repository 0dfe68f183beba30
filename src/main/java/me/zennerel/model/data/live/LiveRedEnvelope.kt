package me.zennerel.model.data.live

/**
 * Red envelope message with its type, packet, packager and currentTime, defaulting to zero or
 * null.
 */
data class LiveRedEnvelope(var msgType: Int = 0,
                           var packet: LiveRedEnvelopePacket? = null,
                           var packager: LiveRedEnvelopePackager? = null,
                           var currentTime: Long = 0)
