/*
 * Call-history item from the other party, compared by its wrapped message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherCallHistoryMessage(override val value: ChatMessage) : ChatMessageItem(value)
