package app.live.label

import app.paging.BaseItem
import me.zennerel.model.data.live.LiveInfoBrief

/**
 * 直播间封面
 */
internal class LiveBriefItem(val value: LiveInfoBrief) : BaseItem()
