/*
 * Drives a phone-number one-key login through the JVerification SDK and reports outcomes to a
 * single OneKeyListener. The shared companion callbacks record the SDK state in Core.
 * releaseOneKeyLogin initializes the SDK, startOneKeyLogin pre-fetches a login, and
 * setOneKeyEnabled shows the authorization page and runs loginAuth. Each of these steps first
 * checks Core.isVerifyInit(). The page is built by buildUiConfig, and its custom views and SDK
 * events are forwarded to the listener, which stopOneKeyLogin detaches.
 */
package app.im.mapper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.Core
import app.rx.EventBus
import app.http.repository.coroutines.WebUrls
import app.match.type.SensorsTracker
import app.service.api.OneKeyLogin
import app.service.api.OneKeyLogin.OneKeyListener
import app.ui.util.getFontDimen
import app.ui.util.getLengthDimen
import app.ui.util.logError
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import me.zennerel.core.R
import me.zennerel.model.event.user.OnKeyPreLoginEvent

class JVerifyOneKeyLogin : OneKeyLogin {

    /**
     * Every call on the listener uses ?., so any SDK result that arrives after stopOneKeyLogin, or
     * before setOneKeyListener, is dropped silently.
     */
    private var listener: OneKeyListener? = null
    /**
     * This flag is per instance, so each instance sends only one availability record to
     * SensorsTracker, on its first isVerifyAvailable call.
     */
    private var firstCheck = true


    override fun setOneKeyListener(listener: OneKeyListener) {
        this.listener = listener
    }

    /**
     * Starts SDK initialization. The outcome arrives later in InitCallback, which sets Core's init
     * flag. Until that flag is true, startOneKeyLogin does nothing, and isVerifyAvailable returns
     * false.
     */
    override fun releaseOneKeyLogin() {
        JVerificationInterface.setDebugMode(AppConfig.isDebugMode)
        JVerificationInterface.init(Core.context, InitCallback)
    }

    /**
     * PreLoginCallback overwrites Core's init flag with the pre-login result, so a failed
     * pre-login also makes later isVerifyAvailable calls fail.
     */
    override fun startOneKeyLogin() {
        if (Core.isVerifyInit() && isVerifyAvailable(false)) {
            JVerificationInterface.preLogin(Core.context, PreLoginEffectiveMS, PreLoginCallback)
        }
    }

    /**
     * Despite the name, this call opens the authorization page and runs loginAuth. When the SDK is
     * unavailable, isVerifyAvailable(showError) handles the error reporting, and nothing more
     * happens here.
     */
    override fun setOneKeyEnabled(showError: Boolean) {
        if (isVerifyAvailable(showError)) {
            // The UI config is set before loginAuth so that the page it opens uses these views and
            // styles. A fresh config is built on each call.
            JVerificationInterface.setCustomUIWithConfig(buildUiConfig(), null)
            JVerificationInterface.loginAuth(Core.context, false, object : VerifyListener {
                override fun onResult(code: Int, content: String?, operator: String?) {
                    logError("JVerificationInterfaceLoginAuth...[$code]message=$content, operator=$operator")
                    // Code 6000 passes the SDK content, or a default when it is null, to
                    // onOneKeyError. Code 6002 is ignored. Any other code shows a toast only when
                    // showError is true.
                    when (code) {
                        6000 -> listener?.onOneKeyError(content.stringOrDefault())
                        6002 -> {}
                        else -> if (showError) Core.context.toastShort(LoginErrorMessage)
                    }
                    // This runs for every result code, and the tracked message records whether the
                    // code was 6000.
                    SensorsTracker.trackPhoneNumLoginResult(true,
                            content,
                            code,
                            "get login token result is ${code == 6000}")
                }
            }, object : AuthPageEventListener() {
                // Each authorization-page event command is passed unchanged to onOneKeyState.
                override fun onEvent(cmd: Int, msg: String) {
                    logError("[$cmd]msg=$msg,")
                    listener?.onOneKeyState(cmd)
                }
            })
        }
    }

    /**
     * Only the listener is cleared. The SDK and Core's init flag stay as they are, so a later
     * setOneKeyListener can reuse them.
     */
    override fun stopOneKeyLogin() {
        this.listener = null
    }

    /**
     * Availability needs both Core's init flag and the SDK's own checkVerifyEnable. For example,
     * an initialized SDK with checkVerifyEnable false gives false.
     */
    fun isVerifyAvailable(showError: Boolean): Boolean {
        val isVerifyEnabled =
                JVerificationInterface.checkVerifyEnable(Core.context)
        val isAvailable = Core.isVerifyInit() && isVerifyEnabled
        // Only the first call is tracked, with code 0 and the raw checkVerifyEnable value in the
        // message.
        if (firstCheck) {
            firstCheck = false
            SensorsTracker.trackPhoneNumLoginResult(isAvailable,
                    null,
                    0,
                    "verify result is $isVerifyEnabled")
        }
        // On failure with showError, the listener gets state 1, the same channel the SDK page
        // events use, and a toast is shown.
        if (!isAvailable && showError) {
            listener?.onOneKeyState(1)
            Core.context.toastShort(PhoneLoginErrorMessage)
        }
        return isAvailable
    }

    /**
     * Builds the authorization page config: SDK-styled number, slogan, login button and privacy
     * fields, plus five custom views. Three of those are social icons that start hidden, and
     * clicking the other-login text reveals them.
     */
    @SuppressLint("ShowToast")
    fun buildUiConfig(): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()

        val phoneLoginView = TextView(Core.context)
        phoneLoginView.text = Core.contextStr.getString(R.string.onkey_other_phone_login)
        phoneLoginView.setTextColor(Core.context.resources.getColor(R.color.zennerel_color_c7))
        // TextView.textSize is in sp, so dividing by scaledDensity turns a pixel size into sp. For
        // example, 42 px at a scaledDensity of 3.0 gives 14.
        phoneLoginView.textSize =
                14.getFontDimen() / Core.context.resources.displayMetrics.scaledDensity
        phoneLoginView.typeface = Typeface.DEFAULT_BOLD
        val lp2 = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // -1 is RelativeLayout.TRUE, so this matches the one-argument addRule used for lp3.
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        lp2.setMargins(0,
                getLengthDimen(345),
                0,
                0)
        phoneLoginView.layoutParams = lp2
        val otherLoginView = TextView(Core.context)
        otherLoginView.text = Core.contextStr.getString(R.string.onekey_other_login)
        otherLoginView.setTextColor(Core.context.resources.getColor(R.color.zennerel_color_c3))
        otherLoginView.textSize =
                12.getFontDimen() / Core.context.resources.displayMetrics.scaledDensity
        otherLoginView.typeface = Typeface.DEFAULT_BOLD
        val lp3 = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp3.setMargins(0,
                0,
                0,
                getLengthDimen(84))
        otherLoginView.layoutParams = lp3
        //第1个自定义icon和响应布局
        val iconWechat = ImageView(Core.context)
        // The three icons start GONE. They become visible only through OtherLoginClick, and each
        // one sits 100 length units above the bottom edge, in the left, centre and right
        // positions.
        iconWechat.visibility = View.GONE
        iconWechat.setImageResource(R.drawable.user_login_wechat)
        val lp4 = RelativeLayout.LayoutParams(
                getLengthDimen(38),
                getLengthDimen(38))
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lp4.setMargins(getLengthDimen(70),
                getLengthDimen(0),
                0,
                getLengthDimen(100))
        iconWechat.layoutParams = lp4
        //第2个自定义icon和响应布局
        val iconQQ = ImageView(Core.context)
        iconQQ.visibility = View.GONE
        iconQQ.setImageResource(R.drawable.user_login_qq)
        val lp5 = RelativeLayout.LayoutParams(
                getLengthDimen(38),
                getLengthDimen(38))
        lp5.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp5.setMargins(getLengthDimen(0),
                0,
                0,
                getLengthDimen(100))
        iconQQ.layoutParams = lp5
        //第3个自定义icon和响应布局
        val iconWeibo = ImageView(Core.context)
        iconWeibo.visibility = View.GONE
        iconWeibo.setImageResource(R.drawable.user_login_weibo)
        val lp6 = RelativeLayout.LayoutParams(
                getLengthDimen(38),
                getLengthDimen(38))
        lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp6.setMargins(0,
                0,
                getLengthDimen(70),
                getLengthDimen(100))
        iconWeibo.layoutParams = lp6
        // Only otherLoginView is registered with false. Its click reveals the icons in place. The
        // phone-login text calls onOneKeySuccess, and the icons call onOneKeyErrorCode with 4, 2
        // and 1 for wechat, QQ and weibo.
        builder.setAuthBGImgPath("common_onekey_login_bg")
                .setNavTransparent(true)
                .setNavColor(Core.context.resources.getColor(R.color.zennerel_color_c7))
                .setNavText("")
                .setNavReturnImgPath("toolbar_navigation_default")
                .setLogoHidden(true)
                .setStatusBarColorWithNav(true)
                //号码栏
                .setNumberColor(Core.context.resources.getColor(R.color.zennerel_color_c6))
                .setNumFieldOffsetY(127)
                .setNumberSize(24)
                //slogan栏
                .setSloganTextColor(Core.context.resources.getColor(R.color.zennerel_color_c8))
                .setSloganOffsetY(163)
                .setSloganTextSize(12)
                //登录按钮
                .setLogBtnOffsetY(276)
                .setLogBtnText(Core.contextStr.getString(R.string.onkey_phone_login))
                .setLogBtnHeight(49)
                .setLogBtnWidth(343)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(16)
                .setLogBtnTextColor(Core.context.resources.getColor(R.color.zennerel_color_c6))
                .setLogBtnImgPath("user_button_selector")
                //协议
                .setAppPrivacyColor(Core.context.resources.getColor(R.color.zennerel_color_c9),
                        Core.context.resources.getColor(R.color.zennerel_color_c7))
                .setPrivacyText(Core.contextStr.getString(R.string.onkey_agree),
                        "",
                        "",
                        "")
                .setAppPrivacyOne(Core.contextStr.getString(R.string.onkey_user_xy),
                        WebUrls.userAgreementUrl)
                .setAppPrivacyTwo(Core.contextStr.getString(R.string.onekey_user_ys),
                        WebUrls.privacyUrl)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyState(true)
                .setPrivacyTextSize(11)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyNavColor(Core.context.resources.getColor(R.color.zennerel_color_c11))
                .setPrivacyStatusBarTransparent(true)
                .setPrivacyStatusBarColorWithNav(true)
                //添加自定义按钮
                .addCustomView(phoneLoginView, true) { context, view ->
                    listener?.onOneKeySuccess()
                }
                .addCustomView(otherLoginView, false, OtherLoginClick(iconWechat,
                        iconQQ,
                        iconWeibo))
                .addCustomView(iconWechat, true) { context, view ->
                    listener?.onOneKeyErrorCode(4)
                }
                .addCustomView(iconQQ,
                        true,
                        { context, view -> listener?.onOneKeyErrorCode(2) })
                .addCustomView(iconWeibo, true) { context, view ->
                    listener?.onOneKeyErrorCode(1)
                }
        return builder.build()
    }

    /**
     * The callback holds the three icon views built in the same buildUiConfig call. A fresh
     * instance is made for each config, so it never refers to views from an earlier page.
     */
    private class OtherLoginClick internal constructor(private val wechatIcon: ImageView,
                                                       private val qqIcon: ImageView,
                                                       private val weiboIcon: ImageView) :
            JVerifyUIClickCallback {
        override fun onClicked(context: Context?, view: View) {
            wechatIcon.visibility = View.VISIBLE
            qqIcon.visibility = View.VISIBLE
            weiboIcon.visibility = View.VISIBLE
            // The clicked view hides itself, so each page build can reveal the icons only once.
            view.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Passed as the second argument to preLogin, in milliseconds: 10000 ms is 10 s.
         */
        private const val PreLoginEffectiveMS = 10000

        private val InitCallback: RequestCallback<String> = object : RequestCallback<String> {
            override fun onResult(code: Int, message: String?) {
                logError("JVerificationInterfaceInit..code." + code + "..result.." + message)
                // Only result code 8000 counts as a successful init. Any other code stores false,
                // and the same flag is then tracked together with the raw code.
                Core.setVerifyInit(code == 8000)
                SensorsTracker.trackPhoneNumLoginResult(Core.isVerifyInit(),
                        null,
                        code,
                        "sdk initial")
            }
        }

        /**
         * Code 7000 posts OnKeyPreLoginEvent on the EventBus. Any other code stores false in
         * Core's init flag and posts nothing.
         */
        private val PreLoginCallback = PreLoginListener { code, message ->
            logError("JVerificationInterfacePreLogin.." + code + ".." + message)
            val isSuccess = code == 7000
            if (isSuccess) {
                EventBus.instance()
                        .post(OnKeyPreLoginEvent())
            }
            Core.setVerifyInit(isSuccess)
        }

        /**
         * The getters return lambdas, so the string resource is read only when the message is
         * needed, not when the class loads.
         */
        private val LoginErrorMessage: () -> String
            get() = { Core.contextStr.getString(R.string.oneky_login_error) }

        private val PhoneLoginErrorMessage: () -> String
            get() = { Core.contextStr.getString(R.string.onkey_login_phone_error) }
    }
}
