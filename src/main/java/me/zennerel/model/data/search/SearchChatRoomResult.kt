/*
 * Carries chat room search results plus end and hasMore; only the list can be reassigned.
 */
package me.zennerel.model.data.search

import me.zennerel.model.data.im.ChatRoomInfo

data class SearchChatRoomResult(var chatrooms:List<ChatRoomInfo>? = null, val end:Int = 0,
                               val hasMore:Boolean = false)
