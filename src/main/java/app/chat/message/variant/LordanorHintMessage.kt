package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

/**
 * copy(value = ...) yields another LordanorHintMessage wrapping the given message.
 */
data class LordanorHintMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
