/*
 * Audio item from the other party; equal when messages are equal.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherAudioMessage(override val value: ChatMessage) : ChatMessageItem(value)
