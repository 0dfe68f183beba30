/*
 * Item holding one message; data class equals and hashCode use value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class MatchInfoMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
