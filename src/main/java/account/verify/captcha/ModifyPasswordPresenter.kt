/*
 * Runs a password-change screen: it submits the old and new passwords, and it sends SMS codes to
 * the mobile number passed in by the launching intent, guarded by a captcha and a 60-second resend
 * window. init stores that number, builds the captcha helper and listens for countdown events.
 * sendVerifyCode asks the server to start the flow and then opens the captcha. The captcha result
 * reaches requestSmsCode through a listener, and requestSmsCode either sends a new SMS or reopens
 * the code-entry screen with the time left. Every subscription joins the presenter's disposables.
 * sendVerifyCode does nothing useful until init has set the number and the helper.
 */
package account.verify.captcha

import android.content.Intent
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.rx.RxBus
import app.network2.NetworkManager
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.user.auth.CaptchaVerifier
import app.user.auth.SessionManager
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.ModifyPasswordActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import org.json.JSONObject
import retrofit2.HttpException

class ModifyPasswordPresenter(activity: ModifyPasswordActivity) :
    BasePresenter<ModifyPasswordActivity>(activity) {

    private var captchaHelper: CaptchaVerifier? = null
    private var progressDialog: GT3GeetestUtils? = null
    /**
     * Epoch milliseconds of the last SMS send. It starts at 0, so the first check always finds
     * more than 60 s elapsed.
     */
    private var lastSendTime: Long = 0

    /**
     * 手机号码
     */
    private var mobile: String? = null

    fun changePassword() {
        val oldPassword = view?.getOldPassword()
        val newPassword = view?.getNewPassword()

        // Null password fields become the stringOrDefault fallback rather than aborting the
        // request.
        ApiRepository.shared.changePassword(1, newPassword.stringOrDefault(), oldPassword.stringOrDefault())
            .subscribe(object : ToastErrorObserver<AuthToken>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(tokenModel: AuthToken) {
                    // The session token is replaced before the screen closes, so later requests
                    // use the token returned for the new password.
                    UserSession.updateAccessToken(tokenModel, true)
                    view?.dismissLoading()
                    view?.showToastResource(R.string.user_login_change_password_success)
                    view?.finish()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                    view?.toast(error.msg)
                }

                // Turns any failure into a code and a message. For an HttpException, an
                // unparseable body becomes an empty JSONObject, giving code 0 and an empty msg.
                // For example, a body of {"code":40001,"msg":""} yields code 40001 with the
                // default message, which is routed to onApiError.
                override fun handleError(t: Throwable) {
                    val code: Int
                    var msg: String?

                    if (t is HttpException) {
                        val httpError = t
                        val errorBody = httpError.response()
                        val body = errorBody?.errorBody()?.string()
                        val error = runCatching { JSONObject(body) }.getOrDefault(JSONObject())
                        code = error.optInt("code")
                        msg = error.optString("msg")
                        if (msg.isNullOrEmpty()) {
                            msg = defaultErrorMessage
                        }
                    } else {
                        // Errors that are not HTTP errors are given code 10001, so they take the
                        // network-error branch below.
                        code = 10001
                        msg = defaultErrorMessage
                    }

                    // 10001 means the request itself failed on the network side
                    if (code != 10001) {
                        // onApiError dismisses the loading indicator and shows the message.
                        onApiError(PwError(code, msg, t))
                    } else {
                        view?.dismissLoading()
                        AppContextHolder.context.toastShortRes(R.string.user_login_network_error)
                    }

                    // The error is logged on both branches.
                    LogUtil.logError("http response error is", t)
                }

                // The fallback text is the old-password-wrong string, so an HTTP error whose body
                // carries no msg is reported to the user as a wrong old password.
                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_login_password_old_error).stringOrDefault()
            })
    }

    fun init() {
        // 默认的电话号码
        mobile = view?.intent?.getStringExtra("mobile")
        initCaptchaHelper()
        // 订阅倒计时事件
        val subscription = RxBus.provider().toObservable(
                CaptchaCountdownTimeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CaptchaCountdownTimeEvent> {
                @Throws(Exception::class)
                override fun accept(event: CaptchaCountdownTimeEvent) {
                    // Only events tagged 6 update the send time. This is the same value this
                    // presenter passes as what_intent.
                    if (event.whatIntent != 6) {
                        return
                    }

                    lastSendTime = event.captchaTimestamp  // 记录发送时间
                }
            })
        addDisposable(subscription)
    }

    /**
     * 初始化验证码弹窗
     */
    private fun initCaptchaHelper() {
        val activity = view

        activity?.let {
            // The helper shares the presenter's disposables, so its requests end with the
            // presenter.
            progressDialog = GT3GeetestUtils(it)
                ?.also { progressDialog ->
                    captchaHelper = disposables
                        .let { compositeDisposable ->
                            CaptchaVerifier(it, progressDialog, compositeDisposable)
                        }
                        ?.apply {
                            // The listener reads the mobile field when the callback fires, not
                            // when the listener is registered.
                            setOnRequestSMSListener { status, challenge, validate, seccode ->
                                requestSmsCode(mobile, status, challenge, validate, seccode)
                            }
                        }
                }

        }
    }

    private fun requestSmsCode(
        phone: String?, success: Boolean, challenge: String?,
        validate: String?, seccode: String?
    ) {
        // A different number clears the countdown, so that number gets a fresh SMS instead of the
        // old number's remaining time.
        if (lastMobile != phone) {
            countdownActive = false
        }

        // A null phone is stored as "". A later null phone therefore still differs from lastMobile
        // and resets the countdown again.
        lastMobile = phone ?: ""

        // If less than 60 s has passed, no request is sent. For example, with lastSendTime 10,000
        // and now 40,000, 30,000 ms have elapsed, so the entry screen reopens with 30,000 ms left.
        if (countdownActive) {
            val now = System.currentTimeMillis()
            // a code sent within the last 60 seconds is still counting down
            val isBeyond = now - lastSendTime >= 60000L
            if (!isBeyond) {
                startVerifyCaptchaActivity(
                    what_intent = 6,
                    phoneNumber = mobile,
                    requestCode = 40115,
                    countdownTime = remainingCountdown(lastSendTime)
                )
                return
            }
        }

        // Passes the captcha's success flag and its three values through unchanged.
        ApiRepository.shared.requestGeetestSms(
            phone,
            SessionManager.instance.mapLoginType(6),
            success,
            4,
            UserSession.currentUserId,
            geetestChallenge = challenge,
            geetestValidate = validate,
            geetestSeccode = seccode
        )
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    progressDialog?.b()
                    // Sets the countdown and the send time before opening the screen. A repeat
                    // captcha within 60 s then reopens the screen instead of sending again, and
                    // the countdown passed here is about 60,000 ms.
                    countdownActive = true
                    lastSendTime = System.currentTimeMillis()
                    startVerifyCaptchaActivity(
                        what_intent = 6,
                        phoneNumber = mobile,
                        requestCode = 40115,
                        countdownTime = remainingCountdown(lastSendTime)
                    )
                }

                override fun onApiError(error: PwError) {
                    progressDialog?.b()
                    // Code 40303 shows a contact dialog with the server message; any other code
                    // only shows a toast.
                    when (error.code) {
                        40303 -> {
                            view?.showContactDialog(error.msg.stringOrDefault())
                        }
                        else -> {
                            view?.toast(error.msg)
                        }
                    }
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * 验证码输入界面
     */
    private fun startVerifyCaptchaActivity(
        what_intent: Int,
        phoneNumber: String?,
        requestCode: Int,
        countdownTime: Long,
        unbind: Boolean = false
    ) {
        // With no number, the screen is silently not opened.
        if (phoneNumber.isNullOrEmpty()) return

        val intent = Intent(view, VerifyCaptchaActivity::class.java)
        // The extras carry the tag, the number, the milliseconds left and the unbind flag. The
        // result comes back to the activity under the given requestCode.
        intent.putExtra("what_intent", what_intent)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentCountdownTime", countdownTime)
        intent.putExtra("intentUnbind", unbind)
        view?.startActivityForResult(intent, requestCode)
    }

    /**
     * 向绑定的旧手机号码发送验证码
     */
    fun sendVerifyCode(needCaptcha: Boolean) {
        // Checks connectivity first, so an offline user gets a toast and no request is made.
        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }

        val phone = mobile

        // Without a stored number, it returns with no message and no loading indicator.
        if (phone.isNullOrEmpty()) return

        ApiRepository.shared.requestAccountBind(phone,
            SessionManager.instance.mapLoginType(6), needCaptcha)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    addDisposable(d)
                }

                override fun onNext(response: JSONObject) {
                    view?.dismissLoading()
                    // The captcha starts only after this request succeeds, and it receives the
                    // same needCaptcha flag.
                    captchaHelper?.startCaptcha(needCaptcha)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                    
                    // The error codes are handled as in requestSmsCode, after the loading
                    // indicator is dismissed.
                    when (error.code) {
                        40303 -> {
                            view?.showContactDialog(error.msg.stringOrDefault()) // 错误提示信息框
                        }
                        else -> {
                            view?.toast(error.msg) // Toast 提示错误信息
                        }
                    }
                }

                override fun onComplete() {
                }
            })
    }

    private fun remainingCountdown(lastSendTimestamp: Long): Long {
        // The result goes negative once more than 60 s have passed. The callers here use it only
        // inside that window or right after a send.
        return 60000L - (System.currentTimeMillis() - lastSendTimestamp)
    }

    /**
     * The number used for the last SMS request. requestSmsCode compares against it to decide
     * whether the countdown still applies.
     */
    private var lastMobile: String? = null

    /**
     * True after a successful send. Only then is the 60-second window checked.
     */
    private var countdownActive = false

}
