package milerex.mate

import app.modules.core.paging.adapter.BaseItem
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

class MateItemData(val session: AonoymousConversationListBean.Session) : BaseItem()
