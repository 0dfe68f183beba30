/*
 * Red packet item from the other party; equality uses the message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherRedPacketMessage(override val value: ChatMessage) : ChatMessageItem(value)
