/*
 * Holds one conversation's pin and delete flags, unread count, latest message and timestamps,
 * IMUser sender and receiver, and send-limit fields. Only sender, receiver and un_limit_uid may be
 * null.
 */
package me.zennerel.model.db.vo

import me.zennerel.model.data.im.IMUser

data class ImMatchingConversation(
    var conversation_id: String = "",
    var display_name: String = "",
    var is_top: Boolean = false,
    var is_delete: Boolean = false,
    var unread: Int = 0,
    var last_timestamp: Long = 0,
    var last_content: String = "",
    var custom_timestamp: Long = 0,
    var sender: IMUser? = null,
    var receiver: IMUser? = null,
    var is_limit:Boolean = false,
    var un_limit_uid:Int?=null,
    var limit_send_msg_count:Int = 0,
    var send_msg_count:Int = 0
)
