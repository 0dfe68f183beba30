/*
 * Turns Bluetooth system broadcasts into an RxJava stream of Boolean values, used as the source of
 * an Observable.create call. On subscribe it first emits a snapshot computed from the default
 * adapter. It then registers a receiver for adapter state, connection state and bond state
 * broadcasts, and emits one value for each broadcast. The receiver is unregistered through the
 * emitter's cancellable when the subscriber disposes. The context is held weakly, so once it has
 * been collected no snapshot is emitted and no receiver is registered.
 */
package me.zennerel.core.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.ui.util.LogUtil
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Cancellable
import java.lang.ref.WeakReference

class BluetoothHeadsetEvent(context: Context) : ObservableOnSubscribe<Boolean> {

    /**
     * Held weakly so that a long-lived subscription does not keep the context from being
     * collected; every use goes through get() and quietly skips its work when that returns null.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // Subscription must happen on the main thread. On any other thread the emitter receives an
        // IllegalStateException naming the current thread, and no receiver is created or
        // registered.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            }
            return
        }
        val receiver = object : BroadcastReceiver() {
            // Runs when the receiver object is constructed, which is before registration, so the
            // subscriber gets a starting value before any broadcast arrives.
            init {
                contextRef.get()?.apply {
                    var isConnected: Boolean = false
                    val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                    // True only when an adapter exists, it is on and at least one device is
                    // paired. Paired devices count even when none is connected, so an adapter that
                    // is on with two bonded devices out of range still gives true.
                    isConnected = adapter != null && adapter.state == BluetoothAdapter.STATE_ON && adapter.bondedDevices.size > 0
                    LogUtil.logInfo("bluetooth : firstHeadset=$isConnected adapter?.state=${adapter?.state}")
                    if (!emitter.isDisposed) {
                        emitter.onNext(isConnected)
                    }
                }
            }

            // Each broadcast yields exactly one emission. The value starts false and becomes true
            // only on a connection-state STATE_CONNECTED or a bond-state BOND_BONDED, so for
            // example the adapter switching to STATE_ON emits false.
            override fun onReceive(context: Context?, intent: Intent?) {
                var isConnected = false
                // A null intent or action maps to the empty string, matches no branch and so emits
                // false.
                when (intent?.action ?: "") {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // The !! here cannot throw, because a null intent produces the empty
                        // action above and never reaches this branch.
                        when (intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {

                            BluetoothAdapter.STATE_OFF -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_OFF")
                            }
                            BluetoothAdapter.STATE_TURNING_ON -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_TURNING_ON")
                            }
                            BluetoothAdapter.STATE_ON -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_ON")
                            }
                            BluetoothAdapter.STATE_TURNING_OFF -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_TURNING_OFF")
                            }
                            else -> {
                                LogUtil.logInfo("bluetooth : ACTION_STATE_CHANGED BluetoothAdapter else")
                            }
                        }
                    }
                    BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                        when (intent!!.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR)) {

                            BluetoothAdapter.STATE_DISCONNECTED -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_DISCONNECTED")
                            }
                            BluetoothAdapter.STATE_CONNECTING -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_CONNECTING")
                            }
                            BluetoothAdapter.STATE_CONNECTED -> {
                                isConnected = true
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_CONNECTED")
                            }
                            BluetoothAdapter.STATE_DISCONNECTING -> {
                                LogUtil.logInfo("bluetooth : BluetoothAdapter.STATE_DISCONNECTING")
                            }
                            else -> {
                                LogUtil.logInfo("bluetooth : ACTION_CONNECTION_STATE_CHANGED BluetoothAdapter else")
                            }
                        }
                    }
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        when (intent!!.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {

                            BluetoothDevice.BOND_NONE -> {
                                LogUtil.logInfo("bluetooth : BluetoothDevice.BOND_NONE")
                            }
                            BluetoothDevice.BOND_BONDING -> {
                                LogUtil.logInfo("bluetooth : BluetoothDevice.BOND_BONDING")
                            }
                            BluetoothDevice.BOND_BONDED -> {
                                isConnected = true
                                LogUtil.logInfo("bluetooth : BluetoothDevice.BOND_BONDED")
                            }
                            else -> {
                                LogUtil.logInfo("bluetooth : BluetoothDevice else")
                            }
                        }
                    }
                }
                if (!emitter.isDisposed) {
                    emitter.onNext(isConnected)
                }
            }
        }
        // Installed before registration so that disposal has a hook. Cancel also goes through the
        // weak reference, so unregisterReceiver is skipped if the context is gone by then.
        emitter.setCancellable(object : Cancellable {
            override fun cancel() {
                contextRef.get()?.unregisterReceiver(receiver)
                LogUtil.logInfo("bluetooth : cancel emiter and unregister receiver")
            }
        })
        contextRef.get()?.let {
            val intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // The null permission means no sender permission is required, and the null handler
            // makes onReceive run on the main thread.
            it.registerReceiver(receiver, intentFilter, null, null)
        }
    }
}
