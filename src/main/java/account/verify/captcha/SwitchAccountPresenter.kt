/*
 * Manages the switch-account screen: listing stored accounts, adding one through login, switching
 * and removing. A switch saves the current user id and token, moves the session to the target and
 * fetches a client token and the user info. refreshAccountState(false) then restores the previous
 * id and logs out on the server, and onSwitchSuccess moves the session to the fetched user and
 * routes to captcha, profile or main. If the fetch fails, the saved id and token are restored.
 * Removing the active account logs out and restarts, while removing any other account only hides
 * it.
 */
package account.verify.captcha

import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.AppContextHolder
import app.callstate.CallBusyGuard
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.main.navigator.MainNavigator
import app.network2.NetworkManager
import app.rx.EventBus
import app.rx.RxTransformers
import app.settings.AppSettings2
import app.ui.util.stringOrDefault
import app.user.auth.SessionManager
import app.user.ui.adapter.SwitchAccountAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.SwitchAccountActivity
import me.zennerel.user.event.SwitchAccountTokenEvent
import org.json.JSONObject

class SwitchAccountPresenter(activity: SwitchAccountActivity) : BasePresenter<SwitchAccountActivity>(activity) {
    /**
     * Set by the switch fetch and read by onSwitchSuccess, which falls back to a fresh PWUser when
     * it is null.
     */
    private var pendingUser: PWUser? = null
    private var accountAdapter: SwitchAccountAdapter? = null
    /**
     * Snapshot of the active user id taken at the start of switchAccount. It is used to restore
     * the session after a failed fetch and to log that account out.
     */
    private var currentUserId: Int = 0
    private val switchAccountFlag: Int = 1
    /**
     * Snapshot of the session token taken together with currentUserId, and restored alongside it.
     */
    private var accessToken: String? = null


    /**
     * Does nothing before loadAccountList has built the adapter. With 3 items it shows the limit
     * toast; with any other count, for example 2, the busy dialog runs and then the login page
     * opens.
     */
    fun checkAccountLimit() {
        val adapter = this.accountAdapter ?: return
        if (adapter.itemCount != 3) {
            CallBusyGuard.showBusyActionDialog(view, CallBusyGuard.BusyDialogAction.ADD) {
                openLoginPage()
            }
        } else {
            view?.showToastResource(R.string.user_account_limit)
        }
    }

    private fun onSwitchSuccess() {
        // Routing: state 0 with isNeedMobile opens captcha with intentIsFresh 1, and state 0
        // without it opens profile completion. Any other state with isNeedMobile opens captcha
        // with intentIsFresh 0; otherwise enterAccount runs.
        val pWUser = pendingUser ?: PWUser()
        UserSession.updateUser(pWUser, null)
        // The session moves to the fetched user here, after the old account has been logged out.
        UserSession.switchUser(pWUser.userId)
        AppSettings2.instance.userAccountHasSetPassword = pWUser.isSetedPwd
        RoomDBRepository.saveUser(UserConverter.getUser(pWUser))
        RoomDBRepository.updateAccountState(pWUser.userId, 1)
        // SetPasswordPresenter reads this flag and sends its later steps through logout.
        AppContextHolder.isFirstLogin = true
        if (pWUser.state == 0) {
            if (pWUser.isNeedMobile) {
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 1)
                view?.startActivity(intent)
            } else {
                val intent = Intent(view, CompleteUserProfileActivity::class.java)
                view?.startActivity(intent)
            }
        } else if (pWUser.isNeedMobile) {
            val intent = Intent(view, GetCaptchaActivity::class.java)
            intent.putExtra("what_intent", 8)
            intent.putExtra("intentIsFresh", 0)
            view?.startActivity(intent)
        } else {
            enterAccount(pWUser)
        }
    }


    fun loadAccountList() {
        // Each call builds a new adapter, and only while a view is attached.
        val users = RoomDBRepository.getAccountUsers(true)
        view?.let {
            accountAdapter = SwitchAccountAdapter(it, this)
            accountAdapter?.setData(users)
            it.setUpView(accountAdapter!!)
        }
    }

    fun initAccountView() {
        loadAccountList()
        // Every token event shows the timeout dialog on the main thread. The subscription is kept
        // in disposables.
        disposables.add(EventBus.getDefault().observe(SwitchAccountTokenEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { view?.showTimeoutDialog() })
    }

    fun openLoginPage() {
        val intent = Intent(view, LoginActivity::class.java)
        // Tells the login screen it was opened to add an account, using the fixed value 1.
        intent.putExtra("isSwitchAccount", switchAccountFlag)
        view?.startActivity(intent)
    }


    fun enterAccount(pWUser: PWUser) {
        // The core service is connected and the current user set before navigation starts.
        CoreServiceConnector.ensureConnected()
        SessionManager.setUpCurrentUser(pWUser)
        MainNavigator.get().navigate(view, true, true, false)
    }

    /**
     * true is the removal of the active account: no user switch, mark it through
     * updateAccountVisibility, then logout and restart. false runs after a switch, and the
     * previously active id is made current again before logout. onSwitchSuccess then switches
     * to the fetched user.
     */
    private fun refreshAccountState(skipEnterAccount: Boolean) {
        // Must come before logout, so that the logout request is made for the account being left.
        if (!skipEnterAccount) {
            UserSession.switchUser(currentUserId)
        }
        ApiRepository.logout(true)
                .compose(RxTransformers.getJsonParseScheduledTransformer())
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        // Shown again here because the switch flow dismissed its indicator in
                        // onComplete.
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        view?.dismissLoading()
                        if (skipEnterAccount) {
                            RoomDBRepository.updateAccountVisibility(UserSession.currentUserId, true)
                            SessionManager.logoutAndRestart()
                        } else {
                            SessionManager.logout2()
                            onSwitchSuccess()
                        }
                    }

                    // The session stays on whatever id was set before logout, which after a switch
                    // is the previously active account, and pendingUser is left as it is.
                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        view?.showToastResource(R.string.user_login_chang_failed)
                    }
                })
    }


    /**
     * The snapshot is taken before the network check, so it always reflects the account active
     * when the tap happened.
     */
    fun switchAccount(userId: Int) {
        this.currentUserId = UserSession.currentUserId
        this.accessToken = UserSession.accessToken
        if (!NetworkManager.isNetworkConnected(view)) {
            view?.showToastResource(R.string.user_err_http_req)
        } else {
            CallBusyGuard.showBusyActionDialog(view, CallBusyGuard.BusyDialogAction.SWITCH) {
                // The session switches to the target before the token and user-info requests are
                // made.
                UserSession.switchUser(userId)
                ApiRepository.fetchClientToken()
                        .flatMap { ApiRepository.fetchDeviceUserInfo() }
                        .compose(RxTransformers.getSchedulerTransformer<PWUser>())
                        .subscribe(object : ApiErrorObserver<PWUser>() {
                            override val defaultErrorMessage: String
                                get() = (view?.getString(R.string.user_login_failed)).stringOrDefault()

                            override fun onComplete() {
                                view?.dismissLoading()
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                                view?.showAnimLoading(true)
                            }

                            // Loading is not dismissed here. onComplete dismisses it, and
                            // refreshAccountState shows it again.
                            override fun onNext(pwUserModel: PWUser) {
                                pendingUser = pwUserModel
                                refreshAccountState(false)
                            }

                            override fun onApiError(error: PwError) {
                                view?.dismissLoading()
                                // Restore the session of the account that was active before the switch
                                UserSession.currentUserId = currentUserId
                                UserSession.accessToken = accessToken.orEmpty()
                                // For this code the session is still restored, but no toast is
                                // shown.
                                if (error.code == 40101) {
                                    return
                                }
                                view?.toast(error.msg)
                            }
                        })
            }
        }
    }

    fun removeAccount(userId: Int, position: Int) {
        // The active account needs the busy dialog and a full logout. Any other account is marked
        // hidden in Room, and its row at position is removed, so position must match the adapter's
        // current order.
        if (userId == UserSession.currentUserId) {
            CallBusyGuard.showBusyActionDialog(view, CallBusyGuard.BusyDialogAction.DELETE) {
                refreshAccountState(true)
            }
        } else {
            RoomDBRepository.updateAccountVisibility(userId, true)
            accountAdapter?.removeItem(position)
        }
    }
}
