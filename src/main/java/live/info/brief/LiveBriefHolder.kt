package live.info.brief

import app.paging.BaseItem
import me.zennerel.model.data.live.LiveInfoBrief

/**
 * 信息简报 holder
 * */
class LiveBriefHolder(val liveInfoBrief: LiveInfoBrief) : BaseItem()
