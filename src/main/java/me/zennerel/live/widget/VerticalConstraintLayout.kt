/*
 * Searches for the nearest DrawerLayout among its ancestors on every touch event, with no caching,
 * so each event sees the view's current parent chain. If no such ancestor exists, the lookup
 * yields null and the safe calls skip the request. The event is then passed on to the normal
 * dispatch either way.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout

// 按下和移动时禁止外层 DrawerLayout 拦截触摸事件，抬起或取消时恢复
class VerticalConstraintLayout@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val drawerLayoutParent: ViewParent?
        get() {
            return getDraParent(this)
        }

    /**
     * Climbs the parent chain recursively, one level per call. It returns the first DrawerLayout
     * it finds, or null once a view has no parent.
     */
    private fun getDraParent(view: ViewParent): ViewParent? {
        val parent: ViewParent? = view.parent
        return if (parent == null) {
            null
        } else if (parent !is DrawerLayout) {
            getDraParent(parent)
        } else {
            parent
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> drawerLayoutParent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> drawerLayoutParent?.requestDisallowInterceptTouchEvent(false)
        }
        // Always delegates to super, so children still receive every event whatever happened to
        // the drawer request.
        return super.dispatchTouchEvent(ev)
    }
}
