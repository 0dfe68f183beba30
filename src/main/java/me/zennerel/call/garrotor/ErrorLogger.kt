/*
 * Passes each RxJava error and its message to LogUtil.logError, and serves as the match timer's
 * error handler.
 */
package me.zennerel.call.garrotor

import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtil.logError(t.message.stringOrDefault(), t)
    }
}
