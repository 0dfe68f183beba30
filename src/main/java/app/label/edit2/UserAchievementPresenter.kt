/*
 * Builds the achievement screen's list by reading the "medal" parcelable list from the activity's
 * intent, or an empty list if there is none, and handing it with a new AchievementAdapter to the
 * activity.
 */
package app.label.edit2

import app.cache.base.BasePresenter
import me.zennerel.model.data.user.UserAchievement
import me.zennerel.user.userinfo.activity.UserAchievementActivity

class UserAchievementPresenter(view: UserAchievementActivity) :
    BasePresenter<UserAchievementActivity>(view) {

    fun showAchievements() {
        view?.let {
            val achievements = it.intent?.getParcelableArrayListExtra<UserAchievement>("medal")
                ?: ArrayList<UserAchievement>()
            val adapter = AchievementAdapter(it, achievements)
            it.showAchievements(adapter, achievements)
        }
    }
}
