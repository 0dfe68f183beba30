/*
 * Supplies a new Handler bound to the main thread's looper on every call.
 */
package me.zennerel.live.activity

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : Function0<Handler> {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }

}
