/*
 * Runs social, one-click and phone login for an activity view, and each flow ends in a shared step
 * that updates the session and then navigates. Each request subscribes to an ApiRepository stream
 * and stores its Disposable in the presenter's disposables. The token from the first call is kept
 * in authToken and later passed to UserSession.updateUser, so the token step must finish before
 * the user-info step. If a different user is already signed in, the old session is logged out
 * first and the success step runs with isSwitch true, while the same user only refreshes the token
 * and finishes the view. New accounts (state 0) go to captcha or profile screens, and existing
 * ones go to the main screen.
 */
package account.verify.captcha

import android.content.Intent
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.main.navigator.MainNavigator
import app.db.RoomDBRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.rx.RxTransformers
import app.settings.AppSettings
import app.settings.AppSettings2
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.user.auth.SessionManager
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import org.json.JSONObject

/**
 * Generic over the activity type so subclasses can reuse these flows; view may be null, so each UI
 * call goes through a null check or safe call.
 */
open class LoginPresenter<T : BaseActivity>(view: T) : BasePresenter<T>(view) {
    /**
     * Set by loginWithSocial and loginWithOneClick when their token arrives, and read later by
     * updateAccessToken and updateUser; it stays null if loginWithPhone is called without one of
     * those flows first.
     */
    var authToken: AuthToken? = null

    /**
     * Set from outside this class; completePhoneLogin saves this value as the area code, not the
     * countryCode argument given to loginWithPhone.
     */
    var phoneAreaCode: String = ""

    /**
     * 清除订阅
     */
    open fun reload() {
        // Clears the subscriptions that each flow's onSubscribe added, so pending requests from
        // before the reload are dropped.
        clearDisposables()
    }

    /**
     * 第三方登陆逻辑
     */
    fun loginWithSocial(socialType: Int, socialUid: String, accessToken: String, avatar: String, name: String, unionid: String) {
        var openId = ""
        when (socialType) {
            5 -> openId = ""
            7 -> openId = ""
            1 -> openId = ""
            4 -> openId = ""
            2 -> openId = ""
        }
        // The social token is saved with updateAccessToken(token, false) and kept in authToken
        // inside flatMap, before fetchDeviceUserInfo runs; a failure in either step reaches
        // onApiError.
        ApiRepository
                .loginBySocial(socialType, socialUid, accessToken, avatar, name, unionid)
                .flatMap { token -> UserSession.updateAccessToken(token, false); authToken = token; ApiRepository.fetchDeviceUserInfo() }
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<PWUser>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        // Loading is shown only while the activity is still alive.
                        view?.let {
                            if (it.isActivityAlive(it)) {
                                it.showAnimLoading(true)
                            }
                        }
                        SensorsTracker.instance.trackOpenIdTokenFun(openId)
                    }

                    override fun onNext(pwUserModel: PWUser) {
                        // Save account info.
                        RoomDBRepository.saveAccount(pwUserModel, true)
                        // Three outcomes: nobody signed in leads to onLoginSuccess with isSwitch
                        // false; the same user id refreshes the token with the true flag and
                        // closes the screen; a different user goes through switchAccount, which
                        // logs out first.
                        if (AppContextHolder.isLoggedIn()) {
                            // Relogin same user.
                            if (UserSession.getCurrentUserId() == pwUserModel.userId) {
                                UserSession.updateAccessToken(authToken, true)
                                if (view != null) {
                                    view!!.finish()
                                }
                            } else {
                                switchAccount(pwUserModel, openId, socialType)
                            }
                        } else {
                            onLoginSuccess(pwUserModel, openId, socialType, false)
                        }
                    }

                    override fun onApiError(e: PwError) {
                        view?.let {
                            if (it.isActivityAlive(it)) {
                                it.dismissLoading()
                            }
                        }
                        if (e.code == 200) {
                            Bugtags.sendException(e)
                            SensorsTracker.instance.trackOpenIdToken2PwIDResult(openId, false, false, e.code, e.message)
                        }
                    }

                    // Message for ToastErrorObserver; stringOrDefault turns a null view or a null
                    // string into a default.
                    override val defaultErrorMessage: String
                        get() = view?.getString(R.string.user_login_lr_failed).stringOrDefault()
                })
    }

    /**
     * 切换账户操作
     */
    private fun switchAccount(user: PWUser, openId: String, socialType: Int) {
        // The current id is switched before logout, logout2 runs only after the server logout
        // succeeds, and then onLoginSuccess runs with isSwitch true; if logout fails, loading is
        // dismissed and the new user is not applied.
        UserSession.switchUser(UserSession.getCurrentUserId())
        ApiRepository.logout(true)
                .compose(RxTransformers.getJsonParseScheduledTransformer())
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        SessionManager.instance.logout2()
                        onLoginSuccess(user, openId, socialType, true)
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                    }

                    override val defaultErrorMessage: String
                        get() = view?.getString(R.string.user_login_chang_failed).stringOrDefault()
                })
    }

    /**
     * 第三方登陆成功逻辑
     */
    private fun onLoginSuccess(user: PWUser, openId: String, socialLoginType: Int, isSwitch: Boolean) {
        // In the switch case this runs after logout2, so the new user is set on a session that has
        // already been cleared.
        UserSession.updateUser(user, authToken)

        view?.let {
            if (it.isActivityAlive(it)) {
                it.dismissLoading()
            }
        }

        // Save login type and account.
        AppSettings2.instance.userAccountHasSetPassword = user.isSetedPwd
        AppSettings.userAccountLoginType = socialLoginType
        // Phone fields are blanked because this login is social.
        AppSettings.userAccountLoginPhone = ""
        AppSettings.userAccountLoginPhoneAreaCode = ""

        // Update account state.
        RoomDBRepository.updateAccountState(user.userId, 1)
        RoomDBRepository.saveUser(UserConverter.getUser(user))

        // State 0 marks a new account: its social name, avatar, first photo name and gender go to
        // settings, and the tracker gets true as the second argument; then the captcha screen
        // opens if a phone is needed, otherwise profile completion.
        if (user.state == 0) {
            AppSettings2.instance.userAccountLoginSocialName = user.name.stringOrDefault()
            AppSettings2.instance.userAccountLoginSocialAvatarUrl = user.avatar.stringOrDefault()
            // intOrDefault makes a null photo list fail the size check, so get(0) runs only on a
            // non-empty list.
            if (user.photos?.size.intOrDefault() > 0) {
                AppSettings2.instance.userAccountLoginSocialAvatarName = user.photos?.get(0)?.name.stringOrDefault()
            }
            AppSettings2.instance.userAccountLoginSocialGender = user.gender
            SensorsTracker.instance.trackOpenIdToken2PwIDResult(openId, true, true, 0, "")
            if (user.isNeedMobile) {
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                // Same extras as the existing-user branch below, except intentIsFresh is 1 here
                // and 0 there.
                intent.putExtra("intentIsFresh", 1)
                view?.startActivity(intent)
            } else {
                view?.startActivity(Intent(view, CompleteUserProfileActivity::class.java))
            }
        } else {
            SensorsTracker.instance.trackOpenIdToken2PwIDResult(openId, false, true, 0, "")
            if (user.isNeedMobile) {
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 0)
                view?.startActivity(intent)
            } else {
                // An existing user who needs no phone goes straight to the main screen.
                enterMainScreen(user, isSwitch)
            }
        }
    }

    /**
     * 一键登录逻辑
     */
    fun loginWithOneClick(loginToken: String, scene: Int) {
        // Exchanges the one-click token for an AuthToken, then reuses loginWithPhone with empty
        // country and number and loginType 1, so the account name comes from the server's mobile
        // field.
        ApiRepository.loginByCredentials(type = "one_click", loginToken = loginToken)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<AuthToken>() {
                    override fun onNext(tokenModel: AuthToken) {
                        UserSession.updateAccessToken(tokenModel, false)
                        authToken = tokenModel
                        loginWithPhone("", "", scene, 1)
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                        // Shows the server's message rather than a fixed string.
                        view?.toast(e.msg)
                    }
                })
    }

    /**
     * 手机号登录
     */
    fun loginWithPhone(countryCode: String, phoneNumber: String, scene: Int, loginType: Int) {
        // Only fetches user info; it relies on an access token already stored by an earlier step.
        ApiRepository.fetchDeviceUserInfo()
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<PWUser>() {


                    override fun onNext(userModel: PWUser) {
                        /**
                         * 一键登录 国家获取会出现为空的问题
                         * 为空需要设置默认码
                         */
                        if (TextUtils.isEmpty(countryCode)) {
                            userModel.phoneCode = "86"
                        } else {
                            userModel.phoneCode = countryCode
                        }
                        AppSettings.lastLoginPage = 1
                        // Save account info.
                        if (loginType == 1) {
                            userModel.loginAccount = userModel.mobile
                            SensorsTracker.instance.trackPhoneNumLogin2PwID(userModel.state == 0)
                        } else {
                            userModel.loginAccount = phoneNumber
                        }
                        RoomDBRepository.saveAccount(userModel, true, true)

                        view?.dismissLoading()
                        // Scene 1 handles an existing session: the same id refreshes the token and
                        // closes, a different id goes through switchPhoneAccount. Other scenes
                        // complete the login directly, logging the result only for loginType 0 as
                        // "countryCode-phoneNumber", e.g. "44-7700".
                        if (scene == 1) {
                            if (UserSession.getCurrentUserId() == userModel.userId) {
                                UserSession.updateAccessToken(authToken, true)
                                if (view != null) {
                                    view!!.finish()
                                }
                            } else {
                                switchPhoneAccount(userModel, loginType)
                            }
                        } else {
                            if (loginType == 0) {
                                SensorsTracker.instance.trackTelephoneLoginResult(userModel.state == 0, "$countryCode-$phoneNumber")
                            }
                            completePhoneLogin(userModel, false, loginType)
                        }
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                        // Code 40101 only dismisses loading; every other error also shows the
                        // relogin-timeout toast.
                        if (e.code == 40101) {
                            return
                        }
                        view?.showToastResource(R.string.user_login_relogin_over_time)
                    }
                })
    }

    /**
     * 切换手机号账户
     */
    private fun switchPhoneAccount(user: PWUser, loginType: Int) {
        // Same logout-then-complete order as switchAccount, ending in completePhoneLogin with
        // isSwitch true; a failed logout only dismisses loading.
        UserSession.switchUser(UserSession.getCurrentUserId())
        ApiRepository.logout(true)
                .compose(RxTransformers.getJsonParseScheduledTransformer())
                .subscribe(object : ToastErrorObserver<JSONObject>() {

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                    }

                    override val defaultErrorMessage: String
                        get() = view?.getString(R.string.user_login_chang_failed).stringOrDefault()

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        SessionManager.instance.logout2()
                        completePhoneLogin(user, true, loginType)
                    }
                })
    }

    /**
     * 进入主页
     */
    private fun completePhoneLogin(user: PWUser, isSwitch: Boolean, loginType: Int) {
        UserSession.updateUser(user, authToken)
        // -2 marks one-click and -1 marks other phone logins; social logins store their social
        // type instead.
        AppSettings.userAccountLoginType = if (loginType == 1) -2 else -1
        AppSettings.userAccountLoginPhoneAreaCode = phoneAreaCode

        // Update account state.
        RoomDBRepository.updateAccountState(user.userId, 1)
        RoomDBRepository.saveUser(UserConverter.getUser(user))

        // A new account opens profile completion tagged "phoneLogin"; an existing one returns to
        // main.
        if (user.state == 0) {
            val intent = Intent(view, CompleteUserProfileActivity::class.java)
            intent.putExtra("from", "phoneLogin")
            view?.startActivity(intent)
        } else {
            returnToMain(isSwitch)
        }
    }

    /**
     * 前往主页
     */
    private fun returnToMain(isSwitch: Boolean) {
        // Unlike enterMainScreen, this passes null instead of the user and does not call
        // ensureConnected.
        SessionManager.instance.setUpCurrentUser(null)
        MainNavigator.getInstance().navigate(view, true, true, false)
    }

    /**
     * 进入主页
     */
    fun enterMainScreen(userModel: PWUser, isSwitch: Boolean) {
        // Connects the core service and sets the current user before navigating, using the same
        // navigate flags as returnToMain.
        CoreServiceConnector.ensureConnected()
        SessionManager.instance.setUpCurrentUser(userModel)
        MainNavigator.getInstance().navigate(view, true, true, false)
    }
}
