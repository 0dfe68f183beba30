/*
 * Bundles a list of chat items with a flag marking an initial load.
 */
package me.zennerel.im.model.anonymous

import app.chat.message.variant.ChatMessageItem

data class AnonymousChatMessageWrap(var data: MutableList<ChatMessageItem>, var isInitial: Boolean = false)
