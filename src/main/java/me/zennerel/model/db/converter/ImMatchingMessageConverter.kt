/*
 * Maps chat messages between the ImMatchingMessage row and IMMessage, one field at a time in each
 * direction, with a null row giving a null message.
 */
package me.zennerel.model.db.converter

import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.db.vo.ImMatchingMessage

object ImMatchingMessageConverter {
  fun getIMMessage(message: ImMatchingMessage?): IMMessage? {
    message ?: return null
    return IMMessage(
        message.conversation_id,
        message.client_msg_id,
        message.server_msg_id,
        message.sender,
        message.receiver,
        message.msg_body,
        message.timestamp,
        message.status,
        message.custom_int,
        message.local_path
    )
  }

  fun getImMatchingMessage(bean: IMMessage): ImMatchingMessage {
    // The row constructor takes the client message id first and status before timestamp, unlike
    // IMMessage, so the positions here follow that order.
    return ImMatchingMessage(
        bean.clientMsgId,
        bean.sessionId,
        bean.serverMsgId,
        bean.sender,
        bean.receiver,
        bean.msgBody,
        bean.status,
        bean.timestamp,
        bean.customInt,
        bean.localPath
    )
  }

}
