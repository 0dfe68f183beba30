/*
 * Drives the login screen: it restores the last login phone and country into the view, checks and
 * submits password logins, and sends the signed-in user to the next screen. Country state lives in
 * countryCode and countryName, which parseSavedPhone, setCountryAndAccount and onCountryPicked
 * write and loginWithPassword reads. The dialing-code list is read from an asset on the first
 * lookup and cached in countryCodes. initLoginMode must run first, since it sets switchType, which
 * later decides whether a successful login replaces the current session through switchAccount or
 * goes straight to completeLogin. Every subscription made here is registered through addDisposable
 * or disposables.
 */
package account.verify.captcha

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.user.auth.SessionManager
import app.ui.util.booleanOrDefault
import app.ui.util.stringOrDefault
import app.service.ServiceLocator
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.main.navigator.MainNavigator
import app.network2.NetworkManager
import app.rx.RxBus
import app.rx.RxTransformers
import app.settings.AppSettings
import app.settings.AppSettings2
import app.match.type.SensorsTracker
import app.download.Md5Util
import app.core.common.util.PWUtils
import app.download.RegexUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.CountryCode
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.event.user.OnKeyPreLoginEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.CountryCodeActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.LoginProblemActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.findaccount.FindFeedActivity
import okio.buffer
import okio.source
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.util.Locale

class LoginPresenter2(activity: LoginActivity) : LoginPresenter<LoginActivity>(activity) {

    companion object

    /**
     * Saved accounts loaded by checkAccountCount and passed as they are to the account popup; null
     * until that method runs.
     */
    var users: ArrayList<PWUser>? = null

    /**
     * 1 marks account-switch mode, read from the "isSwitchAccount" extra in initLoginMode and
     * forwarded to the phone-login screen and to one-click login; 0 otherwise.
     */
    var switchType = 0
        private set

    private val modePhone = 1
    private val modeOther = 2

    /**
     * Dialing code without the plus sign; empty until restored or picked, and loginWithPassword
     * treats empty the same as "86".
     */
    private var countryCode = ""

    /**
     * Set only by onCountryPicked, then forwarded by openPhoneLoginWithCountry.
     */
    private var countryName = ""

    /**
     * Cache for selectCountryCode, filled from the asset on the first lookup and searched directly
     * on later calls.
     */
    private val countryCodes = ArrayList<CountryCode>()

    /**
     * Key order for the country asset: each entry is lowercased and must exist as an array in the
     * JSON, or getJSONArray throws and the whole load fails.
     */
    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")

    /**
     * Read once when the presenter is built, so it reflects the launching intent; false when the
     * view or the extra is absent.
     */
    private val oneKeyLogin = view?.intent?.getBooleanExtra("intentOneKey", false).booleanOrDefault()

    fun processAdIntent() {
        view?.let {
            it.intent?.let {
                // The ad is removed from the intent before its link is opened.
                if (MainNavigator.hasAdIntent(it)) {
                    val ad = MainNavigator.adFromIntent(it)
                    MainNavigator.clearAdIntent(it)
                    ad?.let {
                        openAdLink(it)
                    }
                }
            }
        }
    }

    fun returnToPrevious() {
        view?.resetPhoneInput()
    }

    /**
     * A non-empty account list clears the phone field unless in switch mode; no saved accounts, or
     * switch mode, resets the phone input instead.
     */
    fun checkAccountCount() {
        users = RoomDBRepository.getAccountUsers()
        if ((users?.size ?: 0) > 0 && switchType != 1) {
            view?.clearPhone()
        } else {
            view?.resetPhoneInput()
        }
    }

    fun initLoginMode() {
        // switchType has to be set before checkAccountCount runs, because that check reads it.
        switchType = view?.intent?.getIntExtra("isSwitchAccount", 0) ?: 0
        checkAccountCount()
        // Switch mode starts with an empty phone field and skips restoring the saved phone.
        if (switchType == 1) {
            AppContextHolder.botSwitchingAccount(true)
            view?.setPhoneNumber("")
            view?.setHintsForAppIdLogin()
            return
        }

        // Both branches restore the saved phone; the one-key branch also turns one-key login off
        // whenever an OnKeyPreLoginEvent arrives and ignores stream errors.
        if (oneKeyLogin) {
            parseSavedPhone()
            val disposable = RxBus.provider().toObservable(OnKeyPreLoginEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
                ServiceLocator.oneKeyLogin?.setOneKeyEnabled(false)
            }, { _ -> })
            addDisposable(disposable)
        } else {
            parseSavedPhone()
        }
    }

    /**
     * Restores the last login phone, stored either as a bare number or as "code:number". A bare
     * number or an "86:" prefix uses the app-id hints and leaves countryCode untouched; any other
     * prefix, e.g. "44:7700900", sets countryCode to "44", shows "7700900" with phone hints and
     * looks up the country name.
     */
    fun parseSavedPhone() {
        val userAccountLoginPhone = AppSettings.userAccountLoginPhone
        if (userAccountLoginPhone.isEmpty()) {
            view?.setHintsForAppIdLogin()
        } else {
            if (!userAccountLoginPhone.contains(":")) {
                view?.setHintsForAppIdLogin()
                view?.setPhoneNumber(userAccountLoginPhone)
            } else {
                if (userAccountLoginPhone.startsWith("86:")) {
                    view?.setHintsForAppIdLogin()
                    val phone = userAccountLoginPhone.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    view?.setPhoneNumber(phone[1])
                } else {
                    val phone = userAccountLoginPhone.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    countryCode = phone[0]
                    view?.setHintsForPhoneLogin()
                    view?.setPhoneNumber(phone[1])
                    selectCountryCode(countryCode)
                }
            }
        }
    }

    fun showAccounts() {
        view?.showAccountPopup(users)
    }

    fun openCountryCodePicker() {
        view?.let {
            it.startActivityForResult(Intent(it, CountryCodeActivity::class.java), 6000)
        }
    }

    fun openFindAccount() {
        view?.startActivity(Intent(view, FindFeedActivity::class.java))
    }

    fun openLoginProblem() {
        view?.startActivity(Intent(view, LoginProblemActivity::class.java))
    }

    fun openPhoneLogin() {
        view?.let {
            val intent = Intent(it, PhoneLoginActivity::class.java)
            intent.putExtra("isSwitchAccount", switchType)
            it.startActivity(intent)
        }
    }

    fun openPhoneLoginWithCountry() {
        view?.let {
            val intent = Intent(it, PhoneLoginActivity::class.java)
            intent.putExtra("isSwitchAccount", switchType)
            intent.putExtra("what_intent", 1)
            // phoneAreaCode is written in this class only by loginWithPassword, so it holds the
            // last submitted number.
            intent.putExtra("intentPhoneNumber", phoneAreaCode)
            intent.putExtra("intentCountryName", countryName)
            it.startActivity(intent)
        }
    }

    fun loginWithToken(loginToken: String) {
        loginWithOneClick(loginToken, switchType)
    }

    /**
     * Shows the country name whose dialing code equals phoneCode, and nothing when no entry
     * matches. The first call parses the asset on the schedulers from RxTransformers and matches
     * once the list arrives, so the name appears asynchronously; later calls match at once.
     */
    fun selectCountryCode(phoneCode: String) {
        if (countryCodes.isNotEmpty()) {
            for (countryCode in countryCodes) {
                if (countryCode.p_code == phoneCode) {
                    view?.showCountryCode(countryCode.country)
                    break
                }
            }
        } else {
            val disposable = Single.create(SingleOnSubscribe<List<CountryCode>> { emitter ->
                var inputStream: InputStream? = null
                try {
                    inputStream = view?.assets?.open("country_code.json")
                    if (null != inputStream) {
                        val bufferedSource = inputStream.source().buffer()
                        val content = bufferedSource.readUtf8()
                        bufferedSource.close()
                        val contentJson = JSONObject(content)
                        val countryList = ArrayList<CountryCode>()
                        for (letter in letters) {
                            //按顺序获取每个字母的数据
                            val letterJson = contentJson.getJSONArray(letter.lowercase(Locale.getDefault()))
                            val countries = ArrayList<CountryCode>()
                            for (index in 0 until letterJson.length()) {//该字母下的所有数据
                                val json = letterJson.getJSONObject(index)
                                val countryCode = CountryCode()
                                // The country_name_cn value becomes the displayed name; optString
                                // gives empty strings for missing keys.
                                countryCode.country = json.optString("country_name_cn")
                                countryCode.p_code = json.optString("dialingcode")
                                countryCode.search_key = json.optString("search_key")
                                countries.add(countryCode)
                            }
                            countryList.addAll(countries)
                        }
                        emitter.onSuccess(countryList)
                    }
                } catch (e: Exception) {
                    // Parse or read failures go to onError; the stream is closed in finally either
                    // way.
                    emitter.onError(e)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                }
            }).compose(RxTransformers.getSchedulerSingleTransformer()).subscribe(Consumer<List<CountryCode>> {
                countryCodes.addAll(it)
                for (countryCode in countryCodes) {
                    if (countryCode.p_code == phoneCode) {
                        view?.showCountryCode(countryCode.country)
                        break
                    }
                }
            })
            addDisposable(disposable)
        }
    }

    fun loginWithPassword(phone: String, password: String) {
        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
            return
        }
        SensorsTracker.trackPasswordLoginClick()
        // Rejects, before any network call, e.g. a 12-digit number when countryCode is "86" or
        // empty, and any non-numeric entry such as "12a" under another code.
        if ((countryCode == "86" || countryCode.isEmpty()) && phone.length > 11 || countryCode != "86" && countryCode.isNotEmpty() && !RegexUtil.isNumeric(phone)) {
            view?.showToastResource(R.string.user_login_number_error)
            return
        }
        // Kept on the presenter because completeLogin later saves it as the login phone and
        // openPhoneLoginWithCountry forwards it.
        phoneAreaCode = PWUtils.formatPhoneWith86(countryCode, phone)
        // The password is sent only as its MD5 hex digest.
        val newPassword = Md5Util.md5Hex(password)
        ApiRepository.loginByCredentials(loginAccount = phone, loginType = "password", password = newPassword, phoneAreaCode = phoneAreaCode, phoneCode = countryCode).flatMap(Function<AuthToken, ObservableSource<PWUser>> {
            // The token is applied and kept in authToken before the user fetch, so onNext and
            // completeLogin can reuse it for the session.
            UserSession.updateAccessToken(it, false)
            authToken = it
            ApiRepository.fetchDeviceUserInfo()
        }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : ApiErrorObserver<PWUser>() {

            override fun onApiError(error: PwError) {
                view?.let {
                    it.dismissLoading()
                    it.handleLoginError(error, it.getString(R.string.user_login_password_error))
                }
            }


            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                view?.showAnimLoading(true)
            }

            override fun onNext(user: PWUser) {
                // An empty code is saved as "86", matching the check above.
                user.phoneCode = if (countryCode.isEmpty()) "86" else countryCode
                user.loginAccount = phone
                AppSettings.lastLoginPage = 2
                RoomDBRepository.saveAccount(user)

                if (switchType == 1) {//账号切换
                    // Logging in again as the current user only refreshes the token and closes the
                    // screen; a different user goes through logout first.
                    if (UserSession.currentUserId == user.userId) {
                        UserSession.updateAccessToken(authToken, true)
                        view?.finish()
                    } else {
                        switchAccount(user, password)
                    }
                } else {
                    completeLogin(user, password, false)
                }
            }

            override fun onComplete() {
                view?.dismissLoading()
            }
        })
    }

    fun setCountryAndAccount(phoneCode: String, loginAccount: String) {
        if ("86" != phoneCode) {
            view?.setHintsForPhoneLogin()
        } else {
            view?.setHintsForAppIdLogin()
        }
        selectCountryCode(phoneCode)
        countryCode = phoneCode
        view?.setPhoneNumber(loginAccount)
    }

    private fun switchAccount(user: PWUser, password: String) {
        // Logs the current session out on the server; only after a successful logout is the local
        // session cleared and the new user completed with isSwitch true. An error only dismisses
        // the loading view.
        UserSession.switchUser(UserSession.currentUserId)
        ApiRepository.logout(true).compose(RxTransformers.jsonParseScheduledTransformer).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }

            override val defaultErrorMessage: String
                get() = view?.getString(R.string.user_login_chang_failed).stringOrDefault()

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                SessionManager.logout2()
                completeLogin(user, password, true)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun completeLogin(user: PWUser, password: String, isSwitch: Boolean) {
        // State -1 stops here with the register dialog, before any session or account data is
        // written.
        if (user.state == -1) {
            view?.showRegisterDialog()
            return
        }
        UserSession.updateUser(user, authToken)
        AppSettings2.instance.userAccountHasSetPassword = user.isSetedPwd
        // parseSavedPhone later reads this value back and splits it on a colon.
        AppSettings.userAccountLoginPhone = phoneAreaCode
        RoomDBRepository.updateAccountState(user.userId, 1)
        RoomDBRepository.saveUser(UserConverter.getUser(user))

        // Both states send a user who needs a mobile to the captcha screen with what_intent 8,
        // differing only in intentIsFresh (1 for state 0, 0 otherwise); without that need, state 0
        // goes to profile completion and other states to the main screen.
        if (user.state == 0) {//未完善个人资料
            if (user.isNeedMobile) {//未绑定手机号
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 1)
                view?.startActivity(intent)
            } else {
                val intent = Intent(view, CompleteUserProfileActivity::class.java)
                // completeLogin receives the plain password, so it is hashed again here.
                intent.putExtra("password", Md5Util.md5Hex(password))
                view?.startActivity(intent)
            }
        } else {
            if (user.isNeedMobile) {//未绑定手机号
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 0)
                view?.startActivity(intent)
            } else {
                enterMainScreen(user, isSwitch)
            }
        }
    }

    fun openAdLink(ad: ADs.AD) {
        if (ad.link.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(ad.link)
        if (uri.query.isNullOrEmpty()) {
            ad.link = ad.link + "?"
        } else {
            ad.link = ad.link + "&"
        }
        val url = ad.link + "ads_id=" + ad.adsId
        disposables.add(ApiRepository.reportAdClick(ad.adsId, UserSession.currentUserId).subscribe({
            val intent = Intent(view, WebViewActivity::class.java)
            intent.putExtra("url", url)
            view?.startActivity(intent)
        }, {
            val intent = Intent(view, WebViewActivity::class.java)
            intent.putExtra("url", url)
            view?.startActivity(intent)
        }))
    }

    fun onCountryPicked(requestCode: Int, resultCode: Int, data: Intent?) {
        // 6000 matches the request code used by openCountryCodePicker; a cancelled pick or missing
        // data leaves the country unchanged.
        if (requestCode == 6000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                countryCode = data.getStringExtra("country_code").stringOrDefault()
                countryName = data.getStringExtra("country_name").stringOrDefault()
                if (countryCode == "86") {
                    view?.setHintsForAppIdLogin()
                } else {
                    view?.showOverseasTips()
                    view?.setHintsForPhoneLogin()
                }
                // Shown with a leading plus, e.g. "+44".
                view?.showCountryCode(String.format("+$countryCode"))
            }
        }
    }

}
