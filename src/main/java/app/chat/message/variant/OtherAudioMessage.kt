/*
 * List item around a message; copy and equality work on value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherAudioMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
