/*
 * Converts anonymous-chat sessions to and from the ImMatchingConversation table row. It handles
 * single rows in both directions and whole lists from rows, with deleted rows skipped when
 * building a list.
 */
package me.zennerel.model.db.converter

import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean.Session
import me.zennerel.model.db.vo.ImMatchingConversation

object ImMatchingConversationConverter {
  fun getSession(conversation: ImMatchingConversation?): Session?{
    // A null row gives a null session.
    conversation ?: return null
    return Session(
        conversation.conversation_id,
        conversation.unread,
        conversation.sender,
        conversation.receiver,
        conversation.display_name,
        false,
        conversation.un_limit_uid ?: -1,
        conversation.limit_send_msg_count,
        conversation.last_content,
        conversation.last_timestamp,
        conversation.custom_timestamp,
        conversation.send_msg_count
    ).also {
      it.isTop = conversation.is_top
    }
  }

  fun getImMatchingConversation(    bean: Session): ImMatchingConversation {
    // A null sessionId or content becomes "", and the display name falls back to leftUser's name
    // and then to "".
    return ImMatchingConversation(
        bean.sessionId ?: "",
        bean.displayName ?: bean.leftUser?.name ?: "",
        bean.isTop,
        false,
        bean.unreadMsgCount,
        bean.updateTime,
        bean.content ?: "",
        0L,
        bean.leftUser,
        bean.rightUser
    )
  }

  fun getSessionList(list: List<ImMatchingConversation>): List<Session> {
    val sessionList = ArrayList<Session>()
    list.forEach {
      // Rows flagged is_delete are skipped; only the named fields are set, so the others keep
      // Session's defaults.
      if (!it.is_delete) sessionList.add(Session(
          it.conversation_id,
          unreadMsgCount = it.unread,
          content = it.last_content,
          updateTime = it.last_timestamp,
          leftUser = it.sender,
          rightUser = it.receiver,
          displayName = it.display_name
      ).also { session ->
        session.isTop = it.is_top
      })
    }
    return sessionList
  }
}
