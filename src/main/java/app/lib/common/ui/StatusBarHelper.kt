package app.lib.common.ui

import android.app.Activity
import android.view.View

object StatusBarHelper {

    /** Dark status-bar icons on a light bar when light is true, light icons otherwise. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window?.decorView ?: return
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
