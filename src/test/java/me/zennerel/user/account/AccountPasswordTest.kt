/*
 * Robolectric tests for password and phone flows driven by an SMS code: forgot password, changing
 * the password, and binding or rebinding a phone. Before each test, setUp points AppConfig at the
 * shared server and binds the core service. Each flow goes from screen to screen by taking the
 * intent the current screen started, through next or a waitFor loop, and building the next
 * activity from it. The what_intent extra on those intents picks the step: 2, 4, 5 and 8 are
 * checked or set here. The tests then wait until the seeded user object that the server holds
 * shows the new password or mobile.
 */
package me.zennerel.user.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.download.Md5Util
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.model.data.user.AuthToken
import me.zennerel.user.R
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginProblemActivity
import me.zennerel.user.account.activity.ModifyPasswordActivity
import me.zennerel.user.account.activity.SetPasswordActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Forgot password (an SMS code to the account's phone, then a new password) and binding a phone. */
@RunWith(RobolectricTestRunner::class)
class AccountPasswordTest {

    /**
     * Both getters read the shared AccountBackend, so users and recorded requests carry over
     * between tests.
     */
    private val backend get() = AccountBackend.backend
    private val accounts get() = AccountBackend.accounts

    @Before
    fun setUp() {
        AppConfig.baseUrl = backend.baseUrl()
        bindCoreService()
    }

    @Test
    fun forgotPasswordSetsANewOneWithTheSmsCode() {
        val ann = backend.state.addUser("ann", "13800000001", Md5Util.md5Hex("secret1"))
        val problem = Robolectric.buildActivity(LoginProblemActivity::class.java).setup().get()
        problem.findViewById<android.view.View>(R.id.rl_forget_pwd).performClick()
        val toGet = shadowOf(problem).nextStartedActivity
        // what_intent 2 is the forgot-password step, and the captcha screen below is built from
        // this very intent.
        assertEquals(2, toGet.getIntExtra("what_intent", 0))

        val get = Robolectric.buildActivity(GetCaptchaActivity::class.java, toGet).setup().get()
        typeIn(get, R.id.et_content, "13800000001")
        get.findViewById<TextView>(R.id.tv_next).performClick()
        val toVerify = next(get)
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, toVerify).setup().get()
        // Here the code is looked up by the bare number, with no country prefix.
        typeIn(verify, R.id.et_content, accounts.lastSmsCode("13800000001")!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        val toSet = next(verify)
        // A correct code leads on to the set-password screen.
        assertEquals(SetPasswordActivity::class.java.name, toSet.component!!.className)

        val set = Robolectric.buildActivity(SetPasswordActivity::class.java, toSet).setup().get()
        typeIn(set, R.id.et_password, "newpass1")
        set.findViewById<TextView>(R.id.btn_set_pwd_next).performClick()
        waitFor { backend.requests().any { it.startsWith("POST /v1/accounts/settings/pwd/forgot") } }

        // ann is the object the server holds, so its password becomes the MD5 hex of "newpass1"
        // once the forgot request is handled.
        waitFor { ann.password == Md5Util.md5Hex("newpass1") }
    }

    @Test
    fun forgotPasswordForAnUnknownPhoneIsRefusedBeforeTheCaptcha() {
        val captchasBefore = backend.requests().count { it.contains("getcaptcha") }
        // The captcha screen is opened straight in forgot-password mode (what_intent 2) for a
        // number the server doesn't have.
        val get = Robolectric.buildActivity(GetCaptchaActivity::class.java, Intent().putExtra("what_intent", 2)).setup().get()
        typeIn(get, R.id.et_content, "13800000009")
        get.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("this account is not registered", ShadowToast.getTextOfLatestToast())
        // The log has as many getcaptcha requests as before, so the refusal came before any code
        // was sent.
        assertEquals(captchasBefore, backend.requests().count { it.contains("getcaptcha") })
    }

    @Test
    fun bindingAPhoneWithTheSmsCodeSavesItOnTheSignedInAccount() {
        // bob has no phone and no password, and signs in only through the token issued next.
        val bob = backend.state.addUser("bob", "", "")
        UserSession.updateAccessToken(AuthToken(backend.state.issueToken(bob.userId), "", "Bearer"), false)
        val get = Robolectric.buildActivity(GetCaptchaActivity::class.java,
            Intent().putExtra("what_intent", 8).putExtra("intentIsFresh", 0)).setup().get()
        typeIn(get, R.id.et_content, "13700000005")
        get.findViewById<TextView>(R.id.tv_next).performClick()
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, next(get)).setup().get()

        typeIn(verify, R.id.et_content, accounts.lastSmsCode("13700000005")!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { backend.requests().any { it.startsWith("POST /v1/accounts/settings/mobile/bind") } }

        // The bind request must write the new number onto bob's server record.
        waitFor { bob.mobile == "13700000005" }
    }

    @Test
    fun changingThePasswordNeedsTheRightOldOne() {
        val cat = backend.state.addUser("cat", "13800000021", Md5Util.md5Hex("oldpass1"))
        UserSession.updateAccessToken(AuthToken(backend.state.issueToken(cat.userId), "", "Bearer"), false)
        val modify = Robolectric.buildActivity(ModifyPasswordActivity::class.java).setup().get()

        typeIn(modify, R.id.dv_et_old_pwd, "wrongold1")
        typeIn(modify, R.id.dv_et_new_pwd, "newpass2")
        typeIn(modify, R.id.dv_et_repeat_pwd, "newpass2")
        modify.findViewById<TextView>(R.id.tv_complete).performClick()
        // A 400 from the reset endpoint means the server refused the old password.
        waitFor { backend.requests().any { it.startsWith("POST /v1/accounts/settings/pwd/reset 400") } }
        // The stored password is still the old hash after the refusal.
        assertEquals(Md5Util.md5Hex("oldpass1"), cat.password)
        waitFor { ShadowToast.getTextOfLatestToast() == "the old password is wrong" }

        // The new and repeat fields still hold "newpass2", so only the old password is retyped.
        typeIn(modify, R.id.dv_et_old_pwd, "oldpass1")
        modify.findViewById<TextView>(R.id.tv_complete).performClick()
        waitFor { modify.isFinishing }
        // With the right old password the screen finishes and the server holds the MD5 hex of
        // "newpass2".
        assertEquals(Md5Util.md5Hex("newpass2"), cat.password)
    }

    @Test
    fun rebindingAPhoneTakesTheOldNumbersCodeThenMovesTheAccountToTheNewNumber() {
        val dee = backend.state.addUser("dee", "13800000031", Md5Util.md5Hex("secret31"))
        passwordLogin("13800000031", "secret31")
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.fl_bind_phone).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        var toOld: Intent? = null  // the login before started the main screen: skip to the code screen
        // Drains started intents until one is for the captcha-check screen; once toOld is set,
        // later polls stop without taking more intents.
        waitFor { toOld != null || shadowOf(info).nextStartedActivity?.takeIf { it.component?.className == VerifyCaptchaActivity::class.java.name }?.also { toOld = it } != null }
        // what_intent 4 checks the code sent to the old number.
        assertEquals(4, toOld!!.getIntExtra("what_intent", 0))

        val old = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, toOld).setup().get()
        typeIn(old, R.id.et_content, accounts.lastSmsCode("13800000031")!!)
        old.findViewById<TextView>(R.id.tv_next).performClick()
        val toNew = next(old)
        // A correct old code leads on with what_intent 5, which asks for the new number.
        assertEquals(5, toNew.getIntExtra("what_intent", 0))
        val get = Robolectric.buildActivity(GetCaptchaActivity::class.java, toNew).setup().get()
        typeIn(get, R.id.et_content, "13800000032")
        get.findViewById<TextView>(R.id.tv_next).performClick()
        val verify = Robolectric.buildActivity(VerifyCaptchaActivity::class.java, next(get)).setup().get()
        typeIn(verify, R.id.et_content, accounts.lastSmsCode("13800000032")!!)
        verify.findViewById<TextView>(R.id.tv_next).performClick()
        // dee's server record must end up with the new number.
        waitFor { dee.mobile == "13800000032" }
    }

    private fun next(activity: Activity): Intent {
        // Peeking waits without taking, and the return line takes the intent, so repeated calls
        // walk a screen's started intents in order.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
