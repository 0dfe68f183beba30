/*
 * Screen where the user enters a 6-digit SMS captcha for one of several flows chosen by the
 * what_intent extra, with the work routed through VerifyCaptchaPresenter. initViews reads the
 * extras, passes the flow to the presenter and sets the title and phone display. It also wires the
 * voice, resend and next actions and starts a 60 second countdown on the resend view. submitCode
 * checks the length and calls the presenter method for the flow, and handleNext picks the
 * follow-up screen or presenter call. Back only opens a confirmation dialog, and an OK result from
 * a child screen finishes this one with OK too.
 */
package me.zennerel.user.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import account.verify.captcha.VerifyCaptchaPresenter
import app.callstate.UserSession
import app.download.AndroidUtil
import app.match.type.SensorsTracker
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import app.user.auth.CaptchaCountdownTimer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_verify_captcha.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R
import zennerel.user.dialog.ServiceContactDialogFragment

class VerifyCaptchaActivity : BaseActivity() {
    /**
     * Flow code from the what_intent extra; -1 when the extra is absent, which sets no title and
     * falls to the login branch in submitCode.
     */
    private var whatIntent: Int = -1
    /**
     * Read from intentIsFresh and used only by handleNext for flow 8, where 1 leads to profile
     * completion.
     */
    private var isFresh: Int = -1
    var phoneNumber = ""
    /**
     * Filled from the input when tv_next is tapped; flows 3, 5 and 8 in submitCode and both
     * set-password intents read this field rather than the captcha argument.
     */
    private var verifyCode = ""
    private var countDownTimer: CaptchaCountdownTimer? = null
    var fragment: ServiceContactDialogFragment? = null
    private var isUnbind = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_verify_captcha)
        // Created before initViews, because initViews passes the flow to it and registers
        // subscriptions with it.
        presenter = VerifyCaptchaPresenter(this)
        initViews()
    }

    override fun onDestroy() {
        // The timer holds tv_reget_verify_code, so it is stopped and dropped here before the
        // presenter's reload.
        cancelCountDown()
        presenter?.reload()
        super.onDestroy()
    }

    var presenter: VerifyCaptchaPresenter? = null
    var countryCode = ""
    fun initViews() {
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        whatIntent = intent.getIntExtra("what_intent", -1)
        // Flows 1 and 5 and any unknown value leave mFrom untouched; 8 only tracks the click, and
        // 9 both sets mFrom and tracks.
        when (whatIntent) {
            2 -> {
                mFrom = "reset_password"
            }
            3 -> {
                mFrom = "bind_phone"
            }
            4 -> {
                mFrom = "rebind_old"
            }
            6 ->{
                mFrom = "set_password"
            }
            8 -> {
                SensorsTracker.trackAuthCodeClick("auth_bind_phone")
            }
            9 -> {
                mFrom = "phone_code_login"
                SensorsTracker.trackAuthCodeClick("phone_login")
            }
        }
        isFresh = intent.getIntExtra("intentIsFresh", -1)
        isUnbind = intent.getBooleanExtra("intentUnbind", false)
        countryCode = intent.getStringExtra("countryCode").stringOrDefault()
        val isSwitchAccount = intent.getIntExtra("isSwitchAccount", 0)
        presenter?.initVerifier(whatIntent, isSwitchAccount)
        //界面初始化
        updateTitle()
        // Flows 4 and 6 format the number with formatPhoneDisplay and enable resend at once;
        // startCountDown at the end of initViews still runs for them.
        if (whatIntent == 4 || whatIntent == 6) {
            tv_phone_number.text = AndroidUtil.formatPhoneDisplay(phoneNumber)
            tv_send_get_verify_code_tips.text = getString(R.string.user_login_click_get_captcha)
            tv_reget_verify_code.isEnabled = true
        } else {
            tv_phone_number.text = AndroidUtil.formatPhoneNumber(phoneNumber)
        }
        tv_get_voice_captcha.text = getString(R.string.user_get_voice_captcha)
        tv_get_voice_captcha.setOnClickListener {
            // The voice link and resend both call sendSmsCaptcha and differ only in this flag:
            // true here, false on resend.
            presenter?.geetestPending = true
            presenter?.sendSmsCaptcha(phoneNumber, isUnbind)
        }
        icv.findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        icv.setHint(getString(R.string.user_login_captcha_hint))
        // Each text change re-evaluates tv_next; the disposable goes to the presenter instead of
        // being kept here.
        presenter?.addDisposable(icv.observeTextChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { content -> updateNextButton() })

        tv_next.clickJitter {
            verifyCode = icv.getContent()
            submitCode(verifyCode)
        }
        tv_reget_verify_code.clickJitter {
            icv.setContent("")
            //重发的时候重置
            presenter?.geetestPending = false
            presenter?.sendSmsCaptcha(phoneNumber, isUnbind)
        }
        // 60000 ms, so the resend view counts down for one minute after the screen opens.
        startCountDown(60000)
    }

    private fun updateNextButton() {
        // Enabled from 6 characters; longer input is rejected in submitCode with a toast.
        tv_next.isEnabled = icv.getContent().length >= 6
    }

    override fun onBackPressed() {
        // Back does not finish directly; only the dialog's return button calls finish.
        showCodeDelayDialog()
    }

    override fun exitPage() {
        showCodeDelayDialog()
    }

    private fun updateTitle() {
        when (whatIntent) {
            1 -> setTitle(R.string.title_register)
            2 -> setTitle(R.string.user_title_reset_password)
            3 -> setTitle(R.string.user_title_bind_phone)
            4 -> setTitle(R.string.user_title_rebind_phone)
            5 -> setTitle(R.string.user_title_rebind_phone_new)
            6 -> setTitle(R.string.user_title_set_password)
            8 -> setTitle(R.string.user_title_bind_phone)
            9 -> {
                setTitle("")
                ll_voice.visibility = View.GONE
            }
        }
    }

    private fun showFragment() {
        // Any visible instance is dismissed first, so this activity shows only one contact dialog
        // at a time.
        if (fragment?.isVisible == true) {
            fragment?.dismissAllowingStateLoss()
        }
        fragment = ServiceContactDialogFragment.newInstance()
        showDialog(fragment)
    }

    private fun showCodeDelayDialog() {
        val dialog = createDeleteDialog(this)
                .setMessage(getString(R.string.user_login_phone_code_dely))
                .setPositiveButton(getString(R.string.user_login_wait), null)
                .setNegativeButton(getString(R.string.user_login_return)) { _, _ ->
                    if (whatIntent == 8) {
                        // Only flow 8 resets the session user id to 0 on leaving; other flows just
                        // finish.
                        UserSession.setCurrentUserId(0)
                    }
                    finish()
                }
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun startSetPassword(unbind: Boolean) {
        // Used by flows 1 and 2; it passes the phone, code and flow so SetPasswordActivity can
        // choose its submit branch.
        val intent = Intent(this, SetPasswordActivity::class.java)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentVerifyCode", verifyCode)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentUnbind", unbind)
        startActivity(intent)
    }

    private fun startSetPasswordForResult(requestCode: Int) {
        val intent = Intent(this, SetPasswordActivity::class.java)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentVerifyCode", verifyCode)
        intent.putExtra("what_intent", whatIntent)
        // Flow 6 waits for a result under 40115 so that onActivityResult can close this screen as
        // well.
        startActivityForResult(intent, requestCode)
    }

    fun handleNext(unbind: Boolean) {
        // Follow-up after a successful step. Flows 1 and 2 open password setting, 3 and 5 verify
        // through the presenter, 4 starts re-verification, 6 opens password setting for a result,
        // and 8 branches on isFresh. Other codes, including 9, do nothing here.
        when (whatIntent) {
            1 -> {// register
                startSetPassword(unbind)
            }
            2 -> startSetPassword(unbind)
            3 -> presenter?.verifyCaptchaForSource(phoneNumber, verifyCode, unbind)
            4 -> {
                //重新认证，获得验证码
                startGetCaptcha()
            }
            5 -> {
                //重新绑定，新的手机号
                presenter?.verifyPhoneChange(phoneNumber, verifyCode, unbind)
            }
            6 -> {
                startSetPasswordForResult(40115)
            }
            8 -> {
                if (isFresh == 1) {
                    startActivity(Intent(this, CompleteUserProfileActivity::class.java))
                } else {
                    presenter?.logoutAndRestart()
                }
            }
        }
    }

    private fun startGetCaptcha() {
        //重新认证，获得验证码
        val intent = Intent(this, GetCaptchaActivity::class.java)
        // Passes an empty phone number with flow 5 (rebind with new number); an OK result returns
        // under 40113.
        intent.putExtra("intentPhoneNumber", "")
        intent.putExtra("what_intent", 5)
        startActivityForResult(intent, 40113)
    }

    fun submitCode(captcha: String?) {
        // Null counts as length 0. Worked cases: 7 digits shows the toast, 5 digits or null return
        // silently, and exactly 6 continues.
        if ((captcha?.length ?: 0) > 6) {
            showToastResource(R.string.user_login_verfication_code_prompt)
            return
        }
        if (captcha?.length != 6) {
            return
        }
        when (whatIntent) {
            3 -> presenter?.verifyCaptchaForSource(phoneNumber, verifyCode, isUnbind)
            5 -> presenter?.verifyPhoneChange(phoneNumber, verifyCode, isUnbind)
            8 -> {
                // The tracked label joins country code, number and captcha with hyphens, e.g.
                // "CC-NUMBER-123456".
                SensorsTracker.trackBindPhoneConfirm("$countryCode-$phoneNumber-$captcha")
                presenter?.verifyCaptchaForSource(phoneNumber, verifyCode, isUnbind, "8")
            }
            9 -> presenter?.loginWithCountryCode(countryCode, phoneNumber, captcha)
            else -> {
                // Flows without their own branch, such as 1, 2, 4, 6 and -1, verify through the
                // login call and then track the exit.
                presenter?.verifyCaptchaForLogin(phoneNumber, captcha, isUnbind)
                presenter?.trackVerifyExit()
            }
        }
    }

    private fun cancelCountDown() {
        // cancel is followed by an explicit onFinish call, and the reference is then cleared so
        // startCountDown can store a new timer.
        countDownTimer?.cancel()
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    //what_intent: 1 register, 2 reset password, 3/8 bind phone, 4 rebind (old number),
    //5 rebind (new number), 6 set password, 9 phone code login
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, and this screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                40113 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                40115 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                40114 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    fun showErrorDialog(errorMessage: String) {
        val dialog = createDeleteDialog(this)
                .setMessage(errorMessage)
                .setPositiveButton(getString(R.string.user_login_contact)) { _, _ -> showFragment() }
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun startCountDown(millis: Long) {
        tv_send_get_verify_code_tips.text = getString(R.string.user_login_phone_message)
        // Binds a new timer to tv_reget_verify_code for the given milliseconds and stores it for
        // cancelCountDown.
        countDownTimer = CaptchaCountdownTimer(tv_reget_verify_code, millis)
        countDownTimer?.start()
    }
}
