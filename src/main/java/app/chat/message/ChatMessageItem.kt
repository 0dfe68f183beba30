/*
 * Base list item holding one ChatMessage; chatMessage returns the subclass's overridden value.
 */
package app.chat.message

import app.paging.BaseItem
import me.zennerel.model.data.im.ChatMessage

abstract class ChatMessageItem(open val value: ChatMessage) : BaseItem() {
    val chatMessage: ChatMessage get() = value
}
