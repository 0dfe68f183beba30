/*
 * Holds one message as value; equal items share equal messages.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherGifEmojiMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
