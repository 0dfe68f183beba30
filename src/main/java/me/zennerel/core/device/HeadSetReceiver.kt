package me.zennerel.core.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import g.a.a.b.k_2

class HeadSetReceiver(private val emitter: k_2<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without a state extra are ignored; only states 0 and 1 produce values, others
        // are dropped.
        if (! intent.hasExtra("state")) return


        if (emitter.isDisposed) return

        if (intent.getIntExtra("state", 0) == 0) {
            emitter.a(false)
        } else if (intent.getIntExtra("state", 0) == 1) {
            emitter.a(true)
        }

    }
}
