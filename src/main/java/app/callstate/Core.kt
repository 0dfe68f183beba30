package app.callstate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import app.download.LocaleHelper
import app.service.ServiceRegistry
import app.service.api.LordanorService
import me.zennerel.tinker.BaseApplicationWithTinker
import me.zennerel.model.data.setting.HttpHost
import me.zennerel.model.data.setting.Reason
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.reflect.KClass

/**
 * The process state that `Core` and `AppContextHolder` share: the application, the activities
 * that ActivityTracker reports, the foreground flag, and the server lists the launch screen loads.
 * Both objects read and write the one store below.
 */
private object CoreStore {
    val activities = ArrayList<WeakReference<Activity>>()
    var topActivity: WeakReference<Activity>? = null
    var foreground = false
    var mainActivityAlive = false
    var shutdown = false
    var verifyInit = false
    var lightNumber = 0
    var switchingAccount = false
    var showingDialog = false
    var liveMode = 0
    var dbKey: String? = null
    var firstLogin = false
    var officialWebsiteURL = ""
    var reviewSwitch = false
    var lastReviewSwitch = false
    var liveKeepSwitch = false
    val ioExecutor: Executor by lazy { Executors.newCachedThreadPool() }
    val httpServers = ArrayList<HttpHost>()
    val tcpServers = ArrayList<String>()
    val webBaseUrls = ArrayList<String>()
    val refundReasons = ArrayList<Reason>()
    val sellerCancelReasons = ArrayList<Reason>()
    val buyerCancelReasons = ArrayList<Reason>()
    val reportReasons = ArrayList<Reason>()
    /** The reasons offered when a friend is deleted (filled where the settings load them). */
    val dissTypes = ArrayList<Reason>()
}

/** Activities that have been reported through setTopActivity and are not yet destroyed. */
class ActivityStack internal constructor() {

    private fun alive(): List<Activity> = synchronized(CoreStore.activities) {
        CoreStore.activities.removeAll { it.get() == null || it.get()!!.isDestroyed }
        CoreStore.activities.mapNotNull { it.get() }
    }

    fun currentActivity(): Activity? = CoreStore.topActivity?.get()?.takeIf { !it.isDestroyed } ?: alive().lastOrNull()

    fun <T : Activity> findActivity(clazz: Class<T>): T? = alive().lastOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun isOpen(clazz: Class<out Activity>): Boolean = alive().any { clazz.isInstance(it) && !it.isFinishing }
}

open class CoreContext internal constructor() {

    @get:JvmName("application0")
    val application: Application
        get() = BaseApplicationWithTinker.appInstance ?: throw IllegalStateException("Application not created yet")

    fun application(): Application = application
    fun getApplication(): Application = application
    fun getApp(): Application = application

    @get:JvmName("context0")
    val context: Context get() = application
    fun context(): Context = application
    fun getContext(): Context = application
    fun get(): Context = application

    @get:JvmName("appContext0")
    val appContext: Context get() = application
    fun appContext(): Context = application
    fun getAppContext(): Context = application

    /** The context that strings are read from: in the app's language, as the screens' contexts are. */
    val contextStr: Context get() = LocaleHelper.applyLocale(application) ?: application

    val resources: Resources get() = application.resources

    /** The activity in front, or the application when none is. */
    fun uiContext(): Context = currentActivity ?: application
    fun getCurrentContext(): Context = uiContext()

    val activityStack = ActivityStack()
    fun getActivityTracker(): ActivityStack = activityStack

    @get:JvmName("topActivity0")
    val topActivity: Activity? get() = activityStack.currentActivity()
    fun topActivity(): Activity? = topActivity
    fun getTopActivity(): Activity? = topActivity

    @get:JvmName("currentActivity0")
    val currentActivity: Activity? get() = topActivity
    fun currentActivity(): Activity? = topActivity

    fun setTopActivity(activity: Activity) {
        synchronized(CoreStore.activities) {
            if (CoreStore.activities.none { it.get() === activity }) CoreStore.activities.add(WeakReference(activity))
        }
        CoreStore.topActivity = WeakReference(activity)
    }

    fun isActivityOpen(clazz: KClass<out Activity>): Boolean = activityStack.isOpen(clazz.java)

    fun onAppForeground() {
        CoreStore.foreground = true
    }

    fun onAppBackground() {
        CoreStore.foreground = false
    }

    fun isForeground(): Boolean = CoreStore.foreground
    fun isInBackground(): Boolean = !CoreStore.foreground
    val isActive: Boolean get() = CoreStore.foreground

    fun setMainActivityAlive(alive: Boolean) {
        CoreStore.mainActivityAlive = alive
    }

    fun isMainRunning(): Boolean = CoreStore.mainActivityAlive

    fun isDebugMode(): Boolean = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isLoggedIn(): Boolean = UserSession.currentUserId != 0

    /** Drops what belongs to the signed-in account. */
    fun onLogout() {
        CoreStore.switchingAccount = false
        isFirstLogin = false
    }

    var isFirstLogin: Boolean
        get() = CoreStore.firstLogin
        set(value) { CoreStore.firstLogin = value }

    fun setSwitchAccount(switching: Boolean) {
        CoreStore.switchingAccount = switching
    }

    fun botSwitchingAccount(switching: Boolean) = setSwitchAccount(switching)

    fun setShowingDialog(showing: Boolean) {
        CoreStore.showingDialog = showing
    }

    fun setLiveMode(mode: Int) {
        CoreStore.liveMode = mode
    }

    fun isInCall(): Boolean = CallBusyGuard.isInCall()
    @get:JvmName("isInCall0")
    val isInCall: Boolean get() = CallBusyGuard.isInCall()
    val isInLive: Boolean get() = CallBusyGuard.isInLive()
    fun isInVoiceRoom(): Boolean = CallBusyGuard.isInLark()

    fun shutDown() {
        CoreStore.shutdown = true
    }

    fun isShutdown(): Boolean = CoreStore.shutdown

    fun setVerifyInit(init: Boolean) {
        CoreStore.verifyInit = init
    }

    fun isVerifyInit(): Boolean = CoreStore.verifyInit

    fun setLightNumber(number: Int) {
        CoreStore.lightNumber = number
    }

    fun getLightNumber(): Int = CoreStore.lightNumber

    val executor: Executor get() = CoreStore.ioExecutor
    fun getIoExecutor(): Executor = CoreStore.ioExecutor

    /** The key of the app's databases: made once per install and kept in its preferences. */
    fun dbKey(): String = CoreStore.dbKey ?: synchronized(CoreStore) {
        val prefs = application.getSharedPreferences("core", Context.MODE_PRIVATE)
        val key = prefs.getString("db_key", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("db_key", it).apply() }
        CoreStore.dbKey = key
        key
    }

    // Server lists that the launch screen loads from the domain settings.
    val httpServers: ArrayList<HttpHost> get() = CoreStore.httpServers
    val tcpServers: ArrayList<String> get() = CoreStore.tcpServers
    val hostList: List<String> get() = CoreStore.tcpServers
    val webBaseUrls: ArrayList<String> get() = CoreStore.webBaseUrls
    val webDomains: List<String>? get() = CoreStore.webBaseUrls
    var officialWebsiteURL: String
        get() = CoreStore.officialWebsiteURL
        set(value) { CoreStore.officialWebsiteURL = value }

    /** True when AppConfig's base URL was set by hand, so no server list may replace it. */
    fun isHostFixed(): Boolean = AppConfig.baseUrlFixed

    /** True when the host was picked by hand (see isHostFixed), so the launch screen's failover leaves it. */
    fun hasSelectedHost(): Boolean = isHostFixed()

    var reviewSwitch: Boolean
        get() = CoreStore.reviewSwitch
        set(value) { CoreStore.reviewSwitch = value }
    var lastReviewSwitch: Boolean
        get() = CoreStore.lastReviewSwitch
        set(value) { CoreStore.lastReviewSwitch = value }
    var liveKeepSwitch: Boolean
        get() = CoreStore.liveKeepSwitch
        set(value) { CoreStore.liveKeepSwitch = value }
    fun isInReview(): Boolean = reviewSwitch || UserSession.inReview

    fun lordanorService(): LordanorService? = ServiceRegistry.lordanorService

    // Order cancel reasons, read once from the resources by the cancel dialog and kept here.
    val refundReasons: ArrayList<Reason> get() = CoreStore.refundReasons
    val sellerCancelReasons: ArrayList<Reason> get() = CoreStore.sellerCancelReasons
    val buyerCancelReasons: ArrayList<Reason> get() = CoreStore.buyerCancelReasons
    /** Report reasons (from the common settings) that the report screen offers. */
    fun reportReasons(): ArrayList<Reason> = CoreStore.reportReasons
}

object Core : CoreContext() {
    @JvmField
    val instance: Core = this

    /** The form that Java callers of the former companion use. */
    @JvmField
    val Companion: Core = this

    @get:JvmName("getAppContextHolderObject")
    val AppContextHolder: app.callstate.AppContextHolder get() = app.callstate.AppContextHolder
    val appContextHolder: app.callstate.AppContextHolder get() = app.callstate.AppContextHolder

    /** Chat settings hide the free-answer row while the app is in review (as the discover page). */
    fun isAnswerFreeHidden(): Boolean = isInReview()
    /** Red envelopes are hidden from chat rooms while the app is in review. */
    fun isRedEnvelopeHidden(): Boolean = isInReview()

    fun dissTypes(): ArrayList<Reason> = CoreStore.dissTypes
}

object AppContextHolder : CoreContext() {
    /** Comments hidden or closed, as the app's config holds them. */
    fun isCommentHidden(): Boolean = AppConfig.isCommentHidden
    fun isCommentDisabled(): Boolean = AppConfig.isCommentDisabled
    /** The discover page is hidden while the app is in review. */
    fun isDiscoverHidden(): Boolean = isInReview()

    /** Lite mode: teenager mode shows the moments feed alone. */
    fun isLiteMode(): Boolean = app.settings.AppSettings2.instance.teenagerModeEnable

    /** The reasons offered when deleting a friend; none loaded means the default reason. */
    val reasons: ArrayList<me.zennerel.model.data.setting.Reason> = ArrayList()
}
