/*
 * Tips list item; data-class equality uses the wrapped ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class TipsMessage(override val value: ChatMessage) : ChatMessageItem(value)
