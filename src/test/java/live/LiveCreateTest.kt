package live

import android.Manifest
import android.os.Looper
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveCreateActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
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
 * Starting a room: LiveCreateActivity takes the topic, LiveCreatePresenter saves it and creates
 * the room on the backend, then LiveLauncher opens LiveActivity; an empty topic is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LiveCreateTest {

    private val http = OkHttpClient()
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aTopicStartsTheRoomAndAnEmptyOneIsRefused() {
        val me = backend.state.addUser("kim", "", "")
        val token = backend.state.issueToken(me.userId)
        UserSession.currentUserId = me.userId
        UserSession.accessToken = token
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val create = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        idle()

        create.findViewById<EditText>(R.id.et_live_topic).setText("")
        create.findViewById<android.view.View>(R.id.tv_start_live).performClick()
        idle()
        assertEquals(create.getString(R.string.live_station_status_cannot_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(get("v1/lives/settings", token).contains("\"liveId\":\"\""))

        Thread.sleep(300)
        create.findViewById<EditText>(R.id.et_live_topic).setText("late tunes")
        create.findViewById<android.view.View>(R.id.tv_start_live).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(create).peekNextStartedActivity() == null && System.currentTimeMillis() < end) idle()
        assertEquals(LiveActivity::class.java.name, shadowOf(create).nextStartedActivity?.component?.className)
        val settings = get("v1/lives/settings", token)
        assertTrue(settings, settings.contains("\"state\":0") && settings.contains("\"topic\":\"late tunes\""))
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun get(path: String, token: String): String {
        val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", token).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }
}
