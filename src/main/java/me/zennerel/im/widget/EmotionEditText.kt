/*
 * An edit text that inserts emoji stickers as image spans, sized by a width-based dimension
 * computed in every constructor; the sticker's text stays in the content under its image.
 */
package me.zennerel.im.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.download.AndroidUtil
import me.zennerel.im.model.EmojiSticker

class EmotionEditText: AppCompatEditText {
    constructor(context: Context) : super(context) {
        updateEmotionSize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        updateEmotionSize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateEmotionSize()
    }

    var emotionSize: Int = 0

    fun updateEmotionSize() {
        this.emotionSize = AndroidUtil.getDimensionByWidth(context)
    }

    /**
     * Inserts rawText at index start of the current text rather than at the end, ignores end, then
     * sets the result as the text and moves the cursor to the end.
     */
    override fun append(rawText: CharSequence, start: Int, end: Int) {
        super.setText(SpannableStringBuilder(text?.insert(start, rawText)))
        setSelection(this.length())
    }

    /**
     * Does nothing if the drawable resource is missing; otherwise the image covers the sticker's
     * whole text and is inserted at the cursor.
     */
    fun setTextEmotion(model: EmojiSticker) {
        val drawable: Drawable = ContextCompat.getDrawable(context, model.resId) ?: return
        val span = SpannableStringBuilder(model.regular)
        drawable.setBounds(0, 0 , emotionSize, emotionSize)
        span.setSpan(ImageSpan(drawable), 0, model.regular.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text?.insert(selectionStart, span)
    }
}
