/*
 * Mutable message record whose fields all have empty, null or zero defaults, so it can be built
 * without arguments and filled in later.
 */
package me.zennerel.model.data.im

data class IMMessage(
        var sessionId: String = "",
        var clientMsgId: String = "",
        var serverMsgId: String = "",
        var sender: IMUser? = null,
        var receiver: IMUser? = null,
        var msgBody: String? = null,
        var timestamp: Long = 0L,
        var status: Int = 0,
        var customInt: Int = 0,
        var localPath: String? = null
)
