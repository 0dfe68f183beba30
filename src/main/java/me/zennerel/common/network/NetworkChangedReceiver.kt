/*
 * Relays system connectivity-change broadcasts to one listener: registerListener saves it and
 * registers this receiver, onReceive calls it only for that action, and unregisterListener clears
 * it and unregisters.
 */
package me.zennerel.common.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class NetworkChangedReceiver : BroadcastReceiver() {
  private var listener: ConnectivityListener? = null

  interface ConnectivityListener {
    fun onConnectivityChanged()
  }

  @SuppressLint("MissingPermission")
  fun registerListener(context: Context?, listener: ConnectivityListener) {
    // A non-null listener marks the receiver as registered, so a repeat call keeps the first
    // listener and does not register twice.
    if (this.listener == null) {
      this.listener = listener
      val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
      context?.registerReceiver(this, intentFilter)
    }
  }

  @SuppressLint("MissingPermission")
  override fun onReceive(context: Context?, intent: Intent?) {
    if ("android.net.conn.CONNECTIVITY_CHANGE" == intent?.action) {
      listener?.onConnectivityChanged()
    }
  }

  fun unregisterListener(context: Context?) {
    if (listener != null) {
      listener = null
      context?.unregisterReceiver(this)
    }
  }
}
