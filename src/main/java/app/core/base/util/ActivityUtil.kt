package app.core.base.util

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

object ActivityUtil {

    /**
     * Lets content draw under a status bar of the given color resource (what
     * app.ui.util.layoutFullScreenSupport does, kept here so the launch screen does not pull in
     * that file's other helpers).
     */
    @Suppress("DEPRECATION")
    fun layoutFullScreen(activity: Activity, statusBarColor: Int) {
        activity.window?.statusBarColor = ContextCompat.getColor(activity, statusBarColor)
        activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /** Hides the system bars until the user swipes them back. */
    @Suppress("DEPRECATION")
    fun enterImmersiveMode(activity: Activity) {
        activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
