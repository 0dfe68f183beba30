/*
 * A ViewPager that, on every layout request, posts a task that re-measures it at its current width
 * and height and lays it out again at its current bounds.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class AvatarViewPager : ViewPager {

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    private val relayoutTask = object : Runnable {
        override fun run() {
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
    }

    /**
     * The posted task runs after this call, using the size the pager already has.
     */
    override fun requestLayout() {
        super.requestLayout()
        post(relayoutTask)
    }
}
