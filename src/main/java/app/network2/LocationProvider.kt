/*
 * Turns the location SDK's callback client into either a one-shot suspend call or a cold RxJava
 * Observable. Both paths build one LocationClient per request, set high-accuracy mode with address
 * lookup and a 1000 ms scan span, register a listener and start the client. The listener accepts
 * only the four locType values listed and passes the first accepted BDLocation on. A null result
 * or any other type becomes an error. Each path stops the client and unregisters its listener when
 * the request finishes, fails or is cancelled.
 */
package app.network2

import android.content.Context
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Cancellable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume

object LocationProvider {

    /**
     * Cold stream: every subscriber gets its own LocationClient through LocationEmitter.subscribe,
     * and the stream ends after one location or one error.
     */
    fun observeLocation(applicationContext: Context) = Observable.create(LocationEmitter(applicationContext))

    /**
     * Resumes with the first usable fix, or with null after passing the error to onError.
     * LocationCancelHandler stops the client when the coroutine is cancelled, and once it resumed.
     */
    suspend fun requestLocation(context: Context, onError: ((Exception) -> Unit)? = null): BDLocation? {
        val client = LocationClient(context)
        var listener: CallbackLocationListener? = null
        try {
            // Suspends until CallbackLocationListener resumes the continuation. Because the scan
            // span repeats, later callbacks reach a completed continuation, and its isActive
            // checks make them do nothing.
            return suspendCancellableCoroutine { continuation ->
                listener = CallbackLocationListener(continuation, context, onError)
                client.registerLocationListener(listener)
                client.setLocOption(LocationClientOption().apply {
                    setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
                    setCoorType("gcj02") // 国测局
                    // Asks for a fix every 1000 ms. Only the first callback can resume.
                    scanSpan = 1000
                    setIsNeedAddress(true)
                })
                client.start()
            }
        } finally {
            // Runs on every exit path, including a normal resume, so the client is stopped and the
            // listener unregistered even after success. listener is null only if the block never
            // got as far as creating it.
            listener?.let { LocationCancelHandler(client, it).invoke(null) }
        }
    }

    /**
     * Bridges one callback-based request to a coroutine and resumes the continuation at most once,
     * because every resume is guarded by isActive.
     */
    private class CallbackLocationListener(private val continuation: CancellableContinuation<BDLocation?>,
                                           context: Context,
                                           private val onError: ((Exception) -> Unit)?) : BDLocationListener {

        override fun onReceiveLocation(bdLocation: BDLocation?) {
            if (bdLocation == null) {
                // Both checks are needed: onError runs only while the caller is still waiting, and
                // resuming a continuation that has already resumed would throw
                // IllegalStateException.
                if (continuation.isActive) {
                    onError?.invoke(NullPointerException("bdLocation is null"))
                }
                if (continuation.isActive) {
                    continuation.resume(null)
                }
                return
            }
            val locType = bdLocation.locType
            // 有效的定位结果类型
            if (locType == 61
                    || locType == 65
                    || locType == 161
                    || locType == 66) {
                // A valid fix resumes with the location itself, and onError is not called on this
                // path.
                if (continuation.isActive) {
                    continuation.resume(bdLocation)
                }
            } else {
                // Any other locType, for example 62, reports an IllegalStateException with the
                // message "locType = 62 is incorrect" and then resumes with null.
                if (continuation.isActive) {
                    onError?.invoke(IllegalStateException(String.format(Locale.getDefault(),
                            "locType = %d is incorrect", locType)))
                }
                if (continuation.isActive) {
                    continuation.resume(null)
                }
            }
        }
    }

    /**
     * Has the (Throwable?) -> Unit shape of a cancellation handler. requestLocation calls it
     * directly with null from finally, and the cause is ignored, so cleanup is the same for
     * success, failure and cancellation.
     */
    private class LocationCancelHandler(private val client: LocationClient,
                                        private val listener: CallbackLocationListener) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            stopLocation(cause)
        }

        private fun stopLocation(e: Throwable?) {
            client.stop()
            client.unRegisterLocationListener(listener)
        }
    }

    /**
     * ObservableOnSubscribe behind observeLocation. Each subscribe call owns one client and one
     * listener, and LocationCancellable ties the two together.
     */
    internal class LocationEmitter(private val context: Context) : ObservableOnSubscribe<BDLocation> {

        override fun subscribe(emitter: ObservableEmitter<BDLocation>) {
            val client = LocationClient(context)
            val listener = LocationListener(emitter)
            client.registerLocationListener(listener)
            client.setLocOption(LocationClientOption().apply {
                setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
                setCoorType("gcj02")
                scanSpan = 1000
                setIsNeedAddress(true)
            })
            client.start()
            // Set after start. If a callback has already ended the stream, RxJava disposes the new
            // Cancellable at once, so the client is still stopped.
            emitter.setCancellable(LocationCancellable(client, listener))
        }

        private class LocationCancellable(private val client: LocationClient,
                                          private val listener: LocationListener) : Cancellable{
            /**
             * Runs when the subscriber disposes, and also after onComplete or onError, because the
             * create emitter disposes itself when it terminates.
             */
            override fun cancel() {
                client.stop()
                client.unRegisterLocationListener(listener)
            }
        }

        private class LocationListener(private val emitter: ObservableEmitter<BDLocation>) : BDLocationListener {

            override fun onReceiveLocation(bdLocation: BDLocation?) {
                // A null callback fails the stream with NullPointerException instead of emitting
                // null, which RxJava does not allow.
                if (bdLocation == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(NullPointerException("bdLocation is null"))
                    }
                } else {
                    val locType = bdLocation.locType
                    // 有效的定位结果类型
                    if (locType == 61
                            || locType == 65
                            || locType == 161
                            || locType == 66) {
                        // Emits one location and then completes, so the Observable yields at most
                        // one item even though the client keeps scanning every 1000 ms until
                        // cancel stops it.
                        if (!emitter.isDisposed) {
                            emitter.onNext(bdLocation)
                            emitter.onComplete()
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(IllegalStateException(String.format(Locale.getDefault(),
                                    "locType = %d is incorrect", locType)))
                        }
                    }
                }
            }
        }
    }
}
