/*
 * Drives the teenager-mode screens under Robolectric against a backend replacement that the
 * companion object starts once and every test shares. Each test begins from signIn, which adds a
 * user, makes them the session's user and switches the mode off in the process-wide AppSettings2,
 * so a test that leaves it on does not carry over. Password screens come from password, with the
 * action's index in the "action" extra. The tests then check three things: the stored flag, the
 * server's SettingsArea passwords keyed by user id, and which activity each screen starts next.
 */
package me.zennerel.common.teenager

import android.content.Intent
import android.os.Looper
import app.callstate.AppConfig
import app.callstate.UserSession
import app.settings.AppSettings2
import me.zennerel.common.waitFor
import me.zennerel.core.R
import me.zennerel.core.teenager.TeenagerDetailActivity
import me.zennerel.core.teenager.TeenagerMainActivity
import me.zennerel.core.teenager.TeenagerPasswordActivity
import me.zennerel.lark.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.SettingsArea

/** Teenager mode: setting the password (typed twice) turns it on, the password turns it off. */
@RunWith(RobolectricTestRunner::class)
class TeenagerModeTest {

    @Before
    fun signIn() {
        val u = backend.state.addUser("tia", "", "")
        UserSession.setCurrentUserId(u.userId)
        // The session token is the backend-issued token with "Bearer " in front of it.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(u.userId)
        // Runs before every test, because several tests turn the mode on and the setting outlives
        // a single test.
        AppSettings2.instance.teenagerModeEnable = false
    }

    @Test
    fun detailScreenOffersToTurnTheModeOnAndOpensThePasswordScreen() {
        val detail = Robolectric.buildActivity(TeenagerDetailActivity::class.java).setup().get()
        assertEquals(detail.getString(R.string.base_teenager_open_mode), detail.binding.titleText.text.toString())
        // The title text itself is the control that leads to the password screen.
        detail.binding.titleText.performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(TeenagerPasswordActivity::class.java.name, next.component!!.className)
        assertEquals(TeenagerPasswordActivity.Action.SET_NORMAL.index, next.getIntExtra("action", 0))
    }

    @Test
    fun passwordTypedTwiceTurnsTheModeOnAndThePasswordTurnsItOff() {
        val set = password(TeenagerPasswordActivity.Action.SET_NORMAL)
        // Two digits only bring a toast. The first four-digit entry asks for confirmation, and the
        // matching second entry finishes the screen.
        set.onNext("12")
        assertEquals(set.getString(R.string.teenager_password_too_short), ShadowToast.getTextOfLatestToast())
        set.onNext("1234")
        assertEquals(set.getString(R.string.teenager_password_confirm), set.binding.messageView.text.toString())
        set.onNext("1234")
        waitFor { set.isFinishing }
        assertTrue(AppSettings2.instance.teenagerModeEnable)
        // The password is kept server-side under the current user's id, which is why each test
        // signs in its own user.
        assertEquals("1234", area.teenagerPasswords[UserSession.getCurrentUserId()])
        assertEquals(TeenagerMainActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
        // The next start's settings, fetched before the main screen opens, keep the mode on.
        app.databinding.AppNavigator().openMainActivity(set, null, -1, true, false)
        waitFor { shadowOf(set).peekNextStartedActivity() != null }
        assertTrue(AppSettings2.instance.teenagerModeEnable)
        // The main screen, once it shows, gives way to the restricted home; at night (server time), to the password screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(set).nextStartedActivity).setup().get()
        // The expected screen is chosen with TeenagerTimeUtil.isNightTime when the test runs, so
        // the assertion holds at any hour.
        val home = if (me.zennerel.teenager.TeenagerTimeUtil.isNightTime()) TeenagerPasswordActivity::class else TeenagerMainActivity::class
        assertEquals(home.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val off = password(TeenagerPasswordActivity.Action.TURN_OFF)
        // A wrong password must leave the screen open and the mode on. Nothing signals a refusal,
        // so the looper is simply run for 300 ms before checking.
        off.onNext("9999")
        idle(300)
        assertFalse(off.isFinishing)
        assertTrue(AppSettings2.instance.teenagerModeEnable)
        off.onNext("1234")
        waitFor { off.isFinishing }
        assertFalse(AppSettings2.instance.teenagerModeEnable)
        // The correct password also removes the user's entry from the server's password map.
        assertFalse(area.teenagerPasswords.containsKey(UserSession.getCurrentUserId()))
    }

    @Test
    fun theModeScreenKeepsItsTitleBesideTheTurnOffButton() {
        AppSettings2.instance.teenagerModeEnable = true
        // visible() lays the views out, so their left and right edges are real and the no-overlap
        // check means something.
        val main = Robolectric.buildActivity(TeenagerMainActivity::class.java).setup().visible().get()
        assertTrue(main.findViewById<android.view.View>(R.id.toolbar).right <= main.findViewById<android.view.View>(R.id.tv_turn_off).left)
    }

    @Test
    fun atNightTheRestrictedHomeOpensThePasswordScreen() {
        // Today at 23:00 local time; the other calendar fields keep the current moment's values.
        val night = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 23) }.timeInMillis
        app.clock.ServerClock.getInstance().syncTo(night)
        try {
            AppSettings2.instance.teenagerModeEnable = true
            AppSettings2.instance.teenagerTime = 0
            AppSettings2.instance.teenagerShowTime = night
            val main = Robolectric.buildActivity(TeenagerMainActivity::class.java).setup().get()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(TeenagerPasswordActivity::class.java.name, next.component!!.className)
            assertEquals(TeenagerPasswordActivity.Action.TIME_OUT.index, next.getIntExtra("action", 0))
        } finally {
            // Puts the server clock back on the wall clock so later tests do not run at 23:00.
            app.clock.ServerClock.getInstance().syncTo(System.currentTimeMillis())
        }
    }

    private fun password(action: TeenagerPasswordActivity.Action): TeenagerPasswordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TeenagerPasswordActivity::class.java).putExtra("action", action.index)
        return Robolectric.buildActivity(TeenagerPasswordActivity::class.java, intent).setup().get()
    }

    /**
     * Keeps draining the main looper every 5 ms for ms milliseconds of wall-clock time. It is
     * meant for checks that something did not happen within that time.
     */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        /**
         * Throws if no SettingsArea is current, that is, when the backend has not registered one.
         */
        private val area: SettingsArea get() = SettingsArea.current!!
        /**
         * Lazy, so the backend starts on first use in signIn and AppConfig.baseUrl points at it
         * before any screen calls the server.
         */
        private val backend: Backend by lazy { Backend.start().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
