/*
 * Own audio item; data-class equality and hashing use the ChatMessage.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnAudioMessage(override val value: ChatMessage) : ChatMessageItem(value)
