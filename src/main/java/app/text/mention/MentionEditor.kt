/*
 * Makes SpanUser mentions in an EditText behave as whole units. bind installs an editable factory
 * with a watcher typed to SpanUser, plus a delete-key listener. On delete, deleteSpan widens the
 * selection to cover a mention ending at the cursor. toSpannable and createSpannable build text
 * whose spans cover its full length.
 */
package app.text.mention

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.text.SpanEditableFactory
import app.text.watch.TypedSpanWatcher
import me.zennerel.model.data.moments.SpanUser

class MentionEditor {

    fun bind(editText: EditText) {
        editText.run {
            setText(null)
            setEditableFactory(SpanEditableFactory(TypedSpanWatcher(SpanUser::class)))
            setOnKeyListener({ v: View?, keyCode: Int, keyEvent: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                    val spannable = (v as EditText).text
                    return@setOnKeyListener deleteSpan(spannable)
                }
                return@setOnKeyListener false
            })
        }
    }

    fun toSpannable(spanUser: SpanUser): Spannable {
        return createSpannable(spanUser.spannedName, spanUser)
    }

    fun deleteSpan(spannable: Spannable): Boolean {
        val start: Int = Selection.getSelectionStart(spannable)
        val end: Int = Selection.getSelectionEnd(spannable)

        //select the whole mention span that ends at the cursor
        spannable.getSpans(start, end, SpanUser::class.java)
                .firstOrNull { spannable.getSpanEnd(it) == start }.let { span ->
                    if (span != null) {
                        // With a collapsed cursor, true consumes the key, so the press only
                        // selects the mention and a second press deletes it. With an existing
                        // selection, false lets the same press delete the widened selection.
                        val isOriginDeleted = start == end
                        Selection.setSelection(spannable, spannable.getSpanStart(span), spannable.getSpanEnd(span))
                        return isOriginDeleted
                    }
                }
        return false
    }

    fun createSpannable(text: CharSequence, vararg spans: Any): Spannable {
        val spannable = SpannableString.valueOf(text)
        spans.forEach {
            // Exclusive bounds keep text typed at either edge outside the mention span.
            spannable.setSpan(it, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
