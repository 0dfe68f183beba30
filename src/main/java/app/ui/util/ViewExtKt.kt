/*
 * View extensions for visibility, enabled state with dimming, margins, a one-shot global layout
 * callback, and debounced clicks. Debounce state lives in two View tags, one holding the last
 * click time and one the minimum interval. clickJitter and clickJitterLong store the interval
 * first. Every click then passes through checkClickJitter, which measures time since the stored
 * click, records the new time, and lets block run only when enough time has passed.
 */
@file:JvmName("ViewExtKt")

package app.ui.util

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver

/**
 * @param visible 如果visible为true，View为可见，否则View不可见
 */
fun View.setVisibleOrInVisible(visible: Boolean) {
    visibility = if (visible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}

/**
 *获取当前View的点击间隔
 */
fun View.getClickInterval(): Long {
    // With no tag set, the interval defaults to 500 ms.
    return if (getTag(1111111112) != null) (getTag(1111111112) as Long) else 500
}

/**
 *获取最后一次点击时间
 */
fun View.getLastClickTime(): Long {
    // With no stored time the result is 0, so the first click measures against 0 and always
    // passes.
    return if (getTag(1111111111) != null) (getTag(1111111111) as Long) else 0L
}

fun View.isVisibility(): Boolean = visibility == View.VISIBLE

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * 点击事件，防止多次点击
 */
fun View.clickJitterLong(l:Long = 800,block: (view: View) -> Unit){
    setClickInterval(l)
    setOnClickListener {
        //click_jitter 把最后点击时间设置为点击时间
        if (checkClickJitter()) {
            block(it)
        }
    }
}

/** A jitter-guarded click under the name some callers use. */
fun View.click(block: (view: View) -> Unit) = clickJitter(block = block)

/**
 * Calling this again replaces both the listener and the stored interval.
 */
fun View.clickJitter(l: Long = 200,block: (view: View) -> Unit){
    setClickInterval(l)
    setOnClickListener {
        //click_jitter 把最后点击时间设置为点击时间
        if (checkClickJitter()) {
            block(it)
        }
    }
}

/**
 *设置最后一次点击时间
 */
fun View.setLastClickTime(time: Long) {
    setTag(1111111111,time)
}
/**
 * @param enabledV 条件
 * @param alphaV 透明度
 * 根据条件设置是否响应点击事件，以及透明度
 */
fun View.setEnabledAndAlpha(enabledV: Boolean, alphaV: Float = 0.5f) {
    isEnabled = enabledV
    alpha = if (enabledV) {
        1.0f
    } else {
        alphaV
    }
}
/**
 * 下一次全局布局完成时执行一次block
 */
fun View.setOnViewTreeChangeListener(block:()->Unit) {
    val observer = viewTreeObserver
    observer.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // The listener is removed before block runs, so block fires once even if it triggers
            // another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

fun View.setViewMargin(leftMarginV:Int = -1, topMarginV:Int = -1,rightMarginV:Int = -1,bottomMarginV: Int = -1){
    // Layout params without margins are wrapped in new MarginLayoutParams. Any argument left at -1
    // keeps the current margin, so a margin of -1 can't be set through this.
    var marginLayoutParams = layoutParams as? MarginLayoutParams ?: MarginLayoutParams(layoutParams)
    var lm = if (leftMarginV == -1){
        marginLayoutParams.marginStart
    }else{
        leftMarginV
    }
    var tm = if (topMarginV == -1){
        marginLayoutParams.topMargin
    }else{
        topMarginV
    }
    var rm = if (rightMarginV == -1){
        marginLayoutParams.marginEnd
    }else{
        rightMarginV
    }
    var bm = if (bottomMarginV == -1){
        marginLayoutParams.bottomMargin
    }else{
        bottomMarginV
    }
    marginLayoutParams.setMargins(lm, tm,rm,bm)
    layoutParams = marginLayoutParams
}

/**
 * 设置点击间隔
 */
fun View.setClickInterval(time: Long) {
    setTag(1111111112,time)
}

/**
 * The stored time is updated on every call, including rejected ones, so rapid tapping keeps
 * extending the block. With an interval of 200 ms: a tap at 1000 passes, a tap at 1150 fails (150
 * ms elapsed), and a tap at 1300 fails again because it is measured from 1150.
 */
fun View.checkClickJitter(): Boolean {
    //click_jitter 如果当前时间 - 最后一次的时间 >= 间隔时间，则可以响应点击事件
    val elapsed = System.currentTimeMillis() - this.getLastClickTime()
    val interval = this.getClickInterval()
    //click_jitter 每次点击都把最后点击时间设置为点击时间
    this.setLastClickTime(System.currentTimeMillis())
    return elapsed >= interval
}

fun View.visibleOrGone(visible: Boolean) = setVisibleOrGone(visible)

/** Hidden views keep their space (INVISIBLE). */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
