package app.chat.message.variant

import me.zennerel.im.model.anonymous.AnonymousChatMessage

/**
 * Anonymous-chat list item; the data class compares by the wrapped message.
 */
data class OtherWebViewMessage(override val value: AnonymousChatMessage) : ChatMessageItem(value)
