/*
 * Image item from the other party; equality follows the wrapped message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherImageMessage(override val value: ChatMessage) : ChatMessageItem(value)
