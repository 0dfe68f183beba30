/*
 * Lordanor hint list item; equality and hashing come from the wrapped message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class LordanorHintMessage(override val value: ChatMessage) : ChatMessageItem(value)
