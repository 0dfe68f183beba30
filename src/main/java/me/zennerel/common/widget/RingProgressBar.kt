/*
 * Draws a ring arc whose sweep is a fraction of a full circle, with color, stroke width and start
 * angle read from styled attributes. The progress fraction starts at 1f, a full ring; setProgress
 * and resetProgress redraw through postInvalidate, which may be called from any thread. onMeasure
 * makes the view square from the width spec and insets the arc bounds by half the stroke, so the
 * stroke fits inside the view.
 */
package me.zennerel.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import me.zennerel.core.R

class RingProgressBar : View {
    private var ringBounds = RectF()
    private var progressColor: Int = 0
    private var ringWidth: Float = 0.toFloat()
    private var startAngle: Float = 0.toFloat()
    private var paint = Paint()
    private var progress: Float = 1f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar)

        if (null != typedArray) {
            // Defaults when the attributes are absent: green, 5 pixels wide, starting at 0
            // degrees.
            progressColor = typedArray.getColor(R.styleable.RingProgressBar_progress_color, Color.GREEN)

            ringWidth = typedArray.getDimension(R.styleable.RingProgressBar_ring_width, 5f)

            startAngle = typedArray.getFloat(R.styleable.RingProgressBar_start_angle, 0f)

            typedArray.recycle()
        }

        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = ringWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = ringWidth
            color = progressColor
        }
    }

    fun getProgress(): Float = progress

    fun setProgress(progress: Float) {
        this.progress = progress
        this@RingProgressBar.postInvalidate()
    }

    fun resetProgress() {
        progress = 1f
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The sweep is 360 times progress, clockwise from startAngle: progress 0.25 draws 90
        // degrees from the 3 o'clock position when startAngle is 0.
        canvas.drawArc(ringBounds, startAngle, 360 * progress, false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec twice makes the height follow the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        // With a width of 100 and a ringWidth of 10, ringPadding is 45 and the bounds run from 5
        // to 95, so the 10-pixel stroke spans 0 to 100.
        val ringPadding = (measuredWidth / 2 - ringWidth / 2).toInt()
        ringBounds.set((measuredWidth / 2 - ringPadding).toFloat(),
                (measuredWidth / 2 - ringPadding).toFloat(),
                (measuredWidth / 2 + ringPadding).toFloat(),
                (measuredWidth / 2 + ringPadding).toFloat())
    }
}
