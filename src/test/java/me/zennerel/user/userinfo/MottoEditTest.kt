/*
 * Walks the profile editor's motto flow under Robolectric: the editor is opened through
 * ServiceRegistry.userService, its motto row starts the motto screen for a result, and that result
 * is handed back to the editor by hand. The motto screen caps its input, trims and saves it to the
 * stub backend, then shows a dialog whose negative button finishes it. A second test checks that
 * the editor shows the sign from a stored birthday. The backend starts lazily on the first
 * backend.state call and sets AppConfig.baseUrl then.
 */
package me.zennerel.user.userinfo

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateMottoActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.UserArea

/** Editing the motto (the profile editor's motto row): an over-long text is cut with a toast, the saved motto reaches the server and the editor. */
@RunWith(RobolectricTestRunner::class)
class MottoEditTest {

    /**
     * Covers the cap, the trimmed save to the server and the motto returned to the editor's row.
     */
    @Test
    fun aMottoIsCappedThenSavedAndHandedBackToTheEditor() {
        val me = backend.state.addUser("una", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The service starts the editor from the host; the started intent is captured on the next
        // line.
        ServiceRegistry.userService!!.openUserEdit(host)
        val editor = Robolectric.buildActivity(UpdateProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The editor's fields fill only after the profile loads, so the row is clicked after this.
        waitFor { editor.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString() == "una" }
        editor.findViewById<View>(R.id.v_slogan).performClick()
        // The motto screen is started for a result, so it is taken from the for-result queue.
        val intent = shadowOf(editor).nextStartedActivityForResult
        assertEquals(UpdateMottoActivity::class.java.name, intent.intent.component!!.className)
        val screen = Robolectric.buildActivity(UpdateMottoActivity::class.java, intent.intent).setup().get()
        val field: EditText = screen.binding.etSignName
        // 1200 characters are typed, and the field keeps the first 1000 and shows a toast.
        field.setText("x".repeat(1200))
        assertEquals(1000, field.text.length)
        assertEquals(screen.getString(R.string.user_input_text_length_over_limit), ShadowToast.getTextOfLatestToast())

        // The leading and trailing spaces are trimmed, so the server stores "calm seas".
        field.setText("  calm seas ")
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
        // The auditing toast appears once the save has been answered.
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.user_update_profile_auditing) }
        assertEquals("calm seas", area.profiles[me.userId]!!.get("motto").asString)
        // The guide asks whether to post the motto as a moment; no hands the motto back.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Finishing means the motto screen has set its result.
        waitFor { screen.isFinishing }
        // Robolectric does not pass results between the activities by itself, so the motto
        // screen's result is handed to the editor here.
        shadowOf(editor).receiveResult(intent.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { editor.findViewById<android.widget.TextView>(R.id.tv_slogan).text.toString() == "calm seas" }
        assertEquals("calm seas", editor.findViewById<android.widget.TextView>(R.id.tv_slogan).text.toString())
    }

    /**
     * ivo's stored birthday gives the sign the editor shows on opening.
     */
    @Test
    fun theEditorOpensWithTheSavedBirthdaysStarSign() {
        val me = backend.state.addUser("ivo", "", "")
        // The editor reads birthday from ivo's profile JsonObject.
        area.profiles.getOrPut(me.userId) { com.google.gson.JsonObject() }.addProperty("birthday", "1992-11-03")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceRegistry.userService!!.openUserEdit(host)
        val editor = Robolectric.buildActivity(UpdateProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { editor.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString() == "ivo" }
        // The editor shows the sign without parentheses, unlike the relationship list rows.
        assertEquals("Scorpio", editor.findViewById<android.widget.TextView>(R.id.tv_constellation).text.toString())
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            // Lazy start; the first backend.state call sets AppConfig.baseUrl.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
