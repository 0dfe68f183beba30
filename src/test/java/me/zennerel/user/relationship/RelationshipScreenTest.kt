/*
 * Drives the relationship list screen under Robolectric against an in-process stub backend,
 * seeding follow edges straight into the UserArea maps before the activity is built with a tab
 * index. Each test first calls signIn, which makes new users, signs in the first one and, through
 * the lazy backend, points AppConfig.baseUrl at the stub, so it must run before any screen or view
 * model is created. The lists and counts load asynchronously, so every check that depends on
 * server data is guarded by waitFor before it asserts.
 */
package me.zennerel.user.relationship

import android.content.Intent
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.UserSession
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.relationship.list.BuddyListFragment
import app.relationship.list.FanListFragment
import app.relationship.list.FavoriteListFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend
import stubs.backend.UserArea
import me.zennerel.user.userinfo.waitFor

/** The relationship screen (as the chat tab and the mine tab open it): its friends tab lists the mutual follows. */
@RunWith(RobolectricTestRunner::class)
class RelationshipScreenTest {

    /**
     * ida and jon follow each other, while ida follows kim only one way, so the friends tab must
     * hold just jon, with a total of 1.
     */
    @Test
    fun friendsTabListsMutualFollowsAndTitlesTheCount() {
        // Destructures the users signIn returns, in the order given; ida, the first, is the one
        // signed in.
        val (me, jon, kim) = signIn("ida", "jon", "kim")
        // Each pair reads as a follows b: follows is keyed by follower id, and its inner map is
        // keyed by followee id with a time as the value.
        for ((a, b) in listOf(me to jon, jon to me, me to kim)) {
            area.follows.getOrPut(a.userId) { LinkedHashMap() }[b.userId] = System.currentTimeMillis()
        }

        // Tab index 0 picks the friends tab, which is hosted by BuddyListFragment.
        val intent = Intent(RuntimeEnvironment.getApplication(), RelationshipListActivity::class.java).putExtra("tabIndex", 0)
        val activity = Robolectric.buildActivity(RelationshipListActivity::class.java, intent).setup().get()
        // Takes the first BuddyListFragment the activity's fragment manager holds; setup() has
        // already attached it.
        val buddies = activity.supportFragmentManager.fragments.filterIsInstance<BuddyListFragment>().first()
        // The adapter fills only after the backend answers, so reading it earlier would see an
        // empty list.
        waitFor { !buddies.presenter.adapter.isItemsEmpty() }

        assertEquals(listOf("jon"), buddies.presenter.adapter.getItems().map { it.name })
        // The same total feeds the toolbar title checked next, so 1 here means "1" in the title
        // string.
        assertEquals(1, buddies.presenter.total)
        // The title shows in the toolbar's title view (BaseActivity.setTitle).
        assertEquals(activity.getString(R.string.user_fan_friend_size, 1), activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // kim's one-way follow is still stored, so her absence from the list comes from filtering
        // for mutual follows, not from missing data.
        assertTrue(area.follows[me.userId]!!.containsKey(kim.userId))
    }

    /**
     * gi and ho both follow ed, and ed follows neither, so the fans tab lists both; only ho gets a
     * birthday in his profile.
     */
    @Test
    fun fansTabListsFollowersAndAHeldRowRemovesTheFan() {
        // ed is the first name, so he is the signed-in user whose fans are listed.
        val (me, gi, ho) = signIn("ed", "gi", "ho")
        for (fan in listOf(gi, ho)) area.follows.getOrPut(fan.userId) { LinkedHashMap() }[me.userId] = System.currentTimeMillis()
        // profiles holds one JsonObject per user id, and the screen reads the birthday property
        // from it.
        area.profiles.getOrPut(ho.userId) { com.google.gson.JsonObject() }.addProperty("birthday", "1992-11-03")

        // Tab index 2 picks the fans tab.
        val intent = Intent(RuntimeEnvironment.getApplication(), RelationshipListActivity::class.java).putExtra("tabIndex", 2)
        // visible() lets the RecyclerView lay out, so its rows exist as child views for names() to
        // read.
        val activity = Robolectric.buildActivity(RelationshipListActivity::class.java, intent).setup().visible().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<FanListFragment>().first()
            .requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_fan_list).recyclerView
        // Reads only rows that are on screen, in child order, and skips any child that has no name
        // view.
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
        // Both fans must be laid out before the set comparison and the index lookups below.
        waitFor { names().size >= 2 }
        assertEquals(setOf("gi", "ho"), names().toSet())
        // A fan's star sign comes from his birthday; one without a birthday shows none (not "(null)").
        fun sign(name: String) = list.getChildAt(names().indexOf(name)).findViewById<TextView>(R.id.tv_constellation).text.toString()
        // ho's stored birthday yields the sign, shown in parentheses.
        assertEquals("(Scorpio)", sign("ho"))
        // gi has no profile entry at all, so the sign view must stay empty.
        assertEquals("", sign("gi"))

        // A long press on gi's row opens a confirm dialog, and its positive button asks the
        // backend to drop gi's follow of ed.
        list.getChildAt(names().indexOf("gi")).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on the backend store, not the list, because the removal is a network call.
        waitFor { !area.follows[gi.userId]!!.containsKey(me.userId) }
        // Only the held row's fan is removed; ho still follows ed.
        assertTrue(area.follows[ho.userId]!!.containsKey(me.userId))
        assertEquals(false, area.follows[gi.userId]!!.containsKey(me.userId))
    }

    /**
     * al follows jo one way, so the followees tab, index 1, shows one row, with jo's sign taken
     * from his birthday.
     */
    @Test
    fun followeesTabShowsAFolloweesStarSign() {
        val (me, jo) = signIn("al", "jo")
        area.follows.getOrPut(me.userId) { LinkedHashMap() }[jo.userId] = System.currentTimeMillis()
        area.profiles.getOrPut(jo.userId) { com.google.gson.JsonObject() }.addProperty("birthday", "1992-11-03")

        val intent = Intent(RuntimeEnvironment.getApplication(), RelationshipListActivity::class.java).putExtra("tabIndex", 1)
        val activity = Robolectric.buildActivity(RelationshipListActivity::class.java, intent).setup().visible().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<FavoriteListFragment>().first()
            .requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_favorite_list).recyclerView
        // Exactly one child means the single followee has been laid out.
        waitFor { list.childCount == 1 }
        assertEquals("(Scorpio)", list.getChildAt(0).findViewById<TextView>(R.id.tv_constellation).text.toString())
    }

    /**
     * lu and fa follow each other and gi follows lu, so the expected counts are friends 1 (fa),
     * followers 1 (gi) and followees 0: fa is counted only as a friend, not again as a follower or
     * followee.
     */
    @Test
    fun theMineTabCountsTheFollowsTheListsShow() {
        val (me, fa, gi) = signIn("lu", "fa", "gi")
        for ((a, b) in listOf(me to fa, fa to me, gi to me)) area.follows.getOrPut(a.userId) { LinkedHashMap() }[b.userId] = System.currentTimeMillis()

        // getRelationCount starts an async load, and relationshipCount is the holder it fills
        // later, so the value is read only after the wait below.
        val counts = app.mine.viewmodel.MineViewModel().apply { getRelationCount() }.relationshipCount
        // Null means the answer has not arrived yet.
        waitFor { counts.value != null }
        assertEquals(listOf(1, 1, 0), counts.value!!.run { listOf(friendsCount, followersCount, followeesCount) })
    }

    /** New users of the backend, the first one signed in. */
    private fun signIn(vararg names: String) = names.map { backend.state.addUser(it, "", "") }.also {
        // The first user made becomes the current user for every request.
        UserSession.setCurrentUserId(it[0].userId)
        // The token from the stub is sent with a "Bearer " prefix, as an Authorization value.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(it[0].userId)
    }

    /**
     * Shared by the tests so that they can seed the same UserArea the backend serves.
     */
    companion object {
        /**
         * Seeded directly by the tests; the backend reads these maps when it answers.
         */
        private val area = UserArea()
        /**
         * Starts on first use and sets AppConfig.baseUrl, so the app's calls go to this stub.
         */
        private val backend: Backend by lazy {
            // The areas given here are the ones this backend serves, and area is the same instance
            // the tests seed.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), stubs.backend.MainArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
