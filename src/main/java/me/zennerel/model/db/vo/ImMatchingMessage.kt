package me.zennerel.model.db.vo

import me.zennerel.model.data.im.IMUser

/**
 * IM message.
 */
data class ImMatchingMessage(
        var client_msg_id: String = "",
        val conversation_id: String = "",
        var server_msg_id: String = "",
        var sender: IMUser? = null,
        var receiver: IMUser? = null,
        var msg_body: String? = null,
        var status: Int = 0,
        var timestamp: Long = 0,
        var custom_int: Int = 0,
        var local_path: String? = null
)
