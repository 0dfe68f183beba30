package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A skill's rank label: the rank's text, with the rank id that the skill screens set beside it.
 */
class LordanorSkillRankView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var rankId: Int = 0
        private set

    fun setRankId(id: Int) {
        rankId = id
    }
}
