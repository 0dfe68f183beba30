/*
 * Message wrapper item; data class members compare and copy value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherImageMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
