/*
 * Keeps a stack of activities through Application lifecycle callbacks, with the most recently
 * started or resumed one last. Creation pushes, start and resume move the activity to the top
 * through recordActivity, and destruction removes it. findActivity and getTopActivity read that
 * stack. Only callbacks delivered after registration are seen.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ui.util.LogUtil
import app.ui.util.toJsonString
import java.util.Stack

/**
 * Activity生命周期管理
 */
class ActivityTracker: Application.ActivityLifecycleCallbacks {
    /**
     * The last element is treated as the top of the stack.
     */
    val activityStack = Stack<Activity>()

    fun recordActivity(activity: Activity) {
        // 已在栈中的Activity移到栈顶，不在栈中则入栈
        if (activityStack.contains(activity)) {
            // An activity already on top is left alone. Otherwise, remove-then-add moves it to the
            // end, so this path never creates a second entry.
            if (activity != activityStack.lastElement()) {
                activityStack.remove(activity)
                activityStack.add(activity)
            }
        } else {
            activityStack.add(activity)
        }

        LogUtil.logInfo(activityStack.map {
            it.javaClass.name
        }.toJsonString())
    }

    // Activity生命周期相关的回调
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        LogUtil.logTrace("onActivityCreated->${activity.javaClass.name}")
        // Pushed without a check. In the usual created-then-started order, recordActivity then
        // finds it already last, so no duplicate appears.
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.logTrace("onActivityDestroyed->${activity.javaClass.name}")
        // remove drops only the first occurrence of the activity.
        activityStack.remove(activity)

        LogUtil.logInfo(activityStack.map {
            it.javaClass.name
        }.toJsonString())
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtil.logTrace("onActivityPaused->${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtil.logTrace("onActivityResumed->${activity.javaClass.name}")
        recordActivity(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogUtil.logTrace("onActivitySaveInstanceState->${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        recordActivity(activity)
        LogUtil.logTrace("onActivityStarted->${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtil.logTrace("onActivityStopped->${activity.javaClass.name}")
    }

    fun <T : Activity> findActivity(clazz: Class<T>): T? {
        // Compares the exact runtime class, so a subclass of clazz does not match. find scans from
        // the bottom, so the oldest match is returned.
        return activityStack.find { it::class.java == clazz } as? T
    }

    fun getTopActivity(): Activity? {
        return if (activityStack.isEmpty()) null else activityStack.lastElement();
    }
}
