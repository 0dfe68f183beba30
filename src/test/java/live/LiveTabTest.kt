package live

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.home.adapter.MainPagerAdapter
import app.live.launcher.LiveLauncher
import app.live.viewmodel.TabLiveViewModel
import com.google.android.material.tabs.TabLayout
import im.fragment.GreetLikeDialog
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.label.LiveLabelActivity
import me.zennerel.twoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/**
 * The live tab of the main screen: TabLiveFragment builds its pages (MainPagerAdapter), the
 * recommend page (LiveFreshFragment) lists the open rooms, and a tap on a room's row enters it;
 * the newcomers page leaves the newcomer badge out, the entertainment page keeps its list when the screen is
 * rebuilt, and a label's pages can be pulled to refresh.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTabTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theLiveTabListsOpenRoomsAndATapEntersOne() {
        val gus = backend.state.addUser("gus", "", "")
        val ownerToken = backend.state.issueToken(gus.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"tab room\"}"))!!.groupValues[1]
        val me = backend.state.addUser("hal", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { textView(main.window.decorView, "tab room") != null }
        // Signed in, no friend live: recommend, entertainment, nearby and newcomers.
        assertEquals(4, main.findViewById<ViewPager>(R.id.vp_content).adapter!!.count)

        var row: View = textView(main.window.decorView, "tab room")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        // A row takes a part of the page, so the page shows several rooms.
        assertTrue(row.height in 1..main.findViewById<View>(R.id.vp_content).height / 3)
        row.performClick()
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
        assertEquals(liveId, LiveLauncher.getLiveInfo(shadowOf(main).nextStartedActivity)?.liveId)
        // The room is among the rooms visited that the search screen lists.
        assertEquals(listOf(gus.userId), RoomDBRepository.getLiveRoomHistories().map { it.ownerUid })
        send("DELETE", "v1/lives/$liveId", ownerToken, null)
    }

    @Test
    fun aFollowedOwnersOpenRoomAddsTheFriendsPage() {
        val owner = backend.state.addUser("ivy", "", "")
        send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"ivy sings\"}")
        val me = backend.state.addUser("jay", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
        send("POST", "v3/relation/follow/${owner.userId}", UserSession.accessToken, "{}")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The friends page (FriendsFragment) comes first when v3/lives/friends/listening answers a room.
        waitFor { main.findViewById<ViewPager>(R.id.vp_content).adapter?.getPageTitle(0) == main.getString(R.string.app_main_friend) }
    }

    @Test
    fun theOwnersHeartFollowsHimAndHisRoomJoinsTheFriendsPage() {
        val owner = backend.state.addUser("kim", "", "")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"kim plays\"}"))!!.groupValues[1]
        val me = backend.state.addUser("lee", "", "")
        val token = backend.state.issueToken(me.userId)
        val room = enter(me.userId, token, liveId)
        val heart = room.findViewById<View>(R.id.iv_live_like_owner)
        waitFor { heart.visibility == View.VISIBLE }

        // The heart asks for a greeting first (GreetLikeDialog, whose recording GreetVoiceTest covers); its send follows.
        heart.performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("greet") is GreetLikeDialog }
        (room.supportFragmentManager.findFragmentByTag("greet") as GreetLikeDialog).onSendGreet!!(owner.userId, "greet.aac", "", 3, "")
        waitFor { heart.visibility == View.GONE }
        assertTrue(send("GET", "v3/lives/friends/listening", token, null).contains("\"liveId\":\"$liveId\""))
        room.presenter!!.endSession()
    }

    @Test
    fun aQuickJoinThatFailedOfflineLetsTheNextTapJoin() {
        val owner = backend.state.addUser("max", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"quick room\",\"labelId\":11}"))!!.groupValues[1]
        val me = backend.state.addUser("ned", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(main)[TabLiveViewModel::class.java]
        waitFor { viewModel.quickLiveLabels.value?.isNotEmpty() == true }
        // The first tile is the first main label (Music), whose room the tap joins.
        val tile = { main.findViewById<RecyclerView>(R.id.rcv_head_list).findViewHolderForAdapterPosition(0)!!.itemView }

        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        tile().performClick()
        waitFor { viewModel.liveStateData.value?.throwable != null }
        shadowOf(manager).setActiveNetworkInfo(online)
        // A moment later (the tile ignores a tap within 200 ms of its last), the tile is tapped again.
        Thread.sleep(300)
        tile().performClick()
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == LiveActivity::class.java.name }
        assertEquals(liveId, LiveLauncher.getLiveInfo(shadowOf(main).nextStartedActivity)?.liveId)
        send("DELETE", "v1/lives/$liveId", ownerToken, null)
    }

    @Test
    fun theNewcomersPageShowsNoNewcomerBadge() {
        val owner = backend.state.addUser("pam", "", "")
        backend.state.freshUsers.add(owner.userId)
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"pam reads\"}"))!!.groupValues[1]
        signInAs("quin")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pages = main.findViewById<ViewPager>(R.id.vp_content)
        waitFor { pages.adapter?.count == 4 }
        // The last page lists newcomers only, so their rows leave the newcomer badge out.
        pages.currentItem = 3
        val newcomers = (pages.adapter as MainPagerAdapter).fragments[3].requireView()
        waitFor { textView(newcomers, "pam reads") != null }
        var row: View = textView(newcomers, "pam reads")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_fresh).visibility)
        send("DELETE", "v1/lives/$liveId", ownerToken, null)
    }

    /** A turned screen rebuilds the live tab: the entertainment page still lists the rooms by their audience, as before. */
    @Test
    fun theEntertainmentPageKeepsItsListWhenTheScreenIsRebuilt() {
        val busy = backend.state.addUser("sol", "", "")
        val busyId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(busy.userId), "{\"topic\":\"busy room\"}"))!!.groupValues[1]
        for (name in listOf("tam", "uli", "val")) send("POST", "v1/lives/$busyId/guests", backend.state.issueToken(backend.state.addUser(name, "", "").userId), "{}")
        // The newer room has no one in it: the newcomers' list, newest first, puts it first.
        val quiet = backend.state.addUser("wes", "", "")
        send("POST", "v1/lives", backend.state.issueToken(quiet.userId), "{\"topic\":\"quiet room\"}")
        signInAs("xia")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<ViewPager>(R.id.vp_content).adapter?.count == 4 }
        // The entertainment page, in front: the first row of its list.
        val topRow = { screen: MainActivity ->
            screen.findViewById<ViewPager>(R.id.vp_content).currentItem = 1
            val page = allFragments(screen.supportFragmentManager).filterIsInstance<live.dialog.LiveNormalFragment>().singleOrNull { it.isResumed }
            page?.view?.let { v -> (findView(v) { it is RecyclerView } as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView }
        }
        waitFor { topRow(main)?.let { textView(it, "busy room") } != null }

        // A turned screen recreates it; the page that the framework restores lists the same rooms.
        main.recreate()
        val again = { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().firstOrNull() }
        waitFor { again()?.let { topRow(it) }?.let { textView(it, "busy room") } != null }
    }

    @Test
    fun aPullOnALabelsPagesStartsARefresh() {
        signInAs("rae")
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveLabelActivity::class.java)
            .putExtra("mainLabelId", 1).putExtra("mainLabelName", "Music").putExtra("childLabelId", 12)
        val screen = Robolectric.buildActivity(LiveLabelActivity::class.java, intent).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tl_main)
        waitFor { tabs.tabCount == 3 }
        // The user pulls the pages down, and the refresh spinner shows.
        val pull = screen.findViewById<SwipeRefreshLayout>(R.id.srl_main)
        val at = android.os.SystemClock.uptimeMillis()
        for ((i, y) in listOf(10f, 60f, 200f, 400f, 600f).withIndex()) {
            val action = if (i == 0) android.view.MotionEvent.ACTION_DOWN else android.view.MotionEvent.ACTION_MOVE
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + i * 20, action, 100f, y, 0))
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 120, android.view.MotionEvent.ACTION_UP, 100f, 600f, 0))
        assertTrue(pull.isRefreshing)
    }

    private fun signInAs(name: String) {
        val me = backend.state.addUser(name, "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)
    }

    private fun allFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    private fun findView(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun textView(v: View, text: String): TextView? {
        if (v is TextView && v.isShown && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) textView(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
