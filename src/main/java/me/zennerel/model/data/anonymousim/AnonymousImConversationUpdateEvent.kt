/*
 * Mutable event record pairing a session with new-conversation and sender-is-self flags, the
 * latter defaulting to true.
 */
package me.zennerel.model.data.anonymousim

import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

data class AnonymousImConversationUpdateEvent(
        var session: AonoymousConversationListBean.Session? = null,
        var isNewConversation: Boolean = false,
        var senderIsSelf: Boolean = true
)
