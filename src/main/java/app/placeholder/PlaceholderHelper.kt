/*
 * Creates PlaceholderControllers, all sharing one LoadingViewFactory. A controller can cover an
 * activity's content or a single view wrapped in a new FrameLayout.
 */
package app.placeholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object PlaceholderHelper {

    /**
     * The factory is created on first access and then shared by every controller.
     */
    private val lazyAdapter = lazy { LoadingViewFactory() }

    val adapter: LoadingViewFactory
        get() = lazyAdapter.value

    fun wrapActivity(activity: Activity): PlaceholderController {
        // The content frame is used as the wrapper, so placeholders cover the whole activity
        // content.
        return PlaceholderController(adapter, activity, activity.findViewById<View>(android.R.id.content) as ViewGroup)
    }

    fun wrapView(view: View): PlaceholderController {
        val context = view.context
        val wrapper = FrameLayout(context)
        val lp = view.layoutParams
        if (lp != null) {
            wrapper.layoutParams = lp
        }
        // The wrapper takes the view's place in its parent at the same index and reuses its layout
        // params. A view with no parent is only wrapped, and the caller must attach the wrapper.
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            parent.removeView(view)
            parent.addView(wrapper, index)
        }
        wrapper.addView(view, FrameLayout.LayoutParams(-1, -1))
        return PlaceholderController(adapter, view.context, wrapper)
    }

}
