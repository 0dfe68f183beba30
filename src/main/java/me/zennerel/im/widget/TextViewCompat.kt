package me.zennerel.im.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.cache.ui.EmojiImageSpan
import app.im.sticker.StickerManager

/**
 * Message text view: setTextCompat shows text with its emoji regulars as it was typed.
 */
class TextViewCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    /** Each emoji regular ("[smile]") that StickerManager knows shows as its image, as EmotionEditText typed it. */
    fun setTextCompat(content: CharSequence?) {
        val spanned = SpannableStringBuilder(content ?: "")
        val emojis = StickerManager.getEmojiStickerMap()
        Regex("\\[[^\\[\\]]+]").findAll(spanned).forEach { match ->
            emojis[match.value]?.let {
                spanned.setSpan(EmojiImageSpan(context, it.resId), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = spanned
    }
}
