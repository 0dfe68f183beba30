/*
 * Width and height come from the display metrics, and the visible height comes from the decor
 * view's visible frame, which leaves out system windows such as the soft keyboard.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect

/**
 * Screen sizes in pixels, read from the display metrics and the window's visible frame.
 */
object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getVisibleHeight(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }

    fun getStatusBarHeight(context: Context?): Int = dimenByName(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context?): Int = dimenByName(context, "navigation_bar_height")

    private fun dimenByName(context: Context?, name: String): Int {
        // A null context gives 0.
        val res = context?.resources ?: return 0
        val id = res.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when the platform has no dimen of that name, and this then
        // returns 0 as well.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
