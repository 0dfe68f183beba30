/*
 * Runs the password screen's three flows: changing the password of a phone-verified account,
 * registering with phone, code and password, and resetting a forgotten password by code.
 * loadIntentExtras copies the phone number, code and unbind flag from the launching intent, and
 * the later requests send those fields, so it has to run first. Registration and reset both keep
 * the returned AuthToken in authToken and then fetch the device user's info. When
 * AppContextHolder.isFirstLogin is set, updateAccountPassword logs out first and then continues to
 * the profile or main screen. Each subscription is handed to the base presenter's disposables.
 */
package account.verify.captcha

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.Md5Util
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.main.navigator.MainNavigator
import app.rx.RxTransformers
import app.settings.AppSettings
import app.settings.AppSettings2
import app.ui.util.booleanOrDefault
import app.ui.util.stringOrDefault
import app.user.auth.SessionManager
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.SetPasswordActivity
import org.json.JSONObject

class SetPasswordPresenter(activity: SetPasswordActivity) : BasePresenter<SetPasswordActivity>(activity) {
    /**
     * Filled only by loadIntentExtras; until then it is the empty string, and that is what the
     * requests would send.
     */
    private var phoneNumber = ""
    private var verifyCode = ""
    /**
     * Readable from outside but written only here; it stays -1 when the intent has no
     * "what_intent" extra.
     */
    var whatIntent = -1
        private set
    /**
     * Passed to registerWithPhone as its fourth argument; false unless the intent sets
     * "intentUnbind".
     */
    private var unbind = false
    /**
     * Null until a register or reset token arrives in a flatMap step. saveUserAndOpenProfile and
     * handleUserLogin store it together with the user, so they must run after that step.
     */
    private var authToken : AuthToken? = null

    fun loadIntentExtras() {
        // With no attached view it returns at once, and every field keeps its default.
        val intent = view?.intent ?: return
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        verifyCode = intent.getStringExtra("intentVerifyCode") ?: ""
        whatIntent = intent.getIntExtra("what_intent", -1)
        unbind = intent.getBooleanExtra("intentUnbind", false)
    }
    
    /**
     * On success the new token is stored with the flag true, the password-set flag is raised, and
     * the screen returns RESULT_OK and closes. On an API error only the loading indicator goes
     * away.
     */
    fun setPassword(pwd: String) {
        // The third argument is left at its default value
        ApiRepository.changePassword(2, pwd, verifyCode = verifyCode, mobile = phoneNumber)
                .subscribe(object : ToastErrorObserver<AuthToken>() {
                    override val defaultErrorMessage: String
                        get() = (view?.getString(R.string.user_login_password_old_error)).stringOrDefault()

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                    // The loading indicator appears when the request starts. It is dismissed in
                    // onNext or onApiError.
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onNext(tokenModel: AuthToken) {
                        view?.dismissLoading()
                        view?.showToastResource(R.string.login_set_password_success)
                        UserSession.updateAccessToken(tokenModel, true)
                        AppSettings2.instance.userAccountHasSetPassword = true
                        view?.setResult(Activity.RESULT_OK)
                        view?.finish()
                    }
                })
    }

    /**
     * Registers, then chains straight into the user-info request using the new token. The loading
     * indicator is dismissed in onComplete or onApiError, not in onNext.
     */
    fun setPasswordWithCode(pwd:String){
        ApiRepository.registerWithPhone(phoneNumber,pwd, verifyCode,unbind)
                .flatMap(object : Function<AuthToken, ObservableSource<PWUser>> {
                    @Throws(Exception::class)
                    override fun apply(tokenModel: AuthToken): ObservableSource<PWUser> {
                        // The token goes into the session and into authToken before
                        // fetchDeviceUserInfo is called. The later save steps pair this authToken
                        // with the fetched user.
                        UserSession.updateAccessToken(tokenModel, false)
                        authToken=tokenModel
                        return ApiRepository.fetchDeviceUserInfo()
                    }
                })
                .compose(RxTransformers.getSchedulerTransformer<PWUser>())
                .subscribe(object : ToastErrorObserver<PWUser>() {
                    override val defaultErrorMessage: String
                        get() = (view?.getString(R.string.user_login_captcha_failed)).stringOrDefault()

                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(true)
                        addDisposable(d)
                    }

                    override fun onNext(pwUserModel: PWUser) {
                        // Both branches end in saveUserAndOpenProfile. On a first login that step
                        // waits for logout to succeed; if logout fails, only the loading
                        // indicator is dismissed.
                        if (AppContextHolder.isFirstLogin) {
                            updateAccountPassword(pwUserModel, pwd, true)
                        } else {
                            saveUserAndOpenProfile(pwUserModel, pwd)
                        }
                    }
                })

        // Fires as soon as the chain is subscribed, before any response arrives and whatever its
        // outcome.
        SensorsTracker.trackPasswordNextClick()
    }

    /**
     * Does not finish this activity. The profile screen opens on top of it.
     */
    private fun saveUserAndOpenProfile(user:PWUser, pwd: String) {
        UserSession.updateUser(user, authToken)
        AppSettings2.instance.userAccountHasSetPassword = true
        val intent = Intent(view, CompleteUserProfileActivity::class.java)
        // The intent carries only the MD5 hex of the password, never the plain text.
        intent.putExtra("password", Md5Util.md5Hex(pwd))
        view?.startActivity(intent)
    }

    /**
     * isRegister picks the next step: true saves the user and opens the profile, false goes to
     * handleUserLogin.
     */
    private fun updateAccountPassword(user: PWUser, pwd: String, isRegister: Boolean){
        // The current id is switched again before logout. The logout2 and navigation steps run
        // only after the server accepts logout.
        UserSession.switchUser(UserSession.currentUserId)
        ApiRepository.logout(true)
                .compose(RxTransformers.getJsonParseScheduledTransformer())
                .subscribe(object : ToastErrorObserver<JSONObject>() {

                    override val defaultErrorMessage: String
                        get() = (view?.getString(R.string.user_login_chang_failed)).stringOrDefault()

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                    // No loading indicator is shown here. The one started by the calling flow
                    // stays visible until it is dismissed elsewhere.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        SessionManager.logout2()
                        if (isRegister) {
                            saveUserAndOpenProfile(user, pwd)
                        } else {
                            handleUserLogin(user, pwd, true)
                        }
                    }
                })
    }

    /**
     * Saves the user to the session and to Room, then branches on state. A state of 0 opens
     * profile completion, and any other value connects the core service and navigates to the main
     * screen.
     */
    private fun handleUserLogin(user: PWUser, pwd: String?, isSetPwd: Boolean) {
        UserSession.updateUser(user, authToken)
        RoomDBRepository.saveUser(UserConverter.getUser(user))
        if (user.state == 0) {
            view?.showToastResource(R.string.user_password_reset_success)
            val intent = Intent(view, CompleteUserProfileActivity::class.java)
            intent.putExtra("password", Md5Util.md5Hex(pwd))
            // NEW_TASK with CLEAR_TASK leaves the profile screen as the only activity in a new
            // task, so Back cannot return to the password screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            view?.startActivity(intent)
            view?.finish()
        } else {
            view?.showToastResource(R.string.user_login_set_password_login)
            CoreServiceConnector.ensureConnected()
            SessionManager.setUpCurrentUser(user)
            MainNavigator.get().navigate(view, true, true, false)
        }
    }

    /**
     * Uses the same token-then-user-info chain as setPasswordWithCode. The result additionally has
     * its phone code and login account filled in and is saved as an account before the branch.
     */
    fun resetPassword(pwd: String) {
        ApiRepository.resetPasswordWithCode(phoneNumber, verifyCode, pwd)
                .flatMap(object : Function<AuthToken, ObservableSource<PWUser>> {
                    @Throws(Exception::class)
                    override fun apply(tokenModel: AuthToken): ObservableSource<PWUser> {
                        UserSession.updateAccessToken(tokenModel, false)
                        authToken=tokenModel
                        return ApiRepository.fetchDeviceUserInfo()
                    }
                })
                .compose(RxTransformers.getSchedulerTransformer<PWUser>())
                .subscribe(object : ToastErrorObserver<PWUser>() {
                    override val defaultErrorMessage: String
                        get() = (view?.getString(R.string.user_login_password_reset_error)).stringOrDefault()

                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(true)
                        addDisposable(d)
                    }

                    override fun onNext(pwUserModel: PWUser) {
                        // The password-set flag comes from the server's user record rather than
                        // being forced to true.
                        AppSettings2.instance.userAccountHasSetPassword = pwUserModel.isSetedPwd
                        UserSession.updateAccessToken(authToken, true)
                        // A mobile of the form "code:number" carries its own phone code
                        if (!(pwUserModel.mobile?.contains(":")).booleanOrDefault()) {
                            // For example, mobile "12345" gives phoneCode "86" and loginAccount
                            // "12345".
                            pwUserModel.phoneCode = "86"
                            pwUserModel.loginAccount = pwUserModel.mobile
                        } else {
                            // For example, "44:7700" splits into ["44", "7700"], giving phoneCode
                            // "44" and loginAccount "7700".
                            val array = pwUserModel.mobile.stringOrDefault().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            pwUserModel.phoneCode = array[0]
                            pwUserModel.loginAccount = array[1]
                        }
                        // The account row is written with the parsed fields before either branch
                        // runs.
                        RoomDBRepository.saveAccount(pwUserModel)

                        if (AppContextHolder.isFirstLogin) {
                            // Passing false makes updateAccountPassword finish in handleUserLogin
                            // rather than in saveUserAndOpenProfile.
                            updateAccountPassword(pwUserModel, pwd, false)
                        } else {
                            handleUserLogin(pwUserModel, pwd, false)
                        }
                    }
                })
    }

}
