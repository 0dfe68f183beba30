package me.zennerel.model.data.anonymousim

/** The anonymous chats' unread state that the server reports on the link: the session and its count. */
data class AnonymousImUnreadMsgEvent(var sessionId: String? = null, var unreadCount: Long = 0) : IAnonymousImEvent
