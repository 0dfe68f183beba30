/*
 * Wraps one message; two instances are equal when their messages are.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherAppearanceMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
