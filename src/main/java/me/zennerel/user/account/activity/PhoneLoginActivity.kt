/*
 * Login screen where the user signs in with a phone number or a social account. The phone path
 * reads the country code and number, enables Next once the field has text, and asks the presenter
 * for an SMS code. On Google-channel builds only a Google button is offered; other builds register
 * a one-key login listener whose error codes fall back to WeChat, Weibo or QQ authorization. Every
 * successful authorization hands uid, token and unionId to presenter.loginWithSocial.
 * `countryCode`, `popupPending` and `accountPopup` are shared between the click handlers, the
 * account popup and `onActivityResult`.
 */
package me.zennerel.user.account.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qiniu.android.utils.StringUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_phone_login.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.user.R
import me.zennerel.user.widget.DeletableEditText
import app.service.api.OneKeyLogin
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.callstate.Core
import app.callstate.AppConfig
import app.settings.AppSettings
import zennerel.user.dialog.PrivacyDialogFragment
import app.feed.launch.requestAuth
import app.match.type.SensorsTracker
import app.http.repository.coroutines.WebUrls
import app.user.route.SharePlatform
import app.user.ui.adapter.AccountListAdapter
import account.verify.captcha.PhoneLoginPresenter
import app.db.RoomDBRepository

/**
 * 手机号&第三方账号登陆
 */
class PhoneLoginActivity : BaseActivity() {

    companion object {

        /**
         * Request code 10 tags results from CountryCodeActivity in onActivityResult. It is
         * readable from outside but can only be assigned inside this class.
         */
        var countryCodeRequestCode: Int = 10
            private set
    }

    /**
     * Popup listing saved accounts. It is replaced every time showAccountPopup receives a
     * non-empty list.
     */
    private var accountPopup: PopupWindow? = null
    /**
     * Flipped by each tap on the show-account icon and reset to false when the popup closes, so
     * the next tap opens the list again.
     */
    private var popupPending: Boolean = false
    /**
     * Dialing code without the "+" sign, passed to requestSmsCode. It stays empty until
     * setPhoneNumber or the country picker result assigns it.
     */
    var countryCode: String = ""
    private var presenter: PhoneLoginPresenter? = null
    /**
     * Backing value for mFrom.
     */
    private var from: String? = "read_phone_num"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_phone_login)
        // The presenter must exist before initViews, which calls presenter.initData and binds
        // clicks that call it. Any presenter call made earlier would do nothing because of the
        // `?.` calls.
        presenter = PhoneLoginPresenter(this)
        initViews()
        loadSavedAccounts()
        // The first screen of a new install asks for consent to the agreements; closing the dialog leaves the app.
        if (savedInstanceState == null && !AppSettings.hasShownUserProtocol) PrivacyDialogFragment.newInstance().show(supportFragmentManager, "privacy")
    }

    /**
     * Runs every time the window regains focus, not only the first time, so handleAdIntent can be
     * called more than once per activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            presenter?.handleAdIntent()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_password_login, menu)
        return true
    }

    /**
     * The password item opens LoginActivity and finishes this screen. Every other item goes
     * straight to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_password) {
            openLoginActivity()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back goes through finishLogin so one-key login is stopped before the activity closes, the
     * same path exitPage uses.
     */
    override fun onBackPressed() {
        finishLogin()
    }

    override fun onDestroy() {
        // The loading indicator is dismissed before super.onDestroy so it does not outlive the
        // activity.
        presenter?.dismissLoading()
        super.onDestroy()
    }

    /**
     * The phone field's icon, padding and hint are set before presenter.initData runs.
     * setupLoginOptions runs last because the Google channel hides the social containers that
     * earlier steps configured.
     */
    private fun initViews() {
        title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setupProtocolText()
        updateThirdPartyVisibility()
        det_phone_number.findViewById<ImageView>(R.id.iv_show_account).visibility =
            View.GONE
        det_phone_number.findViewById<EditText>(R.id.et_content).setPadding(0, 0, 0, 0)
        det_phone_number.setHint(getString(R.string.user_login_phone_hint))
        presenter?.initData()
        animateLoginContainer()
        bindLoginButtons()
        setupLoginOptions()
    }

    /**
     * Builds the agreement sentence with two tappable ranges, each opening WebViewActivity with
     * its page in the "url" extra.
     */
    private fun setupProtocolText() {
        val userProtocolSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneLoginActivity, WebViewActivity::class.java)
                intent.putExtra("url", WebUrls.userAgreementUrl)
                startActivity(intent)
            }

            // Links are drawn in color c5 without an underline.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(
                    this@PhoneLoginActivity,
                    me.zennerel.core.R.color.zennerel_color_c5
                )
                textPaint.isUnderlineText = false
            }
        }
        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneLoginActivity, WebViewActivity::class.java)
                intent.putExtra("url", WebUrls.privacyUrl)
                startActivity(intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(
                    this@PhoneLoginActivity,
                    me.zennerel.core.R.color.zennerel_color_c5
                )
                textPaint.isUnderlineText = false
            }
        }
        val spannable: SpannableStringBuilder =
            SpannableStringBuilder(Core.contextStr
                .getString(R.string.user_login_agree_agreement))
        val sUserProtocol =
            Core.contextStr.getString(R.string.user_protocol_service)
        val sPrivacyProtocol =
            Core.contextStr.getString(R.string.user_protocol_privacy)
        // Each span starts where its phrase first appears, so the localized sentence must contain
        // both phrases exactly as they appear in their own strings.
        val iStart = spannable.indexOf(sUserProtocol)
        val ePrivacyStart = spannable.indexOf(sPrivacyProtocol)
        spannable.setSpan(
            userProtocolSpan,
            iStart, iStart + sUserProtocol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            privacyPolicySpan,
            ePrivacyStart,
            ePrivacyStart + sPrivacyProtocol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_protocol.text = spannable
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows at most one label: the platform matching the last login type saved in AppSettings. For
     * example, a stored value equal to SharePlatform.QQ.value leaves only tv_qq_login visible.
     * When the "isSwitchAccount" extra equals 1, or the stored type matches none, all three labels
     * are hidden. INVISIBLE keeps their layout space.
     */
    private fun updateThirdPartyVisibility() {
        // Assigned only in the non-switching branch.
        val currentLoginType: Int
        if (intent.getIntExtra("isSwitchAccount", 0) == 1) {
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.INVISIBLE
        } else {
            currentLoginType = AppSettings.userAccountLoginType
            if (currentLoginType == SharePlatform.WECHAT.value) {
                tv_wechat_login.visibility = View.VISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.INVISIBLE
            } else if (currentLoginType == SharePlatform.WEIBO.value) {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.VISIBLE
                tv_qq_login.visibility = View.INVISIBLE
            } else if (currentLoginType == SharePlatform.QQ.value) {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.VISIBLE
            } else {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The recent-accounts popup is requested only while hasShownUserProtocol is false.
     * showAccountPopup then does nothing if the list is null or empty.
     */
    private fun loadSavedAccounts() {
        if (AppSettings.hasShownUserProtocol) {
            return
        }
        showAccountPopup(RoomDBRepository.getRecentAccountUsers())
    }

    /**
     * On the Google channel, the three social containers are hidden and the Google button is
     * shown. Its auth result also supplies avatar and name, and the method returns before the
     * one-key listener is registered.
     */
    private fun setupLoginOptions() {
        if (AppConfig.isGoogleChannel()) {
            fl_wechat_login.visibility = View.GONE
            fl_weibo_login.visibility = View.GONE
            fl_qq_login.visibility = View.GONE
            fl_google_login.visibility = View.VISIBLE
            fl_google_login.clickJitter {
                requestAuth(this, PlatformEnum.GOOGLE) {
                    presenter?.loginWithSocial(
                        PlatformEnum.GOOGLE.index, it.socialUid,
                        it.accessToken, it.avatar, it.name, it.unionId
                    )
                }
            }
            return
        }
        setupOneKeyLogin()
    }

    /**
     * The listener is set only when the registry provides a one-key service. Otherwise none of
     * these callbacks can fire.
     */
    private fun setupOneKeyLogin() {
        ServiceRegistry.oneKeyLogin?.setOneKeyListener(object :
            OneKeyLogin.OneKeyListener {
            override fun onOneKeySuccess() {

            }

            override fun onOneKeyState(state: Int) {
                // States 1 and 2 close the loading indicator, state 8 records a phone-login click
                // event, and any other state is ignored.
                when (state) {
                    1,
                    2 -> {
                        dismissLoading()
                    }
                    8 -> {
                        SensorsTracker.trackPhoneNumLoginClick()
                    }
                }
            }

            override fun onOneKeyErrorCode(code: Int) {
                // Error codes map to a social fallback: 1 uses Weibo, 4 uses WeChat and 2 uses QQ.
                // Avatar and name are passed empty, and unmatched codes are ignored.
                when (code) {
                    1 -> {
                        requestAuth(this@PhoneLoginActivity, PlatformEnum.WEIBO) {
                            presenter?.loginWithSocial(
                                PlatformEnum.WEIBO.index,
                                it.socialUid,
                                it.accessToken, "", "", it.unionId
                            )
                        }
                    }
                    4 -> {
                        requestAuth(
                            this@PhoneLoginActivity,
                            PlatformEnum.WECHAT
                        ) {
                            presenter?.loginWithSocial(
                                PlatformEnum.WECHAT.index,
                                it.socialUid,
                                it.accessToken,
                                "",
                                "",
                                it.unionId
                            )
                        }
                    }
                    2 -> {
                        requestAuth(this@PhoneLoginActivity, PlatformEnum.QQ) {
                            presenter?.loginWithSocial(
                                PlatformEnum.QQ.index,
                                it.socialUid,
                                it.accessToken,
                                "",
                                "",
                                it.unionId
                            )
                        }
                    }
                }
            }

            // The token delivered by this callback is forwarded to presenter.onLoginToken.
            override fun onOneKeyError(token: String) {
                if (null != token) {
                    presenter?.onLoginToken(token)
                }
            }
        })
    }

    private fun animateLoginContainer() {
        // Alpha is reset first so the container is visible while it slides.
        ll_login_container.alpha = 1.0f
        // Posting waits for layout, so measuredWidth is known. A width of 1080 animates
        // translationX from 1080 to 0 over 500 ms, sliding the container in from the right.
        ll_login_container.post {
            val width = ll_login_container.measuredWidth
            val animator =
                ObjectAnimator.ofFloat(ll_login_container, View.TRANSLATION_X, width.toFloat(), 0f)
            animator.duration = 500L
            animator.start()
        }
    }

    /**
     * 绑定登录按钮
     */
    private fun bindLoginButtons() {
        // Each icon requests authorization for its platform. On success the callback passes uid,
        // token and unionId to loginWithSocial with empty avatar and name.
        iv_wechat_login.clickJitter {
            requestAuth(this, PlatformEnum.WECHAT) {
                presenter?.loginWithSocial(
                    PlatformEnum.WECHAT.index,
                    it.socialUid,
                    it.accessToken,
                    "",
                    "",
                    it.unionId
                )
            }
        }
        iv_weibo_login.clickJitter {
            requestAuth(this, PlatformEnum.WEIBO) {
                presenter?.loginWithSocial(
                    PlatformEnum.WEIBO.index,
                    it.socialUid,
                    it.accessToken,
                    "",
                    "",
                    it.unionId
                )
            }
        }
        iv_qq_login.clickJitter {
            requestAuth(this, PlatformEnum.QQ) {
                presenter?.loginWithSocial(
                    PlatformEnum.QQ.index,
                    it.socialUid,
                    it.accessToken,
                    "",
                    "",
                    it.unionId
                )
            }
        }
        tv_country_code.clickJitter {
            // The picker's answer comes back through onActivityResult under request code 10.
            startActivityForResult(Intent(this, CountryCodeActivity::class.java), countryCodeRequestCode)
        }
        tv_next.clickJitter {
            // Sends the current countryCode and the field's current text. This can still be empty
            // if neither setPhoneNumber nor the picker has set a code.
            presenter?.requestSmsCode(this.countryCode, this.phoneNumber, false)
        }
        // The subscription joins the presenter's disposables. Each text change re-evaluates the
        // Next button on the main thread.
        presenter?.addDisposable(det_phone_number.observeTextChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshNextButton() })
        tv_login_feedback.clickJitter { presenter?.openFindAccount() }
        det_phone_number
            .setClickListener(object : DeletableEditText.ShowAccountListener {
                override fun onShowAccountClick() {
                    // The first tap asks the presenter for the user list, and the next tap closes
                    // the popup. Closing by an outside touch also resets the flag through the
                    // dismiss listener.
                    if (!popupPending) {
                        presenter?.showUserList()
                        popupPending = !popupPending
                    } else {
                        dismissAccountPopup()
                        popupPending = !popupPending
                    }
                }
            })
    }

    /**
     * 刷新下一步按钮
     */
    private fun refreshNextButton() {
        // Any non-empty text enables Next. No length or format check is made here.
        tv_next.isEnabled = phoneNumber.isNotEmpty()
    }

    /**
     * Read from the field on every access, so it always reflects the current input.
     */
    val phoneNumber: String
        get() = det_phone_number.getContent()

    private fun finishLogin() {
        ServiceRegistry.oneKeyLogin?.stopOneKeyLogin()
        finish()
    }

    /**
     * 打开登录页面
     */
    private fun openLoginActivity() {
        // One-key login is stopped before switching screens, and the switching-account state is
        // forwarded to LoginActivity.
        ServiceRegistry.oneKeyLogin?.stopOneKeyLogin()
        startActivity(
            Intent(this, LoginActivity::class.java)
                .putExtra("isSwitchAccount", presenter?.isSwitchAccount)
        )
        // No enter animation is played for LoginActivity, while this screen fades out.
        overridePendingTransition(0, R.anim.activity_exit_alpha)
    }

    /**
     * Modal message whose only button simply closes it.
     */
    fun showPhoneError() {
        val dialog = dialogBuilder(this).setMessage(getString(R.string.user_login_phone_error))
            .setPositiveButton(getString(R.string.confirm), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Accepts "code:number" or a bare number. For example, "852:91234567" sets countryCode "852",
     * label "+852" and field "91234567". Pieces after the second are ignored, and a bare number
     * defaults the code to 86.
     */
    fun setPhoneNumber(intentPhoneNumber: String) {
        if (intentPhoneNumber.contains(":")) {
            // Trailing empty pieces are dropped, so "86:" leaves the number field empty.
            val phoneNumbers = intentPhoneNumber.split(":".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            countryCode = phoneNumbers[0]
            tv_country_code.text = String.format("+%s", phoneNumbers[0])
            det_phone_number.setContent(phoneNumbers.getOrElse(1) { "" })
        } else {
            countryCode = "86"
            tv_country_code.text = "+86"
            det_phone_number.setContent(intentPhoneNumber)
        }
    }

    /**
     * Starts verification with request code 9 and the extras the captcha screen reads: switch
     * state, what_intent 9, number and code.
     */
    fun openVerifyCaptcha(phoneNumber: String, countryCode: String) {
        val intent = Intent(this, VerifyCaptchaActivity::class.java)
        intent.putExtra("isSwitchAccount", presenter?.isSwitchAccount)
        intent.putExtra("what_intent", 9)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("countryCode", countryCode)
        startActivityForResult(intent, 9)
    }

    fun clearInput() {
        det_phone_number.setContent("")
    }

    fun focusPhoneInput() {
        det_phone_number.requestFocus()
    }

    /**
     * Puts the number in the field and then calls setSelection on it.
     */
    fun fillPhoneNumber(phoneNum: String) {
        det_phone_number.setContent(phoneNum)
        det_phone_number.setSelection()
    }

    /**
     * Shows the given text as the country label unchanged, without adding "+".
     */
    fun showCountryCode(countryName: String) {
        tv_country_code.visibility = View.VISIBLE
        tv_country_code.text = countryName
    }

    /**
     * Builds a popup anchored below the divider. Picking an account passes its phone code and
     * account to presenter.fillAccount, then closes the popup.
     */
    fun showAccountPopup(accounts: ArrayList<PWUser>?) {
        if (accounts.isNullOrEmpty()) {
            return
        }

        val view = LayoutInflater.from(this).inflate(
            R.layout.user_layout_popup_window_login_account,
            null
        )
        val accountList = view.findViewById<View>(
            R.id.rc_login_account
        ) as RecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        accountList.layoutManager = layoutManager
        val accountListAdapter = AccountListAdapter(this, presenter
        ) { login_account, phone_code ->
            presenter?.fillAccount(phone_code, login_account)
            dismissAccountPopup()
        }
        accountListAdapter.setData(accounts)
        accountList.adapter = accountListAdapter
        accountPopup = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // popup dismisses it.
        accountPopup?.isFocusable = true
        accountPopup?.isOutsideTouchable = true
        accountPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        accountPopup?.animationStyle = android.R.style.Animation_Dialog
        accountPopup?.showAsDropDown(fl_et_phone_login_devider, 0, 0)
        accountPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // On close, the field's icon is swapped back and the delete button returns only if
                // text remains. popupPending is cleared so the next icon tap reopens the list.
                det_phone_number.setHideAccountImage()
                if (StringUtils.isNullOrEmpty(det_phone_number.getContent())) {
                    det_phone_number.hideDeleteButton()
                } else {
                    det_phone_number.showDeleteButton()
                }
                popupPending = false
            }
        })
        // While the list is open, the field shows its account image and hides the delete button.
        det_phone_number.setShowAccountImage()
        det_phone_number.hideDeleteButton()
    }

    fun dismissAccountPopup() {
        // Does nothing when no popup has been created or the popup is already hidden.
        if (accountPopup?.isShowing == true) {
            accountPopup?.dismiss()
        }
    }

    /**
     * Exposes `from` to the base class. It defaults to "read_phone_num" until set.
     */
    override var mFrom: String?
        get() = from
        set(from) {
            this.from = from
        }

    /**
     * Base-class exit requests use the same path as Back, so one-key login is stopped first.
     */
    override fun exitPage() {
        finishLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful picker results carrying data are handled, and a missing "country_code"
        // extra changes nothing. A chosen code is stored, shown as "+code" and clears the number,
        // so refreshNextButton disables Next.
        if (resultCode == Activity.RESULT_OK && requestCode == countryCodeRequestCode && data != null) {
            data.getStringExtra("country_code")?.let {
                countryCode = it
                tv_country_code.text = String.format("+$countryCode")
                det_phone_number.setContent("")
                refreshNextButton()
            }
        }
    }
}
