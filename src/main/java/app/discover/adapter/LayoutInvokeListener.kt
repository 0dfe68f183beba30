package app.discover.adapter

import android.view.View
import android.view.ViewTreeObserver

/**
 * Invokes callback once, on the first global layout pass of view, and then unregisters itself.
 */
class LayoutInvokeListener(private val view: View, private val callback: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback.invoke()
    }
}
