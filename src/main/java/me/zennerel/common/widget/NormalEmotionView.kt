/*
 * Inflates a layout holding a list into this LinearLayout, fills the list with a fixed set of nine
 * emoticons, and forwards each tapped one to emoticonClick.
 */
package me.zennerel.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.recycler.footer.EmoticonAdapter
import kotlinx.android.synthetic.main.normal_emoji.view.*
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon
import me.zennerel.core.R

class NormalEmotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var emoticonClick: ((emoticon: Emoticon) -> Unit)? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.normal_emoji, this, true)
        // The adapter's callback reads emoticonClick at tap time, so it may be assigned after
        // construction; while it is null, taps do nothing.
        rv_emotion.adapter = EmoticonAdapter(context, createEmoticons()) {
            emoticonClick?.invoke(it)
        }
    }

    fun createEmoticons() =
         listOf(
                Emoticon("\u2764\uFE0F"),
                Emoticon("\uD83D\uDE18"),
                Emoticon("\uD83D\uDE4B"),
                Emoticon("\uD83D\uDE02"),
                Emoticon("\uD83D\uDE2D"),
                Emoticon("\uD83C\uDE51\uFE0F"),
                Emoticon("\uD83E\uDD14"),
                Emoticon("\uD83D\uDC4D"),
                Emoticon("\uD83D\uDE22")
        )

}
