package me.zennerel.live.service

import g.a.a.e.f_2

/**
 * Discards every Throwable it receives; nothing is logged or rethrown.
 */
internal object ThrowableSwallower : f_2<Throwable> {
    override fun a(e: Throwable) {
        // no-op
    }
}
