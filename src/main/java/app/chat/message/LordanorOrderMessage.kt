/*
 * Lordanor order list item wrapping one ChatMessage, compared by that message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class LordanorOrderMessage(override val value: ChatMessage) : ChatMessageItem(value)
