/*
 * Shows one placeholder view, chosen by an integer state code, on top of a wrapper view group.
 * Each switch asks the adapter for a view, giving it a cached or current view to reuse. The result
 * becomes the wrapper's topmost child, filling the wrapper at maximum elevation. It is then cached
 * under its code in views. Set callbacks with withActionFun and withRetryFun before the first
 * show, because the factory reads them only when it creates a view.
 */
package app.placeholder

import android.content.Context
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.view.factory.ViewCreator

class PlaceholderController constructor(
    private val adapter: ViewCreator,
    val context: Context,
    val wrapper: ViewGroup
) {
    /**
     * Starts at 0, which no state enum uses, so the first show always switches.
     */
    private var currentState: Int = 0
    /**
     * Maps each state code to the last view shown for it. Several codes can map to the same view
     * object.
     */
    private val views = SparseArray<View>(4)

    private var currentView: View? = null
    var actionFun: (() -> Unit)? = null
    var retryFun: (() -> Unit)? = null

    fun withActionFun(block: (() -> Unit)?): PlaceholderController {
        actionFun = block
        return this
    }

    fun withRetryFun(block: (() -> Unit)?): PlaceholderController {
        retryFun = block
        return this
    }

    fun showState(state: Int = SecondaryStateType.DEFAULT.type) {
        switchToState(state)
    }

    /**
     * showEmpty and showError behave exactly like showState; only the code chooses what is shown.
     */
    fun showEmpty(state: Int) {
        switchToState(state)
    }

    fun showError(state: Int) {
        switchToState(state)
    }

    private fun switchToState(state: Int) {
        // Repeating the current code does nothing at all, so the view's status is not applied
        // again.
        if (currentState == state) {
            // Already in the given state.
            return
        }
        currentState = state
        // Prefers the view cached for this code, and otherwise falls back to the view now shown.
        // For example, the first switch from 400 to 500 hands 400's view over for reuse.
        val convertView: View? = views.get(state) ?: currentView
        try {
            adapter.createView(this, convertView, state).let {
                // The same view, still attached, is only moved up, and only when it is not already
                // the last child.
                if (it === currentView && wrapper.indexOfChild(it) >= 0) {
                    if (wrapper.indexOfChild(it) != wrapper.childCount - 1) it.bringToFront()
                } else {
                    // A different view replaces the current one: the old one is removed, and the
                    // new one is added on top and stretched to fill the wrapper.
                    if (currentView != null) wrapper.removeView(currentView)
                    if (Build.VERSION.SDK_INT >= 21) it.elevation = java.lang.Float.MAX_VALUE
                    wrapper.addView(it)
                    it.layoutParams?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                currentView = it
                views.put(state, it)
            }
            adapter.createView(this, convertView, state).let {
                if (it === currentView && wrapper.indexOfChild(it) >= 0) {
                    if (wrapper.indexOfChild(it) != wrapper.childCount - 1) it.bringToFront()
                } else {
                    if (currentView != null) wrapper.removeView(currentView)
                    if (Build.VERSION.SDK_INT >= 21) it.elevation = java.lang.Float.MAX_VALUE
                    wrapper.addView(it)
                    it.layoutParams?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                currentView = it
                views.put(state, it)
            }
        } catch (e: Exception) {
            // Failures are logged under the adapter's class name. currentState has already changed
            // by this point, so asking for the same code again is ignored.
            LogUtil.e(adapter::class.java.name.stringOrDefault(), e)
        }
    }

}
