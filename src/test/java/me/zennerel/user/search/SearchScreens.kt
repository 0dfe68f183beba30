package me.zennerel.user.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/** What the search screen tests share: a shown text (not a typed one) on screen, and waiting (main looper run) for a value. */
internal fun find(v: View, text: String): TextView? {
    if (v is TextView && v !is EditText && v.text.toString() == text && v.isShown) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
    return null
}

internal fun <T> waitFor(get: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    var value = get()
    while (value == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(5)
        value = get()
    }
    assertNotNull(value)
    return value!!
}
