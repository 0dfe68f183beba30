package me.zennerel.user.label

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.EditSmartLabelsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.UserArea

/** Editing my labels (the mine tab's labels row): pick a catalogue label and add a custom one; the same custom one twice is refused; leaving saves them. */
@RunWith(RobolectricTestRunner::class)
class EditLabelsTest {

    @Test
    fun pickedAndCustomLabelsAreSavedOnLeaving() {
        val me = backend.state.addUser("lia", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "me.zennerel.user.userinfo.activity.EditLabelsActivity")
        val controller = Robolectric.buildActivity(EditLabelsActivity::class.java, intent).setup()
        val screen = controller.get()
        val music = waitFor({ "requests: ${backend.requests()}; fragments: ${screen.supportFragmentManager.fragments}; texts: ${texts(screen.window.decorView)}" }) { find(screen.window.decorView, "music", shownOnly = true) }
        (music.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val input = screen.findViewById<EditText>(R.id.et_text_input)
        // The submit button shows only while the field holds text, so no empty label can be added.
        assertEquals(View.GONE, screen.findViewById<Button>(R.id.btn_submit).visibility)
        input.setText("stars")
        screen.findViewById<Button>(R.id.btn_submit).performClick()
        // The typed label joins the custom group (not the one on show) once the keyword search answers.
        waitFor { backend.requests().firstOrNull { it.contains("users/keyword") } }
        // Its answer comes back on the network thread: give it real time to reach the screen before the next submit.
        val answered = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < answered) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); Thread.sleep(5) }
        assertEquals(1, backend.requests().count { it.contains("users/keyword") })
        Thread.sleep(300) // the button ignores a second tap within 200 ms (clickJitter)
        input.setText("stars")
        screen.findViewById<Button>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // The same custom label again is refused on the screen: no second keyword search goes out.
        assertEquals(1, backend.requests().count { it.contains("users/keyword") })

        // Back finishes the screen; its label page saves as it goes (on detach).
        screen.onBackPressed()
        if (screen.isFinishing) controller.pause().stop().destroy()
        val saved = waitFor { area.profiles[me.userId]?.getAsJsonArray("own") }
        assertEquals(listOf("music", "stars"), saved.map { it.asJsonObject.get("name").asString }.sorted())
    }

    @Test
    fun theSmartLabelsButtonOpensTheSmartLabelEditorForItsLabels() {
        val me = backend.state.addUser("kai", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "me.zennerel.user.userinfo.activity.EditLabelsActivity")
        val screen = Robolectric.buildActivity(EditLabelsActivity::class.java, intent).setup().get()
        waitFor { find(screen.window.decorView, "music", shownOnly = true) }
        screen.findViewById<View>(R.id.iv_edit_smart_labels).performClick()
        // The presenter's onActivityResult takes the smart-label editor's labels under request 1002.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(EditSmartLabelsActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1002, started.requestCode)
        // The label chosen there shows among the custom group's labels (getLabelCount is the pager's page, not a count).
        val calm = SubLabel(labelId = 201, name = "calm", isChosen = true)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("smartLabelsOwn", arrayListOf(calm)))
        waitFor({ "texts: ${texts(screen.window.decorView)}" }) { find(screen.window.decorView, "calm", shownOnly = true) }
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
