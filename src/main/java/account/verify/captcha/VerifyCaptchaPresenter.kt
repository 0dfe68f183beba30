/*
 * Presenter for the captcha screen. It sends SMS or voice codes after a Geetest human check,
 * checks codes for login, phone binding or phone change, and can log in with a code. initVerifier
 * must run first: it stores sceneType and sourceType and builds the verifier whose
 * GeetestResultListener sends the SMS or voice request. sendSmsCaptcha asks the server first and
 * only then starts the verifier. Every request adds its subscription to the shared disposables,
 * which reload clears, and successful binds or changes write the new phone into RoomDBRepository
 * before finishing the activity.
 */
package account.verify.captcha

import android.app.Activity
import android.text.TextUtils
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.AndroidUtil
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.main.navigator.MainNavigator
import app.rx.EventBus
import app.rx.RxTransformers
import app.ui.util.stringOrDefault
import app.user.auth.CaptchaResultListener
import app.user.auth.CaptchaVerifier
import app.user.auth.SessionManager
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import org.json.JSONObject

class VerifyCaptchaPresenter(activity: VerifyCaptchaActivity) :
    LoginPresenter<VerifyCaptchaActivity>(activity) {
    /**
     * Stays null until initVerifier runs with a non-null view, so the startCaptcha call in
     * sendSmsCaptcha does nothing before then.
     */
    private var verifier: CaptchaVerifier? = null
    private var loadingDialog: GT3GeetestUtils? = null
    /**
     * Read by GeetestResultListener after each human check: true sends a voice code, false sends
     * an SMS.
     */
    var geetestPending = false
    var sourceType: Int = 0
        private set
    /**
     * Holds -1 until initVerifier sets it. Each request passes it through
     * SessionManager.mapLoginType, 1 turns on exit tracking, and 8 sets the last flag of
     * requestVerifyCode and the mobile update for source "8".
     */
    private var sceneType: Int = -1

    override fun reload() {
        // Drops every pending subscription so its callbacks no longer reach the view, then calls
        // into the Geetest helper.
        clearDisposables()
        loadingDialog?.a()
    }

    fun logoutAndRestart() {
        // The current user is cleared before reconnecting and navigating, so the next screen
        // starts with no user set.
        SessionManager.setUpCurrentUser(null)
        CoreServiceConnector.ensureConnected()
        MainNavigator.newNavigator().navigate(view, true, true, false)
    }

    fun trackVerifyExit() {
        if (sceneType == 1) {
            SensorsTracker.trackAuthCodeNextClick()
        }
    }

    /**
     * Must run before any send. If the view is null, neither the Geetest helper nor the verifier
     * is created and both stay null.
     */
    fun initVerifier(sceneType: Int, sourceType: Int) {
        this.sceneType = sceneType
        this.sourceType = sourceType
        view?.let {
            loadingDialog = GT3GeetestUtils(it)
            loadingDialog?.let { dialog ->
                verifier = CaptchaVerifier(it, dialog, disposables)
                verifier?.setOnRequestSMSListener(GeetestResultListener(it, this@VerifyCaptchaPresenter))
            }
        }
    }

    /**
     * 校验验证码
     */
    fun verifyCaptchaForLogin(phoneNumber: String, captcha: String, isNext: Boolean) {
        // The last argument is true only when sceneType is 8.
        ApiRepository
            .requestVerifyCode(
                phoneNumber,
                captcha,
                isNext,
                SessionManager.mapLoginType(sceneType),
                sceneType == 8
            )
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    // On success the view picks the next step from isNext. On failure only the
                    // loading state is dismissed.
                    view?.handleNext(isNext)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                // Error text used by ToastErrorObserver as its default for this request.
                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_login_verify_failed).stringOrDefault()
            })
    }

    /**
     * 绑定手机号码。
     */
    fun verifyCaptchaForSource(
        phoneNumber: String,
        captcha: String,
        isNext: Boolean,
        source: String = "3"
    ) {
        ApiRepository
            .bindPhoneNumber(
                source,
                phoneNumber,
                captcha,
                isNext
            ).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    // Source "3" saves the phone locally and closes the screen with RESULT_OK.
                    // Source "8" hands control back to the view. Any other source only dismisses
                    // loading.
                    if (source == "3") {
                        val id = UserSession.getCurrentUserId()
                        if (!TextUtils.isEmpty(phoneNumber) && id != 0) {
                            // A value such as "44:7700900123" splits into ["44", "7700900123"], so
                            // "7700900123" is stored as the number and "44" as the code.
                            if (phoneNumber.contains(":")) {
                                phoneNumber.split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                    .let {
                                        RoomDBRepository.updateAccountPhone(id, it[1], it[0])
                                    }
                            } else {
                                // Without a colon the whole string is stored as the number, with
                                // "86" as the code.
                                RoomDBRepository.updateAccountPhone(id, phoneNumber, "86")
                            }
                        }
                        // Runs even when the phone is empty or no user id is set, because it is
                        // outside that check.
                        RoomDBRepository.updateUserMobile(
                            mobile = AndroidUtil.removeChinaCode(phoneNumber)
                        )
                        view?.setResult(Activity.RESULT_OK)
                        view?.finish()
                    } else if (source == "8") {
                        // The stored mobile is refreshed here only when sceneType is 8. handleNext
                        // runs for every source "8" success.
                        if (sceneType == 8) {
                            RoomDBRepository.updateUserMobile(
                                mobile = AndroidUtil.removeChinaCode(phoneNumber)
                            )
                        }
                        view?.handleNext(isNext)
                    }
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_login_phone_binded).stringOrDefault()
            })
    }

    /**
     * 更换手机号码。source 4代表更换手机号。
     */
    fun verifyPhoneChange(phoneNumber: String, captcha: String, isNext: Boolean) {
        // Same bind endpoint as verifyCaptchaForSource, with source "4", which is the phone change
        // case.
        ApiRepository
            .bindPhoneNumber(
                4.toString(),
                phoneNumber,
                captcha,
                isNext
            ).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    view?.showToastResource(R.string.user_login_phone_change_success)
                    // The same colon split as the source "3" path: "44:7700900123" stores number
                    // "7700900123" with code "44", and a value without a colon is stored with
                    // "86".
                    val id = UserSession.getCurrentUserId()
                    if (!TextUtils.isEmpty(phoneNumber) && id != 0) {
                        if (phoneNumber.contains(":")) {
                            phoneNumber.split(":".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                                .let { RoomDBRepository.updateAccountPhone(id, it[1], it[0]) }
                        } else {
                            RoomDBRepository.updateAccountPhone(id, phoneNumber, "86")
                        }
                    }
                    // Runs even when the id is 0, like the bind path.
                    RoomDBRepository.updateUserMobile(mobile = AndroidUtil.removeChinaCode(phoneNumber))
                    view?.setResult(Activity.RESULT_OK)
                    view?.finish()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_login_captcha_re).stringOrDefault()
            })
    }

    /**
     * 极验验证真人后发短信
     */
    fun sendGeetestSms(
        phone: String,
        status: Boolean,
        challenge: String,
        validate: String,
        seccode: String,
        countryCode: String?
    ) {
        // With a country code the full number is built from it. With a null code the phone is sent
        // unchanged.
        val phoneNumber = countryCode?.let { AndroidUtil.buildPhoneNumber(it, phone) } ?: phone
        ApiRepository
            .requestGeetestSms(
                phoneNumber,
                SessionManager.mapLoginType(sceneType),
                status,
                userId = UserSession.getCurrentUserId(),
                geetestChallenge = challenge,
                geetestValidate = validate,
                geetestSeccode = seccode
            ).subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    // The send time is posted on the event bus, tagged with sceneType, before the
                    // view starts a 60000 ms (60 s) countdown.
                    EventBus.getDefault()
                        .post(CaptchaCountdownTimeEvent(sceneType, System.currentTimeMillis()))
                    loadingDialog?.b()
                    view?.startCountDown(60000L)
                }

                override fun onApiError(error: PwError) {
                    loadingDialog?.b()
                    // Code 40303 is shown in a dialog. Any other error goes to a toast with the
                    // server's message.
                    if (error.code == 40303) {
                        view?.showErrorDialog(error.msg.stringOrDefault())
                    } else {
                        view?.toast(error.msg)
                    }
                }

                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_login_captcha_failed).stringOrDefault()
            })
    }

    /**
     * 获取语音验证码
     */
    fun sendVoiceCaptcha(phone: String, status: Boolean, challenge: String, validate: String, seccode: String) {
        // Differs from sendGeetestSms: captchaType = 1, the phone is sent without a country code,
        // and errors use the ToastErrorObserver default handling.
        ApiRepository
            .requestGeetestSms(
                phone,
                SessionManager.mapLoginType(sceneType),
                status,
                userId = UserSession.getCurrentUserId(),
                captchaType = 1,
                geetestChallenge = challenge,
                geetestValidate = validate,
                geetestSeccode = seccode
            ).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    loadingDialog?.b()
                    view?.showToastResource(R.string.user_voice_captcha_had_been_sent)
                }

                override fun onApiError(error: PwError) {
                    loadingDialog?.b()
                }
            })
    }

    fun loginWithCountryCode(countryCode: String, phoneNumber: String, captcha: String) {
        // The login request uses the combined number, while loginWithPhone later gets the code and
        // the number separately.
        val wholePhoneNumber = AndroidUtil.buildPhoneNumber(countryCode, phoneNumber)
        ApiRepository
            .loginByCaptcha(wholePhoneNumber, captcha)
            .compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : ApiErrorObserver<AuthToken>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    disposables.add(d)
                }

                override fun onNext(tokenModel: AuthToken) {
                    // The token is saved to the session and to the inherited authToken before
                    // loginWithPhone runs, so that step works with the new token.
                    UserSession.updateAccessToken(tokenModel, false)
                    authToken = tokenModel
                    // Loading stays on here. It is dismissed only in onApiError on this path.
                    loginWithPhone(countryCode, phoneNumber, sourceType, 0)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                    view?.toast(error.msg)
                }

                // Overridden with an empty body, so completion does nothing. Only onNext moves the
                // login forward.
                override fun onComplete() {
                }
            })
        // Runs right after subscribing, not in a callback, so the click is tracked whatever the
        // login result.
        SensorsTracker
            .trackTelephoneLoginClick("$countryCode-$phoneNumber")
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCaptcha(phoneNumber: String, isNext: Boolean) {
        // The server is asked first. The Geetest check starts only after it succeeds, using the
        // same isNext.
        ApiRepository
            .requestAccountBind(
                phoneNumber,
                SessionManager.mapLoginType(sceneType),
                isNext
            ).subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    addDisposable(d)
                }

                override fun onNext(t: JSONObject) {
                    view?.dismissLoading()
                    verifier?.startCaptcha(isNext)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                    // Same split as sendGeetestSms: code 40303 in a dialog, any other error in a
                    // toast.
                    if (error.code == 40303) {
                        view?.showErrorDialog(error.msg.stringOrDefault())
                    } else {
                        view?.toast(error.msg)
                    }
                }
            })
    }

    /**
     * Connects verifier results to the presenter. It reads the phone from the activity and the
     * country code from the presenter's view at the moment the result arrives.
     */
    class GeetestResultListener(
        private val activity: VerifyCaptchaActivity,
        private val presenter: VerifyCaptchaPresenter
    ) : CaptchaResultListener {
        override fun onCaptchaResult(
            status: Boolean,
            challenge: String,
            validate: String,
            seccode: String
        ) {
            // A pending voice request skips the country code. The SMS path passes the view's
            // country code, or null when the view is gone.
            if (presenter.geetestPending) {
                presenter.sendVoiceCaptcha(
                    activity.phoneNumber,
                    status,
                    challenge,
                    validate,
                    seccode
                )
            } else {
                presenter.sendGeetestSms(
                    activity.phoneNumber,
                    status,
                    challenge,
                    validate,
                    seccode,
                    presenter.view?.countryCode
                )
            }
        }
    }
}
