package live

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveStatisticActivity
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * Leaving a room asks first (LiveQuitDialog): closing the question keeps the room open; the owner's "end"
 * closes it and opens its statistics (LiveStatisticActivity: one listener came).
 */
@RunWith(RobolectricTestRunner::class)
class LiveQuitTest {

    private val http = OkHttpClient()
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theOwnerEndsTheRoomAndSeesItsStatistics() {
        val owner = backend.state.addUser("eve", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"late show\"}"))!!.groupValues[1]
        val guest = backend.state.addUser("gus", "", "")
        send("POST", "v1/lives/$liveId/guests", backend.state.issueToken(guest.userId), "{}")
        val room = enter(owner.userId, ownerToken, liveId)
        val fm = room.supportFragmentManager
        val state = { Regex("\"state\":(\\d)").find(send("GET", "v1/lives/$liveId", ownerToken, null))!!.groupValues[1] }

        room.onBackPressed()
        waitFor { fm.findFragmentByTag("quit")?.view != null }
        assertTrue(fm.findFragmentByTag("quit")!!.requireView().findViewById<TextView>(R.id.tv_end).text == room.getString(R.string.end))
        fm.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.live_dialog_quit_close).performClick()
        waitFor { fm.findFragmentByTag("quit")?.isAdded != true }
        assertTrue(!room.isFinishing && state() == "0")

        room.onBackPressed()
        waitFor { fm.findFragmentByTag("quit")?.view != null }
        fm.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_end).performClick()
        waitFor { room.isFinishing && state() == "2" }
        val next = shadowOf(room).nextStartedActivity
        assertTrue(next.component?.className == LiveStatisticActivity::class.java.name)
        val stats = Robolectric.buildActivity(LiveStatisticActivity::class.java, next).setup().get()
        waitFor { stats.findViewById<TextView>(R.id.tv_guest_count).text.toString() == "1" }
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
