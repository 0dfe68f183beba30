package me.zennerel.live.service

import g.a.a.e.f_2

/**
 * Behaves like ThrowableSwallower: each Throwable is dropped without logging.
 */
internal object ThrowableSwallowerAlt : f_2<Throwable> {
    override fun a(e: Throwable) {
        // no-op
    }
}
