package live

import android.Manifest
import android.os.Looper
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveCreateActivity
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

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aTopicStartsTheRoomAndAnEmptyOneIsRefused() {
        val me = backend.state.addUser("kim", "", "")
        val token = backend.state.issueToken(me.userId)
        UserSession.currentUserId = me.userId
        UserSession.accessToken = token
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val create = Robolectric.buildActivity(LiveCreateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        create.findViewById<EditText>(R.id.et_live_topic).setText("")
        create.findViewById<android.view.View>(R.id.tv_start_live).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(create.getString(R.string.live_station_status_cannot_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(send("GET", "v1/lives/settings", token, null).contains("\"liveId\":\"\""))

        // clickJitter takes a second tap only after a short gap.
        Thread.sleep(300)
        // A cover and a background uploaded on this screen go with their uploads' keys, as the start sends them; the room shows the served files.
        var saved = 0
        ApiRepository.updateCover("dusk-key").subscribe { saved++ }
        ApiRepository.updateCoverTopic("late tunes", null, "sky-key", null, null, false).subscribe { saved++ }
        waitFor { saved == 2 }
        create.findViewById<EditText>(R.id.et_live_topic).setText("late tunes")
        create.findViewById<android.view.View>(R.id.tv_start_live).performClick()
        waitFor { shadowOf(create).peekNextStartedActivity() != null }
        val started = shadowOf(create).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, started?.component?.className)
        assertEquals(backend.fileUrl("sky-key"), LiveLauncher.getLiveInfo(started)?.background)
        assertEquals(backend.fileUrl("dusk-key"), LiveLauncher.getLiveInfo(started)?.coverUrl)
        val settings = send("GET", "v1/lives/settings", token, null)
        assertTrue(settings, settings.contains("\"state\":0") && settings.contains("\"topic\":\"late tunes\""))
    }
}
