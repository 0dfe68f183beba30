/*
 * Robolectric tests that drive the password and SMS login screens against the one shared test
 * server from AccountBackend. Before each test, setUp points AppConfig at that server and calls
 * bindCoreService. A test seeds users through backend.state, types into the screen's fields and
 * clicks. It then waits on a condition: the activity finishing, a started intent, a toast or
 * dialog, or an entry in the request log. The assertions read UserSession and the server's state.
 * The server lives for the whole run, so its users and request log build up across tests, and some
 * checks compare counts taken before and after.
 */
package me.zennerel.user.account

import android.widget.TextView
import app.cache.base.BasePresenter
import app.cache2.CacheCleaner
import app.cache.base.Marker
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.Md5Util
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Logging in with a password, and with a phone and an SMS code through the captcha step. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {

    /**
     * These getters read the AccountBackend object on every use, so all tests here share one
     * server and one jobs area, and what one test adds stays visible to the next.
     */
    private val backend get() = AccountBackend.backend
    private val accounts get() = AccountBackend.accounts

    @Before
    fun setUp() {
        // This runs before bindCoreService and before any activity is built, so every request the
        // screens send goes to the shared test server.
        AppConfig.baseUrl = backend.baseUrl()
        bindCoreService()
    }

    @Test
    fun passwordLoginSignsTheUserInAndLeavesTheLoginScreen() {
        // The server holds the MD5 hex of "secret1" while the test types the plain text; the
        // password checks in these tests compare stored passwords in the same hashed form.
        val ann = backend.state.addUser("ann", "13800000011", Md5Util.md5Hex("secret1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        typeIn(login, R.id.et_content, "13800000011")
        typeIn(login, R.id.et_password, "secret1")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        // The login screen finishing marks a completed sign-in; the session and the request log
        // are read only after that.
        waitFor { login.isFinishing }

        // The session's current id must be the id the server gave ann, which shows that the login
        // response was stored in UserSession.
        assertEquals(ann.userId, UserSession.getCurrentUserId())
        // Log entries read "METHOD path status", so this also checks that the server answered 200.
        assertTrue(backend.requests().contains("POST /v1/accounts/login 200"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        backend.state.addUser("ann", "13800000011", Md5Util.md5Hex("secret1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        typeIn(login, R.id.et_content, "13800000011")
        typeIn(login, R.id.et_password, "secret2")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        // The loading dialog shows first: wait for the dialog that has a message (the error one).
        val messages = { ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }.filter { it.isNotEmpty() } }
        waitFor { messages().isNotEmpty() }

        // Exactly one message dialog must be up, and it must show the server's text unchanged; the
        // screen stays open for another try.
        assertEquals(listOf("wrong account or password"), messages())
        assertFalse(login.isFinishing)
    }

    @Test
    fun aPresenterWithNoSessionTakesTheSignedInAccountsId() {
        // Clearing the saved accounts first leaves ann's account, saved by the login below, as the
        // only saved one.
        RoomDBRepository.clearAccounts()
        val ann = backend.state.addUser("ann", "13800000031", Md5Util.md5Hex("secret1"))
        passwordLogin("13800000031", "secret1")
        // With the session cleared, the presenter has no current user and has to resolve the id
        // another way.
        UserSession.clearSession()

        var uid = 0
        // An anonymous BasePresenter over an empty Marker is enough to call withUserId; the
        // callback stores the id it hands back.
        object : BasePresenter<Marker>(object : Marker {}) {}.withUserId { uid = it }
        assertEquals(ann.userId, uid)  // not the number of saved accounts
    }

    @Test
    fun eachAccountsOldDatabaseMovesIntoItsOwnContacts() {
        // Two ids in turn, each with its own legacy database named "user_<id>", so the test fails
        // if one account's rows land in the other's contacts.
        for (id in listOf(70001, 70002)) {
            RuntimeEnvironment.getApplication().openOrCreateDatabase("user_$id", 0, null).use {
                it.execSQL("CREATE TABLE contact (user_id INTEGER, sync_id INTEGER, name TEXT, note TEXT, gender INTEGER, birthday TEXT, avatar TEXT, motto TEXT, call_price INTEGER, country_code TEXT, province TEXT, city TEXT, constellation TEXT, login_time TEXT, call_duration TEXT, money_paid INTEGER, relationship INTEGER)")
                // One row per database, with user_id set to id + 100: for 70001 the contact's
                // user_id is 70101.
                it.execSQL("INSERT INTO contact (user_id, name) VALUES (${id + 100}, 'friend')")
            }
            // The current user is set to the id before migrating, so each pass of the loop runs as
            // that account.
            UserSession.setCurrentUserId(id)
            CacheCleaner.migrateLegacyDatabases()
            // For 70002 the list must be exactly [70102]; a 70101 carried over from the first pass
            // would fail it.
            assertEquals(listOf(id + 100), RoomDBRepository.getContacts(id).map { it.user_id })
        }
    }

    @Test
    fun passwordShorterThanSixKeepsTheButtonDisabled() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        typeIn(login, R.id.et_content, "13800000011")
        // Five characters keep Login disabled; the sixth, typed two lines below, enables it.
        typeIn(login, R.id.et_password, "12345")
        assertFalse(login.findViewById<TextView>(R.id.btn_login).isEnabled)
        typeIn(login, R.id.et_password, "123456")
        assertTrue(login.findViewById<TextView>(R.id.btn_login).isEnabled)
    }

    @Test
    fun phoneAndSmsCodeSignUpANewUserWhoCompletesTheProfileNext() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        typeIn(phone, R.id.et_content, "13900000002")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        // Peeking leaves the intent in the queue, so the next line can take it.
        waitFor { shadowOf(phone).peekNextStartedActivityForResult() != null }

        val toVerify = shadowOf(phone).nextStartedActivityForResult.intent
        assertEquals(VerifyCaptchaActivity::class.java.name, toVerify.component!!.className)
        // Reads the SMS code sent for this number from the jobs area, under the key
        // "86:13900000002"; null here would mean no code was sent.
        val code = accounts.lastSmsCode("86:13900000002")
        assertNotNull(code)

        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, toVerify).setup().get()
        typeIn(verify, R.id.et_content, code!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        // Started activities are listed app-wide, the verify screen's own start among them.
        val started = ArrayList<String>()
        waitFor {
            // nextStartedActivity removes each intent it returns, and generateSequence stops at
            // the first null, so every poll drains the queue into started, which keeps the names
            // across polls.
            generateSequence { shadowOf(verify).nextStartedActivity }.forEach { started.add(it.component!!.className) }
            CompleteUserProfileActivity::class.java.name in started
        }
        // A server user must now exist for this number, created by the sign-up and not seeded by
        // the test.
        val user = backend.state.userByMobile("13900000002")
        assertNotNull(user)
        assertEquals(user!!.userId, UserSession.getCurrentUserId())
    }

    @Test
    fun aRegisteredUserLoggingInBySmsKeepsHisOwnSessionOnTheMainScreen() {
        // With an empty password this user can only come in by phone, so the SMS path signs in an
        // existing account rather than creating one.
        val cy = backend.state.addUser("cy", "13900000012", "")
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        typeIn(phone, R.id.et_content, "13900000012")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { shadowOf(phone).peekNextStartedActivityForResult() != null }
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, shadowOf(phone).nextStartedActivityForResult.intent).setup().get()

        typeIn(verify, R.id.et_content, accounts.lastSmsCode("86:13900000012")!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        val started = ArrayList<String>()
        waitFor {
            generateSequence { shadowOf(verify).nextStartedActivity }.forEach { started.add(it.component!!.className) }
            "me.zennerel.lark.main.activity.MainActivity" in started
        }

        // The main screen's requests carry this user's own token, which the server knows.
        assertEquals(cy.userId, UserSession.getCurrentUserId())
        // userForToken maps the session's access token back to a server user, and that user must
        // be cy himself.
        assertEquals(cy, backend.state.userForToken(UserSession.accessToken))
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        typeIn(phone, R.id.et_content, "13900000003")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { shadowOf(phone).peekNextStartedActivityForResult() != null }
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, shadowOf(phone).nextStartedActivityForResult.intent).setup().get()
        // The wrong code is chosen to differ from what lastSmsCode returns for this key: "111111"
        // if that is "000000", otherwise "000000".
        val wrong = if (accounts.lastSmsCode("13900000003") == "000000") "111111" else "000000"

        typeIn(verify, R.id.et_content, wrong)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("the verification code is wrong", ShadowToast.getTextOfLatestToast())
        // No server user exists for the number after the refused code.
        assertEquals(null, backend.state.userByMobile("13900000003"))
    }

    @Test
    fun invalidPhoneNumberNeverReachesTheCaptcha() {
        // The count is taken before and compared after, because the shared server's log also holds
        // requests from earlier tests.
        val captchasBefore = backend.requests().count { it.contains("accounts/getcaptcha") }
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        typeIn(phone, R.id.et_content, "12345")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        idle()

        // The error is the message of the latest dialog, taken from the string resource; the count
        // check below shows that no captcha request went out.
        assertEquals(phone.getString(R.string.user_login_phone_error), ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        assertEquals(captchasBefore, backend.requests().count { it.contains("accounts/getcaptcha") })
    }
}
