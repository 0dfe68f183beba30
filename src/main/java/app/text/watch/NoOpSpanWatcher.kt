/*
 * Implements every SpanWatcher callback as an empty body, so subclasses override only the events
 * they need.
 */
package app.text.watch

import android.text.SpanWatcher
import android.text.Spannable

open class NoOpSpanWatcher : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
        // no-op
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        // no-op
    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        // no-op
    }
}
