/*
 * Turns paging off when canScroll is false, by neither intercepting nor handling touches, and
 * turns the two exceptions the superclass intercept can raise into a plain false.
 */
package me.zennerel.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class SafeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var canScroll = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (!canScroll) {
            false
        } else {
            try {
                super.onInterceptTouchEvent(event)
            } catch (ex: IllegalArgumentException) {
                false
            } catch (ex: ArrayIndexOutOfBoundsException) {
                false
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (!canScroll) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }
}
