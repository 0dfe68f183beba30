package live

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import live.dialog.LiveRedEnvelopeFragment
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.service.LiveRoomService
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
 * Grabbing a red envelope in a room: the owner sends one (10 coins, 2 shares); its room message
 * reaches the audience member's LiveRoomService, LiveActivity opens LiveRedEnvelopeFragment, and a
 * tap on "open" grabs a share (RedEnvelopeGradPresenter); a second tap is refused by the backend.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRedEnvelopeTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    /** An owner with 100 coins opens a room: his id and token, and the room's id. */
    private fun openRoom(name: String, topic: String): Triple<Int, String, String> {
        val owner = backend.state.addUser(name, "", "")
        val token = backend.state.issueToken(owner.userId)
        backend.state.coinBalances[owner.userId] = 100L
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"$topic\"}"))!!.groupValues[1]
        return Triple(owner.userId, token, liveId)
    }

    @Test
    fun audienceGrabsAShareOnceOnly() {
        val (ownerId, ownerToken, liveId) = openRoom("ivy", "envelopes")
        val me = backend.state.addUser("jay", "", "")
        UserSession.currentUserId = me.userId
        UserSession.accessToken = backend.state.issueToken(me.userId)

        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(info).from("test").start(host)
        val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { service.currentGuest != null }

        val sent = send("POST", "v1/live/redpacket", ownerToken, "{\"liveId\":\"$liveId\",\"type\":1,\"total\":10,\"count\":2}")
        val rpId = Regex("\"rpId\":(\\d+)").find(sent)!!.groupValues[1]
        assertEquals(90L, backend.state.coinBalances[ownerId])
        // The room message the sender's app posts in the group (msgType 14).
        service.handleRedEnvelope("{\"msgType\":14,\"packet\":{\"rpId\":$rpId,\"total\":10,\"type\":1},\"packager\":{\"userId\":$ownerId,\"name\":\"ivy\"}}")
        waitFor { room.supportFragmentManager.findFragmentByTag("red_envelope") is LiveRedEnvelopeFragment }

        val panel = room.supportFragmentManager.findFragmentByTag("red_envelope")!!.requireView()
        panel.findViewById<android.view.View>(R.id.iv_open).performClick()
        waitFor { backend.state.coinBalances[me.userId] == 5L }

        // The harmless mistake: a second grab of the same envelope is refused (40901) and pays nothing.
        Thread.sleep(300)
        panel.findViewById<android.view.View>(R.id.iv_open).performClick()
        waitFor { panel.findViewById<android.widget.TextView>(R.id.tv_no_money).text.toString() == "already grabbed" }
        assertEquals(5L, backend.state.coinBalances[me.userId])
    }

    /**
     * A timed envelope: its panel, closed, shows again from the countdown with the room's envelope, whose
     * "open" is refused while the countdown runs and grabs it by its id after; the panel's share button,
     * without the floating-window permission, asks for it first and then opens RedEnvelopShareActivity with it.
     */
    @Test
    fun theCountdownShowsTheRoomsTimedEnvelope() {
        val (_, ownerToken, liveId) = openRoom("kim", "timed")
        val opens = System.currentTimeMillis() + 20_000
        val rpId = Regex("\"rpId\":(\\d+)").find(send("POST", "v1/live/redpacket", ownerToken,
            "{\"liveId\":\"$liveId\",\"type\":3,\"total\":12,\"count\":3,\"waitTime\":20}"))!!.groupValues[1]
        val lou = backend.state.addUser("lou", "", "")
        val room = enter(lou.userId, backend.state.issueToken(lou.userId), liveId)
        waitFor { room.supportFragmentManager.findFragmentByTag("red_envelope")?.view != null }
        val panel = room.supportFragmentManager.findFragmentByTag("red_envelope")!!
        panel.requireView().findViewById<android.view.View>(R.id.iv_close).performClick()
        waitFor { panel.isHidden }
        room.findViewById<android.view.View>(R.id.fl_time_red_envelope).performClick()
        waitFor { !panel.isHidden }
        assertEquals("kim", panel.requireView().findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString())
        panel.requireView().findViewById<android.view.View>(R.id.iv_open).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "It opens when its countdown ends" }
        while (System.currentTimeMillis() < opens) Thread.sleep(200)
        panel.requireView().findViewById<android.view.View>(R.id.iv_open).performClick()
        waitFor { backend.state.coinBalances[lou.userId] == 4L }

        panel.requireView().findViewById<android.view.View>(R.id.tv_share).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(room).peekNextStartedActivityForResult()?.intent?.action == "android.settings.action.MANAGE_OVERLAY_PERMISSION" }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        shadowOf(room).receiveResult(shadowOf(room).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { shadowOf(room).peekNextStartedActivity()?.component != null }
        val share = shadowOf(room).nextStartedActivity
        assertEquals(me.zennerel.im.activity.RedEnvelopShareActivity::class.java.name, share.component?.className)
        assertTrue(share.getStringExtra("shareContent")!!.contains("\"rpId\":$rpId"))
    }

    /** The countdown's end shows the envelope once, not on every later second: two closes (the shown one, the queued one) hide the panel. */
    @Test
    fun theCountdownsEndShowsTheEnvelopeOnce() {
        val (_, ownerToken, liveId) = openRoom("max", "short wait")
        send("POST", "v1/live/redpacket", ownerToken, "{\"liveId\":\"$liveId\",\"type\":3,\"total\":6,\"count\":2,\"waitTime\":1}")
        val ned = backend.state.addUser("ned", "", "")
        val room = enter(ned.userId, backend.state.issueToken(ned.userId), liveId)
        waitFor { room.supportFragmentManager.findFragmentByTag("red_envelope")?.view != null }
        val panel = room.supportFragmentManager.findFragmentByTag("red_envelope")!!
        val end = System.currentTimeMillis() + 4000
        waitFor { System.currentTimeMillis() > end }
        repeat(2) { panel.requireView().findViewById<android.view.View>(R.id.iv_close).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(panel.isHidden)
    }

    /** The owner's menu opens the send screen; too few coins keep Send off; 20 coins in 2 shares are sent and announced. */
    @Test
    fun theOwnerSendsAnEnvelopeFromTheRoomMenu() {
        val (ownerId, token, liveId) = openRoom("lia", "coins")
        val room = enter(ownerId, token, liveId)
        room.findViewById<android.view.View>(R.id.tv_live_more).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.tv_setting_red_envelope).performClick()
        val asked = shadowOf(room).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(LiveRedEnvelopeActivity::class.java, asked).setup().get()
        val money = screen.findViewById<android.widget.EditText>(R.id.et_money_total)
        screen.findViewById<android.widget.EditText>(R.id.et_redbag_sum).setText("2")
        money.setText("5")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!screen.findViewById<android.view.View>(R.id.v_send_redbag).isEnabled)
        money.setText("20")
        waitFor { screen.findViewById<android.view.View>(R.id.v_send_redbag).isEnabled }
        screen.findViewById<android.view.View>(R.id.v_send_redbag).performClick()
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(80L, backend.state.coinBalances[ownerId])
        // Its result reaches the room, which announces the envelope in its chat.
        val chat = room.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_live_room_chat).adapter!!
        val rows = chat.itemCount
        shadowOf(room).receiveResult(asked, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        waitFor { chat.itemCount == rows + 1 }
    }
}
