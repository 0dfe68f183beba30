/*
 * Signs a user into a stub backend whose settings area carries a down notice, then opens the
 * wallet so its product request gets the server-down answer. Started activities are polled until
 * ServerDownActivity appears. That activity is then built from the polled intent to check the
 * notice text and the OK button.
 */
package me.zennerel.common.error

import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.common.R
import me.zennerel.common.activity.ServerDownActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.SettingsArea

/** A request answered with the server-down code (50301) opens the server-down screen with the server's notice. */
@RunWith(RobolectricTestRunner::class)
class ServerDownTest {

    @Test
    fun serverDownAnswerOpensTheServerDownScreen() {
        val me = backend.state.addUser("sam", "", "")
        UserSession.setCurrentUserId(me.userId)
        // The session needs both the user id and a bearer token that the stub backend issued for
        // that user.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // Set before the wallet opens, so the down answer carries this notice.
        area.downNotice = "back at 9:00"
        // The wallet's native recharge page asks for the products, which answer 50301 while the service is down.
        Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: android.content.Intent? = null
        // Each poll removes one started intent, so earlier ones are skipped until the server-down
        // screen's intent is reached, and that one is kept in next.
        waitFor { app.nextStartedActivity?.also { next = it }?.component?.className == ServerDownActivity::class.java.name }
        assertEquals(ServerDownActivity::class.java.name, next?.component?.className)
        val down = Robolectric.buildActivity(ServerDownActivity::class.java, next).setup().get()
        assertEquals("back at 9:00", down.findViewById<TextView>(R.id.tv_info).text.toString())
        down.findViewById<android.view.View>(R.id.btn_ok).performClick()
        // OK only finishes the screen.
        assertTrue(down.isFinishing)
    }

    companion object {
        private val area = SettingsArea()
        /**
         * Lazy, so the backend starts once on first use inside the test and sets AppConfig.baseUrl
         * at that moment. The area field keeps the test's handle on the settings stub.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
