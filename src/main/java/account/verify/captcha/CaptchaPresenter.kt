/*
 * Drives a phone-verification screen: it validates the number, asks the server whether the number
 * can be bound, runs a Geetest challenge, and then requests the SMS code and gives the screen a
 * countdown. bindCaptchaType must run first, because it creates the Geetest helper and the
 * CaptchaVerifier. The verifier's listener, GeetestCallbackImpl, passes the challenge result back
 * into requestSmsWithGeetest. Send times for each type are set here after a successful send or
 * from CaptchaCountdownTimeEvent on the event bus. They let a repeat request for the same number
 * within the 60-second cooldown skip the server and reuse the remaining time.
 */
package account.verify.captcha

import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.network2.NetworkManager
import app.match.type.SensorsTracker
import app.download.AndroidUtil
import app.download.RegexUtil
import app.user.auth.CaptchaResultListener
import app.user.auth.CaptchaVerifier
import app.user.auth.SessionManager
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import org.json.JSONObject

class CaptchaPresenter(activity: GetCaptchaActivity) : BasePresenter<GetCaptchaActivity>(activity) {

    /**
     * Set only after a successful SMS send. It is cleared on a send error or when the full number
     * changes, and the cooldown shortcut in requestSmsWithGeetest applies only while it is true.
     */
    private var smsRequested: Boolean = false
    /**
     * Send times in epoch milliseconds, one slot for each of the captchaType values 2, 3, 5, 6 and
     * 8. Any other type has no slot, so it never takes the cooldown shortcut.
     */
    private var lastTypeTwoSentTime = 0L
    private var lastTypeThreeSentTime = 0L
    private var lastTypeFiveSentTime = 0L
    private var lastTypeSixSentTime = 0L
    private var lastTypeEightSentTime = 0L

    private var smsRequester: CaptchaVerifier? = null
    private var countdownTimer: GT3GeetestUtils? = null
    /**
     * Stays -1 until bindCaptchaType runs, and is mapped through SessionManager.mapLoginType for
     * both requests.
     */
    private var captchaType = -1
    /**
     * The number built by AndroidUtil.buildPhoneNumber on the last requestSmsWithGeetest call,
     * kept to detect when the number has changed.
     */
    private var wholePhoneNumber = ""

    /**
     * Evaluates to 60,000 ms on each read. It serves both as the cooldown limit and as the full
     * countdown passed to goToNext after a fresh send.
     */
    private val cooldownPeriodMs: Long
        get() = 60 * 1000L

    /**
     * Disposes every subscription held by the presenter, including the event-bus listener.
     * Timestamps from later events are therefore seen only after observeCountdownEvents runs
     * again.
     */
    fun stopCountdown() {
        this.clearDisposables()
        countdownTimer?.a()
    }

    fun observeCountdownEvents() {
        this.addDisposable(EventBus.provider().toObservable(CaptchaCountdownTimeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { event ->
                when (event.whatIntent) {
                    2 -> lastTypeTwoSentTime = event.captchaTimestamp
                    3 -> lastTypeThreeSentTime = event.captchaTimestamp
                    5 -> lastTypeFiveSentTime = event.captchaTimestamp
                    6 -> lastTypeSixSentTime = event.captchaTimestamp
                    8 -> lastTypeEightSentTime = event.captchaTimestamp
                }
            }))
    }

    /**
     * Must run before requestSmsCode. Until it does, smsRequester is null, and the safe call in
     * onNext starts no captcha.
     */
    fun bindCaptchaType(captchaType: Int) {
        this.captchaType = captchaType
        observeCountdownEvents()

        // With no attached view, nothing is created and the verifier stays null.
        val host = view ?: return
        countdownTimer = GT3GeetestUtils(host)

        countdownTimer?.let {
            // The verifier shares the presenter's disposables, so stopCountdown also disposes its
            // work.
            smsRequester = CaptchaVerifier(host, it, disposables)
            smsRequester?.setOnRequestSMSListener(GeetestCallbackImpl(host, this))
        }
    }

    fun requestSmsCode(countryCode: String, phoneNumber: String, forceSend: Boolean) {
        // Tracking runs before validation, so it fires even for an invalid number.
        if (captchaType == 8) {
            SensorsTracker.instance.trackBindPhoneNext("$countryCode-$phoneNumber")
        }

        if (!RegexUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }

        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }

        // Server pre-check for the number. The Geetest captcha starts only on success, and its
        // result arrives later through GeetestCallbackImpl.
        ApiRepository.shared
            .requestAccountBind(
                AndroidUtil.buildPhoneNumber(countryCode, phoneNumber),
                SessionManager.instance.mapLoginType(captchaType),
                forceSend
            )
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    addDisposable(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    smsRequester?.startCaptcha(forceSend)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()

                    // 40303 shows a contact dialog with the server message and 40901 shows an
                    // unbind dialog. Any other code is shown as a toast.
                    when (error.code) {
                        40303 -> view?.showContactDialog(error.msg.stringOrDefault())
                        40901 -> view?.showUnbindDialog()
                        else -> view?.toast(error.msg)
                    }
                }
            })
    }

    fun requestSmsWithGeetest(
        countryCode: String, phoneNumber: String,
        forceSend: Boolean,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String
    ) {
        if (!RegexUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }

        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }

        val wholePhoneNumber = AndroidUtil.buildPhoneNumber(countryCode, phoneNumber)
        // A changed number clears smsRequested, so a new number never inherits the previous
        // number's cooldown.
        if (this.wholePhoneNumber != wholePhoneNumber) {
            smsRequested = false
        }
        this.wholePhoneNumber = wholePhoneNumber

        // A code was already sent to this number less than a minute ago: reuse the running countdown
        if (smsRequested) {
            // For example, with captchaType 2 and a last send 20,000 ms ago, 60,000 - 20,000 =
            // 40,000 ms goes to goToNext and no request is made. At 60,000 ms or more, the code
            // falls through to a fresh send.
            if (captchaType == 2 && System.currentTimeMillis() - lastTypeTwoSentTime < cooldownPeriodMs) {
                view?.goToNext(getRemainingCooldown(lastTypeTwoSentTime), forceSend)
                return
            } else if (captchaType == 3 && System.currentTimeMillis() - lastTypeThreeSentTime < cooldownPeriodMs) {
                view?.goToNext(getRemainingCooldown(lastTypeThreeSentTime), forceSend)
                return
            } else if (captchaType == 5 && System.currentTimeMillis() - lastTypeFiveSentTime < cooldownPeriodMs) {
                view?.goToNext(getRemainingCooldown(lastTypeFiveSentTime), forceSend)
                return
            } else if (captchaType == 6 && System.currentTimeMillis() - lastTypeSixSentTime < cooldownPeriodMs) {
                view?.goToNext(getRemainingCooldown(lastTypeSixSentTime), forceSend)
                return
            } else if (captchaType == 8 && System.currentTimeMillis() - lastTypeEightSentTime < cooldownPeriodMs) {
                view?.goToNext(getRemainingCooldown(lastTypeEightSentTime), forceSend)
                return
            }
        }

        // Sends the SMS request together with the three Geetest result strings from the completed
        // challenge.
        ApiRepository.shared.requestGeetestSms(
            wholePhoneNumber,
            SessionManager.instance.mapLoginType(captchaType),
            forceSend,
            4,
            UserSession.currentUserId,
            geetestChallenge = geetestChallenge,
            geetestValidate = geetestValidate,
            geetestSeccode = geetestSeccode
        ).subscribe(object : ApiErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                // Records the send time for the current type, so a repeat request within the
                // cooldown reuses the countdown.
                smsRequested = true
                when (captchaType) {
                    2 -> lastTypeTwoSentTime = System.currentTimeMillis()
                    3 -> lastTypeThreeSentTime = System.currentTimeMillis()
                    5 -> lastTypeFiveSentTime = System.currentTimeMillis()
                    6 -> lastTypeSixSentTime = System.currentTimeMillis()
                    8 -> lastTypeEightSentTime = System.currentTimeMillis()
                }

                countdownTimer?.b()
                view?.goToNext(cooldownPeriodMs, forceSend)
            }

            override fun onApiError(error: PwError) {
                // A failed send clears smsRequested, so the next attempt goes to the server.
                smsRequested = false
                countdownTimer?.b()

                when (error.code) {
                    40303 -> view?.showContactDialog(error.msg.stringOrDefault())
                    40901 -> view?.showUnbindDialog()
                    else -> view?.toast(error.msg)
                }
            }

            // Message used when the error carries none; it falls back through stringOrDefault when
            // no view is attached.
            override val defaultErrorMessage: String
                get() = view?.getString(R.string.user_login_captcha_failed).stringOrDefault()
        })
    }

    /**
     * Milliseconds left of the cooldown. Callers use it only when under 60,000 ms have passed, so
     * the result is positive there; for example, a send 45,000 ms ago gives 15,000.
     */
    fun getRemainingCooldown(lastSentTime: Long): Long {
        return cooldownPeriodMs - (System.currentTimeMillis() - lastSentTime)
    }

    /**
     * Passes the captcha result to the presenter. It reads the country code (empty if null) and
     * the number from the activity when the result arrives, not when the captcha started.
     */
    class GeetestCallbackImpl(
        private val activity: GetCaptchaActivity,
        private val presenter: CaptchaPresenter
    ) : CaptchaResultListener {
        override fun onCaptchaResult(
            forceSend: Boolean,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String
        ) {
            presenter.requestSmsWithGeetest(
                activity.countryCode ?: "",
                activity.getPhoneNumber2(),
                forceSend,
                geetestChallenge,
                geetestValidate,
                geetestSeccode
            )
        }
    }
}
