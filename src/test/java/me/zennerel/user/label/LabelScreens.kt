/*
 * Helpers for the label screen tests. One searches depth-first for a text view by its exact text,
 * and another dumps every text on screen for failure messages. A third runs the main looper until
 * a value appears or 30 seconds pass.
 */
package me.zennerel.user.label

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/** What the label screen tests share: finding a text on screen, and waiting (main looper run) for a value. */
internal fun find(v: View, text: String, shownOnly: Boolean = false): TextView? {
    // With shownOnly, a matching view that is hidden is passed over and the search goes on.
    if (v is TextView && v.text.toString() == text && (!shownOnly || v.isShown)) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text, shownOnly)?.let { return it }
    return null
}

internal fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

internal fun <T> waitFor(message: () -> String = { "" }, get: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    var value = get()
    while (value == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(5)
        value = get()
    }
    // The message is built only when the wait fails.
    assertNotNull(if (value == null) message() else "", value)
    return value!!
}
