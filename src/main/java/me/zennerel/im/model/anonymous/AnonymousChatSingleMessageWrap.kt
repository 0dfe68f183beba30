/*
 * Wraps one chat item together with an autoScroll flag that defaults to true.
 */
package me.zennerel.im.model.anonymous

import app.chat.message.variant.ChatMessageItem

data class AnonymousChatSingleMessageWrap(var data: ChatMessageItem, var autoScroll: Boolean = true)
