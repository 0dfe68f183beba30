/*
 * Own call-history item wrapping one ChatMessage, compared by that message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnCallHistoryMessage(override val value: ChatMessage) : ChatMessageItem(value)
