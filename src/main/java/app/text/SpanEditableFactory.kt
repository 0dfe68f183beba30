/*
 * Creates editables that carry each given NoCopySpan over the whole text, inclusive at both ends,
 * so the spans stay attached when text is inserted at either edge.
 */
package app.text

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class SpanEditableFactory(private vararg val spans: NoCopySpan) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable {
        val spanned = SpannableStringBuilder.valueOf(source)
        spans.forEach { span ->
            spanned.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spanned
    }
}
