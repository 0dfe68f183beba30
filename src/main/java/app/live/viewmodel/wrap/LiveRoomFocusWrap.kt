/*
 * Holds a count, an avatar and a live id for one live room.
 */
package app.live.viewmodel.wrap

data class LiveRoomFocusWrap(val count: Int, var avatar: String, var liveId: String)
