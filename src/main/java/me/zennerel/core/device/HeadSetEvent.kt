/*
 * Turns wired-headset plug state into an RxJava Observable source. On subscription it checks that
 * it runs on the main thread and that the context still exists. It then emits the current
 * AudioManager wired-headset state once and registers a HeadSetReceiver that pushes later plug
 * changes into the same emitter. Disposing the subscription unregisters that receiver through the
 * emitter's cancellable.
 */
package me.zennerel.core.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import app.ui.util.LogUtil
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Cancellable
import java.lang.ref.WeakReference

class HeadSetEvent(context: Context) : ObservableOnSubscribe<Boolean> {

    /**
     * Held weakly so this source does not keep the context alive; a cleared reference makes
     * subscribe fail and cancel skip unregistering.
     */
    private val contextRef = WeakReference(context)

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            }
            return
        }


        val context = contextRef.get()
        if (context == null) {
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException("context is null"))
            }
            return
        }

        // A missing audio service is reported as unplugged (false) rather than as an error.
        var audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
        if (!emitter.isDisposed) {
            if (audioManager == null) {
                emitter.onNext(false)
            } else {
                emitter.onNext(audioManager.isWiredHeadsetOn)
            }
        }


        val receiver = HeadSetReceiver(emitter)
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG), null, null)

        val cancellable = object : Cancellable {
            override fun cancel() {
                contextRef.get()?.unregisterReceiver(receiver)
                LogUtil.logInfoWithDefaults("headSet : cancel emiter and unregister receiver")
            }
        }

        emitter.setCancellable(cancellable)
    }
}
