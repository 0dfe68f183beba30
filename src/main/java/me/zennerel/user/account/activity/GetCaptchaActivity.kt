/*
 * Collects a country code and phone number and asks CaptchaPresenter to send an SMS code for it.
 * onCreate builds the presenter, then initPhoneInput fills the form from the launch intent and
 * reads the mode from "what_intent", then initViews wires up the clicks. The mode picks the title,
 * how VerifyCaptchaActivity is started in goToNext, and whether leaving asks for confirmation.
 * Next is enabled only for a valid number with the agreement checked. goToNext and the show*Dialog
 * methods are public and not called from this file.
 */
package me.zennerel.user.account.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import app.callstate.Core
import app.callstate.UserSession
import app.download.AndroidUtil
import app.download.RegexUtil
import app.http.repository.coroutines.WebUrls
import zennerel.user.dialog.ServiceContactDialogFragment
import account.verify.captcha.CaptchaPresenter
import kotlinx.android.synthetic.main.user_activity_verify_phone.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R.color
import me.zennerel.user.R

/** 获取验证码 */
class GetCaptchaActivity : BaseActivity() {

    /**
     * Set in onCreate; every use goes through ?., so anything that runs before then skips the
     * presenter call.
     */
    private var presenter: CaptchaPresenter? = null
    /**
     * Left padding for the inner EditText; it must be set before initPhoneInput applies it.
     */
    private var phonePadding = 0
    private var loadingDialog: ServiceContactDialogFragment? = null

    /**
     * Mode from "what_intent", or -1 when the extra is absent.
     */
    private var whatIntent = -1
    private var phoneNumber = ""
    /**
     * Copied from "intentIsFresh"; only mode 8 passes it on, through startVerifyWithFresh.
     */
    private var freshFlag = -1
    /**
     * Holds digits without the "+". parsePhoneFromIntent sets it, using "86" when there is no
     * colon, and a CountryCodeActivity result replaces it.
     */
    var countryCode: String? = ""
    override var mFrom: String? = "read_phone_num"

    override fun exitPage() {
        confirmLeave()
    }

    fun initViews() {
        initProtocolText()
        val tvCountryCode: TextView = findViewById(R.id.tv_country_code)
        tvCountryCode.clickJitter {
            // getRequestCode returns 10, which onActivityResult matches as COUNTRY_CODE_REQUEST.
            startActivityForResult(Intent(this, CountryCodeActivity::class.java), getRequestCode())
        }

        val tvNext: TextView = findViewById(R.id.tv_next)
        tvNext.clickJitter {
            // The first request passes unbind = false; showUnbindDialog repeats it with true.
            presenter?.requestSmsCode(countryCode ?: "", getPhoneNumber2(), false)
        }

        // Registered with the presenter so that clearDisposables in onDestroy ends the
        // subscription.
        presenter?.addDisposable(det_phone_number.observeTextChanges()
                .subscribe { refreshNextButton() })

        // The checked state is part of the Next rule, so each toggle re-runs the check.
        iv_user_agreement.clickJitter { refreshNextButton() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == COUNTRY_CODE_REQUEST) {
                // A RESULT_OK with no data leaves the country and the number unchanged.
                data ?: return
                countryCode = data.getStringExtra("country_code")
                val tvCountryCode: TextView = findViewById(R.id.tv_country_code)
                tvCountryCode.text = String.format("+$countryCode")
                // The number is cleared because its validity depends on the country; the refresh
                // that follows then disables Next.
                det_phone_number.setContent("")
                refreshNextButton()
            } else if (requestCode == 40113) {
                setResult(RESULT_OK)
                finish()
            } else if (requestCode == 40114) {
                setResult(RESULT_OK)
                finish()
            } else if (requestCode == 40115) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        confirmLeave()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_verify_phone)
        presenter = CaptchaPresenter(this)
        // Order matters: the presenter must exist before initPhoneInput calls bindCaptchaType, and
        // the padding must be set before it is applied. Otherwise the bind is skipped or the
        // padding stays 0.
        phonePadding = getLengthDimen(5)
        initPhoneInput()
        initViews()
    }

    override fun onDestroy() {
        // Stops the countdown and disposes subscriptions before the base teardown.
        presenter?.stopCountdown()
        presenter?.clearDisposables()
        super.onDestroy()
    }

    fun getPhoneNumber2(): String {
        return det_phone_number.getContent()
    }

    fun getFormattedPhone(): String {
        // This value is passed as "intentPhoneNumber" to VerifyCaptchaActivity.
        return AndroidUtil.buildPhoneNumber(countryCode, getPhoneNumber2())
    }

    /**********************************************************************************************
     *                                     协议文字
     **********************************************************************************************/
    fun initProtocolText() {
        // Opens the user agreement in WebViewActivity; the text is drawn in colour c5 with no
        // underline.
        val serviceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@GetCaptchaActivity, WebViewActivity::class.java).apply {
                    putExtra("url", WebUrls.userAgreementUrl)
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@GetCaptchaActivity, color.zennerel_color_c5)
                ds.isUnderlineText = false
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@GetCaptchaActivity, WebViewActivity::class.java).apply {
                    putExtra("url", WebUrls.privacyUrl)
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@GetCaptchaActivity, color.zennerel_color_c5)
                ds.isUnderlineText = false
            }
        }

        // Spans are located with indexOf, so the message must contain both link texts; a missing
        // one gives -1, and setSpan rejects that.
        val userAgreement = SpannableStringBuilder(Core.getContext().getString(R.string.user_protocol_captcha_message))
        val sStr = Core.getContext().getString(R.string.user_protocol_service)
        val pStr = Core.getContext().getString(R.string.user_protocol_privacy)
        val sInd = userAgreement.indexOf(sStr)
        val pInd = userAgreement.indexOf(pStr)
        userAgreement.setSpan(serviceSpan, sInd, sInd + sStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        userAgreement.setSpan(privacySpan, pInd, pInd + pStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tvProtocol: TextView = findViewById(R.id.tv_protocol)
        tvProtocol.text = userAgreement
        // Taps only reach the ClickableSpans through LinkMovementMethod.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    fun initPhoneInput() {
        // Hides the icon with the show-account id and pads the inner EditText by phonePadding.
        det_phone_number.findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        det_phone_number.findViewById<EditText>(R.id.et_content).setPadding(phonePadding, 0, 0, 0)
        det_phone_number.setHint(getString(R.string.user_login_phone_hint))

        // The number and the country label are filled in before the mode is read and bound.
        parsePhoneFromIntent()
        whatIntent = intent.getIntExtra("what_intent", -1)
        freshFlag = intent.getIntExtra("intentIsFresh", -1)

        presenter?.bindCaptchaType(whatIntent)
        // Modes without a case keep the default title; mode 8 also reveals the bind tips.
        when (whatIntent) {
            2 -> setTitle(R.string.user_title_reset_pwd)
            3 -> setTitle(R.string.user_title_bind_phone)
            5 -> setTitle(R.string.user_title_rebind_phone)
            6 -> setTitle(R.string.user_title_set_password)
            8 -> {
                setTitle(R.string.user_title_bind_phone)
                findViewById<TextView>(R.id.tv_bind_phone_tips).visibility = View.VISIBLE
            }
            else -> { }
        }
    }

    private fun refreshNextButton() {
        val tvNext: TextView = findViewById(R.id.tv_next)
        tvNext.isEnabled = RegexUtil.isValidPhone(countryCode, getPhoneNumber2()) && iv_user_agreement.isChecked
    }

    // 传入的号码格式为 "国家码:号码"，不含冒号时按 +86 处理
    fun parsePhoneFromIntent() {
        // Example: "44:12345" gives country "44", label "+44" and field "12345". A missing extra
        // becomes "", which has no colon, so the result is +86 with an empty field.
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        if (phoneNumber.contains(":")) {
            // For "44:", split gives ["44", ""] and dropLastWhile removes the empty part, so
            // getOrElse(1) falls back to "". Parts after the second are ignored.
            val countryCodes = phoneNumber.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            countryCode = countryCodes[0]
            val tvCountryCode: TextView = findViewById(R.id.tv_country_code)
            tvCountryCode.text = String.format("+%s", countryCodes[0])
            det_phone_number.setContent(countryCodes.getOrElse(1) { "" })
        } else {
            countryCode = "86"
            val tvCountryCode: TextView = findViewById(R.id.tv_country_code)
            tvCountryCode.text = String.format("+86")
            det_phone_number.setContent(phoneNumber)
        }
    }

    /******************************************  验证码 ****************************************/
    private fun showLoadingDialog() {
        // A visible dialog is dismissed before a new one replaces it, so only one stays on screen.
        loadingDialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
        loadingDialog = ServiceContactDialogFragment.newInstance()
        showDialog(loadingDialog)
    }

    fun showInvalidPhoneDialog() {
        val dialog = createDeleteDialog(this)
                .setMessage(getString(R.string.user_login_phone_invalid))
                .setPositiveButton(getString(R.string.confirm), null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showUnbindDialog() {
        // The positive button sends the code again with unbind = true; cancel only closes the
        // dialog.
        val dialog = createDeleteDialog(this)
                .setMessage(getString(R.string.user_login_unbinding))
                .setPositiveButton(getString(R.string.user_login_binding_continue)) { dialog, _ ->
                    presenter?.requestSmsCode(countryCode ?: "", getPhoneNumber2(), true)
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun goToNext(countdownTime: Long, unbind: Boolean) {
        // Modes 3 and 5 wait for a result (40113 or 40114), mode 8 adds the fresh flag and unbind,
        // and every other mode drops unbind.
        when (whatIntent) {
            3 -> startVerifyForResult(40113, countdownTime, unbind)
            5 -> startVerifyForResult(40114, countdownTime, unbind)
            8 -> startVerifyWithFresh(countdownTime, freshFlag, unbind)
            else -> startVerify(countdownTime)
        }
    }

    fun confirmLeave() {
        // Only mode 8 asks before leaving; back and exitPage both come here.
        if (whatIntent == 8) {
            val dialog = createDeleteDialog(this)
                    .setMessage(getString(R.string.user_login_leave))
                    .setPositiveButton(getString(R.string.user_login_binding_continue), null)
                    .setNegativeButton(getString(R.string.user_login_confim_login_out)) { dialog, which ->
                        if (whatIntent == 8) {
                            // "Continue binding" just closes the dialog. The other button zeroes
                            // the current user id and opens the main tab with NEW_TASK |
                            // CLEAR_TASK.
                            UserSession.setCurrentUserId(0)
                        }
                        (ServiceRegistry.mainService)?.openMainTab(this, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        } else {
            finish()
        }
    }

    fun startVerify(countdownTime: Long) {
        startActivity(createVerifyIntent(countdownTime))
    }

    fun showContactDialog(countdownTimeMsg: String) {
        // The positive button opens the loading dialog through showLoadingDialog.
        val dialog = createDeleteDialog(this)
                .setMessage(countdownTimeMsg)
                .setPositiveButton(getString(R.string.user_login_contact)) { dialog, which -> showLoadingDialog() }
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun startVerifyWithFresh(countdownTime: Long, freshFlag: Int, unbind: Boolean) {
        // Same extras as startVerify, plus "intentIsFresh" and "intentUnbind"; no result is
        // awaited.
        val intent = createVerifyIntent(countdownTime)
        intent.putExtra("intentIsFresh", freshFlag)
        intent.putExtra("intentUnbind", unbind)
        startActivity(intent)
    }

    fun createVerifyIntent(countdownTime: Long): Intent {
        return Intent(this, VerifyCaptchaActivity::class.java).apply {
            putExtra("what_intent", whatIntent)
            putExtra("intentPhoneNumber", getFormattedPhone())
            putExtra("intentCountdownTime", countdownTime)
        }
    }

    fun startVerifyForResult(requestCode: Int, countdownTime: Long, unbind: Boolean) {
        // Same extras as createVerifyIntent plus unbind; the request code comes back to
        // onActivityResult.
        startActivityForResult(Intent(this, VerifyCaptchaActivity::class.java).apply {
            putExtra("what_intent", whatIntent)
            putExtra("intentPhoneNumber", getFormattedPhone())
            putExtra("intentCountdownTime", countdownTime)
            putExtra("intentUnbind", unbind)
        }, requestCode)
    }

    companion object {
        /**
         * Its only reader is getRequestCode.
         */
        private var COUNTRY_CODE_REQUEST = 10

        fun getRequestCode(): Int {
            return COUNTRY_CODE_REQUEST
        }
    }
}
