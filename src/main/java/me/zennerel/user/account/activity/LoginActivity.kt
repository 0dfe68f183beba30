/*
 * Runs the account-and-password login screen and hands every login path to a LoginPresenter2
 * created in onCreate. The views only collect input, show popups and dialogs, and toggle buttons,
 * while the presenter performs the logins and calls back into the public methods here. Input
 * becomes login attempts through the phone and password fields, the social icons, and the one-key
 * listener or Google button chosen in setupSocialLogin. The presenter must exist before initViews
 * runs, because click handlers and the input subscription are wired to it there. Every view lookup
 * goes through findViewCached.
 */
package me.zennerel.user.account.activity

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qiniu.android.utils.StringUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer

import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.toastShortRes
import app.service.ServiceRegistry
import app.service.api.OneKeyLogin
import app.user.route.SharePlatform
import app.user.ui.adapter.AccountAdapter
import account.verify.captcha.LoginPresenter2

import app.callstate.Core
import app.callstate.AppConfig
import app.settings.AppSettings
import app.match.type.SensorsTracker
import app.feed.launch.requestAuth
import app.http.repository.coroutines.WebUrls
import app.download.AndroidUtil

import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R as CoreR
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.user.R
import me.zennerel.user.widget.DeletableEditText
import me.zennerel.user.widget.DeletablePasswordEditText

import java.util.ArrayList
import java.util.HashMap

class LoginActivity : BaseActivity() {

    /**
     * Created in onCreate and used by nearly every handler, always through a safe call, so
     * handlers do nothing while it is null.
     */
    private var presenter: LoginPresenter2? = null
    private var accountPopup: PopupWindow? = null
    /**
     * Tracks whether the saved-account list was requested from the phone field's account icon. The
     * popup's dismiss listener sets it back to false.
     */
    private var accountListShown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login)
        // The presenter has to be built and its login mode set before initViews, which registers
        // the input subscription with it through addDisposable.
        presenter = LoginPresenter2(this)
        presenter?.initLoginMode()
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Choosing the code-login item opens the phone login screen and finishes this one, but the
        // item still falls through to the default handling.
        if (item.itemId == R.id.menu_code) {
            openPhoneLogin()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_code_login, menu)
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This runs on every focus gain, not just the first, so processAdIntent may be called
            // several times in one session.
            presenter?.processAdIntent()
        }
    }

    override fun onDestroy() {
        presenter?.reload()
        super.onDestroy()
    }

    /**
     * One-key login is stopped before leaving so its listener does not keep acting on this
     * finished screen.
     */
    override fun exitPage() {
        ServiceRegistry.oneKeyLogin?.stopOneKeyLogin()
        super.exitPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to the presenter, which gets the request code to decide
        // whether it is the country picker's result.
        presenter?.onCountryPicked(requestCode, resultCode, data)
    }

    /**
     * Registers the listener with the one-key login service. It is called only from
     * setupSocialLogin on non-Google channels, so on the Google channel no listener is set here.
     */
    fun setupOneKeyLogin() {
        val oneKeyListener = object : OneKeyLogin.OneKeyListener {

            override fun onOneKeyError(token: String) {
                token?.let {
                    // The token reported through this callback is passed to the presenter for
                    // token login.
                    presenter?.loginWithToken(token)
                }
            }

            override fun onOneKeyState(currentState: Int) {
                // Only states 1, 2 and 8 are handled and all others are ignored. States 1 and 2
                // hide the loading indicator, and state 8 records a tracking event.
                when (currentState) {

                    1,
                    2 -> {
                        dismissLoading()
                    }
                    8 -> {
                        SensorsTracker.trackPhoneNumLoginClick()
                    }
                }
            }

            // Each code selects the social platform to authorize with instead
            override fun onOneKeyErrorCode(errorCode: Int) {

                // Code 1 goes to Weibo, 2 to QQ and 4 to WeChat, and any other code, such as 3,
                // does nothing. Each branch sends empty avatar and name values, as the icon
                // handlers do.
                when (errorCode) {

                    1 -> //微博
                        requestAuth(this@LoginActivity, PlatformEnum.WEIBO) { authInfo ->
                            presenter?.loginWithSocial(
                                PlatformEnum.WEIBO.index,
                                authInfo.socialUid,
                                authInfo.accessToken,
                                "",
                                "",
                                authInfo.unionId
                            )
                        }
                    2 ->
                        requestAuth(this@LoginActivity, PlatformEnum.QQ) { authInfo ->
                            presenter?.loginWithSocial(
                                PlatformEnum.QQ.index,
                                authInfo.socialUid,
                                authInfo.accessToken,
                                "",
                                "",
                                authInfo.unionId
                            )
                        }
                    4 ->
                        requestAuth(this@LoginActivity, PlatformEnum.WECHAT) { authInfo ->
                            presenter?.loginWithSocial(
                                PlatformEnum.WECHAT.index,
                                authInfo.socialUid,
                                authInfo.accessToken,
                                "",
                                "",
                                authInfo.unionId
                            )
                        }
                    else -> {
                    }
                }
            }

            override fun onOneKeySuccess() {

            }

        }
        ServiceRegistry.oneKeyLogin?.setOneKeyListener(oneKeyListener)
    }

    fun setupSocialLogin() {
        // On the Google channel the three domestic platforms are hidden and only Google sign-in is
        // offered. Otherwise the one-key listener is installed instead.
        if (AppConfig.isGoogleChannel()) {
            findViewCached<FrameLayout>(R.id.fl_wechat_login).visibility = View.GONE
            findViewCached<FrameLayout>(R.id.fl_weibo_login).visibility = View.GONE
            findViewCached<FrameLayout>(R.id.fl_qq_login).visibility = View.GONE
            findViewCached<FrameLayout>(R.id.fl_google_login).visibility = View.VISIBLE
            findViewCached<FrameLayout>(R.id.fl_google_login).clickJitter {
                // Unlike the other platforms, Google passes the avatar and name from the auth
                // result on to the presenter.
                requestAuth(this@LoginActivity, PlatformEnum.GOOGLE) { authInfo ->
                    presenter?.loginWithSocial(
                        PlatformEnum.GOOGLE.index,
                        authInfo.socialUid,
                        authInfo.accessToken,
                        authInfo.avatar,
                        authInfo.name,
                        authInfo.unionId
                    )
                }
            }
        } else {
            setupOneKeyLogin()
        }
    }

    /**
     * Makes the two document names inside the agreement sentence tappable, and each one opens
     * WebViewActivity with its URL.
     */
    private fun setupProtocolText() {
        val userAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@LoginActivity, WebViewActivity::class.java)
                        .putExtra("url", WebUrls.userAgreementUrl)
                )
            }

            // This overrides the default link look, so the span is drawn in the theme color with
            // no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, CoreR.color.zennerel_color_c5)
                ds.isUnderlineText = false
            }
        }
        val privacyProtectionSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                        Intent(this@LoginActivity, WebViewActivity::class.java)
                                .putExtra("url", WebUrls.privacyUrl)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, CoreR.color.zennerel_color_c5)
                ds.isUnderlineText = false
            }
        }
        val spannableString = SpannableStringBuilder(Core.contextStr.getString(R.string.user_login_agree_agreement))
        val userAgreementString = Core.contextStr.getString(R.string.user_protocol_service)
        val privacyProtectString = Core.contextStr.getString(R.string.user_protocol_privacy)
        // Both names must appear in the agreement sentence. If one is missing, indexOf returns -1
        // and setSpan rejects the negative start.
        val indexOfUserAgreement = spannableString.indexOf(userAgreementString)
        val indexOfPrivacy = spannableString.indexOf(privacyProtectString)
        spannableString.setSpan(userAgreementSpan, indexOfUserAgreement, indexOfUserAgreement + userAgreementString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyProtectionSpan, indexOfPrivacy, indexOfPrivacy + privacyProtectString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewCached<TextView>(R.id.tv_protocol).text = spannableString
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.onClick.
        findViewCached<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Marks the platform used at the last login by making only its label visible. INVISIBLE keeps
     * each label's layout space, so the icons do not shift.
     */
    fun updateThirdPartyLoginIcons() {
        var accountLoginType = 0
        // When switching accounts, no platform is marked. For example, if the stored type equals
        // SharePlatform.QQ.value, only tv_qq_login shows, and an unknown type hides all three
        // labels.
        if (intent.getIntExtra("isSwitchAccount", 0) == 1) {
            findViewCached<TextView>(R.id.tv_wechat_login).visibility = View.INVISIBLE
            findViewCached<TextView>(R.id.tv_weibo_login).visibility = View.INVISIBLE
            findViewCached<TextView>(R.id.tv_qq_login).visibility = View.INVISIBLE
        } else {
            accountLoginType = AppSettings.userAccountLoginType
            if (accountLoginType == SharePlatform.WECHAT.value) {
                findViewCached<TextView>(R.id.tv_wechat_login).visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tv_weibo_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_qq_login).visibility = View.INVISIBLE
            } else if (accountLoginType == SharePlatform.WEIBO.value) {
                findViewCached<TextView>(R.id.tv_wechat_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_weibo_login).visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tv_qq_login).visibility = View.INVISIBLE
            } else if (accountLoginType == SharePlatform.QQ.value) {
                findViewCached<TextView>(R.id.tv_wechat_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_weibo_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_qq_login).visibility = View.VISIBLE
            } else {
                findViewCached<TextView>(R.id.tv_wechat_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_weibo_login).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tv_qq_login).visibility = View.INVISIBLE
            }
        }
    }

    private fun initViews() {

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
        }
        setupProtocolText()

        findViewCached<TextView>(R.id.tv_login_problem).setOnClickListener {
            presenter?.openLoginProblem()
        }

        // clickJitter is used for these auth buttons, and each successful authorization is handed
        // to loginWithSocial with the platform index.
        findViewCached<ImageView>(R.id.iv_wechat_login).clickJitter {
            requestAuth(this@LoginActivity, PlatformEnum.WECHAT) { authInfo ->
                presenter?.loginWithSocial(
                    PlatformEnum.WECHAT.index,
                    authInfo.socialUid,
                    authInfo.accessToken,
                    "",
                    "",
                    authInfo.unionId
                )
            }
        }

        findViewCached<ImageView>(R.id.iv_weibo_login).clickJitter {
            requestAuth(this@LoginActivity, PlatformEnum.WEIBO) { authInfo ->
                presenter?.loginWithSocial(
                    PlatformEnum.WEIBO.index,
                    authInfo.socialUid,
                    authInfo.accessToken,
                    "",
                    "",
                    authInfo.unionId
                )
            }
        }
        findViewCached<ImageView>(R.id.iv_qq_login).clickJitter {
            requestAuth(this@LoginActivity, PlatformEnum.QQ) { authInfo ->
                presenter?.loginWithSocial(
                    PlatformEnum.QQ.index,
                    authInfo.socialUid,
                    authInfo.accessToken,
                    "",
                    "",
                    authInfo.unionId
                )
            }
        }

        // combineLatest first emits once both fields have emitted, then again on every change to
        // either one. The emitted values are ignored, and isLoginInputValid re-reads both fields.
        val inputDisposable =
            Observable.combineLatest(
                findViewCached<DeletableEditText>(R.id.et_phone).observeTextChanges(),
                findViewCached<DeletablePasswordEditText>(R.id.det_password).observeTextChanges(),
                BiFunction<Any, Any, Boolean>
                { _, _ -> isLoginInputValid() }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { aBoolean ->
                    if (aBoolean)
                        enableLoginButton()
                    else
                        disableLoginButton()
                })
        // The subscription is handed to the presenter to hold. If the presenter were null here,
        // nothing would hold it.
        presenter?.addDisposable(inputDisposable)

        findViewCached<TextView>(R.id.btn_login)
            .clickJitter {
                // The keyboard is hidden before the login request so it does not cover any error
                // dialog or toast that follows.
                AndroidUtil.hideKeyboard(this)
                presenter?.loginWithPassword(
                    readPhone(),
                    readPassword()
                )
            }
        findViewCached<TextView>(R.id.tv_login_feedback).clickJitter {
            presenter?.openFindAccount()
        }
        findViewCached<TextView>(R.id.tv_country_code)
            .clickJitter {
                presenter?.openCountryCodePicker()
            }

        findViewCached<DeletableEditText>(R.id.et_phone).setClickListener(object : DeletableEditText.ShowAccountListener {

            override fun onShowAccountClick() {
                // The account icon acts as a toggle, asking the presenter for saved accounts or
                // closing the open popup depending on the flag.
                if (!accountListShown) {
                    presenter?.showAccounts()
                    accountListShown = !accountListShown
                } else {
                    dismissAccountPopup()
                    accountListShown = !accountListShown
                }
            }
        })

        updateThirdPartyLoginIcons()

        // The animation is posted so it runs after layout, when measuredWidth is known. Run
        // directly in onCreate, the width would still be 0 and the container would not move.
        findViewCached<LinearLayout>(R.id.ll_login_container).post { animateLoginContainer() }
        setupSocialLogin()
    }

    /**
     * Slides the container in from the right over 500 ms. For a measured width of 1080 px,
     * translationX goes from 1080 to 0. Alpha is forced to 1 first so the container is visible
     * while it slides.
     */
    fun animateLoginContainer() {
        findViewCached<LinearLayout>(R.id.ll_login_container).alpha = 1.0f
        val translateXAnimation = ObjectAnimator.ofFloat(findViewCached<LinearLayout>(R.id.ll_login_container), View.TRANSLATION_X, findViewCached<LinearLayout>(R.id.ll_login_container).measuredWidth.toFloat(), 0.0f)
        translateXAnimation.duration = 500
        translateXAnimation.start()
    }

    /**
     * Login is allowed only when the phone field is non-empty and the password has at least 6
     * characters. For example, "abc12" fails and "abc123" passes. The phone format is not checked
     * here.
     */
    private fun isLoginInputValid(): Boolean {

        if (android.text.TextUtils.isEmpty(readPhone()))
            return false

        val passwd = readPassword()
        if (android.text.TextUtils.isEmpty(passwd))
            return false

        return passwd.length >= 6
    }

    fun disableLoginButton() {
        findViewCached<TextView>(R.id.btn_login).isEnabled = false
    }

    fun enableLoginButton() {
        findViewCached<TextView>(R.id.btn_login).isEnabled = true
    }

    fun showRegisterDialog() {
        // The positive button sends the user to phone login with the country through the
        // presenter. The negative button has no listener and only closes the dialog.
        val dialog = dialogBuilder(this)
            .setMessage(getString(R.string.app_id_register_tips))
            .setPositiveButton(getString(R.string.user_login_register), DialogInterface.OnClickListener { dialog, which -> presenter?.openPhoneLoginWithCountry() })
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Shows the saved accounts as a dropdown under the field divider. A null or empty list shows
     * nothing, and the account icon and delete button are left as they were.
     */
    fun showAccountPopup(data: ArrayList<PWUser>?) {
        if (data != null && data.size != 0) {
            val contentView = LayoutInflater.from(this).inflate(R.layout.user_layout_popup_window_login_account, null)
            val mainListRv = contentView.findViewById<View>(R.id.rc_login_account) as RecyclerView
            mainListRv.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
            // Picking an account sends its phone code and account to the presenter and then closes
            // the popup.
            val adapter = AccountAdapter(this, presenter) { account, phoneCode ->
                this.presenter?.setCountryAndAccount(phoneCode, account)
                dismissAccountPopup()

            }
            adapter.setData(data)
            mainListRv.adapter = adapter
            // Each call builds a new PopupWindow and stores it in accountPopup, which
            // dismissAccountPopup later acts on.
            accountPopup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            accountPopup?.isFocusable = true
            accountPopup?.isOutsideTouchable = true
            // Setting a background drawable, here transparent, lets the focusable,
            // outside-touchable popup close on a tap outside it.
            accountPopup?.setBackgroundDrawable(ColorDrawable(0))
            accountPopup?.animationStyle = android.R.style.Animation_Dialog
            accountPopup?.showAsDropDown(findViewCached<FrameLayout>(R.id.fl_et_login_devider), 0, 0)
            accountPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                // This runs however the popup closes. It restores the field's icons, shows the
                // delete button only if the field has text, and clears accountListShown.
                override fun onDismiss() {
                    findViewCached<DeletableEditText>(R.id.et_phone).setHideAccountImage()
                    if (StringUtils.isNullOrEmpty(findViewCached<DeletableEditText>(R.id.et_phone).getContent())) {
                        findViewCached<DeletableEditText>(R.id.et_phone).hideDeleteButton()
                    } else {
                        findViewCached<DeletableEditText>(R.id.et_phone).showDeleteButton()
                    }
                    accountListShown = false
                }
            })
            findViewCached<DeletableEditText>(R.id.et_phone).setShowAccountImage()
            // The delete button is hidden while the list is open and restored by the dismiss
            // listener above.
            findViewCached<DeletableEditText>(R.id.et_phone).hideDeleteButton()
        }
    }

    /**
     * Dismisses only a popup that is showing, which also fires the dismiss listener and resets
     * accountListShown.
     */
    private fun dismissAccountPopup() {
        accountPopup?.let {
            if (it.isShowing) {
                accountPopup?.dismiss()
            }
        }
    }

    /**
     * The password hint is the same in both modes. Only the first field's hint tells phone login
     * apart from app-ID login.
     */
    fun setHintsForPhoneLogin() {
        findViewCached<DeletableEditText>(R.id.et_phone).setHint(getString(R.string.user_login_phone_abort_hint))
        findViewCached<DeletablePasswordEditText>(R.id.det_password).setHint(getString(R.string.user_login_password_hint))
    }

    fun setHintsForAppIdLogin() {
        findViewCached<DeletableEditText>(R.id.et_phone).setHint(getString(R.string.app_id_login_tips))
        findViewCached<DeletablePasswordEditText>(R.id.det_password).setHint(getString(R.string.user_login_password_hint))
    }

    /**
     * This only calls showAccountIcon on the field and does not change its text.
     */
    fun clearPhone() {
        findViewCached<DeletableEditText>(R.id.et_phone).showAccountIcon()
    }

    fun setPhoneNumber(phoneNumber: String) {
        findViewCached<DeletableEditText>(R.id.et_phone).setContentAndSelection(phoneNumber)
    }

    fun openPhoneLogin() {
        ServiceRegistry.oneKeyLogin?.stopOneKeyLogin()
        // The extra is the presenter's switchType, so PhoneLoginActivity gets the same
        // switch-account mode. The exit animation fades this screen with no enter animation.
        startActivity(Intent(this, PhoneLoginActivity::class.java).putExtra("isSwitchAccount", presenter?.switchType))
        overridePendingTransition(0, R.anim.activity_exit_alpha)
    }

    fun resetPhoneInput() {
        findViewCached<DeletableEditText>(R.id.et_phone).hideAccountIcon()
    }

    /**
     * The country label is shown and filled with whatever name the presenter passes in.
     */
    fun showCountryCode(countryName: String) {
        findViewCached<TextView>(R.id.tv_country_code).visibility = View.VISIBLE
        findViewCached<TextView>(R.id.tv_country_code).text = countryName
    }

    fun readPhone(): String = findViewCached<DeletableEditText>(R.id.et_phone).getContent()

    fun readPassword(): String = findViewCached<DeletablePasswordEditText>(R.id.det_password).getPassword()

    fun showOverseasTips() {
        toastShortRes(this, R.string.user_login_overseas_tips)
    }

    /**
     * The server message wins and defaultMsg is used only when it is null or empty. For example,
     * code 40006 with an empty msg shows defaultMsg in the dialog.
     */
    fun handleLoginError(pwError: PwError, defaultMsg: String) {
        val msg = if (pwError.msg.isNullOrEmpty()) {
            defaultMsg
        } else {
            pwError.msg.toString()
        }
        // Code 40902 shows the register dialog and ignores the message. Code 40006 offers a
        // find-password button that routes to the presenter's phone login. Any other code only
        // shows a toast.
        if (pwError.code == 40902) {
            showRegisterDialog()
        } else if (pwError.code == 40006) {
            val dialog = dialogBuilder(this)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.user_login_find_password),
                    DialogInterface.OnClickListener { dialog, which -> presenter?.openPhoneLogin() })
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        } else {
            toast(msg)
        }
    }

    /**
     * Created lazily and keyed by view id. It suits only the single content view set in onCreate,
     * because views cached before another setContentView call would be stale.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached view, or looks it up once and caches it. The cast to T is unchecked, so
     * asking for the wrong type fails with a ClassCastException where the result is used.
     */
    fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A lookup that returns null is stored as null, so the next call for that id looks it up
        // again.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }

        return view as T
    }

}
