/*
 * Holds one message for the list; instances compare by value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OwnUnknownMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
