/*
 * Holds mutable live-room data: optional info and an index starting at zero.
 */
package app.base

import me.zennerel.model.data.live.LiveInfo

class LiveRoomState {
    var liveInfo: LiveInfo? = null
    var index: Int = 0
}
