/*
 * Text item from the other party; two are equal when messages are.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherTextMessage(override val value: ChatMessage) : ChatMessageItem(value)
