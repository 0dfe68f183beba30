package me.zennerel.core.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import app.ui.util.LogUtil
import g.a.a.b.k_2
import g.a.a.b.l_2
import g.a.a.e.e_2
import java.lang.ref.WeakReference

class HeadSetEvent(context: Context) : l_2<Boolean> {

    private val contextRef = WeakReference(context)

    override fun a(emitter: k_2<Boolean>) {
        // Off the main thread nothing is registered; the emitter receives an IllegalStateException
        // instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!emitter.isDisposed) {
                emitter.a(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            }
            return
        }


        val context = contextRef.get()
        if (context == null) {
            if (!emitter.isDisposed) {
                emitter.a(IllegalStateException("context is null"))
            }
            return
        }

        // The current wired state is sent once before any broadcast arrives; without an
        // AudioManager it is reported as false.
        var audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
        if (!emitter.isDisposed) {
            if (audioManager == null) {
                emitter.a(false)
            } else {
                emitter.a(audioManager.isWiredHeadsetOn)
            }
        }


        val receiver = HeadSetReceiver(emitter)
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG), null, null)

        val disposable = object : e_2 {
            override fun cancel() {
                // If the weakly held context is gone, this skips unregistering the receiver.
                contextRef.get()?.unregisterReceiver(receiver)
                LogUtil.logInfoWithDefaults("headSet : cancel emiter and unregister receiver")
            }
        }

        emitter.setCancellable(disposable)
    }
}
