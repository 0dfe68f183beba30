/*
 * Handles app-wide events outside any screen. Construction starts a location request, and
 * subscribeEvents wires bus events for version checks, API errors, contact sync, token timeouts
 * and IM login to handlers that run on the main thread. The subscriptions made here, including the
 * update-check request, go into one CompositeDisposable and so share one lifetime. Location
 * results are written into AppSettings and sent to the tracker. Some bus errors log the user out
 * and reset the task to the login or server-down screen. The constructor does not call
 * subscribeEvents, and each call adds another full set of subscriptions.
 */
package app.databinding

import android.Manifest
import android.content.Context
import android.content.Intent
import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.match.type.SensorsTracker
import app.rx.EventBus
import app.download.LiveState
import app.http.repository.coroutines.ApiRepository
import app.im.TimManager
import app.network2.LocationProvider
import app.settings.AppSettings
import app.live.util.LiveRoomEventBinder
import app.permission.isPermissionGranted
import app.ui.util.LogUtil
import app.ui.util.toastShort
import app.user.auth.SessionManager
import com.baidu.location.BDLocation
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.common.activity.ServerDownActivity
import me.zennerel.lark.setting.activity.UpdateAppActivity
import me.zennerel.model.data.setting.UpdateInfo
import me.zennerel.model.event.FetchTimTokenAndLoginEvent
import me.zennerel.model.event.SyncContactCompleteEvent
import me.zennerel.model.event.TokenTimeoutEvent
import me.zennerel.model.event.VersionEvent
import me.zennerel.model.exception.PwError
import me.zennerel.twoapp.R
import me.zennerel.user.account.activity.PhoneLoginActivity
import me.zennerel.user.account.activity.SwitchAccountActivity
import me.zennerel.user.event.SwitchAccountTokenEvent

class GlobalEventHandler(private val appContext: Context) {

    private val disposables = CompositeDisposable()
    /**
     * Wall-clock time of the last update check, in milliseconds; the starting value of 0 lets the
     * first check run.
     */
    var lastUpdateCheckTime = 0L

    init {
        requestLocation(appContext)
    }

    fun requestLocation(context: Context) {
        // Without fine location permission, the stored coordinates are cleared to empty strings
        // rather than left stale, and no request is made.
        if (!context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.logWarning("application do not has location permission")
            AppSettings.geoLat = ""
            AppSettings.geoLon = ""
            return
        }
        disposables.add(LocationProvider.observeLocation(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationCallback, LocationErrorHandler))
    }

    fun subscribeEvents() {
        disposables.add(EventBus.getDefault()
                .toObservable(VersionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e -> checkUpdate(e.showDialog) })
        disposables.add(EventBus.getDefault()
                .toObservable(PwError::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e -> handleGlobalError(e) })
        disposables.add(EventBus.getDefault()
                .toObservable(SyncContactCompleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SyncContactSubscriber))
        disposables.add(EventBus.getDefault()
                .toObservable(TokenTimeoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleTokenTimeout(event) })
        disposables.add(EventBus.getDefault()
                .toObservable(FetchTimTokenAndLoginEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FetchTokenSubscriber))

        LiveRoomEventBinder.bindEvents(disposables)
    }

    /**
     * A token timeout while SwitchAccountActivity is open goes to that screen as a
     * SwitchAccountTokenEvent. Otherwise it is re-posted as a PwError with the same code and
     * message, which handleGlobalError then receives through this class's own subscription.
     */
    private fun handleTokenTimeout(event: TokenTimeoutEvent) {
        if (Core.AppContextHolder.isActivityOpen(SwitchAccountActivity::class)) {
            EventBus.getDefault().post(SwitchAccountTokenEvent())
        } else {
            EventBus.getDefault().post(PwError(event.code, event.msg))
        }
    }

    private fun checkUpdate(showDialog: Boolean) {
        if (AppConfig.isUpdateCheckDisabled()) return
        // Checks are limited to one per 3 minutes (180,000 ms). A check asked for inside that
        // window is dropped, not deferred, even if it asks for a dialog.
        if (System.currentTimeMillis() - lastUpdateCheckTime < 3 * 60 * 1000) return
        lastUpdateCheckTime = System.currentTimeMillis()

        ApiRepository.shared.fetchUpdateInfo()
            .subscribe(object : Observer<UpdateInfo> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(updateInfo: UpdateInfo) {
                    val oldTargetVersion = AppSettings.upgradeTargetVersion
                    AppSettings.upgradeTargetVersion = updateInfo.targetVersion
                    AppSettings.upgradeMiniVersion = updateInfo.minVersion
                    // This reduces to a dialog request combined with either a hidden update or a
                    // target version that differs from the stored one. Example: showDialog true,
                    // not hidden, and an unchanged target gives false.
                    val forceShow = showDialog
                            && (updateInfo.isHided
                            || (!updateInfo.isHided
                            && oldTargetVersion != updateInfo.targetVersion))
                    // The upgrade screen opens only when minVersion is above 300310, the update is
                    // forced or forceShow holds, and a user is logged in. NEW_TASK is needed
                    // because the start comes from an application context.
                    val shouldUpgrade = 300310 < updateInfo.minVersion
                            && (updateInfo.isForced || forceShow)
                    if (shouldUpgrade && Core.AppContextHolder.isLoggedIn()) {
                        val intent = Intent(appContext, UpdateAppActivity::class.java)
                        intent.putExtra("updateInfo", updateInfo)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appContext.startActivity(intent)
                    }
                }

                override fun onComplete() {}

                // Request failures are ignored; the throttle time is already set, so the next
                // attempt waits the full 3 minutes.
                override fun onError(e: Throwable) {}
            })
    }

    private fun handleGlobalError(e: PwError) {
        LogUtil.logInfo("handleGlobalError : " + e.code)
        // Codes not listed here are only logged. 10001 is reported to Bugtags. 40104 and 50301
        // both end the session with a live quit event and logout2, then clear the task: 40104 goes
        // to login with a toast, and 50301 goes to the server-down screen with the server's
        // message.
        when (e.code) {
            10001 -> Bugtags.sendException(Throwable("local error " + e.code + " " + e.msg))
            40104 -> {
                LiveState.postQuitEvent()
                SessionManager.instance.logout2()
                appContext.toastShort {
                    appContext.getString(R.string.app_user_authentication_failed_please_try_again)
                }
                val intent = Intent(appContext, PhoneLoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appContext.startActivity(intent)
            }
            50301 -> {
                LiveState.postQuitEvent()
                SessionManager.instance.logout2()
                // The message is wrapped in an Observable so the screen is started on the main
                // thread; a null message becomes an empty string.
                Observable.just(e.msg.orEmpty())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { msg ->
                            val intent = Intent(appContext, ServerDownActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            intent.putExtra("message", msg)
                            appContext.startActivity(intent)
                        }
            }
        }
    }

    /**
     * Stores the coordinates as strings in the same AppSettings fields that are cleared when
     * permission is missing.
     */
    object LocationCallback : Consumer<BDLocation> {
        override fun accept(bdLocation: BDLocation) {
            LogUtil.logTrace("application get location success : lat=" + bdLocation.latitude + " lon=" + bdLocation.longitude)
            SensorsTracker.instance.trackLocation(bdLocation.longitude, bdLocation.latitude)
            AppSettings.geoLat = bdLocation.latitude.toString()
            AppSettings.geoLon = bdLocation.longitude.toString()
        }
    }

    object LocationErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            LogUtil.logError("application get location onerror")
        }
    }

    object SyncContactSubscriber : Consumer<SyncContactCompleteEvent> {
        override fun accept(event: SyncContactCompleteEvent) {
            UserSession.refreshContactNotes()
        }
    }

    /**
     * Logs into the IM layer with the uid carried by the event.
     */
    object FetchTokenSubscriber : Consumer<FetchTimTokenAndLoginEvent> {
        override fun accept(event: FetchTimTokenAndLoginEvent) {
            TimManager.login2(event.uid)
        }
    }
}
