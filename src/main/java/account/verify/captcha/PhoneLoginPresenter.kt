/*
 * Drives the phone-number login screen. It fills the phone and country-code fields from launch
 * extras, saved settings or the recent-account list, and puts a phone check, a network check and a
 * captcha in front of each SMS or voice code request. initData must run first, because it reads
 * the intent, sets isSwitchAccount and builds the captcha helpers that requestSmsCode needs. A
 * passed captcha comes back through GeetestCallback into verifyCaptcha, which requests the code,
 * posts a countdown event and opens the verify screen. Rx subscriptions go into the presenter's
 * disposable container, and dismissLoading clears it.
 */
package account.verify.captcha

import app.user.auth.CaptchaResultListener
import app.user.auth.CaptchaVerifier
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.main.navigator.MainNavigator
import app.db.RoomDBRepository
import app.download.AndroidUtil
import app.download.RegexUtil
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.network2.NetworkManager
import app.rx.EventBus
import app.rx.RxTransformers
import app.settings.AppSettings
import app.service.ServiceRegistry
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import com.geetest.sdk.GT3GeetestUtils
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.user.CountryCode
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.VersionEvent
import me.zennerel.model.event.user.OnKeyPreLoginEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CountryCodeActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.findaccount.FindFeedActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import okio.buffer
import okio.source
import org.json.JSONObject

class PhoneLoginPresenter(activity: PhoneLoginActivity) : LoginPresenter<PhoneLoginActivity>(activity) {

    /**
     * Both stay null until initData runs with a view attached, so earlier calls through ?. do
     * nothing.
     */
    private var loadingDialog: GT3GeetestUtils? = null
    private var geetestView: CaptchaVerifier? = null
    /**
     * A value of 1 marks a switch-account launch. initData reads it from the intent, it changes
     * what checkAccountsAndNavigate does, and it is passed along with the one-click login token.
     */
    var isSwitchAccount = 0
        private set
    /**
     * Filled by checkAccountsAndNavigate and shown by showUserList; it is null until the first
     * check.
     */
    var userList: java.util.ArrayList<PWUser>? = null

    /**
     * Compared with the "what_intent" extra in initData; a value of 1 means a phone number was
     * passed in to prefill.
     */
    private val modeCode = 1
    private val modePassword = 2

    /**
     * Filled once from the bundled asset. While it is non-empty, showCountryCode searches it
     * without parsing the file again.
     */
    private val countryCodes = java.util.ArrayList<CountryCode>()

    /**
     * Shows "+code" only for an entry whose dialing code matches exactly, so "852" shows "+852"
     * only if some entry has dialingcode "852". Any other code leaves the display unchanged.
     */
    fun showCountryCode(countryCode: String) {
        if (countryCodes.isNotEmpty()) {
            val code = countryCodes.firstOrNull { it.p_code == countryCode }
            code?.let { view?.showCountryCode("+${it.p_code}") }
            return
        }

        val disposable = Single.create(SingleOnSubscribe<List<CountryCode>> { emitter ->
            val inputStream = view?.assets?.open("country_code.json") ?: return@SingleOnSubscribe

            inputStream.use {
                val source = it.source().buffer()
                val content = source.readUtf8()
                source.close()

                val jsonObject = JSONObject(content)
                val countries = ArrayList<CountryCode>()
                // Sort keys are lowercased to match the JSON property names. getJSONArray throws
                // when a key is absent, which ends the Single with an error instead of a list.
                for (s in CountryCodeActivity.allSortKeys()) {
                    val jsonArr = jsonObject.getJSONArray(s.lowercase())
                    val countryCodes = ArrayList<CountryCode>()
                    val count = jsonArr.length()
                    for (i in 0 until count) {
                        val code = jsonArr.getJSONObject(i)
                        val countryCode = CountryCode()
                        countryCode.country = code.optString("country_name_cn")
                        countryCode.p_code = code.optString("dialingcode")
                        countryCode.search_key = code.optString("search_key")
                        countryCodes.add(countryCode)
                    }
                    countries.addAll(countryCodes)
                }
                // Emits one flat list, with the entries ordered as the sort keys are.
                emitter.onSuccess(countries) //执行成功回调
            }
        }).compose(RxTransformers.getSchedulerSingleTransformer<List<CountryCode>>())
                .subscribe(Consumer<List<CountryCode>> {
                    // The first parse fills the cache here, then the lookup runs with the code
                    // that was asked for.
                    countryCodes.addAll(it)
                    val value = countryCodes.firstOrNull { it.p_code == countryCode }
                    value?.let { view?.showCountryCode("+${it.p_code}") }
                })
        addDisposable(disposable)
    }

    /**
     * Disposes every tracked subscription, including a pending SMS request and the event
     * subscriptions made in initData, before calling the helper.
     */
    fun dismissLoading() {
        clearDisposables()
        loadingDialog?.a()
    }

    /**
     * 处理Intent中携带的广告
     */
    fun handleAdIntent() {
        // The ad is removed from the intent before it is opened, so a later call on the same
        // intent does not open it again.
        view?.intent?.let {
            if (MainNavigator.hasAd(it)) {
                val ad = MainNavigator.getAd(it)
                MainNavigator.clearAd(it)
                if (ad != null) {
                    openAd(ad)
                }
            }
        }
    }

    fun closeActivity() {
        view?.clearInput()
    }

    /**
     * 读取最近登录的账号：
     * 存在账号且不是切换账号时清空手机号，否则清空输入
     */
    fun checkAccountsAndNavigate() {
        // With at least one recent account outside switch-account mode, the phone input gets
        // focus; otherwise the input is cleared.
        val users = RoomDBRepository.getRecentAccountUsers()
        userList = users
        if (users.size > 0 && isSwitchAccount != 1)
            view?.focusPhoneInput()
        else
            view?.clearInput()
    }

    fun initData() {
        // Missing extras fall back to "", 0 and false.
        val phoneValue = view?.intent?.getStringExtra("intentPhoneNumber") ?: ""
        val intentType = view?.intent?.getIntExtra("what_intent", 0).intOrDefault()
        val isOneKeyLogin = view?.intent?.getBooleanExtra("intentOneKey", false).booleanOrDefault()
        isSwitchAccount = view?.intent?.getIntExtra("isSwitchAccount", 0).intOrDefault()
        // The order sets priority: a passed-in number comes before switch-account mode, which
        // comes before one-key mode. The last saved phone is restored only when none of these
        // apply.
        if (intentType == modeCode) {
            view?.setPhoneNumber(phoneValue)
        } else if (isSwitchAccount == 1) {
            AppContextHolder.setSwitchAccount(true)
            view?.fillPhoneNumber("")
        } else if (isOneKeyLogin) {
            // Each OnKeyPreLoginEvent turns one-key login off, and the empty error consumer
            // swallows stream errors.
            val disposable = EventBus.provider().toObservable(OnKeyPreLoginEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { ServiceRegistry.oneKeyLogin?.setOneKeyEnabled(false) }, Consumer {
                })
            addDisposable(disposable)
        } else {
            //最后一次登录的国家码和手机号
            restoreLastPhone()
        }

        // Runs after every branch above, so its focus or clear step comes after the fields are
        // filled.
        checkAccountsAndNavigate()
        subscribeCaptchaEvents()

        // CaptchaVerifier shares the presenter's disposables, and GeetestCallback routes a passed
        // captcha back into verifyCaptcha.
        view?.let { view ->
            loadingDialog = GT3GeetestUtils(view)
            geetestView = loadingDialog?.let { CaptchaVerifier(view, it, disposables) }
            geetestView?.setOnRequestSMSListener(GeetestCallback(view, this))
        }
    }

    /**
     * 事件监听
     */
    fun subscribeCaptchaEvents() {
        // The sticky subscription receives the latest countdown event at once but does nothing
        // with it.
        EventBus.provider().post(VersionEvent(true))
        val disposable = EventBus.provider().toObservableSticky(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {})
        addDisposable(disposable)
    }

    /**
     * 最后一次登录的国家码和手机号
     */
    fun restoreLastPhone() {
        // The value is either a bare number or "code:number".
        val lastLoginPhone = AppSettings.userAccountLoginPhoneAreaCode
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            if (!lastLoginPhone.contains(":")) {
                view?.fillPhoneNumber(lastLoginPhone)
            } else {
                // 国家码为86时只填入手机号
                if (lastLoginPhone.startsWith("86:")) {
                    val phoneArr = lastLoginPhone.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    view?.fillPhoneNumber(phoneArr[1])
                } else {
                    val phoneArr = lastLoginPhone.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val countryCode = phoneArr[0]
                    view?.countryCode = phoneArr[0]
                    view?.fillPhoneNumber(phoneArr[1])
                    showCountryCode(countryCode)
                }
            }
        }
    }

    fun showUserList() {
        view?.showAccountPopup(userList)
    }

    fun openFindAccount() {
        view?.let {
            val intent = Intent(it, FindFeedActivity::class.java)
            it.startActivity(intent)
        }
    }

    /**
     * 填入下拉框手机号
     */
    fun fillAccount(phone_code: String, login_account: String) {
        // "86" is set and shown directly, without the asset lookup that other codes go through.
        if ("86" != phone_code) {
            view?.countryCode = phone_code
            showCountryCode(phone_code)
        } else {
            view?.countryCode = "86"
            view?.showCountryCode("+86")
        }
        view?.fillPhoneNumber(login_account)
    }

    /**
     * 一键登录接口
     */
    fun onLoginToken(loginToken: String) {
        loginWithOneClick(loginToken, isSwitchAccount)
    }

    /**
     * 校验手机号和网络后启动验证码
     */
    fun requestSmsCode(countryCode: String, phoneNumber: String, isVoiceCode: Boolean) {
        // The same checks run again in verifyCaptcha, because that method reads the fields again
        // from the activity once the captcha is done.
        if (!RegexUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showPhoneError()
            return
        }

        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }
        // Does nothing if initData has not built the verifier.
        geetestView?.startCaptcha(isVoiceCode)
    }

    fun verifyCaptcha(countryCode: String, phoneNumber: String, isVoiceCode: Boolean,
                      geetestChallenge: String, geetestValidate: String,
                      geetestSeccode: String) {
        if (!RegexUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showPhoneError()
            return
        }

        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }

        // AndroidUtil.buildPhoneNumber joins the code and number. The request and the countdown
        // event below both carry the same 9.
        ApiRepository.shared.requestGeetestSms(AndroidUtil.buildPhoneNumber(countryCode, phoneNumber),
                9, isVoiceCode,
                geetestChallenge = geetestChallenge, geetestValidate = geetestValidate,
                geetestSeccode = geetestSeccode)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    // Tracking the subscription lets dismissLoading cancel a request that is still
                    // in flight.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        // The countdown event carries the current time in milliseconds as its
                        // start.
                        EventBus.provider().post(CaptchaCountdownTimeEvent(9, System.currentTimeMillis()))

                        loadingDialog?.b()
                        view?.openVerifyCaptcha(phoneNumber, countryCode)
                    }

                    // API errors show the server's message. onComplete deliberately does nothing.
                    override fun onApiError(error: PwError) {
                        loadingDialog?.b()
                        view?.toast(error.msg)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Reads the country code and phone number from the activity when the captcha result arrives,
     * not when the request started.
     */
    class GeetestCallback(private val activity: PhoneLoginActivity, private val presenter: PhoneLoginPresenter) : CaptchaResultListener {
        override fun onCaptchaResult(isVoiceCode: Boolean, challenge: String, validate: String, seccode: String) {
            presenter.verifyCaptcha(activity.countryCode, activity.phoneNumber, isVoiceCode, challenge, validate, seccode)
        }
    }

    /**
     * 处理推广广告链接
     */
    fun openAd(ad: ADs.AD) {
        // Ads without a link are ignored.
        if (ad.link.isNullOrEmpty()) {
            return
        }
        //添加ads_id
        val uriBuilder = Uri.parse(ad.link)
        // ad.link itself gets the separator appended. A link with no query, such as "p", becomes
        // "p?ads_id=5", and "p?a=1" becomes "p?a=1&ads_id=5".
        if (uriBuilder.query.isNullOrEmpty()) {
            ad.link += "?"
        } else {
            ad.link += "&"
        }

        val url = "${ad.link}ads_id=${ad.adsId}"

        //上报ads_id
        disposables.add(ApiRepository.shared.reportAdClick(ad.adsId, UserSession.getCurrentUserId()).subscribe(Consumer {
            val intent = Intent(view, WebViewActivity::class.java)
            intent.putExtra("url", url)
            view?.startActivity(intent)
        }, Consumer {
            val intent = Intent(view, WebViewActivity::class.java)
            intent.putExtra("url", url)
            view?.startActivity(intent)
        }))
    }
}
