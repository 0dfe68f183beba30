/*
 * Shared live red packet item from the other party, wrapping a message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OtherShareLiveRedPacketMessage(override val value: ChatMessage) : ChatMessageItem(value)
