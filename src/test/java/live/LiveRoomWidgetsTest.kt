/*
 * Robolectric tests of single widgets on the room screen and the pages around it. Most tests make
 * an owner and room with openRoom and enter as a listener through enter. They then call the
 * activity or presenter directly, or push a group message into the IM through
 * TIMManager.receiveMessage, and wait on the views. startIm runs before each test, so the IM is up
 * before any room screen opens. The last test builds the PK layouts on the application context,
 * with no room.
 */
package live

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.live.launcher.LiveLauncher
import app.module.live.plugin.LivePluginState
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import kotlinx.coroutines.runBlocking
import app.http.repository.coroutines.ApiRepository
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveFocusActivity
import me.zennerel.live.service.LiveRoomService
import me.zennerel.live.widget.PKLevelEnterLayout
import me.zennerel.live.widget.PKWinningStreakLayout
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.model.data.live.LiveRoomAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.backend.Backend
import stubs.backend.MainArea

/**
 * The room screen's widgets for what its callers pass: entrances, gift combos, the envelope
 * countdown, a PK tie, ads and the mole game's button; and the faults: chat rows keep the team seat,
 * minimising leaves the screen, another room opens on a new screen, the audience list and followed rooms; a VIP's
 * entrance, the user card's home page (GreetingHelper), the management pages and the PK level and streak layouts.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomWidgetsTest {

    /**
     * Points AppConfig.baseUrl at the stub backend before any test body runs.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /** The room screens here get the IM group's messages, so the app's IM starts as at launch. */
    @Before
    fun startIm() {
        androidx.startup.AppInitializer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).initializeComponent(me.zennerel.lark.LarkInitial::class.java)
    }

    /**
     * Each owner starts with 100 coins and a room whose topic carries his name; the result is
     * owner id, token and room id.
     */
    private fun openRoom(name: String): Triple<Int, String, String> {
        val owner = backend.state.addUser(name, "", "")
        val token = backend.state.issueToken(owner.userId)
        backend.state.coinBalances[owner.userId] = 100L
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"t $name\"}"))!!.groupValues[1]
        return Triple(owner.userId, token, liveId)
    }

    /**
     * Enters as a fresh user, so each listener has his own id and token.
     */
    private fun listen(name: String, liveId: String): LiveActivity {
        val user = backend.state.addUser(name, "", "")
        return enter(user.userId, backend.state.issueToken(user.userId), liveId)
    }

    /**
     * isShown also needs every ancestor visible and the view attached, so a hidden parent makes
     * this false.
     */
    private fun shows(room: LiveActivity, text: String) = textView(room.window.decorView, text)?.isShown == true

    @Test
    fun aJoiningUserShowsHisEntrance() {
        val (_, _, liveId) = openRoom("own1")
        val room = listen("lia", liveId)
        // The entrance line is shown and the airborne frame is visible.
        waitFor { shows(room, "lia: entered the room") && room.findViewById<View>(R.id.fl_live_airborne).visibility == View.VISIBLE }
    }

    @Test
    fun aGiftComboCountsOnTheComboLayout() {
        val (ownerId, _, liveId) = openRoom("own2")
        val room = listen("max", liveId)
        // Animations end at once, so the combo's 5 s spin doesn't run the clock past the combo.
        android.animation.ValueAnimator.setDurationScale(0f)
        // The owner is both sender and receiver of a combo counted at 12.
        val combo = "{\"msgType\":34,\"comboTotal\":12,\"sender\":{\"userId\":$ownerId,\"name\":\"own2\"}," +
            "\"receiver\":{\"userId\":$ownerId,\"name\":\"own2\"},\"gift\":{\"giftId\":2,\"name\":\"Gift 2\"}}"
        // Delivered to the group conversation keyed by the room id, as sent by the owner.
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, liveId, ownerId.toString(),
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = combo.toByteArray() }) })
        val count = room.findViewById<ViewGroup>(R.id.v_combo_count)
        // "x", then the digits 1 and 2.
        waitFor { room.findViewById<View>(R.id.gcl_live_combo).isShown && count.isShown && count.childCount == 3 }
        // Restores the normal animation speed for later tests.
        android.animation.ValueAnimator.setDurationScale(1f)
    }

    @Test
    fun aTimedEnvelopeCountsDownAndItsTapOpensTheGrabPanel() {
        val (_, ownerToken, liveId) = openRoom("own3")
        // A timed envelope with a 30 s wait, posted before the listener enters.
        send("POST", "v1/live/redpacket", ownerToken, "{\"liveId\":\"$liveId\",\"type\":3,\"total\":10,\"count\":2,\"waitTime\":30}")
        val room = listen("ned", liveId)
        val time = room.findViewById<TextView>(R.id.tv_time_red_envelope)
        // A text starting 00:2 means the countdown is running down from 30 s, somewhere from 00:29
        // to 00:20.
        waitFor { time.isShown && time.text.startsWith("00:2") }
        // Removes any envelope panel opened on entry, so the check below sees the one the tap
        // opens.
        room.supportFragmentManager.findFragmentByTag("red_envelope")?.let { room.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        room.findViewById<View>(R.id.fl_time_red_envelope).performClick()
        waitFor { room.supportFragmentManager.findFragmentByTag("red_envelope")?.isAdded == true }
    }

    @Test
    fun aTiedPkIsNoLoss() {
        val (_, _, liveId) = openRoom("own4")
        val room = listen("ola", liveId)
        // 0 is the result that the tie text is expected for.
        room.onPkResult(0)
        waitFor { shows(room, room.getString(R.string.live_pk_tie)) }
        // The loss text must not show at the same time.
        assertTrue(!shows(room, room.getString(R.string.live_pk_lost)))
    }

    @Test
    fun aLocalChatRowKeepsTheTeamSeat() {
        val (_, _, liveId) = openRoom("own5")
        val room = listen("pia", liveId)
        val toasts = ShadowToast.shownToastCount()
        // A local row added on the service, which the room reaches through the presenter.
        roomService(room).addLocalMessage("guide", 904)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // No toast was shown during those two seconds of looper time.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /**
     * Reads the presenter's private roomService field by reflection.
     */
    private fun roomService(room: LiveActivity): LiveRoomService = ReflectionHelpers.getField(room.presenter!!, "roomService")

    @Test
    fun minimisingLeavesTheRoomScreen() {
        val (_, _, liveId) = openRoom("own6")
        val room = listen("quin", liveId)
        // Overlays allowed, so minimising is not stopped by the overlay setting.
        ShadowSettings.setCanDrawOverlays(true)
        room.onBackPressed()
        waitFor { room.supportFragmentManager.findFragmentByTag("quit")?.view != null }
        room.supportFragmentManager.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_minimum).performClick()
        // The screen's task has been moved to the back.
        waitFor { shadowOf(room).isTaskMovedToBack }
    }

    @Test
    fun anotherRoomOpensOnANewScreenThatSwitchesTheService() {
        val (_, _, liveA) = openRoom("own7")
        val (_, _, liveB) = openRoom("own8")
        val room = listen("ray", liveA)
        // Launching room B from inside room A records an intent on room A.
        LiveLauncher.withLiveInfo(runBlocking { ApiRepository.fetchLiveSuspend(liveB) }).from("test").start(room)
        val single = shadowOf(room).nextStartedActivity
        // That intent is fed back to the same screen through onNewIntent, called by reflection
        // because it is protected.
        ReflectionHelpers.callInstanceMethod<Any>(room, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, single))
        val next = shadowOf(room).nextStartedActivity
        assertTrue(next.getBooleanExtra("isSwitchRoom", false) && LiveLauncher.getLiveInfo(next)?.liveId == liveB)
        // The next launch carries isSwitchRoom and room B's info, without
        // FLAG_ACTIVITY_SINGLE_TOP, so it opens a new screen.
        assertEquals(0, next.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    @Test
    fun theAudienceListShowsEveryGuest() {
        val (_, _, liveId) = openRoom("own9")
        val sam = backend.state.addUser("sam", "", "")
        // sam joins directly on the backend before tia enters through the app.
        send("POST", "v1/lives/$liveId/guests", backend.state.issueToken(sam.userId), "{}")
        val room = listen("tia", liveId)
        room.findViewById<View>(R.id.tv_live_online_count).performClick()
        val list = { room.supportFragmentManager.findFragmentByTag("guest_list")?.view }
        // Both the earlier guest and the entering one are shown in the guest_list fragment.
        waitFor { list()?.let { textView(it, "sam")?.isShown == true && textView(it, "tia")?.isShown == true } == true }
    }

    @Test
    fun theFollowedRoomsListTheirOwners() {
        val (ownerId, _, _) = openRoom("uma")
        val fan = backend.state.addUser("vic", "", "")
        val token = backend.state.issueToken(fan.userId)
        send("POST", "v3/relation/follow/$ownerId", token, "{}")
        // The followed-rooms screen is opened as the fan, so the session switches to him.
        app.callstate.UserSession.currentUserId = fan.userId
        app.callstate.UserSession.accessToken = token
        val focus = Robolectric.buildActivity(LiveFocusActivity::class.java).setup().get()
        waitFor { textView(focus.window.decorView, "uma") != null }
    }

    @Test
    fun anAdOpensItsPage() {
        val (_, _, liveId) = openRoom("own10")
        val room = listen("wes", liveId)
        // One ad whose link points at a local address.
        room.showAds(arrayListOf(LiveRoomAds(1, "", "http://127.0.0.1/ad")))
        val ads = room.findViewById<RecyclerView>(R.id.rv_live_ads)
        waitFor { ads.isShown && ads.childCount == 1 }
        ads.getChildAt(0).performClick()
        // Tapping the ad opens the fragment tagged ad_gift.
        waitFor { room.supportFragmentManager.findFragmentByTag("ad_gift")?.isAdded == true }
    }

    @Test
    fun theOwnerEndsTheMoleGameFromItsButton() {
        val (ownerId, ownerToken, liveId) = openRoom("own11")
        val room = enter(ownerId, ownerToken, liveId)
        // The mole game's state is set on the service directly; the buttons are then refreshed to
        // match it.
        roomService(room).livePluginState = LivePluginState.MOLE_PLUGIN
        room.presenter!!.refreshMoleButtons()
        val mole = room.findViewById<View>(R.id.tv_live_mole)
        assertTrue(mole.isShown && mole.isEnabled)
        mole.performClick()
        // The owner's click ends the game and hides the button.
        assertEquals(LivePluginState.NO_PLUGIN, room.presenter!!.getLivePluginState())
        assertTrue(!mole.isShown)
    }

    @Test
    fun aVipsEntranceShowsOnTheVipBanner() {
        val (_, _, liveId) = openRoom("own12")
        val vip = backend.state.addUser("yan", "", "")
        // vipUntil is in seconds: now divided by 1000, plus 3600, one hour ahead.
        MainArea.current.vipUntil[vip.userId] = System.currentTimeMillis() / 1000 + 3600
        val room = enter(vip.userId, backend.state.issueToken(vip.userId), liveId)
        // The entrance shows on the VIP frame rather than the plain one.
        waitFor { shows(room, "yan: entered the room") && room.findViewById<View>(R.id.fl_live_airborne_vip).visibility == View.VISIBLE }
    }

    @Test
    fun greetingAUserOpensHisPageFromTheLiveScene() {
        val (ownerId, _, liveId) = openRoom("own13")
        val room = listen("zed", liveId)
        ShadowSettings.setCanDrawOverlays(true)
        // Greets the owner from the room, with live_owner as the scene.
        room.presenter!!.greet(ownerId, "live_owner", "own13")
        val page = shadowOf(room).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, page.component?.className)
        assertEquals(ownerId, page.getIntExtra("tuid", 0))
        // The user page gets the owner as tuid and 7 as spamFrom.
        assertEquals(7, page.getIntExtra("spamFrom", 0))
    }

    @Test
    fun theManagePanelOpensThePageAskedFor() {
        val (ownerId, ownerToken, liveId) = openRoom("own14")
        val room = enter(ownerId, ownerToken, liveId)
        // Asking for page 1 adds team_manager; showManagePanel(0) then adds link_manage.
        room.showPanelPage(1)
        waitFor { room.supportFragmentManager.findFragmentByTag("team_manager")?.isAdded == true }
        room.showManagePanel(0)
        waitFor { room.supportFragmentManager.findFragmentByTag("link_manage")?.isAdded == true }
    }

    @Test
    fun thePkLevelAndStreakLayoutsBindTheirImages() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val streak = PKWinningStreakLayout(context).apply { setWinStreak(12) }
        // For a streak of 12, the second digit's image is shown and the first one's is not.
        assertTrue(streak.visibility == View.VISIBLE && streak.findViewById<View>(R.id.iv_num2).visibility == View.VISIBLE)
        assertTrue(streak.findViewById<View>(R.id.iv_num1).visibility != View.VISIBLE)
        val level = PKLevelEnterLayout(context).apply { setLevel(7, 3) }
        // For a level of 7 with 3, the first star digit's image is not shown.
        assertTrue(level.findViewById<View>(R.id.iv_star_num1).visibility != View.VISIBLE)
    }
}
