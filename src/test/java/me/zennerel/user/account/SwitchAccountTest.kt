package me.zennerel.user.account

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.Md5Util
import me.zennerel.user.R
import me.zennerel.user.account.activity.SwitchAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Switching to another account that signed in on this device. */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountTest {

    private val backend get() = AccountBackend.backend

    @Before
    fun setUp() {
        AppConfig.baseUrl = backend.baseUrl()
        bindCoreService()
        // The app opens its account database once for the process (DatabaseHolder), so the
        // accounts that earlier tests in this JVM signed in are still in it: start from none, as
        // after the app's log-out.
        RoomDBRepository.clearAccounts()
    }

    @Test
    fun switchAccountListsTheSignedInAccountsAndSwitchesToTheTappedOne() {
        val ann = backend.state.addUser("ann", "13700000001", Md5Util.md5Hex("secret1"))
        val bob = backend.state.addUser("bob", "13700000002", Md5Util.md5Hex("secret2"))
        passwordLogin("13700000001", "secret1")
        // Bob is added from the switch list's "add account": the app signs Ann's session out of
        // the device (logout2) and Bob in; Ann stays listed to switch back to.
        passwordLogin("13700000002", "secret2", adding = true)
        assertEquals(bob.userId, UserSession.getCurrentUserId())

        val switch = Robolectric.buildActivity(SwitchAccountActivity::class.java).setup().get()
        val list = switch.findViewById<RecyclerView>(R.id.rc_switch_account)
        layout(switch)
        assertEquals(2, list.adapter!!.itemCount)  // the accounts that signed in on this device
        val sent = backend.requests().size
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_switch_account_name).text == "ann" }.performClick()
        // The tapped account is made current at once (for its token); the switch is through when
        // the list hands over to the main screen and closes.
        waitFor { switch.isFinishing }
        assertEquals(ann.userId, UserSession.getCurrentUserId())
        assertTrue(backend.requests().drop(sent).containsAll(listOf("POST /oauth/touch 200", "GET /oauth/me 200", "POST /v1/accounts/logout 200")))
    }
}
