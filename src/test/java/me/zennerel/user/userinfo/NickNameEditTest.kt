/*
 * Follows the nickname edit path under Robolectric: ServiceRegistry.userService opens the profile
 * editor from a host activity, the editor's name row starts the nickname screen, and that screen's
 * save menu item either refuses a blank name or saves it to the stub backend. The test reads the
 * result back both from the backend's user object and from UserSession. The backend starts lazily
 * on the first backend.state call, which also sets AppConfig.baseUrl.
 */
package me.zennerel.user.userinfo

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateNickNameActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.UserArea

/** Editing the nickname (the profile editor's name row): a blank name is refused on the screen, a new one is stored. */
@RunWith(RobolectricTestRunner::class)
class NickNameEditTest {

    /**
     * A whitespace-only name is refused without a request; a real name reaches the server and the
     * session and closes the screen.
     */
    @Test
    fun blankNameIsRefusedAndANewNameIsSaved() {
        val me = backend.state.addUser("ida", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // The profile's edit menu opens the profile editor through the app's userService.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The service starts the editor from the host; that intent is then used to build it.
        ServiceRegistry.userService!!.openUserEdit(host)
        val editor = Robolectric.buildActivity(UpdateProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The name row is clicked only after the editor has loaded the profile.
        waitFor { editor.findViewById<TextView>(R.id.tv_user_name).text.toString() == "ida" }
        // The editor's name row opens the nickname screen with the current name.
        editor.findViewById<View>(R.id.v_update_name).performClick()
        val intent = shadowOf(editor).nextStartedActivity
        assertEquals(UpdateNickNameActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(UpdateNickNameActivity::class.java, intent).setup().get()
        // The nickname screen starts filled with the current name.
        assertEquals("ida", screen.findViewById<EditText>(R.id.et_text).text.toString())
        screen.findViewById<EditText>(R.id.et_text).setText("   ")
        // The save is triggered as a menu click on the save item.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
        // Blank after trimming, so the screen shows its toast and sends nothing.
        assertEquals(screen.getString(R.string.user_toast_user_not_null), ShadowToast.getTextOfLatestToast())
        // The stored user still has the old name, which shows no request changed it.
        assertEquals("ida", me.name)

        screen.findViewById<EditText>(R.id.et_text).setText("ida lee")
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
        // The screen finishes only after the save is answered.
        waitFor { screen.isFinishing }
        // The backend's user object holds the new name.
        assertEquals("ida lee", me.name)
        // The session's name is updated too, so other screens show "ida lee".
        assertEquals("ida lee", UserSession.currentName)
        assertTrue(screen.isFinishing)
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            // Lazy start; the first backend.state call sets AppConfig.baseUrl.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
