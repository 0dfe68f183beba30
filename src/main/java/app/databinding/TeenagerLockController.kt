/*
 * Keeps a minute-by-minute usage check running while teenager mode is on, and redirects the user
 * when limits are hit. Resuming an activity that is not one of the exempt screens calls
 * checkTeenagerLock. That method first cancels any pending tick. For a logged-in user it either
 * redirects to the teenager main or password screen and stops, or schedules lockRunnable for one
 * minute later. Each tick adds one to AppSettings2.instance.teenagerTime and checks again, so the
 * persisted counter roughly tracks minutes of use.
 */
package app.databinding

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.callstate.Core
import app.clock.ServerClock
import app.settings.AppSettings2
import app.ui.util.LogUtil
import me.zennerel.core.teenager.TeenagerContentActivity
import me.zennerel.core.teenager.TeenagerDetailActivity
import me.zennerel.core.teenager.TeenagerMainActivity
import me.zennerel.core.teenager.TeenagerPasswordActivity
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.LaunchActivity as WelcomeActivity
import me.zennerel.teenager.TeenagerTimeUtil

class TeenagerLockController : Application.ActivityLifecycleCallbacks {
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Tick body: adds one minute to the counter and rechecks while the mode is enabled. Once the
     * mode is off it stops ticking and resets the counter to 0, so a later enable starts counting
     * from zero.
     */
    private val lockRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (AppSettings2.instance.teenagerModeEnable) {
                    AppSettings2.instance.teenagerTime = AppSettings2.instance.teenagerTime + 1
                    LogUtil.logError("count" + AppSettings2.instance.teenagerTime)
                    checkTeenagerLock()
                } else {
                    cancelLockCheck()
                    AppSettings2.instance.teenagerTime = 0
                }
            }
        }
    }
    override fun onActivityResumed(activity: Activity) {
        // Tests Core.AppContextHolder.currentActivity() rather than the activity argument. The
        // password, detail and launch screens do not start a check, which keeps these flows from
        // being redirected or restarting the timer.
        if (AppSettings2.instance.teenagerModeEnable && Core.AppContextHolder.currentActivity() !is TeenagerPasswordActivity
            && Core.AppContextHolder.currentActivity() !is TeenagerDetailActivity &&
                Core.AppContextHolder.currentActivity() !is LaunchActivity &&
            Core.AppContextHolder.currentActivity() !is WelcomeActivity
        ) {
            checkTeenagerLock()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    fun checkTeenagerLock() {
        // Removing pending ticks before any new post means at most one lockRunnable is queued,
        // even when resume and tick checks overlap.
        cancelLockCheck()
        if (Core.AppContextHolder.isLoggedIn()) {
            // Outside night time, any screen other than the three teenager screens is sent to
            // TeenagerMainActivity. The early return skips scheduling, so counting resumes only on
            // a later check.
            if (!TeenagerTimeUtil.isNightTime()){
                Core.AppContextHolder.currentActivity()?.let {
                    if (it !is TeenagerMainActivity && it !is TeenagerContentActivity
                        && it !is TeenagerPasswordActivity
                    ) {
                        it.startActivity(Intent(it, TeenagerMainActivity::class.java))
                        return
                    }
                }

            }
            // Example: teenagerTime 41 triggers the lock at any hour, while 10 triggers only
            // during night time on the same day. Only the counter case records teenagerShowTime.
            if ((TeenagerTimeUtil.isSameDay() && TeenagerTimeUtil.isNightTime()) || AppSettings2.instance.teenagerTime > 40) {
                if(AppSettings2.instance.teenagerTime > 40){
                    AppSettings2.instance.teenagerShowTime = ServerClock.now()
                }
                Core.AppContextHolder.currentActivity()?.let {
                    it.startActivity(
                        Intent(
                            it, TeenagerPasswordActivity::class.java
                        ).also { i -> i.putExtra("action", TeenagerPasswordActivity.Action.TIME_OUT.index) })
                }
                return
            }

            mainHandler.postDelayed(lockRunnable, 60 * 1000L)
        }
    }

    fun cancelLockCheck() {
        mainHandler.removeCallbacks(lockRunnable)
    }
}
