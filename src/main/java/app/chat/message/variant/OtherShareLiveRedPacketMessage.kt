/*
 * Item around a single message; equality and hashing come from value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherShareLiveRedPacketMessage(override val value : AnonymousChatMessage) : ChatMessageItem(value)
