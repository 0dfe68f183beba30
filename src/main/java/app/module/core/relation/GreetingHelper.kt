package app.module.core.relation

import android.app.Activity
import app.feed.launch.DetailLauncher

/**
 * Opens a user's home page, where the user greets him, from a screen with no profile of its own (the live room's user
 * card): the first commit's DetailLauncher, with the scene as the page's report source (spamFrom).
 */
class GreetingHelper private constructor(private val launcher: DetailLauncher) {

    fun setUserId(userId: Int) {
        launcher.setTuid(userId)
    }

    fun setFrom(from: String) {
        launcher.setFrom(from)
    }

    fun setGreetingSource(greetingSource: String) {
        launcher.setGreetingSource(greetingSource)
    }

    fun setScene(scene: Int) {
        launcher.setSpamFrom(scene)
    }

    fun show() = launcher.launchActivity()

    companion object {
        fun with(activity: Activity) = GreetingHelper(DetailLauncher.from(activity))
    }
}
