/*
 * Feeds phone call-state changes into an RxJava Observable. subscribe registers a
 * TelephonyStateListener with TelephonyManager for LISTEN_CALL_STATE, and the listener forwards
 * each state as onNext without ever completing. TelephonyCancellable stops the listening when the
 * subscription is disposed. Subscribing must happen on the main thread; on any other thread the
 * stream fails at once.
 */
package app.network2

import android.content.Context
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.ui.util.logInfo
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Cancellable
import java.lang.ref.WeakReference

class TelephonyEmitter(context: Context)  : ObservableOnSubscribe<Int> {

    /**
     * Held weakly. If the context is gone by subscribe time, no listener is registered and the
     * stream stays open with no items until it is disposed.
     */
    private val contextRef = WeakReference<Context?>(context)

    override fun subscribe(emitter: ObservableEmitter<Int>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val listener = TelephonyStateListener(emitter)
            var manager: TelephonyManager? = null
            contextRef.get()?.run {
                manager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                manager?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
            // Set even when manager is null; cancel then only logs.
            emitter.setCancellable(TelephonyCancellable(manager, listener))
        } else if (!emitter.isDisposed) {
            emitter.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        }
    }

    class TelephonyStateListener(private val emitter: ObservableEmitter<Int>) : PhoneStateListener() {

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            logInfo("telephone : call state changed $state")
            // Each call-state change becomes one onNext item, and nothing is sent once the
            // subscriber has disposed.
            if (!emitter.isDisposed) {
                emitter.onNext(state)
            }
        }
    }

    class TelephonyCancellable(private val manager: TelephonyManager?,
                               private val listener: TelephonyStateListener)  : Cancellable{

        override fun cancel() {
            // Calling listen with LISTEN_NONE and the same listener object removes that listener's
            // registration.
            manager?.listen(listener, PhoneStateListener.LISTEN_NONE)
            logInfo("telephone : cancel emiter and unregister listener")
        }
    }
}
