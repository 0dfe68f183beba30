/*
 * Draws a versus bar with a red gradient from the left edge to a split point and a blue one from
 * there to the right. It adds rounded caps at both ends and each side's label with its score. The
 * split is getScoreRatio scaled to the width and clamped between minBarWidth and barOffset.
 * setScore stores the scores and schedules a redraw; after each draw, block receives the split's
 * distance from the center.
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
import me.zennerel.live.R

class LivePKScoreView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var ownScore = 0
    private var otherScore = 0

    var block: ((Int) -> Unit)? = null

    private val redColors = intArrayOf(Color.parseColor("#FF5A83"), Color.parseColor("#EF4059"))
    private val blueColors = intArrayOf(Color.parseColor("#3F85E1"), Color.parseColor("#33C0FF"))
    // added to both scores so neither side collapses when a score is zero
    private val baseWeight = 100
    private var textOffsetLeft = getLengthDimen(8)
    private var edgeWidth = getLengthDimen(10)
    private var barOffset = 0
    private val textColor = Color.WHITE

    private val paint = Paint()
    private val rect = RectF()
    private val minBarWidth = getLengthDimen(21)

    fun setScore(ownScore: Int, otherScore: Int) {
        this.ownScore = ownScore
        this.otherScore = otherScore
        postInvalidate()
    }

    /**
     * Own 0 and other 100 give 100 / 300, about 0.33; both 0 give 0.5.
     */
    private fun getScoreRatio(): Float {
        val ownWeight = ownScore + baseWeight
        val otherWeight = otherScore + baseWeight
        return 1f * ownWeight / (ownWeight + otherWeight)
    }

    /**
     * Set once, on the first draw with a nonzero width, and kept after that.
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

        // A ratio of 0.5 on a 300-pixel width gives 150; results below minBarWidth or above
        // barOffset are pulled back to those bounds.
        val offset = (getScoreRatio() * width).coerceAtLeast(minBarWidth.toFloat()).coerceAtMost(barOffset.toFloat())

        var shader = LinearGradient(
                0f, 0f, offset, 0f,
                redColors, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        // The round rect spans twice edgeWidth and the plain rect from edgeWidth covers its right
        // half, so only the outer corners stay rounded; the blue end mirrors this.
        rect.set(0f, 0f, edgeWidth * 2f, height.toFloat())
        canvas.drawRoundRect(rect, 4f, 4f, paint)
        rect.set(edgeWidth.toFloat(), 0f, offset, height.toFloat())
        canvas.drawRect(rect, paint)

        // This gradient spans x offset to width in canvas coordinates.
        shader = LinearGradient(
                offset, 0f, width.toFloat(), 0f,
                blueColors, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        rect.set(offset, 0f, width.toFloat() - edgeWidth, height.toFloat())
        canvas.drawRect(rect, paint)
        rect.set(width - edgeWidth * 2f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, 4f, 4f, paint)

        val ownTitle = context.getString(R.string.live_pk_own) + ownScore
        val otherTitle = context.getString(R.string.live_pk_other) + otherScore

        paint.shader = null
        paint.color = textColor
        paint.isAntiAlias = true
        // ascent is negative, so a baseline of -(descent + ascent) / 2 centers the glyphs on y =
        // 0.
        val fontMetrics = paint.descent() + paint.ascent()
        val baseLine = -fontMetrics / 2
        // This adds to the first translate, so the text starts at twice paddingStart and y is
        // measured from mid-height plus paddingTop.
        canvas.translate(paddingStart.toFloat(), height.toFloat() / 2)
        canvas.drawText(ownTitle, textOffsetLeft.toFloat(), baseLine, paint)
        val otherWidth = paint.measureText(otherTitle)
        canvas.drawText(otherTitle, width - textOffsetLeft - otherWidth, baseLine, paint)

        canvas.restore()

        // Posted so block runs after the draw; a width of 300 and a split at 100 pass -50.
        post {
            block?.invoke((offset - width / 2).toInt())
        }
    }

    init {
        paint.textSize = getLengthDimen(11).toFloat()
        paint.color = textColor
    }
}
