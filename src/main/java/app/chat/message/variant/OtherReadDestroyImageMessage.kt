/*
 * List item for one message; equals checks only the wrapped value.
 */
package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

data class OtherReadDestroyImageMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
