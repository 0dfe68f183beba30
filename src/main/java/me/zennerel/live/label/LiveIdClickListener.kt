/*
 * Routes taps on brief room cards to the activity's openLive with the tapped live id and position.
 */
package me.zennerel.live.label

import app.live.label.LiveBriefBinder
import me.zennerel.model.data.live.LiveLabelList

internal class LiveIdClickListener(
    private val adapter: LabelGridAdapter,
    label: LiveLabelList.LiveLabel,
) : LiveBriefBinder() {
    override fun onLiveClick(liveId: String, position: Int) {
        adapter.activity.openLive(liveId, position)
    }
}
