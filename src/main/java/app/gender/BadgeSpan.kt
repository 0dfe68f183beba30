/*
 * Draws a span's text centred inside a rounded outline or a drawable background, as a fixed-height
 * badge sitting within a line of text. The setters return the span, so calls can be chained before
 * it is attached. getSize may widen paddingWidth to fit the text, and draw reuses that width
 * through drawBackground, so the badge matches its text only once getSize has run.
 */
package app.gender

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

class BadgeSpan(val context: Context,
                var paddingWidth: Int,
                val paddingHeight: Int): ReplacementSpan(){

    private val textPaint: TextPaint = TextPaint()
    private var borderWidth = 0f
    private var borderColor: Int = 0
    private var leftRightPadding: Int = 0
    private var topBottomPadding: Int = 0
    private var radius: Float = 0f
    private var bgRes: Int = 0

    init{
        textPaint.isAntiAlias=true
        textPaint.textAlign=Paint.Align.CENTER
    }
    fun setRadius(radius: Float) : BadgeSpan{
        this.radius = radius
        return this
    }
    fun setBorderWidth(borderWidth: Float) : BadgeSpan{
        this.borderWidth = borderWidth
        return this
    }
    fun setBorderColor(bgColor: Int) : BadgeSpan{
        this.borderColor = bgColor
        return  this
    }
    fun setTextColor(textColor: Int) : BadgeSpan{
        this.textPaint.color = textColor
        return this
    }
    fun setTextSize(textSize: Float) : BadgeSpan{
        textPaint.textSize=textSize
        return this
    }



    /**
     * Centres a box of height paddingHeight on the host text's ascent-to-descent region. Example:
     * ascent -30, descent 8 and paddingHeight 28 give topAdvance 5, so at baseline y=100 the box
     * spans 75 to 103.
     */
    private fun drawBackground(canvas: Canvas, x: Float, y: Int, paint: Paint): Rect{
        val fontMetricsInt=paint.fontMetricsInt
        val textRegionHeight=fontMetricsInt.descent-fontMetricsInt.ascent
        val topAdvance=(textRegionHeight-paddingHeight)/2
        val top=y+fontMetricsInt.ascent+topAdvance
        val bottom=top+paddingHeight
        val right=x+leftRightPadding+paddingWidth
        val rect=Rect(x.toInt()+leftRightPadding,top,right.toInt(),bottom)

        // A nonzero bgRes fills the box with that drawable. Otherwise a stroked round rectangle is
        // drawn with the host paint, whose color, style and stroke width this changes.
        if(bgRes!=0){
            val bg=context.resources.getDrawable(bgRes)
            bg.bounds=rect
            bg.draw(canvas)
        }else{
            paint.color=borderColor
            paint.style= Paint.Style.STROKE
            paint.strokeWidth=borderWidth
            paint.isAntiAlias=true
            canvas.drawRoundRect(RectF(rect),radius,radius,paint)
        }
        return rect
    }


    /**
     * Only the width is reported here.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width is paddingWidth (widened to the badge's text and half its height) + leftRightPadding +
        // topBottomPadding. fm is left untouched, so line height comes from the surrounding text.
        if (text != null) paddingWidth = maxOf(paddingWidth, textPaint.measureText(text, start, end).toInt() + paddingHeight / 2)
        return  paddingWidth+leftRightPadding+topBottomPadding
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        val rect=drawBackground(canvas,x,y,paint)
        val fontMetricsInt=textPaint.fontMetricsInt


        // The text uses the span's own textPaint, centred horizontally on the box. The baseline is
        // shifted so the midpoint of the glyphs' ascent and descent sits at the box's vertical
        // centre.
        canvas.drawText(text.subSequence(start,end).toString(),x+leftRightPadding+paddingWidth/2,(rect.top+paddingHeight/2+(Math.abs(fontMetricsInt.ascent)-fontMetricsInt.descent)/2).toFloat(),textPaint)
        canvas.restore()
    }
}
