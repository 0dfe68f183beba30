package app.cache.screen

import android.app.Activity
import android.content.pm.ActivityInfo

object ActivityUtils {

    /** Lets the screen follow the device's rotation, or holds it in portrait. */
    fun setRotationEnabled(activity: Activity, enabled: Boolean) {
        activity.requestedOrientation =
            if (enabled) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
