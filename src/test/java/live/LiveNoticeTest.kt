package live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.callstate.AppConfig
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * The room notice: the owner edits it from the room's menu (a notice over 1000 characters is refused and the
 * editor stays open; a short one is published and shown); tapping the room's topic line pops the notice up, and a recreated room pops the same notice up again.
 */
@RunWith(RobolectricTestRunner::class)
class LiveNoticeTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theOwnerPublishesANoticeThatPopsUp() {
        val owner = backend.state.addUser("ada", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"jazz\"}"))!!.groupValues[1]
        val room = enter(owner.userId, ownerToken, liveId)
        val fm = room.supportFragmentManager
        val notice = { send("GET", "v1/lives/notice?liveOwnerId=${owner.userId}", ownerToken, null) }

        room.findViewById<View>(R.id.tv_live_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_setting_notice).performClick()
        waitFor { fm.findFragmentByTag("edit_notice")?.view != null }
        val editor = fm.findFragmentByTag("edit_notice")!!.requireView()
        editor.findViewById<EditText>(R.id.et_edit_notice).setText("x".repeat(1001))
        editor.findViewById<View>(R.id.tv_publish).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "notice too long" }
        assertTrue(fm.findFragmentByTag("edit_notice")?.isAdded == true && notice().contains("\"notice\":\"\""))

        editor.findViewById<EditText>(R.id.et_edit_notice).setText("welcome all")
        Thread.sleep(300)
        editor.findViewById<View>(R.id.tv_publish).performClick()
        waitFor { notice().contains("\"notice\":\"welcome all\"") && fm.findFragmentByTag("edit_notice")?.isAdded != true && ShadowToast.getTextOfLatestToast() == "Notice posted" }
        assertTrue(room.findViewById<TextView>(R.id.tv_live_room_topic).text.toString() == "welcome all")

        room.findViewById<View>(R.id.tv_live_room_topic).performClick()
        waitFor { fm.findFragmentByTag("popup_notice")?.view?.findViewById<TextView>(R.id.tv_dialog_popup_content)?.text?.toString() == "welcome all" }

        // A turned screen recreates the room; the popup the framework restores asks for the same notice.
        room.recreate()
        val again = { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<LiveActivity>().firstOrNull() }
        waitFor { again()?.supportFragmentManager?.findFragmentByTag("popup_notice")?.view?.findViewById<TextView>(R.id.tv_dialog_popup_content)?.text?.toString() == "welcome all" }
    }
}
