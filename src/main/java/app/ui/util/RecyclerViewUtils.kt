/*
 * Helpers that turn off RecyclerView change animations and make a list grow to its full content
 * height after the next layout, with nested scrolling disabled.
 */
package app.ui.util

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.disableItemChangeAnimator() {
    ((itemAnimator as? SimpleItemAnimator)).also { it?.supportsChangeAnimations = false }
}

fun RecyclerView.setFitHeight() {
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    // Reassigning layoutParams makes the view request a new layout with the new height.
    layoutParams = layoutParams

    val invoke = {
        val running = computeVerticalScrollRange()
        val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        if (this.height - paddingTop - topMargin < running) {
            layoutParams.height = running
            layoutParams = layoutParams
        }
    }
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so that the resize, which triggers another layout, runs only once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            invoke()
        }
    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    isNestedScrollingEnabled = false
}
