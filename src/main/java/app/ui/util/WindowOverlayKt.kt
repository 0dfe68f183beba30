/*
 * Adds a view as a floating overlay window. The window manager comes from the application context,
 * so the view is not tied to an activity, and it stays on screen until it is removed through that
 * window manager.
 */
package app.ui.util

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import me.zennerel.core.R

/**
 * 在Context的Window中添加可悬浮View
 */
fun Context.addViewInWindow(
    view: View, gravity: Int = Gravity.TOP, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, windowAnimations: Int = R.style.AnimationTop
) {
    val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val layoutParams = WindowManager.LayoutParams()
    //设置window type
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier versions use
        // TYPE_SYSTEM_ALERT. Either type needs the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }

    layoutParams.format = PixelFormat.RGBA_8888

    // Because the window is not focusable, key and keyboard input go to the window underneath.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
    // This lets the window extend past the screen edges.
    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

    layoutParams.alpha = 1.0f
    layoutParams.gravity = gravity
    layoutParams.width = width
    layoutParams.height = height
    layoutParams.windowAnimations = windowAnimations

    try {
        // Failures, such as a missing overlay permission, are only printed, so the caller gets no
        // signal that the view was not added.
        windowManager.addView(view, layoutParams)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
