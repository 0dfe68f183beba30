/*
 * Wraps a message as a list item; hashCode follows the message.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OwnWebViewMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
