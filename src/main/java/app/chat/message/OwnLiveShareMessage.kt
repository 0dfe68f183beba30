/*
 * Wraps one ChatMessage as a separate ChatMessageItem subtype, equal by wrapped value.
 */
package app.chat.message

import me.zennerel.model.data.im.ChatMessage

data class OwnLiveShareMessage(override val value: ChatMessage) : ChatMessageItem(value)
