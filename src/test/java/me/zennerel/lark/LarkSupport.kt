package me.zennerel.lark

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** What the main-screen, push, receiver, sync and worker tests share: running the main looper, waiting on it. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Drives the main looper until [done] holds or [ms] pass (services and work run on background threads meanwhile). */
internal fun waitFor(ms: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
    idle()
}
