package live

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import live.dialog.LiveJsBridge
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.service.LiveRoomService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/**
 * The room's billboard: a listener taps the guard line and the guest billboard page opens in the room
 * (GuestBillboardDialog); the page's bridge (LiveJsBridge) answers the room it is in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBillboardTest {

    private val http = OkHttpClient()
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aListenerOpensTheGuestBillboard() {
        val owner = backend.state.addUser("ida", "", "")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"ranks\"}"))!!.groupValues[1]
        val jon = backend.state.addUser("jon", "", "")
        val room = enter(jon.userId, backend.state.issueToken(jon.userId), liveId)

        room.findViewById<View>(R.id.tv_live_guard).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("web")?.view != null }
        val web = room.supportFragmentManager.findFragmentByTag("web")!!.requireView().findViewById<ViewGroup>(R.id.fl_content).getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("kind=guest"))
        assertTrue((shadowOf(web).getJavascriptInterface("android") as LiveJsBridge).getRoomId() == liveId)
    }

    private fun enter(userId: Int, token: String, liveId: String): LiveActivity {
        UserSession.currentUserId = userId
        UserSession.accessToken = token
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(info).from("test").start(host)
        val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { room.presenter?.liveInfo?.liveId == liveId }
        return room
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done())
    }

    private fun send(method: String, path: String, token: String, json: String?): String {
        val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }
}
