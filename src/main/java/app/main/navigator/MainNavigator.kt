package app.main.navigator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.service.ServiceLocator
import me.zennerel.model.data.main.ADs
import me.zennerel.model.data.main.MainBundle

/**
 * Opens the main screen through the main service, carrying the push bundle under "mb" and the
 * splash ad under "ad", the extras that the launch and login screens use.
 */
class MainNavigator {
    private var mainBundle: MainBundle? = null
    private var ad: ADs.AD? = null

    fun withMainBundle(bundle: MainBundle?): MainNavigator = apply { mainBundle = bundle }

    fun withAd(ad: ADs.AD?): MainNavigator = apply { this.ad = ad }

    /**
     * [clearTask] starts the main screen as the root of a new task; [remove] or [finish] closes
     * the calling screen.
     */
    fun navigate(activity: Activity?, remove: Boolean, clearTask: Boolean, finish: Boolean) {
        val caller = activity as? AppCompatActivity ?: return
        val bundle = Bundle()
        mainBundle?.let { bundle.putParcelable(KEY_MAIN_BUNDLE, it) }
        ad?.let { bundle.putParcelable(KEY_AD, it) }
        mainBundle = null
        ad = null
        val flags = if (clearTask) Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK else -1
        ServiceLocator.getMainService()?.openMainActivity(caller, bundle, flags, true, false)
        if ((remove || finish) && !caller.isFinishing) caller.finish()
    }

    companion object {
        const val KEY_MAIN_BUNDLE = "mb"
        const val KEY_AD = "ad"

        // One navigator for the app: a bundle that the launcher hands it before a sign-in reaches the main screen after it.
        private val shared = MainNavigator()
        fun create() = shared
        fun instance() = shared
        fun getInstance() = shared
        fun get() = shared
        fun newNavigator() = shared

        @Suppress("DEPRECATION")
        fun getMainBundle(intent: Intent?): MainBundle? = intent?.getParcelableExtra(KEY_MAIN_BUNDLE)
        fun parseBundle(intent: Intent?): MainBundle? = getMainBundle(intent)

        fun hasAd(intent: Intent): Boolean = intent.hasExtra(KEY_AD)
        @Suppress("DEPRECATION")
        fun getAd(intent: Intent): ADs.AD? = intent.getParcelableExtra(KEY_AD)
        fun clearAd(intent: Intent) = intent.removeExtra(KEY_AD)
        fun hasAdIntent(intent: Intent) = hasAd(intent)
        fun adFromIntent(intent: Intent) = getAd(intent)
        fun clearAdIntent(intent: Intent) = clearAd(intent)
    }
}
