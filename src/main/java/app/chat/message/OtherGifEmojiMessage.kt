/*
 * GIF emoji item from the other party, wrapping one ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherGifEmojiMessage(override val value: ChatMessage) : ChatMessageItem(value)
