package app.network2

import android.content.Context

/** The network checks that callers name NetworkUtils, answered by NetworkManager's. */
object NetworkUtils {
    val instance: NetworkUtils get() = this

    fun isNetworkAvailable(context: Context?): Boolean = NetworkManager.isNetworkConnected(context)

    fun getNetType(context: Context?): Int = NetworkManager.getNetworkType(context)
}
