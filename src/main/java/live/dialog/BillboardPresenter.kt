/*
 * Handles web-page callbacks for the billboard activity. It either opens a user's detail page or
 * asks the activity's presenter to enter a live room, and both actions are wrapped in
 * runOnActivity.
 */
package live.dialog

import app.cache.base.WebJsBridge
import app.feed.launch.DetailLauncher
import me.zennerel.live.activity.LiveBillboardActivity

/**
 * @description desc : 直播间房贴关联的活动页
 */
class BillboardPresenter(act: LiveBillboardActivity) : WebJsBridge<LiveBillboardActivity>(act) {

    override fun openUserPage(tuid: Int, from: String?, position: Int) {
        runOnActivity { activity ->
            DetailLauncher.from(activity).apply {
                setTuid(tuid)
                // Every user page opened from here gets this same fixed greeting source label.
                setGreetingSource("电台内榜单")
                setFrom(from)
                setPosition(position)
            }.launchActivity()
        }
    }

    override fun onLiveStarted(liveId: String, from: String?, position: Int) {
        runOnActivity {
            // If the activity or its presenter is null, the enter request is silently dropped.
            this@BillboardPresenter.activity?.presenter?.enterLive(liveId, from, position)
        }
    }
}
