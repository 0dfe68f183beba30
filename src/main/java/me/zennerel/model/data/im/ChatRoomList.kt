/*
 * Groups a nullable list of rooms with a total count, start and end values and a has-more flag.
 */
package me.zennerel.model.data.im

data class ChatRoomList(var rooms: MutableList<ChatRoomInfo>? = null,
                        var roomTotal: Int = 0,
                        var start: Int = 0,
                        var end: Int = 0,
                        var hasMore: Boolean = false) {
}
