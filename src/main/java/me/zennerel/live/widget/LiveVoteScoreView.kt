/*
 * Draws a two-color vote bar with red from the left to a split point, blue to the right, rounded
 * caps at each end, and both vote counts as text. getScoreRatio uses the raw votes, with fixed
 * answers when either side is zero. setScore also switches the text size, minimum bar width and
 * corner radius between a large and a small style. After each draw, block receives the split's x
 * position measured from the bar's left.
 */
package me.zennerel.live.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.ui.util.getLengthDimen

class LiveVoteScoreView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var ownVotes = 0
    private var otherVotes = 0

    var block: ((Int) -> Unit)? = null

    /**
     * These hex literals exceed Int.MAX_VALUE and so are Long in Kotlin; toInt keeps the ARGB
     * bits.
     */
    private val redColors = intArrayOf(0xFFFF6B79.toInt(), 0xFFEF4059.toInt())
    private val blueColors = intArrayOf(0xFF3F85E1.toInt(), 0xFF3AC3FF.toInt())
    private var textOffset = getLengthDimen(8)
    private var edgeWidth = getLengthDimen(10)
    private var barOffset = 0
    private var roundRadius = getLengthDimen(2)

    private val textColor = Color.WHITE

    private val paint = Paint()
    private val rect = RectF()
    private var minBarWidth = getLengthDimen(21)

    /**
     * large picks text size 14, minimum width 21 and radius 2; otherwise 11, 18 and 6. Once
     * barOffset is set, it is not recomputed from the new minBarWidth.
     */
    fun setScore(ownVotes: Int, otherVotes: Int, large: Boolean = true) {
        this.ownVotes = ownVotes
        this.otherVotes = otherVotes
        paint.textSize = getLengthDimen(if (large) 14 else 11).toFloat()
        minBarWidth = getLengthDimen(if (large) 21 else 18)
        roundRadius = getLengthDimen(if (large) 2 else 6)
        postInvalidate()
    }

    /**
     * 30 and 10 give 0.75. 0 and 5 give 0, so the split clamps to minBarWidth. 5 and 0 give 1,
     * clamped to barOffset. 0 and 0 give 0.5.
     */
    private fun getScoreRatio(): Float {
        return if (ownVotes != 0 && otherVotes != 0) {
            1f * ownVotes / (ownVotes + otherVotes)
        } else {
            if (ownVotes == 0 && otherVotes != 0) 0f
            else if (ownVotes != 0 && otherVotes == 0) 1f
            else 0.5f
        }
    }

    /**
     * Set once, on the first draw with a nonzero width.
     */
    private fun updateOffset(width: Int) {
        if (barOffset == 0 && width != 0) {
            barOffset = width - minBarWidth - getLengthDimen(5)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        canvas.save()
        canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())

        val width = measuredWidth
        val height = measuredHeight

        updateOffset(width)

        val offset = (getScoreRatio() * width).coerceAtLeast(minBarWidth.toFloat()).coerceAtMost(barOffset.toFloat())

        var shader = LinearGradient(
                0f, 0f, offset, 0f,
                redColors, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        // The plain rect starting at edgeWidth covers the round rect's right corners, leaving only
        // the left ones rounded; the blue end mirrors this.
        rect.set(0f, 0f, edgeWidth * 2f, height.toFloat())
        canvas.drawRoundRect(rect, roundRadius.toFloat(), roundRadius.toFloat(), paint)
        rect.set(edgeWidth.toFloat(), 0f, offset, height.toFloat())
        canvas.drawRect(rect, paint)

        shader = LinearGradient(
                offset, 0f, width.toFloat(), 0f,
                blueColors, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        rect.set(offset, 0f, width.toFloat() - edgeWidth, height.toFloat())
        canvas.drawRect(rect, paint)
        rect.set(width - edgeWidth * 2f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, roundRadius.toFloat(), roundRadius.toFloat(), paint)

        val ownTitle = ownVotes.toString()
        val otherTitle = otherVotes.toString()

        paint.shader = null
        paint.color = textColor
        paint.isAntiAlias = true
        val fontMetrics = paint.descent() + paint.ascent()
        val baseLine = -fontMetrics / 2
        // Stacks on the first translate, so the labels start at twice paddingStart and y = 0 sits
        // at mid-height plus paddingTop, where the baseline centers the glyphs.
        canvas.translate(paddingStart.toFloat(), height.toFloat() / 2)
        canvas.drawText(ownTitle, textOffset.toFloat(), baseLine, paint)
        val otherWidth = paint.measureText(otherTitle)
        canvas.drawText(otherTitle, width - textOffset - otherWidth, baseLine, paint)

        canvas.restore()

        // Posted to run after the draw; a split at 100 pixels passes 100.
        post {
            block?.invoke(offset.toInt())
        }
    }

    init {
        paint.textSize = getLengthDimen(14).toFloat()
        paint.color = textColor
    }
}
