/*
 * setColor stores both colours and builds the shader from the current width, and onSizeChanged
 * rebuilds it from the new width. A shader made while the width is still 0 is therefore replaced
 * once the view is sized.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text is painted with a left-to-right gradient of two colours.
 */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Kept so that onSizeChanged can rebuild the gradient with the same colours; both are 0 until
     * setColor is called.
     */
    private var startColor = 0
    private var endColor = 0

    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        setTextColor(startColor)
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    }
}
