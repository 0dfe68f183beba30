package milerex.mate

import app.paging.BaseItem
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

class MateItemData(val session: AonoymousConversationListBean.Session) : BaseItem()
