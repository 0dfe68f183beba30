/*
 * Runs callback on every global layout pass, never unregistering itself.
 */
package app.discover.adapter

import android.view.ViewTreeObserver

class LayoutCallbackListener(private val callback: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        callback.invoke()
    }
}
