/*
 * Drives the profile-completion screen under Robolectric against the shared account backend. Each
 * test seeds a new user with a session token, fills the screen's fields through the shared helpers
 * and taps the complete button. It then checks both the screen and the user record the backend
 * holds. setUp must point the app at the backend and bind the core service before any screen is
 * built.
 */
package me.zennerel.user.account

import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.model.data.user.AuthToken
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A new user completes the profile (name and gender) after signing up. */
@RunWith(RobolectricTestRunner::class)
class AccountProfileTest {

    private val backend get() = AccountBackend.backend

    @Before
    fun setUp() {
        AppConfig.baseUrl = backend.baseUrl()
        bindCoreService()
    }

    @Test
    fun completingTheProfileSavesNameAndGenderAndLeavesTheScreen() {
        val dan = signedInNewUser("13600000007")
        val profile = Robolectric.buildActivity(CompleteUserProfileActivity::class.java).setup().get()
        // The complete button starts disabled while no name is typed.
        assertFalse(profile.findViewById<TextView>(R.id.btn_complete).isEnabled)

        typeIn(profile, R.id.et_user_nickname, "Dan")
        pickGender(profile, 1)
        profile.findViewById<TextView>(R.id.btn_complete).performClick()
        waitFor { profile.isFinishing }

        assertEquals("Dan", dan.name)
        // Item 1 of the gender dialog is stored on the backend as gender 2.
        assertEquals(2, dan.gender)
    }

    @Test
    fun anEmptyNameIsRefusedByTheServerAndTheScreenStays() {
        val eve = signedInNewUser("13600000008")
        val profile = Robolectric.buildActivity(CompleteUserProfileActivity::class.java).setup().get()

        pickGender(profile, 0)
        profile.findViewById<TextView>(R.id.btn_complete).performClick()
        // The server's refusal shows only as a toast, so the test waits for one before checking.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("the name is empty", ShadowToast.getTextOfLatestToast())
        assertFalse(profile.isFinishing)
        assertEquals(null, eve.name)
    }

    private fun signedInNewUser(mobile: String): stubs.backend.State.User {
        val u = backend.state.addUser(null, mobile, "")
        // Signs the new user in by handing the session a token the backend issued for that user
        // id.
        UserSession.updateAccessToken(AuthToken(backend.state.issueToken(u.userId), "", "Bearer"), false)
        return u
    }
}
