/*
 * Single-message list item whose equality depends only on the message.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherCallHistoryMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
