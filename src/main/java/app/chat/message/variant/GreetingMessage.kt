/*
 * Wraps a message as a list item; equality compares only value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class GreetingMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
