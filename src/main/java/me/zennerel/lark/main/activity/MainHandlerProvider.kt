/*
 * Builds a new main-looper Handler on each call, so work posted to it runs on the UI thread.
 */
package me.zennerel.lark.main.activity

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0

object MainHandlerProvider : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
