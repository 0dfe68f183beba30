package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A coach room's level badge: shows the level that the room list binds.
 */
class LordanorLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var level: Int = 0
        set(value) {
            field = value
            text = value.toString()
        }
}
