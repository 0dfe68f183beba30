/*
 * Live-share item from the other party, compared by its ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherLiveShareMessage(override val value: ChatMessage) : ChatMessageItem(value)
