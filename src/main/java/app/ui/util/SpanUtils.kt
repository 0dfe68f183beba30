/*
 * Attaches colour, text-style and clickable spans over the index range from start to end of a
 * SpannableStringBuilder. The clickable span runs the given callback, reports the click to the
 * Sensors Data helper, and draws its text in the given colour without an underline.
 */
package app.ui.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

//从开始到结束的范围

fun SpannableStringBuilder.foregroundColorSpan(color: Int, start: Int, end: Int,flags:Int = Spanned.SPAN_EXCLUSIVE_INCLUSIVE) {
    // With the default SPAN_EXCLUSIVE_INCLUSIVE, text inserted exactly at end takes on the span,
    // while text inserted at start does not.
    setSpan(ForegroundColorSpan(color), start, end,flags)
}
//指定定义标签样式
fun SpannableStringBuilder.styleSpan(style:Int = Typeface.BOLD,start: Int, end: Int,flags:Int = Spanned.SPAN_EXCLUSIVE_INCLUSIVE) {
    setSpan(StyleSpan(style), start, end,flags)
}
//点击某个局部串
fun SpannableStringBuilder.clickSpan(start: Int, end: Int, flags:Int = Spanned.SPAN_EXCLUSIVE_INCLUSIVE, color: Int, onClick: (()->Unit)?) {
    setSpan(object : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            onClick?.invoke()
            // The callback runs first, and the click is reported even when onClick is null.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            // The link colour comes only from color, and the usual link underline is turned off.
            ds.isUnderlineText = false
        }
    },start, end, flags)
}
