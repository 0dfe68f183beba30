/*
 * Own GIF emoji item wrapping one ChatMessage, compared by it.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnGifEmojiMessage(override val value: ChatMessage) : ChatMessageItem(value)
