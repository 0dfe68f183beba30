/*
 * Emoji item from the other party; data-class equality uses the message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherEmojiMessage(override val value: ChatMessage) : ChatMessageItem(value)
