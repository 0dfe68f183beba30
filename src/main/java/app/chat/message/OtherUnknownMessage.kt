/*
 * Fallback item type for other-party messages, wrapping one ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherUnknownMessage(override val value: ChatMessage) : ChatMessageItem(value)
