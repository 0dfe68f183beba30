/*
 * Single-message item; data class equality uses the wrapped value only.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class TipsMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
