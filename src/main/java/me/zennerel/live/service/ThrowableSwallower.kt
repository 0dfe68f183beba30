/*
 * Rx error consumer that discards every Throwable, so a subscription using it never reports the
 * error.
 */
package me.zennerel.live.service

import io.reactivex.rxjava3.functions.Consumer

internal object ThrowableSwallower : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // no-op
    }
}
