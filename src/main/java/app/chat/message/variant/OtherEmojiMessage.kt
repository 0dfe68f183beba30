/*
 * Wraps a message for the list; hashCode derives from value alone.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherEmojiMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
