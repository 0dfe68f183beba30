/*
 * Collects device identifiers and environment facts: the ROM family from system properties, the
 * SIM operator group, a printable user agent, the Android ID, the IMEI, the MAC address and the
 * OAID from MdidSdkHelper. The object's init block loads the native device-info library that backs
 * the two external checks. OAID requests pass a listener to MdidSdkHelper.InitSdk, and that
 * listener either calls an OaidCallback or resumes a coroutine. fetchDeviceId wraps its callback
 * in DeviceIdBuilder, which hashes the OAID together with the Android ID, screen size and model.
 * The only mutable state is the cached romType.
 */
package me.zennerel.core.device

import android.Manifest
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings
import app.download.Md5Util
import app.permission.isPermissionGranted
import app.ui.util.LogUtil
import app.ui.util.ScreenUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import kotlin.coroutines.resume

/**
 * 设备辅助类
 */
object DeviceHelper {

    external fun checkXposed(): Boolean

    external fun checkCydia(): Boolean

    /**
     * Cached ROM tag. It is null until the first isRomMatch call and then stays fixed for the life
     * of the process.
     */
    private var romType: String? = null

    /**
     * Compares the detected tag with either argument, so one call can accept a ROM name or a
     * manufacturer name; a null argument never matches.
     */
    fun isRomMatch(romName: String?, brandName: String?): Boolean {
        romType?.let { return it == romName || it == brandName }
        // The properties are checked in this order and the first non-empty one decides. A device
        // with none of them falls back to the display string and then to the upper-cased
        // manufacturer, so a manufacturer of "acme" gives "ACME".
        romType = when {
        // 小米MIUI
            !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) -> "MIUI"
        // 华为EMUI
            !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) -> "EMUI"
        // oppo ColorOS
            !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom")) -> "OPPO"
        // vivo FuntouchOS
            !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version")) -> "VIVO"
        // 锤子SmartisanOS
            !TextUtils.isEmpty(getSystemProperty("ro.smartisan.version")) -> "SMARTISAN"
        // 魅族FlymeOS
            Build.DISPLAY.uppercase().contains("FLYME") -> "FLYME"
            else -> Build.MANUFACTURER.uppercase()
        }
        return romType == romName || romType == brandName
    }

    /**
     * 判断是否是EMUI rom
     */
    fun isEmui(): Boolean = isRomMatch("EMUI", "HUAWEI")

    /**
     * 判断是否是OPPO rom
     */
    fun isOppo(): Boolean = isRomMatch("OPPO", "OPPO")

    /**
     * 判断是否是Vivo rom
     */
    fun isVivo(): Boolean = isRomMatch("VIVO", "VIVO")

    /**
     * 获取设备型号
     */
    fun getModel(context: Context?): String = Build.MODEL

    /**
     * 判断sim卡运营商
     */
    fun getCarrierName(context: Context?): String? {
        // Returns an empty string for a null context and on Android 10 and later, before any
        // subscriber id is read. "other" is reserved for a missing or unmatched id.
        if (context == null) {
            return ""
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ""
        }
        var iNumOperator: String? = null
        // Without READ_PHONE_STATE the id stays null and the result is "other".
        if (context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            val telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            iNumOperator = telMgr.subscriberId
        }

        val PROVIDERS_NAMES = arrayOf("other", "cm", "cu", "ct")
        val operatorCodes = arrayOf("46000", "46001", "46002", "46003", "46004", "46005", "46006", "46007") // 国内通信运营商


        if (iNumOperator == null || iNumOperator.isEmpty()) {
            return "other"
        }

        // Index 0 is the default, so an id that matches none of the checked prefixes also gives
        // "other". For example, an id starting with operatorCodes[1] sets the index to 2 and
        // returns "cu".
        var iIndex = 0
        if (iNumOperator.startsWith(operatorCodes[0]) || iNumOperator.startsWith(operatorCodes[2]) || iNumOperator.startsWith(operatorCodes[7])) {
            iIndex = 1 // 中国移动
        } else if (iNumOperator.startsWith(operatorCodes[1]) || iNumOperator.startsWith(operatorCodes[6])) {
            iIndex = 2  // 中国联通
        } else if (iNumOperator.startsWith(operatorCodes[3]) || iNumOperator.startsWith(operatorCodes[5])) {
            iIndex = 3 //中国电信
        }
        return PROVIDERS_NAMES[iIndex]
    }

    /**
     * 获取系统UserAgent，拿不到则为webview默认UserAgent
     */
    fun getUserAgent(context: Context): String? {
        var userAgent: String? = null
        try {
            // The JVM http.agent property is tried first; the WebView default is fetched only when
            // that property is null or empty.
            userAgent = System.getProperty("http.agent")
        } catch (e: Exception) {
            LogUtil.logInfo("获取系统ua失败", e)
        }
        try {
            if (userAgent == null || userAgent.isEmpty()) {
                userAgent = WebSettings.getDefaultUserAgent(context)
            }
        } catch (e: Exception) {
            LogUtil.logInfo("获取webview ua失败", e)
        }
        LogUtil.logInfo("获取ua成功，ua=$userAgent")
        if (userAgent == null || userAgent.isEmpty()) return null
        val length = userAgent.length
        val sb = StringBuilder()
        for (i in 0 until length) {
            val c: Char = userAgent[i]
            if (c.toInt() <= 31 || c.toInt() >= 127) {
                sb.append(String.format("\\u%04x", c.toInt()))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * 获取androidId
     */
    fun getAndroidId(context: Context): String {
        return try {
            // An exception and a null lookup both become an empty string, so callers never receive
            // null.
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取imei
     */
    fun getImei(context: Context): String? {
        var imei: String? = null
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The IMEI is read only when READ_PHONE_STATE is granted; otherwise the method returns
            // null. On API 26 and later it reads slot 0 directly. Older releases call the
            // no-argument getImei by reflection, and a result that is not a String becomes null.
            if (context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telephonyManager.getImei(0)
                } else {
                    telephonyManager.javaClass.getMethod("getImei").invoke(telephonyManager) as? String
                }
            }
            LogUtil.logInfo("获取imei成功，imei=$imei")
        } catch (e: Exception) {
            LogUtil.logError("获取imei失败", e)
        }
        return imei
    }

    fun getMacAddress(appContext: Context): String? {
        try {
            // On API 23 and later the wlan0 interface address is tried first, and the WifiManager
            // connection info is used only if that address is missing or empty. Earlier releases
            // use only the connection info.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val macAddress = getWlanMacAddress()
                if (null != macAddress && !macAddress.isEmpty()) {
                    LogUtil.logInfo("获取mac地址成功，mac=$macAddress")
                    return macAddress.uppercase(Locale.getDefault())
                }
            }
            val wifiMgr = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var wifiInfo: WifiInfo? = null
            wifiInfo = wifiMgr.connectionInfo
            wifiInfo?.let {
                LogUtil.logInfo("获取mac地址成功，mac=${it.macAddress}")
                return it.macAddress.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            LogUtil.logError("获取Mac地址失败", e)
        }
        return null
    }

    /**
     * A null callback makes this a no-op, and the SDK is not initialized at all.
     */
    fun requestOaid(mContext: Context, callback: OaidCallback?) {
        callback?.let {
            try {
                val ret = initOaidSdk(mContext, it)
                // Either of these return codes answers the callback at once with an empty string.
                // For any other code the answer arrives later through OaidListener.OnSupport.
                if (ret == 1008612 || ret == 1008611) {
                    // 厂商不支持
                    it.onResult("")
                }
            } catch (e: Exception) {
                LogUtil.logError("获取oaid异常", e)
                it.onResult("")
            }

        }
    }

    /**
     * Runs the getprop shell command and returns its first output line, or null on any failure;
     * isRomMatch treats null and empty alike as absent.
     */
    private fun getSystemProperty(propName: String): String? {
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            val line = input.readLine()
            input.close()
            return line
        } catch (ex: Exception) {
            LogUtil.logError("Unable to read sysprop $propName", null)
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }

            }
        }
        return null
    }

    /**
     * 获取设备id
     */
    fun fetchDeviceId(mContext: Context?, callback: DeviceIdCallback?) {
        // Does nothing if either argument is null. Otherwise the id is delivered once the OAID
        // request answers, including when the OAID is empty.
        if (mContext != null && callback != null) {
            requestOaid(mContext, DeviceIdBuilder(mContext, callback))
        }
    }

    fun getDeviceSerial(context: Context?): String? {
        return null
    }

    private fun getWlanMacAddress(): String? {
        try {
            val all = NetworkInterface.getNetworkInterfaces()
            while (all.hasMoreElements()) {
                val net = all.nextElement()
                val macBytes = net.hardwareAddress
                if (macBytes != null && macBytes.isNotEmpty()) {
                    val macBuilder = StringBuilder()
                    for (b in macBytes) {
                        // %02X prints a Byte as unsigned, so each byte gives two upper-case digits
                        // and a colon; bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon
                        // is dropped.
                        macBuilder.append(String.format("%02X:", b))
                    }
                    if (macBuilder.isNotEmpty()) {
                        macBuilder.deleteCharAt(macBuilder.length - 1)
                    }
                    val mac = macBuilder.toString()
                    // Only the interface named wlan0 is returned. Addresses built for other
                    // interfaces are discarded, and when nothing matches the result is null.
                    if (net.name == "wlan0") {
                        return mac
                    }
                }
            }
        } catch (ex: SocketException) {

        }
        return null
    }

    private fun initOaidSdk(context: Context, callback: OaidCallback): Int {
        return MdidSdkHelper.InitSdk(context, true, OaidListener(callback))
    }

    /**
     * OaidCallback adapter that turns the OAID into the hashed device id and passes that on.
     */
    private class DeviceIdBuilder(private val context: Context, private val callback: DeviceIdCallback) : OaidCallback {

        override fun onResult(result: String) {
            // Concatenates the Android ID, width, "x", height, model and OAID with no separators
            // before hashing. For example, "abc", 1080, 2340, "M1" and an empty OAID hash the
            // string "abc1080x2340M1", so an empty OAID still yields an id built from the other
            // parts.
            val uniqueId = Md5Util.md5HexString(getAndroidId(context) + ScreenUtils.getScreenWidth(context) + "x" + ScreenUtils.getScreenHeight(context) + getModel(context) + result)
            callback.onResult(uniqueId)
        }
    }

    init {
        // Loads the native library when the object is first accessed. If loading fails, the object
        // cannot be initialized and none of its members can be used.
        System.loadLibrary("device-info")
    }

    private class OaidListener(private val callback: DeviceHelper.OaidCallback) : IIdentifierListener {

        /**
         * An unsupported device yields an empty string rather than null, and the flag argument is
         * ignored.
         */
        override fun OnSupport(flag: Boolean, supplier: IdSupplier) {
            if (!supplier.isSupported) {
                callback.onResult("")
                return
            }
            callback.onResult(supplier.oaid)
        }
    }

    suspend fun fetchOaid(context: Context?): String? {
        return suspendCancellableCoroutine { cont ->
            try {
                // Resumes at most once, because the listener, the return-code branch and the catch
                // block each check isActive and a second resume would throw. Null means the device
                // is unsupported or the call failed.
                val ret = MdidSdkHelper.InitSdk(context, true, OaidContinuationListener(cont))
                if (ret == 1008612 || ret == 1008611) {
                    // 厂商不支持
                    LogUtil.logInfo("获取oaid失败, 厂商设备不支持的")
                    if (cont.isActive) cont.resume(null)
                }
            } catch (e: Exception) {
                LogUtil.logInfo("获取oaid错误", e)
                if (cont.isActive) cont.resume(null)
            }
        }
    }

    /**
     * Bridges the SDK listener to the suspended fetchOaid call, resuming it with the OAID or with
     * null when the supplier reports no support.
     */
    private class OaidContinuationListener(private val continuation: CancellableContinuation<String?>) : IIdentifierListener {

        override fun OnSupport(flag: Boolean, supplier: IdSupplier) {
            if (supplier.isSupported) {
                LogUtil.logInfo("获取oaid成功 oaid=${supplier.oaid}")
                if (continuation.isActive) continuation.resume(supplier.oaid)
            } else {
                LogUtil.logInfo("获取oaid失败")
                if (continuation.isActive) continuation.resume(null)
            }
        }
    }

    /**
     * Receives the raw OAID, or an empty string when none can be obtained.
     */
    interface OaidCallback {
        fun onResult(result: String)
    }

    /**
     * Receives the MD5 hex id built by DeviceIdBuilder.
     */
    interface DeviceIdCallback {
        fun onResult(result: String)
    }
}
