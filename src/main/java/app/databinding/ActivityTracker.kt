/*
 * Tracks the lifecycle of every activity in the app. Each created, started or resumed activity is
 * recorded as the top activity in Core.AppContextHolder, and each transition is logged. A start
 * counter turns the first start into a foreground signal and a core service connection check, and
 * turns the return to zero into a background signal. On stop, the window's soft input mode is
 * saved and the keyboard is hidden; the next resume of that same activity puts the saved mode
 * back.
 */
package app.databinding

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import app.callstate.Core
import app.im.link.CoreServiceConnector
import app.ui.util.LogUtil

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities that are started but not yet stopped. Example: A starts (1), B starts
     * (2), A stops (1), and the app stays in the foreground.
     */
    var activityStartCount = 0

    override fun onActivityPaused(activity: Activity) {
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " paused")
    }

    override fun onActivityResumed(activity: Activity) {
        val ctx = Core.AppContextHolder
        ctx.setTopActivity(activity)
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " resumed")
        // Resuming any screen other than CallInActivity clears all of the app's notifications; the
        // match is on the simple class name, ignoring case.
        if (!activity.javaClass.simpleName.equals("CallInActivity", ignoreCase = true)) {
            try {
                val manager = ctx.getContext().getSystemService("notification") as? NotificationManager
                manager?.cancelAll()
            } catch (e: Exception) {
                LogUtil.logError("cancel notification error", e)
            }

        }
        adjustSoftInput(activity, false)
    }

    override fun onActivityStarted(activity: Activity) {
        Core.AppContextHolder.setTopActivity(activity)
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " started")
        activityStartCount++
        if (activityStartCount == 1) {
            Core.AppContextHolder.onAppForeground()
            CoreServiceConnector.ensureConnected()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " stopped")
        activityStartCount--
        if (activityStartCount == 0) {
            Core.AppContextHolder.onAppBackground()
        }
        adjustSoftInput(activity, true)
    }

    private class SoftInputRestorer(private val window: Window, private val mode: Int) : Runnable {
        override fun run() {
            window.setSoftInputMode(mode)
        }
    }

    // Saves the current soft input mode in the decor view's tag and hides the keyboard,
    // or restores the saved mode.
    fun adjustSoftInput(activity: Activity, saveAndHide: Boolean) {
        val window = activity.window
        if (window != null) {
            if (saveAndHide) {
                val mode = window.attributes.softInputMode
                window.decorView.setTag(-123, mode)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            } else {
                // This is null when the activity was never stopped, so a first resume leaves the
                // window's mode as it is.
                val mode = activity.window.decorView.getTag(-123) as? Int
                if (mode != null) {
                    activity.runOnUiThread(SoftInputRestorer(window, mode))
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Core.AppContextHolder.setTopActivity(activity)
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " created")
        // Only MainActivity connects to the core service and marks itself alive when created;
        // onActivityDestroyed clears the flag for the same name.
        if (activity.javaClass.simpleName.equals("MainActivity", ignoreCase = true)) {
            CoreServiceConnector.ensureConnected()
            Core.AppContextHolder.setMainActivityAlive(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.logTrace("application activity " + activity.javaClass.simpleName + " destroyed")
        if (activity.javaClass.simpleName.equals("MainActivity", ignoreCase = true)) {
            Core.AppContextHolder.setMainActivityAlive(false)
        }
    }
}
