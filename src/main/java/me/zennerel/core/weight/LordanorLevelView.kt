package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import k.a.c.constant.LordanorLevel

/**
 * A coach room's level badge: the LordanorLevel of the total level that the room list binds gives
 * its icon, its level within the tier and the badge's backgrounds.
 */
class LordanorLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = AppCompatImageView(context)
    private val text = AppCompatTextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(text)
    }

    var level: Int = 0
        set(value) {
            field = value
            val badge = LordanorLevel.values().firstOrNull { it.totalLevel == value }
            if (badge == null) {
                icon.setImageDrawable(null)
                text.text = ""
                text.background = null
                background = null
                return
            }
            icon.setImageResource(badge.resId)
            text.text = badge.level.toString()
            text.setBackgroundResource(badge.textBgResId)
            setBackgroundResource(badge.bgResId)
        }
}
