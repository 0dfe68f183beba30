/*
 * Taps the record dialog's button three times. The first capture request is cancelled, the second
 * is granted and starts ScreenRecordService, and the third stops a clip right away. The service is
 * built by Robolectric and registered for bindService, and its start command is run by hand from
 * the recorded start, so the dialog and the test share one service instance.
 */
package live

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.callstate.AppConfig
import app.download.FileManager
import live.dialog.RecordDialog
import me.zennerel.live.R
import me.zennerel.live.service.ScreenRecordService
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
 * Recording a clip of the room: the Record button opens RecordDialog; its button asks for screen
 * capture (ScreenRecordPresenter), which starts ScreenRecordService; a clip under 3 s is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRecordTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun captureRefusedThenAClipTooShortIsDropped() {
        val owner = backend.state.addUser("rec", "", "")
        val token = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"clips\"}"))!!.groupValues[1]
        val room = enter(owner.userId, token, liveId)
        val app = RuntimeEnvironment.getApplication()
        // After this registration, any bindService to ScreenRecordService's component connects to
        // this instance's onBind binder.
        val service = Robolectric.buildService(ScreenRecordService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ScreenRecordService::class.java), service.onBind(null))

        room.findViewById<View>(R.id.tv_live_record).performClick()
        val dialog = { room.supportFragmentManager.findFragmentByTag("record") as? RecordDialog }
        waitFor { dialog()?.view != null }
        val button = { dialog()!!.requireView().findViewById<View>(R.id.iv_record_button) }
        button().performClick()
        // The tap starts an activity for result; answering its intent with RESULT_CANCELED is the
        // user refusing capture, which shows the permissions toast.
        val ask = shadowOf(room).nextStartedActivityForResult
        shadowOf(room).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.live_recording_screen_permissions_not_open) }

        button().performClick()
        val again = shadowOf(room).nextStartedActivityForResult
        shadowOf(room).receiveResult(again.intent, Activity.RESULT_OK, Intent())
        // Takes recorded service starts in order until one is for ScreenRecordService; first
        // throws if none was recorded.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ScreenRecordService::class.java.name }
        assertEquals(ScreenRecordService::class.java.name, start.component?.className)
        // Robolectric only records the start, so onStartCommand is run here to begin the
        // recording.
        service.onStartCommand(start, 0, 1)

        // The stop follows the start at once, far under the minimum clip length, so the refusal
        // toast shows.
        button().performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.live_time_min) }
        // isNullOrEmpty also accepts a missing directory or a null listing, so only a saved file
        // fails the check.
        assertTrue(FileManager.getVideoDir()?.listFiles().isNullOrEmpty())
    }
}
