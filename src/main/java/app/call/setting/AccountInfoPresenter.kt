/*
 * Drives the account settings screen by loading the stored user from the Room repository, showing
 * phone and third-party binding state on the view, and starting the binding, password and captcha
 * flows. Phone verification is a chain: requestSmsCode asks the server first, then the
 * CaptchaVerifier built in initCaptcha runs its challenge and calls back into verifyAndSendCode.
 * That method either sends an SMS or reopens the verify screen with the time left. Shared state is
 * the in-memory user, captchaType and the two send timestamps, which RxBus events can also update.
 * init() must run before these flows, and release() clears the disposables.
 */
package app.call.setting

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.callstate.Core
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.network2.NetworkUtils
import app.rx.RxBus
import app.rx.RxTransformers
import app.settings.AppSettings
import app.feed.launch.requestBind
import app.download.AndroidUtil
import app.user.route.SharePlatform
import app.user.auth.CaptchaResultListener
import app.user.auth.CaptchaVerifier
import app.user.auth.SessionManager
import com.bugtags.library.Bugtags
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.PlatformEnum
import me.zennerel.twoapp.R
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.ModifyPasswordActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import me.zennerel.user.event.RefreshPhoneNumberEvent
import org.json.JSONObject

class AccountInfoPresenter(activity: AccountInfoActivity) : BasePresenter<me.zennerel.lark.setting.activity.AccountInfoActivity>(activity) {

    /**
     * Typed reference kept alongside the base view; checkCertification uses it directly and guards
     * only its loading calls with isActivityAlive.
     */
    private val activity: AccountInfoActivity = activity

    /**
     * Starts as a fresh PWUser until loadUser replaces it with the stored user; every phone and
     * binding check reads this copy.
     */
    private var user: PWUser = PWUser()

    private var captchaHelper: CaptchaVerifier? = null

    private var progressDialog: GT3GeetestUtils? = null

    /**
     * Phone from the previous verifyAndSendCode call; a different phone resets codeSent so a new
     * number always gets a fresh SMS.
     */
    private var lastPhoneNumber: String = ""

    /**
     * Must be set before a code request; the values 4 and 6 pick which send timestamp and which
     * verify request code are used, and it goes through mapLoginType to the server.
     */
    var captchaType: Int = 0

    /**
     * True after a successful SMS send; lets verifyAndSendCode reuse the running 60 second window
     * instead of sending again.
     */
    private var codeSent: Boolean = false

    /**
     * Send times in epoch milliseconds, one for captchaType 4 and one for 6;
     * CaptchaCountdownTimeEvent can also overwrite them.
     */
    private var sendCodeTime: Long = 0

    private var sendCodeTimeForBind: Long = 0

    /**
     * Set by checkCertification and stays false until the meta request reports isCertified.
     */
    private var certified: Boolean = false

    init {
        // Runs at construction after the fields above are assigned; placed above the activity
        // property, checkCertification would read that property before it is set.
        checkCertification()
    }

    fun updateCertification() {
        // Passes the last fetched result, so before fetchMeta answers the dialog gets false.
        view?.showCertificationDialog(certified)
    }


    fun onBindPhoneClick() {
        // An already bound number is only displayed, never re-bound from here.
        if (hasBoundPhone()) {
            showMaskedPhone()
            return
        }

        // 调用getCaptchaActivity，并传入what_intent做区分
        val intent = Intent(view, GetCaptchaActivity::class.java)
        intent.putExtra("what_intent", 3) // 3为绑定手机号
        // The result returns through onActivityResult, where request code 40113 reloads the user.
        view?.startActivityForResult(intent, 40113)
    }

    // 获取验证码
    fun startGetCaptchaActivity() {
        // Same launch as onBindPhoneClick but without the bound-phone check.
        val intent = Intent(view, GetCaptchaActivity::class.java)
        intent.putExtra("what_intent", 3)
        view?.startActivityForResult(intent, 40113)
    }

    fun bindWechat() {
        view?.let {
            // requestBind hands the platform's login info to this callback, which sends it to the
            // server; the WeChat, Weibo and QQ variants differ only in platform.
            requestBind(it, PlatformEnum.WECHAT) { info ->
                bindSnsAccount(SharePlatform.WECHAT.value, info.socialUid, info.accessToken, info.unionId)
            }
        }
    }

    fun bindWeibo() {
        view?.let {
            requestBind(it, PlatformEnum.WEIBO) { info ->
                bindSnsAccount(SharePlatform.WEIBO.value, info.socialUid, info.accessToken, info.unionId)
            }
        }
    }


    // 更改密码
    fun changePassword() {
        view?.apply {
            // Passes the mobile of the loaded user, so it carries whatever loadUser last copied
            // in.
            startActivity(Intent(this, ModifyPasswordActivity::class.java).putExtra("mobile", this@AccountInfoPresenter.user.mobile))
        }
    }


    fun bindQq() {
        view?.let {
            requestBind(it, PlatformEnum.QQ) { info ->
                bindSnsAccount(SharePlatform.QQ.value, info.socialUid, info.accessToken, info.unionId)
            }
        }
    }

    fun loadUser() {
        view?.showAnimLoading(false)
        // Reads the stored user synchronously; a missing user is reported to Bugtags and closes
        // the screen, since nothing here works without it.
        RoomDBRepository.getUser()?.let {
            user = UserConverter.getPWUser(it)
            refreshPhoneBound()
            refreshSnsBound()

        } ?: run {
            Bugtags.sendException(Exception("fetchUser() find null user"))
            onUserMissing()
        }
        // Also runs after onUserMissing has already finished the view, where it only dismisses
        // again.
        view?.dismissLoading()
    }

    fun onUserMissing() {
        view?.dismissLoading()
        view?.finish()
    }


    /**
     * 检查认证
     */
    fun checkCertification() {
        // The result only sets the label and the certified flag; loading shows on subscribe and
        // closes on completion or error, each only while the activity is alive.
        ApiRepository.shared.fetchMeta()
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                        activity.apply {
                            if (isActivityAlive(activity)) activity.dismissLoading()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        activity.apply {
                            if (isActivityAlive(activity)) activity.showAnimLoading(false)
                        }
                        addDisposable(d)
                    }

                    override fun onNext(t: JSONObject) {
                        // isCertified = true 通过认证
                        // isCertified = false 未通过认证

                        if (t.optBoolean("isCertified")) {
                            certified = true
                            val certifiedString = activity.getString(R.string.app_authenticated)
                            activity.setCertification(certifiedString)

                        } else {
                            certified = false
                            val uncertifiedString = activity.getString(R.string.app_uncertificated)
                            activity.setCertification(uncertifiedString)
                        }
                    }

                    override fun onError(e: Throwable) {
                        activity.apply {
                            if (isActivityAlive(activity)) activity.dismissLoading()
                        }
                    }
                })
    }

    fun hasBoundPhone(): Boolean {
        // A null or empty mobile both count as unbound.
        return !TextUtils.isEmpty(user.mobile)
    }


    fun showMaskedPhone() {
        view?.showBindSuccessDialog(user.mobile.orEmpty())
    }

    /**
     * Routes the change-phone action: a bound phone with a password goes to the password screen, a
     * bound phone without one starts the SMS flow with captchaType 6, and an unbound phone opens a
     * dialog.
     */
    fun onChangePhoneClick() {
        if (hasBoundPhone()) {
            if (app.settings.AppSettings2.instance.userAccountHasSetPassword) {
                changePassword()

            } else {
                // Set before requestSmsCode, which maps it for the server; verifyAndSendCode later
                // picks the timestamp from it.
                captchaType = 6
                requestSmsCode(user.mobile.orEmpty(), false)
            }

        } else {
            view?.showPasswordChangeBindDialog()
        }
    }

    fun release() {
        clearDisposables()
        // progressDialog exists only once initCaptcha has run, hence the null check.
        progressDialog?.a()
    }

    /**
     * 刷新手机绑定
     */
    fun refreshPhoneBound() {
        if (hasBoundPhone()) {
            view?.setPhoneBound(AndroidUtil.formatPhoneDisplay(user.mobile.orEmpty()))
        } else {
            view?.showPhoneUnbound()
        }
    }

    /**
     * 刷新第三方绑定
     */
    fun refreshSnsBound() {
        // At most one platform shows as bound; any other snsType leaves all three unmarked.
        val type = user.snsType
        if (type == SharePlatform.WECHAT.value) {
            view?.showWeChatBound()
        } else if (type == SharePlatform.QQ.value) {
            view?.showQqBound()
        } else if (type == SharePlatform.WEIBO.value) {
            view?.showWeiboBound()
        }

    }

    fun initCaptcha() {
        view?.let {
            // The captcha tool needs the live view, so when the view is gone this is skipped and
            // captchaHelper stays null.
            progressDialog = GT3GeetestUtils(it)
            progressDialog?.let { dialog ->
                captchaHelper = CaptchaVerifier(it, dialog, disposables)
                // Finishes the chain started by requestSmsCode: once the challenge passes, the
                // three tokens go to verifyAndSendCode with the loaded user's mobile, not the
                // number given to requestSmsCode.
                captchaHelper?.setOnRequestSMSListener(object : CaptchaResultListener {
                    override fun onCaptchaResult(unbindPhone: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
                        verifyAndSendCode(user.mobile.orEmpty(), unbindPhone, geetestChallenge, geetestValidate, geetestSeccode)
                    }
                })
            }
        }
    }

    fun init() {
        // loadUser runs first so the user is in place before any captcha callback reads its
        // mobile.
        loadUser()
        initCaptcha()

        // When another screen posts this event, the presenter reloads the user; errors are dropped
        // by IgnoreErrorConsumer.
        disposables.add(RxBus.provider().toObservable(RefreshPhoneNumberEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadUser() }, IgnoreErrorConsumer.instance))

        val captchaTimeDisposable = RxBus.provider().toObservable(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event.whatIntent) {
                        4 -> sendCodeTime = event.captchaTimestamp
                        6 -> sendCodeTimeForBind = event.captchaTimestamp
                    }
                }

        addDisposable(captchaTimeDisposable)

    }

    /**
     * 绑定第三方账号
     */
    fun bindBySnsType(type: Int) {
        if (type == SharePlatform.WECHAT.value) {
            bindWechat()
        } else if (type == SharePlatform.QQ.value) {
            bindQq()
        } else if (type == SharePlatform.WEIBO.value) {
            bindWeibo()
        }
    }

    fun remainingCountdown(timestamp: Long): Long {
        // Milliseconds left in a 60 second window: a send at 10000 with now at 25000 gives 60000 −
        // 15000 = 45000. A negative result means the window has passed.
        return 60 * 1000L - (System.currentTimeMillis() - timestamp)
    }

    fun startCountdown(whatIntent: Int, timeout: Long, unbindPhone: Boolean) {

        // Type 4 uses request code 40114 and forwards unbindPhone; type 6 uses 40115 and leaves
        // unbindPhone at its default false; any other type opens nothing.
        if (4 == whatIntent) {
            startVerifyCaptchaActivity(whatIntent, user.mobile.orEmpty(), 40114, timeout, unbindPhone)

        } else if (6 == whatIntent) {
            startVerifyCaptchaActivity(whatIntent, user.mobile.orEmpty(), 40115, timeout)
        }
    }

    fun startVerifyCaptchaActivity(whatIntent: Int, phoneNumber: String, requestCode: Int, captchaTime: Long, unbindPhone: Boolean = false) {
        // Extras carry the type, phone, remaining countdown in milliseconds and unbind flag to
        // VerifyCaptchaActivity.
        val intent = Intent(view, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentCountdownTime", captchaTime)
        intent.putExtra("intentUnbind", unbindPhone)
        view?.startActivityForResult(intent, requestCode)
    }

    fun onSnsBindRequested(type: Int) {
        // Example: with WeChat bound, asking for WeChat shows the already-bound toast and asking
        // for QQ opens the change dialog; a phone or 0 snsType binds directly.
        if (user.snsType == type) {
            view?.toast(view?.getString(R.string.app_had_bind))
        } else if (user.snsType == SharePlatform.PHONE.value || user.snsType == 0) {
            bindBySnsType(type)
        } else {
            view?.showChangeThirdBindDialog(type)
        }
    }

    fun bindSnsAccount(type: Int, socialUid: String, accessToken: String, unionId: String) {
        // The bind response itself is not read; flatMap replaces it with a fresh user fetch from
        // UserFetchFunction, and then schedulers are applied before the observer.
        ApiRepository.shared.bindSocialAccount(type, accessToken, socialUid, unionId)
                .flatMap(UserFetchFunction.instance)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<PWUser>() {
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    override fun onNext(user: PWUser) {
                        // The fetched user is saved, but the in-memory user keeps its other fields
                        // and only takes the new snsType.
                        RoomDBRepository.saveUserWithDraft(user)
                        this@AccountInfoPresenter.user.snsType = type
                        view?.toast(Core.contextStr.getString(R.string.app_bind_success))
                        refreshSnsBound()
                    }

                    public override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        // For QQ, an API error also opens the platform login.
                        if (type == SharePlatform.QQ.value) {
                            view?.let {
                                ServiceRegistry.socialService?.openPlatformLogin(it, PlatformEnum.QQ)
                            }
                        }
                    }

                    // Supplies the bind-failed text to ToastErrorObserver as its default message.
                    override val defaultErrorMessage: String get() {
                        return Core.contextStr.getString(R.string.app_bind_failed)
                    }
                })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only OK results for request codes 40113, 40114 and 4 act; anything else does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                40113 -> loadUser()

                40114 -> loadUser()

                4 -> checkCertification()
            }
        }
    }

    /**
     * 请求验证码
     * @param phoneNumber   手机号
     * @param unbindPhone   是否是未绑定手机
     */
    fun requestSmsCode(phoneNumber: String, unbindPhone: Boolean) {

        // Without a network the request is not attempted and a toast says so.
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }

        // The server must accept this request before the captcha starts; on success, loading is
        // dismissed and unbindPhone goes to startCaptcha, which is skipped if initCaptcha never
        // created the helper.
        ApiRepository.shared.requestAccountBind(phoneNumber, SessionManager.instance.mapLoginType(captchaType), unbindPhone)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        addDisposable(d)
                    }

                    // Loading is closed in onNext or onApiError, so completion has nothing left to
                    // do.
                    override fun onComplete() {

                    }

                    override fun onNext(t: JSONObject) {
                        view?.dismissLoading()
                        captchaHelper?.startCaptcha(unbindPhone)
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        // Code 40303 gets the custom service dialog with the server message; every
                        // other API error is shown as a toast.
                        if (error.code == 40303) {
                            view?.showCustomServiceDialog(error.msg)
                        } else {
                            view?.toast(error.msg)
                        }
                    }
                })
    }

    /**
     * 倒计时，验证计时或是发送验证码验证
     * @param phone
     * @param unbindPhone
     * @param geetest_challenge
     * @param geetest_validate
     * @param geetest_seccode
     */
    fun verifyAndSendCode(phone: String, unbindPhone: Boolean, geetest_challenge: String, geetest_validate: String, geetest_seccode: String) {

        // The phone comparison must come before the codeSent test, so a changed number never
        // reuses the old window.
        if (lastPhoneNumber != phone) {
            codeSent = false
        }

        lastPhoneNumber = phone

        // Example: a type 4 code is sent at 0 and retried at 20000 with the same phone; since
        // 20000 < 60000, the verify screen reopens with 40000 ms and no SMS is sent. At 61000 the
        // window is over and a new SMS is requested.
        if (codeSent) {
            if (captchaType == 4) {
                if (System.currentTimeMillis() - sendCodeTime < 60000L) {
                    startCountdown(captchaType, remainingCountdown(sendCodeTime), unbindPhone)
                    return
                }

            }

            if (captchaType == 6) {

                if (System.currentTimeMillis() - sendCodeTimeForBind < 60000L) {
                    startCountdown(captchaType, remainingCountdown(sendCodeTimeForBind), unbindPhone)
                    return
                }
            }
        }

        // Sends the captcha tokens with the phone, mapped type and current user id; on success the
        // send time is recorded and a full 60000 ms countdown starts.
        ApiRepository.shared.requestGeetestSms(phone, SessionManager.instance.mapLoginType(captchaType), unbindPhone, 4,
                UserSession.currentUserId, geetestChallenge = geetest_challenge, geetestValidate = geetest_validate, geetestSeccode = geetest_seccode)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        progressDialog?.b()
                        codeSent = true

                        // 记录发送验证码时间
                        when (captchaType) {
                            4 -> sendCodeTime = System.currentTimeMillis()
                            6 -> sendCodeTimeForBind = System.currentTimeMillis()
                        }
                        startCountdown(captchaType, 60 * 1000L, unbindPhone)
                    }

                    public override fun onApiError(error: PwError) {
                        progressDialog?.b()
                        if (error.code == 40303) {
                            view?.showCustomServiceDialog(error.msg)
                        } else {
                            view?.toast(error.msg)
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }


}
