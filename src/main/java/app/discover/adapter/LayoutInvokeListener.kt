package app.discover.adapter

import android.view.ViewTreeObserver

/**
 * Invokes callback on every global layout pass while registered.
 */
class LayoutInvokeListener(private val callback: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        callback.invoke()
    }
}
