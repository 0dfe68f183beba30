/*
 * Keeps its touch gestures from being taken by enclosing views. While a finger is down or moving,
 * it asks its parent and the nearest DrawerLayout ancestor not to intercept, and on up or cancel
 * it allows them to intercept again.
 */
package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout

class InterceptLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * The search runs again on every access, so it follows the current view tree. It is null when
     * no DrawerLayout encloses this view.
     */
    private val drawerLayoutParent: ViewParent?
        get() = findDrawerLayoutAncestor(this)

    /**
     * Starts from the given parent's own parent and recurses upward, returning null once the chain
     * runs out.
     */
    fun findDrawerLayoutAncestor(parent: ViewParent): ViewParent? {
        return parent.parent?.let {
            if (it is DrawerLayout) it else findDrawerLayoutAncestor(it)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                drawerLayoutParent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                drawerLayoutParent?.requestDisallowInterceptTouchEvent(false)
            }

            else -> return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }
}
