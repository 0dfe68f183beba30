/*
 * Greeting list item wrapping one ChatMessage; data-class equality compares that message.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class GreetingMessage(override val value: ChatMessage) : ChatMessageItem(value)
