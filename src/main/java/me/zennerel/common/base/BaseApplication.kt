/*
 * An application base that stores itself in a static field and registers a shared ActivityTracker
 * for activity lifecycle callbacks.
 */
package me.zennerel.common.base

import android.annotation.SuppressLint
import android.app.Application
import androidx.work.Configuration
import app.lifecycle.ActivityTracker

open class BaseApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        appInstance = this

        registerActivityLifecycleCallbacks(activityStackManager)
    }

    /**
     * Supplies the default WorkManager configuration.
     */
    override fun getWorkManagerConfiguration() =
            Configuration.Builder().build()

    companion object {

        @SuppressLint("StaticFieldLeak")
        var appInstance: Application? = null
            private set

        // A single tracker instance, shared statically, that onCreate registers.
        val activityStackManager = ActivityTracker()
    }
}
