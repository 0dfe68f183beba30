/*
 * Forwards the headset plug broadcasts that HeadSetEvent registers for into that subscription's
 * emitter.
 */
package me.zennerel.core.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.core.ObservableEmitter

class HeadSetReceiver(private val emitter: ObservableEmitter<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (! intent.hasExtra("state")) return


        if (emitter.isDisposed) return

        // Maps the "state" extra: 0 emits false, 1 emits true, and any other value emits nothing.
        if (intent.getIntExtra("state", 0) == 0) {
            emitter.onNext(false)
        } else if (intent.getIntExtra("state", 0) == 1) {
            emitter.onNext(true)
        }

    }
}
