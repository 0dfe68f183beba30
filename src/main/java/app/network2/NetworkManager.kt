/*
 * Keeps process-wide network state in a companion object: a cached network type, one shared Wi-Fi
 * lock and one NetworkMonitor. getNetworkType and isNetworkConnected query ConnectivityManager
 * directly, while isWifi only reads the cached type. setNetWorkType seeds that cache, and the
 * shared networkCallBack listener updates it when the type changes. registerNetReceiver must run
 * before setNetWorkType, the add and remove callback methods, or unregisterNetReceiver, because
 * all of them use the lateinit netChangeReceiver. acquireWifiLock and releaseWifiLock pair up
 * around the single lazily created lock.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.ui.util.logException

class NetworkManager {
    companion object NetworkHelper{

        /**
         * 是否为 wifi
         * @return Boolean
         */
        fun isWifi() :Boolean{
            // Reads the cached value, so this stays false until setNetWorkType has run. After that
            // it reflects the last type pushed by the monitor listener.
            return TYPE_WIFI == networkType
        }

        /**
         * 是否联网
         * @param context Context?
         * @return Boolean
         */
        fun isNetworkConnected(context: Context?): Boolean {
            // Returns false for a null context, a missing ConnectivityManager, no active network,
            // or a network that is available but not connected. Any exception is swallowed and
            // also yields false.
            var isConnected = false
            try {
                val connectivity =
                    context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectivity != null) {
                    val networkInfo = connectivity.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isAvailable) {
                        if (networkInfo.isConnected) {
                            isConnected = true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return isConnected
        }

        /**
         * 获取网络类型
         * @param context Context?
         * @return Int
         */
        fun getNetworkType(context: Context?): Int {
            if (context == null) return TYPE_NONE

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager

            if (connectivityManager != null) {
                // With no active network, falls back to the mobile network info. A mobile entry
                // whose typeName is "Cellular" returns TYPE_CELLULAR at once; any other entry goes
                // through the checks below even though it is not the active network.
                var info = connectivityManager.activeNetworkInfo
                if (info == null) {
                    info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (info == null) {
                        return TYPE_NONE
                    } else if ("Cellular".equals(info.typeName, ignoreCase = true)) {
                        return TYPE_CELLULAR
                    }
                }
                val subType = info.subtype
                // A network that is not connected returns TYPE_NONE whatever its type, and so does
                // a connected one whose typeName matches none of the three checks.
                if (info.isConnected) {
                    if ("WIFI".equals(info.typeName, ignoreCase = true)) {
                        return TYPE_WIFI
                    } else if (info.typeName != null && info.typeName.lowercase().contains("mobile")) {
                        // Mobile networks are classed by subtype. For example, a connected
                        // "MOBILE" network with subtype NETWORK_TYPE_LTE returns TYPE_4G (4), HSPA
                        // returns TYPE_3G (3), and any unlisted subtype such as EDGE falls to
                        // TYPE_2G (2).
                        when (subType) {
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_HSPAP -> return TYPE_3G

                            TelephonyManager.NETWORK_TYPE_LTE -> return TYPE_4G

                            else -> return TYPE_2G
                        }
                    } else if ("Cellular".equals(info.typeName, ignoreCase = true)) {
                        return TYPE_CELLULAR
                    }
                }
            }
            return TYPE_NONE
        }


        /**
         * 申请 wifi 锁
         * @param context Context?
         */
        fun acquireWifiLock(context: Context?) {
            try {
                // The lock is created once and then reused. If WifiManager is unavailable,
                // wifiLock stays null and the next call tries to create it again.
                if (wifiLock == null) {
                    val manager =
                        context?.applicationContext?.getSystemService(Context.WIFI_SERVICE)
                                as? WifiManager
                    wifiLock = manager?.createWifiLock("lark")
                    wifiLock?.setReferenceCounted(true)
                }
                // Acquires only when the lock is not already held, so repeated calls keep the
                // reference count at one and a single releaseWifiLock call frees it. With a null
                // lock the ?. call does nothing.
                if (null == wifiLock || !wifiLock!!.isHeld) {
                    wifiLock?.acquire()
                }
            } catch (e: RuntimeException) {
                logException(e)
            }
        }

        fun releaseWifiLock() {
            try {
                // Releases only a held lock, so a call without a matching acquire does not
                // under-release the reference-counted lock. Any other RuntimeException is logged.
                if (null != wifiLock && wifiLock!!.isHeld) {
                    wifiLock?.release()
                }
            } catch (e: RuntimeException) {
                logException(e)
            }
        }

        /**
         * Builds a new monitor on every call and stores it in the shared field, so the other
         * receiver methods act on whichever instance was set last.
         */
        fun registerNetReceiver(context: Context) {
            netChangeReceiver = NetworkMonitor()
            netChangeReceiver.register(context)
        }

        /**
         * Removes the shared networkCallBack before unregistering, so the cached networkType stops
         * changing after this call.
         */
        fun unregisterNetReceiver(context: Context) {
            netChangeReceiver.removeListener(networkCallBack)
            netChangeReceiver.unregister(context)
        }

        /**
         * 设置当前网络类型
         * @param context Context?
         */
        fun setNetWorkType(context: Context?){
            // Seeds the cache from a direct query and then subscribes networkCallBack, so later
            // type changes reported by the monitor overwrite networkType.
            networkType = getNetworkType(context)
            netChangeReceiver.addListener(networkCallBack)
        }

        /**
         * 移除网络状态回调
         * @param networkCallBack NetworkMonitor.NetTypeListener
         */
        fun removeNetworkCallBack(networkCallBack: NetworkMonitor.NetTypeListener){
            netChangeReceiver.removeListener(networkCallBack)
        }

        /**
         * 添加网络状态回调
         * @param networkCallBack NetworkMonitor.NetTypeListener
         */
        fun addNetworkCallBack(networkCallBack: NetworkMonitor.NetTypeListener){
            netChangeReceiver.addListener(networkCallBack)
        }

        // 无网络
        private const val TYPE_NONE = 0
        // wifi
        private const val TYPE_WIFI = 1
        // 2g
        private const val TYPE_2G = 2
        // 3g
        private const val TYPE_3G = 3
        // 4g
        private const val TYPE_4G = 4

        private const val TYPE_CELLULAR = 3

        /**
         * Written only by setNetWorkType and networkCallBack, and starts as TYPE_NONE.
         */
        private var networkType = TYPE_NONE
        private var wifiLock: WifiManager.WifiLock? = null
        private lateinit var netChangeReceiver: NetworkMonitor

        /**
         * A single instance, so removeListener in unregisterNetReceiver receives the same object
         * that setNetWorkType added.
         */
        private val networkCallBack = object : NetworkMonitor.NetTypeListener{

            override fun onNetTypeChanged(type: Int) {
                networkType = type
            }
        }
    }
}
