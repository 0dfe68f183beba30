/*
 * Drives the launch screen. startInit starts SDK setup, activation work and several settings
 * requests, and the Android settings response, or its failure, then triggers loadSplashAds. Splash
 * ads are fetched and saved, while the copy already cached decides at once whether the view shows
 * an ad or routes on. Routing checks stored login accounts: with history it fetches the current
 * user before opening the main page or a phone-binding step, otherwise it opens a login screen.
 * Subscriptions that call addDisposable are registered with the presenter base; the domain,
 * common-settings and service-contact requests are not.
 */
package app.launch

import android.annotation.SuppressLint
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.cache.base.BasePresenter
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.callstate.AppConfig
import app.db.RoomDBRepository
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiManager
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.main.navigator.MainNavigator
import app.permission.hasNotificationPermission
import app.rx.RxTransformers
import app.service.ServiceLocator
import app.settings.AppSettings
import app.settings.AppSettings2
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.workmanager.AppActiveBytedanceWork
import me.zennerel.core.workmanager.AppActiveWork
import me.zennerel.lark.LarkInitial
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.setting.DomainSettings
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.PhoneLoginActivity
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LaunchPresenter(activity: LaunchActivity) : BasePresenter<LaunchActivity>(activity) {
    /**
     * lastUpdateTime and lastSplashTime start at 0, which both expiry checks treat as expired,
     * until restoreTimestamps copies the stored values in.
     */
    private var lastUpdateTime: Long = 0L
    private var lastSplashTime: Long = 0L
    /**
     * Holds only the delayed-jump timer, so cancelDelayedJump can stop it before it fires.
     */
    private var disposable: Disposable? = null
    // 4天（毫秒）
    private val adExpireMillis = 4 * 24 * 60 * 60 * 1000


    /**
     * loadReviewConfig ends in loadSplashAds, so the ad decision waits for the review flags.
     * LarkInitial is initialized through AndroidX Startup with the view as context, and is skipped
     * if the view is gone.
     */
    @SuppressLint("NewApi")
    fun startInit() {
        initSdks()
        startBackgroundWork()
        loadDomainSettings()
        loadCommonSettings()
        app.moments.MomentsSettings.loadTextSettings()
        loadServiceContact()
        loadReviewConfig()
        view?.run {
            AppInitializer.getInstance(this).initializeComponent(LarkInitial::class.java)
        }
    }

    /**
     * Call before isSplashExpired or isUpdateExpired, otherwise both read 0 and report expired.
     */
    fun restoreTimestamps() {
        lastSplashTime = AppSettings.locationPermissionGuideTimeStamp
        lastUpdateTime = AppSettings.phonePermissionGuideTimeStamp
    }

    /**
     * Expired when never set or older than adExpireMillis (345,600,000 ms); e.g. a stamp 5 days
     * old is 432,000,000 ms ago, so this returns true.
     */
    fun isSplashExpired(): Boolean = lastSplashTime == 0L || System.currentTimeMillis() - lastSplashTime > adExpireMillis

    /**
     * Same rule as isSplashExpired, applied to lastUpdateTime.
     */
    fun isUpdateExpired() = lastUpdateTime == 0L || System.currentTimeMillis() - lastUpdateTime > adExpireMillis


    /**
     * The one-key release and main-home calls are skipped when ServiceLocator returns null; the
     * core service is bound with the application context.
     */
    fun initSdks() {
        FeedbackAPI.init(AppContextHolder.context, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET")
        ServiceLocator.getOneKeyLogin()?.releaseOneKeyLogin()
        ServiceLocator.getMainService()?.openMainHome(AppContextHolder.context)
        CoreServiceConnector.bindCoreService(AppContextHolder.context)
    }

    /**
     * appActive is read once and nothing here sets it. The two checks are independent, so each
     * matching condition enqueues its own one-time request: convType 1 for AppActiveWork and 0 for
     * AppActiveBytedanceWork.
     */
    fun startBackgroundWork() {
        val hasSendAppActiveNet = AppSettings.appActive
        // bilibili 渠道且尚未上报激活
        if (!hasSendAppActiveNet && (AppConfig.channel == "bilibili" || AppConfig.channel == "bilibili1")) {
            WorkManager.getInstance(AppContextHolder.context).enqueue(OneTimeWorkRequest.Builder(AppActiveWork::class.java)
                    .setInputData(Data.Builder().putInt("convType", 1).build()).build())
        }
        // 字节渠道且尚未上报激活
        if (!hasSendAppActiveNet && AppConfig.isBytedance) {
            WorkManager.getInstance(AppContextHolder.context).enqueue(OneTimeWorkRequest.Builder(AppActiveBytedanceWork::class.java)
                    .setInputData(Data.Builder().putInt("convType", 0).build()).build())
        }
    }

    /**
     * The keep channel skips the network refresh but still reads the cache. The fetch only
     * persists its result through SplashAdsSaver, and the cache read below does not wait for it.
     */
    fun loadSplashAds() {
        val reviewLiveKeepSwitch = AppConfig.channel == "keep"
        // 非 keep 渠道拉取并缓存开屏广告
        if (!reviewLiveKeepSwitch) {
            ApiRepository.shared.fetchAdList()
                    .flatMap(SplashAdsSaver)
                    .compose(RxTransformers.instance.getSchedulerTransformer())
                    .subscribe(object : ApiErrorObserver<ADs>() {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: ADs) {

                        }

                        override fun onApiError(error: PwError) {

                        }

                    })
        }
        // Any unusable cache routes on with no ad: an empty string, a null result or list, an
        // empty list, a first ad without an image, or malformed JSON.
        val adsJson = AppSettings.splashAds
        if (adsJson.isEmpty()) {
            routeToNextPage(null)
            return
        }
        try {
            val data = Gson().fromJson(adsJson, ADs::class.java)
            if (data == null || data.ads == null) {
                routeToNextPage(null)
                return
            }
            // Only the first ad counts; if its image is null or empty, the whole list is ignored.
            if (data.ads?.size == 0 || data.ads?.firstOrNull()?.image.isNullOrEmpty()) {
                routeToNextPage(null)
                return
            }
            view?.showAd(data.ads?.firstOrNull())
        } catch (e: JsonParseException) {
            routeToNextPage(null)
        }
    }

    /**
     * Both success and API error end in loadSplashAds, so the launch flow continues either way.
     */
    fun loadReviewConfig() {
        ApiManager.instance.apiService.getAndroidSettings()
                .compose(RxTransformers.instance.jsonParseScheduledTransformer)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: JSONObject) {
                        AppContextHolder.reviewSwitch = t.optBoolean("reviewSwitch")
                        // keep 渠道：关闭审核开关并读取 liveKeepSwitch
                        if (AppConfig.channel == "keep") {
                            // On the keep channel, a true reviewSwitch is saved into
                            // lastReviewSwitch and then forced off.
                            if (AppContextHolder.reviewSwitch) {
                                AppContextHolder.lastReviewSwitch = AppContextHolder.reviewSwitch
                                AppContextHolder.reviewSwitch = false
                            }
                            // Stored as the negation of the server flag, so a missing key gives
                            // true, since optBoolean returns false when the key is absent.
                            AppContextHolder.liveKeepSwitch = !t.optBoolean("liveKeepSwitch")
                        }
                        loadSplashAds()
                    }

                    override fun onApiError(error: PwError) {
                        loadSplashAds()
                    }

                })
    }

    /**
     * On error it retries itself by dropping the current host and choosing another. It stops when
     * no http server is left or a host was already selected.
     */
    fun loadDomainSettings() {
        ApiRepository.shared.fetchLordanorFeed().subscribe(object : Observer<JSONObject> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: JSONObject) {
                // The raw JSON is saved before parsing, so onError can later rebuild the server
                // list from it even if parsing here fails.
                AppSettings.backupHosts = t.toString()
                try {
                    val setting = Gson().fromJson(t.toString(), DomainSettings::class.java)
                    // Lists are appended to the existing AppContextHolder collections; null or
                    // empty lists leave those collections untouched.
                    if (setting.httpServers?.isNotEmpty() == true) AppContextHolder.httpServers.addAll(setting.httpServers)
                    if (setting.tcpServers?.isNotEmpty() == true) AppContextHolder.tcpServers.addAll(setting.tcpServers)
                    if (!setting.webBaseUrl.isNullOrEmpty()) AppContextHolder.webBaseUrls.addAll(setting.webBaseUrl)
                    // Only a non-empty URL replaces the current official website URL.
                    if (setting.officialWebsiteURL.isNotEmpty()) {
                        AppContextHolder.officialWebsiteURL = setting.officialWebsiteURL
                    }

                } catch (ignored: JsonParseException) {
                }
            }

            override fun onError(e: Throwable) {
                // Once a host has been selected, the error is ignored and no retry happens.
                if (AppContextHolder.hasSelectedHost()) {
                    return
                }
                val httpServers = AppContextHolder.httpServers
                // With an empty list, the servers saved by an earlier success are reloaded from
                // backupHosts before the failed host is removed.
                if (httpServers.isEmpty()) {
                    val backupHosts = AppSettings.backupHosts
                    if (backupHosts.isNotEmpty()) {
                        try {
                            val setting = Gson().fromJson(backupHosts, DomainSettings::class.java)
                            if (setting?.httpServers?.isNotEmpty() == true) {
                                httpServers.addAll(setting.httpServers)
                            }
                        } catch (ignore: JsonParseException) {
                        }

                    }
                }
                // 去掉失败的域名，换一个再试
                httpServers.remove(ApiManager.instance.currentHost)
                // Example: with hosts [a, b] and a failing, b remains, so chooseHost runs and the
                // request is sent again. When removal empties the list, no retry follows.
                if (httpServers.isNotEmpty()) {
                    ApiManager.instance.chooseHost()
                    loadDomainSettings()
                }

            }
        })
    }

    /**
     * ServiceContactObserver writes the result; errors are dropped, and the subscription is not
     * added to the presenter's disposables.
     */
    fun loadServiceContact() {
        ApiRepository.shared.fetchLordanorIndex()
                .subscribe(ServiceContactObserver())
    }

    /**
     * CommonSettingsObserver applies the result; the subscription is not added to the presenter's
     * disposables.
     */
    fun loadCommonSettings() {
        ApiRepository.shared.fetchCommonSettings()
                .subscribe(CommonSettingsObserver())
    }

    /**
     * After 2 seconds it routes on the main thread with no ad, unless cancelDelayedJump disposes
     * the timer first.
     */
    fun scheduleDelayedJump() {
        disposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    routeToNextPage(null)
                }
    }

    fun cancelDelayedJump() {
        // Does nothing if scheduleDelayedJump was never called.
        disposable?.dispose()
    }

    /**
     * 根据本地账号状态进入主页或登录页
     */
    fun routeToNextPage(ad: ADs.AD?) {
        // One-key login starts on every channel except the Google channel, before the routing
        // decision.
        val oneKeyEnabled = AppConfig.isGoogleChannel()
        if (!oneKeyEnabled) {
            ServiceLocator.getOneKeyLogin()?.startOneKeyLogin()
        }
        // Any stored login account sends the flow through fetchUserAndRoute. Otherwise
        // lastLoginPage 1 picks PhoneLoginActivity and any other value picks LoginActivity.
        val hasHistory = RoomDBRepository.getLoginAccountUsers().isNotEmpty()
        if (hasHistory) {
            fetchUserAndRoute(ad)
        } else {
            val intent = if (AppSettings.lastLoginPage == 1) Intent(view, PhoneLoginActivity::class.java) else Intent(view, LoginActivity::class.java)
            if (ad != null) {
                intent.putExtra("ad", ad)
            }
            // intentOneKey is always set; the launch intent's main bundle goes to the
            // MainNavigator instance before the activity starts the login screen and finishes.
            intent.putExtra("intentOneKey", true)
            MainNavigator.getInstance().withMainBundle(MainNavigator.getMainBundle(view?.intent))
            view?.startActivity(intent)
            view?.finish()
        }
    }
    /**
     * 获取当前用户信息后跳转
     */
    fun fetchUserAndRoute(ad: ADs.AD?) {
        // Fetches a client token, then the device user through UserLoader; the token JSON itself
        // is not passed on.
        ApiRepository.shared.fetchClientToken()
                .flatMap(UserLoader)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<PWUser>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(pwUser: PWUser) {
                        // The session, password flag, account state 1 and stored user are all
                        // updated before any navigation.
                        UserSession.updateUser(pwUser, null)
                        AppSettings2.instance.userAccountHasSetPassword = pwUser.isSetedPwd
                        RoomDBRepository.updateAccountState(pwUser.userId, 1)
                        RoomDBRepository.saveUser(UserConverter.getUser(pwUser))
                        // Users flagged isNeedMobile go to GetCaptchaActivity with what_intent 8
                        // and intentIsFresh 0; unlike handleLaunchIntent, this branch does not
                        // finish the launch activity.
                        if (pwUser.isNeedMobile) {
                            val intent = Intent(view, GetCaptchaActivity::class.java)
                            intent.putExtra("what_intent", 8)
                            intent.putExtra("intentIsFresh", 0)
                            view?.startActivity(intent)
                        } else {
                            handleLaunchIntent(ad)
                        }
                    }

                    override fun onApiError(error: PwError) {
                        // Error code 40101 ends the flow with no navigation; any other API error
                        // still continues to handleLaunchIntent.
                        if (error.code == 40101) return
                        handleLaunchIntent(ad)
                    }

                })

    }

    /**
     * 处理启动 Intent：分享进入时交给 Activity 处理，否则进入主页
     */
    fun handleLaunchIntent(ad: ADs.AD?) {
        //支持接收分享的文件
        if (view?.intent?.action.equals(Intent.ACTION_SEND) ||
                view?.intent?.action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            // Share intents (ACTION_SEND or ACTION_SEND_MULTIPLE) are handed to the view, and the
            // ad is not used.
            view?.handlePushIntent()
            SensorsTracker.trackPushState(AppContextHolder.context.hasNotificationPermission())
            return
        }
        // 进入主页
        MainNavigator.create()
                .withMainBundle(MainNavigator.getMainBundle(view?.intent))
                .withAd(ad)
                .navigate(view, remove = false, clearTask = true, finish = true)
        // The notification permission state is tracked on both branches.
        SensorsTracker.trackPushState(AppContextHolder.context.hasNotificationPermission())
    }

}
