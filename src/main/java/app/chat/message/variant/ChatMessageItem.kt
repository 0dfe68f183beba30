/*
 * Base for list items that each wrap one AnonymousChatMessage as value.
 */
package app.chat.message.variant

import app.paging.BaseItem
import me.zennerel.im.model.anonymous.AnonymousChatMessage

abstract class ChatMessageItem(open val value: AnonymousChatMessage) : BaseItem()
