package me.zennerel.user.account

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.download.Md5Util
import app.im.link.ServiceBinder
import me.zennerel.core.service.CoreService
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

    private val backend get() = AccountBackend.backend
    private val accounts get() = AccountBackend.accounts

    @Before
    fun setUp() {
        AppConfig.baseUrl = backend.baseUrl()
        // Entering the main screen binds CoreService: Robolectric hands out a binder on a service
        // object that is not started (its TCP link is not what these tests look at).
        val app = RuntimeEnvironment.getApplication()
        val core = Robolectric.buildService(CoreService::class.java).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java),
            ServiceBinder(core, android.os.Handler(Looper.getMainLooper())))
    }

    @Test
    fun passwordLoginSignsTheUserInAndLeavesTheLoginScreen() {
        val ann = backend.state.addUser("ann", "13800000011", Md5Util.md5Hex("secret1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        type(login, R.id.et_content, "13800000011")
        type(login, R.id.et_password, "secret1")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }

        assertEquals(ann.userId, UserSession.getCurrentUserId())
        assertTrue(backend.requests().contains("POST /v1/accounts/login 200"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        backend.state.addUser("ann", "13800000011", Md5Util.md5Hex("secret1"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        type(login, R.id.et_content, "13800000011")
        type(login, R.id.et_password, "secret2")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertEquals("wrong account or password", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(login.isFinishing)
    }

    @Test
    fun passwordShorterThanSixKeepsTheButtonDisabled() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        type(login, R.id.et_content, "13800000011")
        type(login, R.id.et_password, "12345")
        assertFalse(login.findViewById<TextView>(R.id.btn_login).isEnabled)
        type(login, R.id.et_password, "123456")
        assertTrue(login.findViewById<TextView>(R.id.btn_login).isEnabled)
    }

    @Test
    fun phoneAndSmsCodeSignUpANewUserWhoCompletesTheProfileNext() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        type(phone, R.id.et_content, "13900000002")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { shadowOf(phone).peekNextStartedActivityForResult() != null }

        val toVerify = shadowOf(phone).nextStartedActivityForResult.intent
        assertEquals(VerifyCaptchaActivity::class.java.name, toVerify.component!!.className)
        val code = accounts.lastSmsCode("86:13900000002")
        assertNotNull(code)

        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, toVerify).setup().get()
        type(verify, R.id.et_content, code!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        // Started activities are listed app-wide, the verify screen's own start among them.
        val started = ArrayList<String>()
        waitFor {
            generateSequence { shadowOf(verify).nextStartedActivity }.forEach { started.add(it.component!!.className) }
            CompleteUserProfileActivity::class.java.name in started
        }
        val user = backend.state.userByMobile("13900000002")
        assertNotNull(user)
        assertEquals(user!!.userId, UserSession.getCurrentUserId())
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        type(phone, R.id.et_content, "13900000003")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { shadowOf(phone).peekNextStartedActivityForResult() != null }
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, shadowOf(phone).nextStartedActivityForResult.intent).setup().get()
        val wrong = if (accounts.lastSmsCode("13900000003") == "000000") "111111" else "000000"

        type(verify, R.id.et_content, wrong)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("the verification code is wrong", ShadowToast.getTextOfLatestToast())
        assertEquals(null, backend.state.userByMobile("13900000003"))
    }

    @Test
    fun invalidPhoneNumberNeverReachesTheCaptcha() {
        val captchasBefore = backend.requests().count { it.contains("accounts/getcaptcha") }
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        type(phone, R.id.et_content, "12345")
        phone.findViewById<TextView>(R.id.tv_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(phone.getString(R.string.user_login_phone_error), ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        assertEquals(captchasBefore, backend.requests().count { it.contains("accounts/getcaptcha") })
    }

    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out; requests: " + backend.requests() + "; toast: " + ShadowToast.getTextOfLatestToast(), done())
    }
}
