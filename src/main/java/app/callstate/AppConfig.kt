package app.callstate

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * Build and server settings. `baseUrl` is the API address that ApiManager reads once when it is
 * created; the code names no API host of its own, so it starts at the local address that the
 * start command and tests serve, and whoever starts the app may set it first.
 */
object AppConfig {

    var baseUrl: String = "http://127.0.0.1:8080/"
        set(value) {
            field = value
            baseUrlFixed = true
        }

    /** True once baseUrl was set by hand: server lists then leave the host alone. */
    var baseUrlFixed = false
        private set

    var useHttps = false
    var enableLogging = false

    @get:JvmName("channel0")
    var channel: String = ""
    var variant: String = ""

    var isAnonymousCompact = false
    var isPrivateImageHidden = false
    var isBytedance = false
    var isCommentHidden = false
    var isCommentDisabled = false
    var isCallChargeHidden = false

    val isInReview: Boolean get() = Core.isInReview()

    const val sharedPreferencesName = "app_settings"

    fun prefsName(): String = "user_settings_"

    fun application(): Application = Core.application

    val context: Context get() = Core.application

    fun isDebug(): Boolean = Core.isDebugMode()

    val isDebugMode: Boolean get() = Core.isDebugMode()

    fun isTestEnv(): Boolean = Core.isDebugMode()

    fun isLoggedIn(): Boolean = Core.isLoggedIn()

    fun getChannel(): String = channel

    fun getClient(): String = "android"

    fun getVersionName(): String =
        Core.application.packageManager.getPackageInfo(Core.application.packageName, 0).versionName ?: ""

    fun getVersion(): String = getVersionName()

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int =
        Core.application.packageManager.getPackageInfo(Core.application.packageName, 0).versionCode

    /** An id made once per install and kept in the app's preferences. */
    fun deviceId(): String {
        val prefs = Core.application.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }

    fun getDeviceId(): String = deviceId()

    fun isGoogleChannel(): Boolean = channel == "google"

    /** Store builds update through their store, so the app does not offer its own package there. */
    fun isUpdateCheckDisabled(): Boolean = isGoogleChannel()

    /** The WeChat app id and secret; placeholders as the social providers register them (no WeChat here). */
    fun appId(): String = "YOUR_WECHAT_APP_ID"

    fun appSecret(): String = ""

    /**
     * The SHA-256 digest of the release signing certificate that the launch screen checks. The
     * build carries none, so the check refuses.
     */
    fun appSignature(): String = ""

    /** What the launch screen hands SecurityGuard. */
    fun securityConfig(): Map<String, Any> = mapOf("packageName" to Core.application.packageName, "debug" to isDebug())

    /** The native wallet shows when the app registered a wallet provider. */
    fun isWalletModuleEnabled(): Boolean = app.service.ServiceRegistry.walletProvider != null
}
