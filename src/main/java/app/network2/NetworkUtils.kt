package app.network2

import android.content.Context

/** The network checks that callers name NetworkUtils, answered by NetworkManager's. */
object NetworkUtils {
    @JvmField
    val instance: NetworkUtils = this

    fun isNetworkAvailable(context: Context?): Boolean = NetworkManager.isNetworkConnected(context)

    fun getNetType(context: Context?): Int = NetworkManager.getNetworkType(context)

    fun isWifi(): Boolean = NetworkManager.isWifi()
}
