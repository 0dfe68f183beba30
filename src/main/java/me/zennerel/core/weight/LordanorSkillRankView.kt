package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import k.a.c.constant.SkillRank

/**
 * A skill's rank label: the rank's text, on the background and in the text colour of the
 * SkillRank that the rank id names (an id that names none shows as Default).
 */
class LordanorSkillRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var rankId: Int = 0
        private set

    fun setRankId(id: Int) {
        rankId = id
        val rank = SkillRank.values().firstOrNull { it.rankId == id } ?: SkillRank.Default
        setBackgroundResource(rank.bgResId)
        setTextColor(ContextCompat.getColor(context, rank.textColorResId))
    }
}
