package me.zennerel.im.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Message text view: setTextCompat shows text with its emoji regulars as it was typed.
 */
class TextViewCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    fun setTextCompat(content: CharSequence?) {
        text = content ?: ""
    }
}
