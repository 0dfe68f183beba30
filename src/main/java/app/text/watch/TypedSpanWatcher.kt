package app.text.watch

import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import kotlin.reflect.KClass

/**
 * Keeps the cursor out of the spans of one type: a selection edge that lands inside such a span
 * moves to the span's nearer end, so a mention is edited as one piece.
 */
class TypedSpanWatcher<T : Any>(private val type: KClass<T>) : NoOpSpanWatcher(), NoCopySpan {
    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what !== Selection.SELECTION_START && what !== Selection.SELECTION_END) return
        val span = text.getSpans(nstart, nstart, type.java).firstOrNull {
            nstart > text.getSpanStart(it) && nstart < text.getSpanEnd(it)
        } ?: return
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        val target = if (nstart - start < end - nstart) start else end
        if (what === Selection.SELECTION_START) {
            Selection.setSelection(text, target, maxOf(target, Selection.getSelectionEnd(text)))
        } else {
            Selection.setSelection(text, minOf(target, Selection.getSelectionStart(text)), target)
        }
    }
}
