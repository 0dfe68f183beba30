/*
 * Exposes live-room actions to scripts on the billboard page, building on WebJsBridge typed to
 * LiveActivity. Each action runs through runOnActivity and is forwarded to the activity's
 * presenter. User pages and web pages open inside runWithFloatWindow, and a room switch is refused
 * with a toast when CallBusyGuard reports the user is a live owner.
 */
package live.dialog

import android.webkit.JavascriptInterface
import app.cache.base.WebJsBridge
import app.callstate.CallBusyGuard
import app.feed.launch.DetailLauncher
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

/**
 * The constructor casts the fragment's activity to LiveActivity, so the fragment must already be
 * attached to one when the bridge is built.
 */
class LiveJsBridge(val fragment: GuestBillboardDialog): WebJsBridge<LiveActivity>(fragment.activity as LiveActivity) {
    @JavascriptInterface
    override fun getRoomId(): String? {
        // Returns the dialog's liveId, which is null if a script asks before onViewCreated has
        // read the arguments.
        return fragment.liveId
    }

    @JavascriptInterface
    fun showGiftList() {
        runOnActivity {
            (it as LiveActivity).presenter?.showLiveGift()
        }
    }

    override fun openUserPage(tuid: Int, from: String?, position: Int) {
        runOnActivity {
            (it as LiveActivity).presenter?.runWithFloatWindow {
                val launcher = DetailLauncher.from(it)
                launcher.setTuid(tuid)
                // The source is a fixed label string passed to the launcher.
                launcher.setGreetingSource("电台内榜单")
                launcher.setFrom(from)
                launcher.setPosition(position)
                launcher.launchActivity()
            }
        }
    }

    override fun onLiveStarted(liveId: String, from: String?, source: Int) {
        runOnActivity {
            // While the current user owns a live room, switching is refused and a busy hint is
            // shown instead; otherwise the presenter switches to the requested liveId with the
            // given from and source.
            if (CallBusyGuard.isLiveOwner()) {
                val context = fragment.context
                if (null != context) {
                    context.toastShort {
                        fragment.context?.getString(R.string.busy_living_hint).stringOrDefault()
                    }
                }
            } else {
                (it as LiveActivity).presenter?.switchRoom(liveId, from, source)
            }
        }
    }

    override fun openWebView(url: String, autoClose: Boolean) {
        runOnActivity {
            (it as LiveActivity).presenter?.runWithFloatWindow {
                // The base openWebView behaviour is passed to the presenter's runWithFloatWindow,
                // which decides when it runs.
                super.openWebView(url, autoClose)
            }
        }
    }
}
