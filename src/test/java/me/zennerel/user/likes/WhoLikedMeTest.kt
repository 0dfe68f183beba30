/*
 * Checks the who-liked-me list. Two likes of the signed-in user are seeded in the shared UserArea.
 * The user's own profile page opens the like list through its like button, and the list activity
 * is built from the recorded intent. The test then checks both the adapter's grouped data and the
 * rows that the first group's inner recycler view draws, newest first.
 */
package me.zennerel.user.likes

import app.avatar.adapter.UserLikeGroupAdapter
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.user.userinfo.activity.UserLikeListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.UserArea
import me.zennerel.user.userinfo.waitFor

/** Who liked me: my own profile's like button opens the list, newest liker first, grouped by day. */
@RunWith(RobolectricTestRunner::class)
class WhoLikedMeTest {

    @Test
    fun myLikersAreListedNewestFirst() {
        val me = backend.state.addUser("ida", "", "")
        val jon = backend.state.addUser("jon", "", "")
        val kim = backend.state.addUser("kim", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val now = System.currentTimeMillis()
        // kim's like is 1000 ms later than jon's, so newest first puts kim before jon, even though
        // jon is inserted first.
        area.likes[me.userId] = linkedMapOf(jon.userId to now - 1000, kim.userId to now)

        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("tuid", me.userId)
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
        // The like button is tapped only after the presenter holds the profile data.
        waitFor { profile.presenter.hasUserInfo() }
        profile.findViewById<android.view.View>(R.id.ll_like).performClick()
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(UserLikeListActivity::class.java.name, next.component!!.className)

        // visible() attaches the window so the recycler views lay out their rows.
        val list = Robolectric.buildActivity(UserLikeListActivity::class.java, next).setup().visible().get()
        val rows = list.findViewById<SwipeRefreshTableView>(R.id.rcv_user_like).recyclerView
        val adapter = rows.adapter as UserLikeGroupAdapter
        waitFor { adapter.getItems().isNotEmpty() }
        // Flattens every day group's users into one list of names, in the adapter's order.
        assertEquals(listOf("kim", "jon"), adapter.getItems().flatMap { it.users.orEmpty() }.map { it.name })
        // The day's group draws its likers' rows.
        val group = rows.getChildAt(0).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_user_group)
        // The inner list binds its rows after the outer one, so the wait goes on until both rows
        // exist.
        waitFor { group.childCount == 2 }
        assertEquals(listOf("kim", "jon"), (0 until group.childCount).map { group.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_name).text.toString() })
    }

    companion object {
        private val area = UserArea()
        /**
         * Started lazily on first use and shared by the class; it also sets the app's base URL.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area, UserArea.Profiles())
                .also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
