/*
 * Wraps a lambda as a global layout listener, running it each layout pass.
 */
package app.discover.adapter

import android.view.ViewTreeObserver

class LayoutCallbackListener2(private val callback: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        callback()
    }
}
