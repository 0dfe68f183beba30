/*
 * Opens another user's profile through open and checks its achievement row, then the medal list
 * screen it starts. The test seeds a mutual follow and a like into the shared UserArea, waits for
 * the row to become visible once the profile data loads, and builds the next activity from the
 * captured intent. The backend starts lazily on the first backend.state call and sets
 * AppConfig.baseUrl then.
 */
package me.zennerel.user.userinfo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserAchievementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.UserArea

/** Achievements (a profile's info tab): a user with a like and a friend shows those two medals; the row opens the list of them. */
@RunWith(RobolectricTestRunner::class)
class AchievementsTest {

    /**
     * ida and jon follow each other and ida likes jon, so jon's profile earns two medals: one for
     * a like, one for a friend.
     */
    @Test
    fun theInfoTabsAchievementsOpenTheMedalList() {
        val me = backend.state.addUser("ida", "", "")
        val jon = backend.state.addUser("jon", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        for ((a, b) in listOf(me to jon, jon to me)) area.follows.getOrPut(a.userId) { LinkedHashMap() }[b.userId] = System.currentTimeMillis()
        // likes is keyed by the liked user, with the liker's id inside, so this is ida's like of
        // jon.
        area.likes.getOrPut(jon.userId) { LinkedHashMap() }[me.userId] = System.currentTimeMillis()
        // A bare activity acts only as the host that open starts the profile from.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val page = open(host, jon.userId)
        // The row stays hidden until the profile's data arrives, so clicking earlier would do
        // nothing.
        waitFor { page.findViewById<View>(R.id.ll_achievement)?.visibility == View.VISIBLE }
        page.findViewById<View>(R.id.ll_achievement).performClick()

        // The click starts the medal list, whose intent is captured and used to build it.
        val next = shadowOf(page).nextStartedActivity
        val medals = Robolectric.buildActivity(UserAchievementActivity::class.java, next).setup().get()
        // The count text is built from the same format string with 2.
        assertEquals(medals.getString(R.string.user_info_achievement_count, 2), medals.findViewById<TextView>(R.id.tv_achievement_count).text.toString())
        // One list item per medal, two in all.
        assertEquals(2, medals.findViewById<RecyclerView>(R.id.rv_achievements).adapter!!.itemCount)
    }

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            // Profiles is served as well, so the profile's data requests are answered.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area, UserArea.Profiles())
                .also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
