/*
 * Acts as a Tinker application-like delegate for the real Application, and also hands WorkManager
 * a default Configuration. Tinker is installed right after the base context is attached, before
 * onCreate runs. onCreate then publishes the Application and this delegate through the companion
 * and registers the shared activity tracker for lifecycle callbacks.
 */
package me.zennerel.tinker

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import app.lifecycle.ActivityTracker
import app.tinker.TinkerManager
import com.tencent.tinker.entry.DefaultApplicationLike

class BaseApplicationWithTinker constructor(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
), Configuration.Provider {
  override fun getWorkManagerConfiguration(): Configuration {
    return Configuration.Builder().build()
  }

  override fun onBaseContextAttached(base: Context?) {
    super.onBaseContextAttached(base)
    TinkerManager.install(this)
  }

  override fun onCreate() {
    super.onCreate()
    appInstance = application
    // instance is lateinit, so reading it before onCreate has run throws.
    instance = this
    application.registerActivityLifecycleCallbacks(activityStackManager)
  }

  companion object {
    lateinit var instance: BaseApplicationWithTinker

    var appInstance: Application? = null
      private set
    val activityStackManager: ActivityTracker = ActivityTracker()
  }
}
