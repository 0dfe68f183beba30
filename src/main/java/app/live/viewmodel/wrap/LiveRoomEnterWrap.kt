/*
 * Holds a live room's info, an optional source and a resume flag.
 */
package app.live.viewmodel.wrap

import me.zennerel.model.data.live.LiveInfo

data class LiveRoomEnterWrap(var liveInfoModel: LiveInfo, var source: String?,val resume:Boolean = false)
