/*
 * Own web view item; equality and hashing come from the message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnWebViewMessage(override val value: ChatMessage) : ChatMessageItem(value)
