/*
 * Own emoji item; equality follows the wrapped ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnEmojiMessage(override val value: ChatMessage) : ChatMessageItem(value)
