/*
 * Builds a request to open a user profile screen and, in the companion, reads that request back
 * out of the receiving Intent. A caller gets an instance from a Fragment or Activity, then chains
 * setters that fill one Bundle or record request and result codes. It then calls a launch method,
 * which hands everything to ServiceRegistry.userService and records a profile-access event. Hosts
 * are held by weak reference, so launching after the host is gone does nothing at all.
 */
package app.feed.launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.match.type.SensorsTracker
import app.service.ServiceRegistry
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import java.lang.ref.WeakReference
import java.util.LinkedList

class DetailLauncher {

    /**
     * Keys written here must match the ones the companion getters read. A setter called twice
     * overwrites the earlier value under the same key.
     */
    private var extras = Bundle()

    private var resultCode = 0
    /**
     * The has-flags tell an unset code apart from a real one. Launch passes -1 for a code that was
     * never set, so setRequestCode(0) still sends 0.
     */
    private var hasResultCode = false
    private var requestCode = 0
    private var hasRequestCode = false

    /**
     * Only one of these refs is set, depending on which constructor ran. As a result,
     * launchFragment on an activity-built launcher does nothing, and the activity launches do
     * nothing on a fragment-built one.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var fragmentRef: WeakReference<Fragment>? = null

    private constructor(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
    }

    private constructor(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun setFrom(from: String?): DetailLauncher {
        extras.putString("from", from)
        return this
    }

    fun setTuid(tuid: Int): DetailLauncher {
        extras.putInt("tuid", tuid)
        return this
    }

    fun setMomentDetail(momentDetail: String): DetailLauncher {
        extras.putString("momentDetail", momentDetail)
        return this
    }

    fun setRequestCode(requestCode: Int): DetailLauncher {
        hasRequestCode = true
        this.requestCode = requestCode
        return this
    }

    fun setPosition(position: Int): DetailLauncher {
        extras.putInt("position", position)
        return this
    }

    fun setGreetingSource(greetingSource: String): DetailLauncher {
        extras.putString("greeting_source", greetingSource)
        return this
    }

    fun setResultCode(resultCode: Int): DetailLauncher {
        hasResultCode = true
        this.resultCode = resultCode
        return this
    }

    fun setSpamFrom(spamFrom: Int): DetailLauncher {
        extras.putInt("spamFrom", spamFrom)
        return this
    }

    fun launchFragment() {
        // get() returns null once the fragment has been collected, and then neither the open call
        // nor the report happens.
        val fragment = fragmentRef?.get()
        if (fragment != null) {
            val userService = ServiceRegistry.userService
            // If no user service is registered, the open is skipped but reportEntry still runs, so
            // an access can be tracked without a screen opening.
            userService?.openUserFromFragment(fragment, extras,
                    if (hasRequestCode) requestCode else -1,
                    if (hasResultCode) resultCode else -1)
            reportEntry()
        }
    }

    fun launchActivity() {
        val activity = activityRef?.get()
        if (activity != null) {
            val userService = ServiceRegistry.userService
            userService?.openUserActivity(activity, extras,
                    if (hasRequestCode) requestCode else -1,
                    if (hasResultCode) resultCode else -1)
            reportEntry()
        }
    }

    fun setOrigin(origin: String): DetailLauncher {
        extras.putString("origin", origin)
        return this
    }

    fun setRoomId(roomId: String): DetailLauncher {
        extras.putString("roomId", roomId)
        return this
    }

    fun launchActivityIfAlive() {
        val activity = activityRef?.get()
        if (activity != null) {
            val userService = ServiceRegistry.userService
            userService?.openUserActivity(activity, extras,
                    if (hasRequestCode) requestCode else -1,
                    if (hasResultCode) resultCode else -1)
            reportEntry()
        }
    }

    /**
     * Reads back from the Bundle with the same defaults as getTuid and getPosition. For example, a
     * launcher with no setTuid or setFrom reports tuid 0, from null and position -1.
     */
    fun reportEntry() {
        SensorsTracker.instance.trackAccessPersonalProfile(
            extras.getInt("tuid", 0),
            extras.getString("from"),
            extras.getInt("position", -1)
        )
    }

    companion object ExtrasReader {

        /**
         * Shared by every launcher in the process. Nothing here removes entries, so a collected
         * activity leaves a reference whose get() returns null.
         */
        private val activityStack = LinkedList<WeakReference<Activity>>()

        fun fromFragment(fragment: Fragment): DetailLauncher {
            return DetailLauncher(fragment)
        }

        fun fromActivity(activity: Activity): DetailLauncher {
            return DetailLauncher(activity)
        }

        /** The form most callers write. */
        fun from(activity: Activity): DetailLauncher = fromActivity(activity)

        fun from(fragment: Fragment): DetailLauncher = fromFragment(fragment)

        fun getRequestCodeOne() = 16
        fun getRequestCodeTwo() = 17
        fun getRequestCodeThree() = 18

        fun getActivityStack(): LinkedList<WeakReference<Activity>> {
            return activityStack
        }

        fun getMomentDetail(intent: Intent?): String {
            return stringOrDefault(intent?.getStringExtra("momentDetail"))
        }

        fun getOrigin(intent: Intent?): String? {
            return intent?.getStringExtra("origin")
        }

        fun getFrom(intent: Intent?): String? {
            return intent?.getStringExtra("from")
        }

        fun getGreetingSource(intent: Intent?): String? {
            return intent?.getStringExtra("greeting_source")
        }

        fun getPosition(intent: Intent?): Int {
            // Either a missing Intent or a missing extra yields -1, matching what reportEntry uses
            // when no position was set.
            return intent?.getIntExtra("position", -1) ?: -1
        }

        fun getTuid(intent: Intent?): Int {
            return intent?.getIntExtra("tuid", 0) ?: 0
        }

        fun getRoomId(intent: Intent?): String {
            return stringOrDefault(intent?.getStringExtra("roomId"))
        }

        fun getSpamFrom(intent: Intent?): Int {
            // 8 serves both as the extra's default and as the fallback passed to intOrDefault.
            return intOrDefault(intent?.getIntExtra("spamFrom", 8), 8)
        }

        fun addToActivityStack(activity: Activity) {
            // offer appends at the tail, so the most recently added activity is last.
            getActivityStack().offer(WeakReference(activity))
        }
    }
}
