package live.info.brief

import app.modules.common.model.item.BaseItem
import me.zennerel.model.data.live.LiveInfoBrief

/**
 * 信息简报 holder
 * */
class LiveBriefHolder(val liveInfoBrief: LiveInfoBrief) : BaseItem()
