/*
 * Routes taps on lordanor room rows to the activity's openLive, passing the item's liveId through
 * stringOrDefault and keeping the row position.
 */
package me.zennerel.live.label

import app.lordanor.LordanorRoomItemBinder
import app.ui.util.stringOrDefault
import me.zennerel.model.data.live.LiveLabelList
import me.zennerel.model.data.lordanor.LordanorRoomListBean

internal class LiveItemClickListener(
    private val adapter: LabelGridAdapter,
    label: LiveLabelList.LiveLabel,
) : LordanorRoomItemBinder() {
    override fun onItemClick(item: LordanorRoomListBean.Live, position: Int) {
        adapter.activity.openLive(item.liveId.stringOrDefault(), position)
    }
}
