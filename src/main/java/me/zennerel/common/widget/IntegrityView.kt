/*
 * Draws a horizontal progress track with labelled milestone dots, where each entry pairs a label
 * with a fraction of the track. setPointStrings fills the entries behind a leading zero entry,
 * stores the progress through computeLevel and asks for a redraw. Each onDraw recomputes dot
 * positions from the current size, paints the unreached track, and overlays the reached part
 * scaled by progress. It then draws each dot after the leading entry in reached or unreached
 * colours. One Paint is shared and reconfigured by every draw helper.
 */
package me.zennerel.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.util.listOrDefault
import me.zennerel.core.R
import kotlin.math.max

class IntegrityView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    //画笔
    private var paint: Paint?=null

    //停靠的点的数据(文字 百分比)
    private var points: MutableList<Pair<String, Float>>?=null
    //点停靠的坐标
    private var pointXs:IntArray?=null

    //线条颜色
    private var underwayLineColor: Int = 0//已达到的进度颜色
    private var preLineColor: Int = 0//未达到的进度颜色
    //点颜色
    private var underwayCircleColor: Int = 0//已达到的进度点颜色
    private var preCircleColor: Int = 0//未达到的进度点颜色
    //文字背景
    private var textBackground: Int = 0//未达到的背景
    private var underwayTextBackground: Int = 0//已达到的背景
    //文字颜色
    private var underwayStringColor: Int = 0//点已达到的文字颜色
    private var preStringColor: Int = 0//点未达到的文字颜色

    //一边留出空余的空间
    private var viewMarginLeft = 0f
    private var viewMarginRight = 0f

    //点的半径
    private var radius = 0
    //传入的进度
    private var progress = 0f
    //横线的y坐标轴
    private var circleY = 0f

    //当前所处的级别
    private var currentLevel = 1f

    //字体大小
    private var textSize = 20f
    //横线的宽度
    private var lineWidth = 5f
    //矩形上下的间距
    private var textMargin = 10f

    /**
     * initPaint must run first because it creates the list that setPointStrings fills; without
     * attrs the field initializers stay in force.
     */
    init {
        initPaint()
        loadAttributes(attrs)
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    fun loadAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.IntegrityView).apply {
                underwayLineColor = getColor(R.styleable.IntegrityView_underwayLineColor, Color.GREEN)
                preLineColor = getColor(R.styleable.IntegrityView_preLineColor, Color.GRAY)
                underwayCircleColor = getColor(R.styleable.IntegrityView_underwayCircleColor, Color.GREEN)
                preCircleColor = getColor(R.styleable.IntegrityView_preCircleColor, Color.GRAY)
                underwayStringColor = getColor(R.styleable.IntegrityView_underwayStringColor, Color.GREEN)
                preStringColor = getColor(R.styleable.IntegrityView_preStringColor, Color.GRAY)
                textBackground = getResourceId(R.styleable.IntegrityView_textBackground, -1)
                underwayTextBackground = getResourceId(R.styleable.IntegrityView_underwayTextBackground, -1)
                textSize = getDimension(R.styleable.IntegrityView_textSize, 16f)
                radius = getDimension(R.styleable.IntegrityView_radius, 0f).toInt()
                lineWidth = getDimension(R.styleable.IntegrityView_lineWidth, 10f)
                viewMarginLeft = getDimension(R.styleable.IntegrityView_viewMarginLeft, 0f)
                viewMarginRight = getDimension(R.styleable.IntegrityView_viewMarginRight, 0f)
                textMargin = getDimension(R.styleable.IntegrityView_textMargin, 10f)
            }.recycle()
        }
    }


    //计算每个点的横坐标
    fun computePointXs(){
        val size = points.listOrDefault().size
        // The track sits one dot diameter plus textMargin and textSize above the bottom edge,
        // which leaves room for the percentage text under the dots.
        circleY = height - radius *2 - textMargin - textSize
        pointXs = IntArray(size)
        // With fewer than two entries every x stays 0. Otherwise the first and last entries are
        // pinned to the track ends, and each middle x adds the track length times its fraction
        // step; for example, width 500, margins 20, radius 10 and fractions 0, 0.3, 0.6, 1 give
        // 20, 152, 284, 460.
        if(size > 1){
            pointXs?.run {
                this[0] = viewMarginLeft.toInt()
                this[size - 1] = (width - viewMarginRight - radius * 2).toInt()
                val length = this[size - 1] - this[0]
                for (i in 1 until this.size - 1) {
                    this[i] = this[i - 1] + (length * (points.listOrDefault()[i].second - points.listOrDefault()[i - 1].second)).toInt()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.run {
            computePointXs()
            // Both segments end where the last dot sits; the reached one covers the fraction
            // progress of that same length and is drawn over the unreached one.
            drawSegment(this, false, viewMarginLeft, viewMarginLeft + this@IntegrityView.width - viewMarginLeft - viewMarginRight - radius * 2)
            drawSegment(this, true, viewMarginLeft, viewMarginLeft + (this@IntegrityView.width - viewMarginLeft - viewMarginRight - radius * 2) * progress)
            points?.run {
                // Entry 0 gets no dot. Dot i is passed level i + 1, which computeLevel reaches
                // once progress is at least that entry's fraction, and a fraction of 0.35 is shown
                // as 35%.
                for(i in 1 until this.size){
                    this@IntegrityView.pointXs?.let {
                        drawPoint(canvas, i + 1, this[i].first, "${(this[i].second * 100).toInt()}%", it[i])
                    }
                }
            }
        }
    }

    fun setPointStrings(pointStringList: ArrayList<Pair<String, Float>>, percent: Float){
        // The zero entry is what computePointXs pins to the left end; computeLevel must run after
        // the list is filled because it scans it.
        points?.run {
            clear()
            add("" to 0f)
            addAll(pointStringList)
            currentLevel = computeLevel(percent).toFloat()
            invalidate()
        }
    }

    fun setPointStrings(pointStringList: ArrayList<Pair<String, Float>>, percent: Int){
        // A whole percentage is scaled down, so 75 becomes 0.75.
        setPointStrings(pointStringList, percent / 100f)
    }

    fun initPaint(){
        paint = Paint()
        paint?.isAntiAlias = true
        points = ArrayList()
    }

    //计算传入的进度比例是哪一级
    fun computeLevel(percent: Float):Int{
        // This also stores progress for onDraw. The level starts at 1 and rises once for each
        // entry from index 1 whose fraction is not above progress, stopping at the first larger
        // one; fractions 0, 0.3, 0.6, 1 with progress 0.5 give 2.
        progress = percent
        var level = 1
        for(i in 1 until points.listOrDefault().size){
            if(points.listOrDefault()[i].second > progress){
                return level
            }
            level++
        }
        return level
    }

    fun drawPoint(canvas: Canvas, level: Int, text: String, percentText: String, x: Int){
        paint?.run drawPaint@{
            color = if(currentLevel >= level) underwayCircleColor else preCircleColor
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = 1f
            canvas.drawCircle(x.toFloat(), circleY, radius.toFloat(), this)

            //画文字
            textSize = this@IntegrityView.textSize
            val res = if(currentLevel >= level) underwayTextBackground else textBackground
            // When decoding gives null, neither label is drawn; inside this block width and height
            // mean the bitmap's size.
            BitmapFactory.decodeResource(resources, res)?.run {
                var width = max(this.width.toFloat(), measureText(text))
                //背景比文字宽出不足25像素时补齐
                if(this.width -  measureText(text) < 25){
                    width += 25 - (this.width -  measureText(text))
                }
                val height = this.height + textMargin
                // The label box ends textMargin plus one radius above the dot's centre.
                val top = circleY - height - textMargin - radius
                val rectF = RectF((x - width / 2).toInt().toFloat(), top.toInt().toFloat(), (x - width / 2).toInt() + width, top.toInt() + height)
                // The draw filter stays on the canvas after this call.
                canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                canvas.drawBitmap(this, null, rectF, this@drawPaint)
                textAlign = Paint.Align.CENTER
                val fontMetrics = fontMetrics
                val fontTotalHeight = fontMetrics.bottom - fontMetrics.top
                // Setting the baseline at the box centre plus half the font height minus its
                // bottom centres the glyphs vertically; the text is then raised by 3 pixels.
                val offY = fontTotalHeight / 2 - fontMetrics.bottom
                val newY = rectF.centerY() + offY
                color = if(currentLevel >= level) underwayStringColor else preStringColor
                canvas.drawText(text, rectF.centerX(), newY - 3, this@drawPaint)
                // The percentage box has the label's width and starts textMargin below the track;
                // its centre is used directly as the baseline.
                val rectF2 = RectF((x - width / 2).toInt().toFloat(), circleY + textMargin, (x - width / 2).toInt() + width, circleY + textMargin + height)
                canvas.drawText(percentText, rectF2.centerX(), rectF2.centerY(), this@drawPaint)
            }
        }
    }

    /**
     * Round caps extend each segment past both of its ends by half the line width.
     */
    fun drawSegment(canvas: Canvas, isUnderwayLine: Boolean, startX: Float, stopX: Float){
        paint?.apply {
            color = if(isUnderwayLine) underwayLineColor else preLineColor
            style = Paint.Style.FILL
            strokeWidth = lineWidth
            strokeCap = Paint.Cap.ROUND
            canvas.drawLine(startX, circleY, stopX, circleY, this)
        }
    }
}
