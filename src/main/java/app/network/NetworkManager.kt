/*
 * Tracks the device's connection type and tells registered listeners when it changes. A
 * connectivity receiver is registered only while at least one listener exists. Each broadcast
 * re-detects the type and, when it differs from the remembered currentType, either reports loss or
 * the new type.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.ui.util.LogUtil
import me.zennerel.common.network.NetworkChangedReceiver

class NetworkManager(private val context: Context?, private val networkChangedReceiver: NetworkChangedReceiver) {
    interface NetworkListener {
        fun onNetworkChanged(networkType: NetworkType?)
        fun onNetworkLost()
    }

    companion object

    private var currentType: NetworkType? = null

    private val listeners = HashSet<NetworkListener>()

    fun isNetworkConnected() = getActiveNetworkInfo()?.isConnected?: false

    /**
     * Ethernet is checked first and wins over any active network. Otherwise a connected active
     * network maps to mobile, Wi-Fi or unknown, and anything else, including a null context, gives
     * NETWORK_NO.
     */
    fun detectNetworkType(): NetworkType? {
        if(isEthernetConnected()) return NetworkType.NETWORK_ETHERNET
        var newType: NetworkType? = null
        val active = getActiveNetworkInfo()
        if(active?.isConnected == true) {
            newType = when (active.type) {
                ConnectivityManager.TYPE_MOBILE -> NetworkType.NETWORK_MOBILE
                ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
                else -> NetworkType.NETWORK_UNKNOWN
            }
        } else {
            newType = NetworkType.NETWORK_NO
        }
        return newType
    }

    fun isEthernetConnected() : Boolean {
        val man = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // 9 is ConnectivityManager.TYPE_ETHERNET
        val ethernetNetworkInfo = man?.getNetworkInfo(9)
        val ethernetState = ethernetNetworkInfo?.state
        // CONNECTING counts as connected here.
        return ethernetState?.let {
            it== NetworkInfo.State.CONNECTED || it==NetworkInfo.State.CONNECTING
        }?:false
    }

    fun getActiveNetworkInfo() : NetworkInfo? {
        val man = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return man?.activeNetworkInfo
    }

    /**
     * Registers the receiver only on the first listener and snapshots currentType, so the first
     * broadcast compares against the state at that moment. Adding a listener already present
     * leaves the size unchanged and registers nothing.
     */
    @SuppressLint("MissingPermission")
    fun addListener(listener: NetworkListener) {
        val nLenB = listeners.size
        listeners.add(listener)
        val nLenA = listeners.size
        if(nLenB==0 && nLenA==1) {
            currentType = detectNetworkType()
            networkChangedReceiver.registerListener(this.context, this.receiverCallback)
        }
    }

    fun removeListener(listener: NetworkListener) {
        val nLenB = listeners.size
        listeners.remove(listener)
        val nLenA = listeners.size
        // Unregisters only when the last listener leaves; removing an absent listener changes
        // nothing.
        if (nLenB==1 && nLenA==0) networkChangedReceiver.unregisterListener(this.context)
    }

    private val receiverCallback = object : NetworkChangedReceiver.ConnectivityListener {
        @SuppressLint("MissingPermission")
        override fun onConnectivityChanged() {
            val newType = detectNetworkType()

            // Repeat broadcasts with the same type are dropped; for example, Wi-Fi to Wi-Fi
            // notifies no one.
            if(currentType == newType) return

            LogUtil.logError("NetworkManager"+newType.toString())
            currentType = newType
            if(newType==NetworkType.NETWORK_NO) {
                listeners.forEach { it-> it.onNetworkLost() }
            } else {
                listeners.forEach { it-> it.onNetworkChanged(newType) }
            }
        }

    }

}
