/*
 * Creates a room as one user and enters it as another, then taps the guard line. It then checks
 * the WebView inside the fragment tagged web: its last loaded URL must end with kind=guest, and
 * its android JavaScript interface must report the room's id.
 */
package live

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.callstate.AppConfig
import live.dialog.LiveJsBridge
import me.zennerel.live.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/**
 * The room's billboard: a listener taps the guard line and the guest billboard page opens in the room
 * (GuestBillboardDialog); the page's bridge (LiveJsBridge) answers the room it is in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBillboardTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aListenerOpensTheGuestBillboard() {
        val owner = backend.state.addUser("ida", "", "")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"ranks\"}"))!!.groupValues[1]
        val jon = backend.state.addUser("jon", "", "")
        val room = enter(jon.userId, backend.state.issueToken(jon.userId), liveId)

        room.findViewById<View>(R.id.tv_live_guard).performClick()
        // The fragment arrives asynchronously, so the test waits for its view before reaching into
        // fl_content, whose first child must be the WebView.
        waitFor { room.supportFragmentManager.findFragmentByTag("web")?.view != null }
        val web = room.supportFragmentManager.findFragmentByTag("web")!!.requireView().findViewById<ViewGroup>(R.id.fl_content).getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("kind=guest"))
        assertTrue((shadowOf(web).getJavascriptInterface("android") as LiveJsBridge).getRoomId() == liveId)
    }
}
