/*
 * A ViewPager whose touch swiping can be turned off: while noScroll holds, both touch hooks return
 * false without calling the base class, so swipes never move pages.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    /**
     * Starts true, so a new pager ignores swipes until this is cleared.
     */
    var noScroll: Boolean = true //初始化禁止滑动

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) false else super.onTouchEvent(ev)
    }
}
