/*
 * An image view that, when a touch begins on it, asks a DrawerLayout two levels up not to
 * intercept the gesture.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout

open class InterceptImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Only the grandparent is checked. A DrawerLayout that is the direct parent or sits higher up
     * is ignored.
     */
    private fun getDrawerLayoutParent(): ViewParent? {
        return if (parent.parent is DrawerLayout) parent.parent else null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Keep an enclosing DrawerLayout from intercepting gestures that start on this view
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // ViewGroup clears the disallow flag at each ACTION_DOWN, so the request has to be
            // made again for every new gesture.
            getDrawerLayoutParent()?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
