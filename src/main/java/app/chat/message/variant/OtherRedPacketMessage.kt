/*
 * Wraps one message; copy(value = ...) yields another item of this type.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherRedPacketMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
