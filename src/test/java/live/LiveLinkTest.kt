/*
 * Runs three mic-link flows with real LiveActivity instances. First, the owner approves a pending
 * request and a heartbeat then seats the listener. Second, a listener applies, cancels, accepts an
 * invite and mutes. Third, an accepted invite is checked in the voice channel. State is read back
 * over HTTP from the guests and link lists and from the room's views. The private enter helper
 * sets the session, binds LiveRoomService and opens the room.
 */
package live

import android.app.Activity
import android.content.DialogInterface
import android.content.ComponentName
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import live.dialog.RequestLinkDialog
import me.zennerel.lark.LarkInitial
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.service.LiveRoomService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

/**
 * Mic link: a listener asks to go on the mic; the owner's RequestLinkDialog (LiveLinkPresenter)
 * lists the request, and the owner's "agree" takes the listener on the mic.
 */
@RunWith(RobolectricTestRunner::class)
class LiveLinkTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theOwnerTakesARequesterOnTheMic() {
        val owner = backend.state.addUser("lee", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"open mic\"}"))!!.groupValues[1]
        val max = backend.state.addUser("max", "", "")
        val maxToken = backend.state.issueToken(max.userId)
        // Max joins as a guest and then posts to the link list with seq 0 before the owner's room
        // opens; the dialog is later expected to list him.
        send("POST", "v1/lives/$liveId/guests", maxToken, "{}")
        send("POST", "v1/lives/link/list", maxToken, "{\"liveId\":\"$liveId\",\"seq\":0}")
        val room = enter(owner.userId, ownerToken, liveId)

        room.findViewById<View>(R.id.tv_live_link).performClick()
        // Looks the dialog up by its link_manage tag on each call, because it is later removed.
        val dialog = { room.supportFragmentManager.findFragmentByTag("link_manage") as? RequestLinkDialog }
        waitFor { dialog()?.view?.let { textView(it, "max") } != null }
        var row: View = textView(dialog()!!.requireView(), "max")!!
        // Climbs from the name text to the RecyclerView's direct child, the row that holds
        // tv_agree.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.tv_agree).performClick()

        // Agreement must show on the server as isLink true, and the dialog must then be gone or
        // detached.
        waitFor { send("GET", "v1/lives/$liveId/guests", ownerToken, null).contains("\"isLink\":true") }
        waitFor { dialog() == null || !dialog()!!.isAdded }

        // The owner's next live heartbeat reply names him on a mic seat; the seat opens his card.
        val replies = java.util.concurrent.LinkedBlockingQueue<org.json.JSONObject>()
        // Opens its own TCP link to the backend and queues every message received, so the test can
        // pick out the heartbeat reply.
        val link = app.im.link.TcpClient(object : app.im.link.ConnectionObserver {
            override fun onMessageReceived(message: org.json.JSONObject) { replies.add(message) }
            override fun onConnectionClosed() {}
        })
        link.connect("127.0.0.1", backend.tcpPort())
        // The first message carries the owner's token and the second names the room; they are sent
        // in this order.
        link.send(org.json.JSONObject().put("msgType", 4353).put("authorization", ownerToken))
        link.send(org.json.JSONObject().put("msgType", 4609).put("source", 3).put("liveId", liveId))
        // Polls for up to 5 s per message and skips replies until one of type 4610 arrives. A null
        // poll ends the sequence, so first throws if none arrives.
        val beat = generateSequence { replies.poll(5, java.util.concurrent.TimeUnit.SECONDS) }.first { it.getInt("msgType") == 4610 }
        link.close()
        // The reply goes straight to CoreService.handleLiveStatus, which the test expects to put
        // max on a seat in the room.
        Robolectric.buildService(me.zennerel.core.service.CoreService::class.java).get().handleLiveStatus(beat)
        val seats = { room.findViewById<RecyclerView>(R.id.rv_live_room_link_guests) }
        waitFor { textView(seats(), "max") != null }
        var seat: View = textView(seats(), "max")!!
        while (seat.parent !is RecyclerView) seat = seat.parent as View
        seat.performClick()
        // Tapping max's seat must open the fragment tagged user_card showing his name.
        waitFor { room.supportFragmentManager.findFragmentByTag("user_card")?.view?.let { textView(it, "max") } != null }
    }

    /** A listener applies for the mic and cancels; the owner invites him; he accepts and mutes himself. */
    @Test
    fun aListenerAppliesCancelsAcceptsAnInvitationAndMutes() {
        val owner = backend.state.addUser("ray", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"talk\"}"))!!.groupValues[1]
        val sue = backend.state.addUser("sue", "", "")
        val sueToken = backend.state.issueToken(sue.userId)
        val room = enter(sue.userId, sueToken, liveId)
        // The owner's view of pending link requests, starting at 0.
        val requests = { send("GET", "v1/lives/link/list?start=0&liveId=$liveId", ownerToken, null) }

        // The mic-link button toggles: the first tap files sue's request, and the second withdraws
        // it.
        room.findViewById<View>(R.id.tv_live_link).performClick()
        waitFor { requests().contains("\"name\":\"sue\"") }
        room.findViewById<View>(R.id.tv_live_link).performClick()
        waitFor { !requests().contains("\"name\":\"sue\"") }

        // The owner invites sue with invite 1; her room should show an AlertDialog whose positive
        // button accepts.
        send("POST", "v1/lives/$liveId/guests/${sue.userId}/link", ownerToken, "{\"invite\":1}")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val guests = { send("GET", "v1/lives/$liveId/guests", ownerToken, null) }
        // The regex ties isLink and isMute to sue's own guest object, because [^}]* cannot cross a
        // closing brace.
        waitFor { Regex("\"name\":\"sue\"[^}]*\"isLink\":true,\"isMute\":false").containsMatchIn(guests()) }

        // The room learns of the link from the server's notice: the mic button shows then.
        waitFor { room.findViewById<View>(R.id.tv_live_mic).visibility == View.VISIBLE }
        // Tapping the mic button should then flip isMute to true on the server for sue.
        room.findViewById<View>(R.id.tv_live_mic).performClick()
        waitFor { Regex("\"name\":\"sue\"[^}]*\"isLink\":true,\"isMute\":true").containsMatchIn(guests()) }
    }

    /** A listener who accepts an invitation speaks in the room's own channel, where the others hear him. */
    @Test
    fun anInvitedListenerSpeaksInTheRoomsChannel() {
        val owner = backend.state.addUser("kay", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"duet\"}"))!!.groupValues[1]
        val joe = backend.state.addUser("joe", "", "")
        val room = enter(joe.userId, backend.state.issueToken(joe.userId), liveId)
        send("POST", "v1/lives/$liveId/guests/${joe.userId}/link", ownerToken, "{\"invite\":1}")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { room.findViewById<View>(R.id.tv_live_mic).visibility == View.VISIBLE }

        val heard = HashSet<Int>()
        // A second voice engine joins the channel named by liveId under the owner's id and records
        // every uid that joins.
        val ear = io.agora.rtc.RtcEngine.create(RuntimeEnvironment.getApplication(), "id", object : io.agora.rtc.IRtcEngineEventHandler() {
            override fun onUserJoined(uid: Int, elapsed: Int) { heard.add(uid) }
        })
        ear.joinChannel(null, liveId, "", owner.userId)
        // Seeing joe's uid shows that his room joined the same channel after he accepted.
        waitFor { joe.userId in heard }
        ear.leaveChannel()
    }

    /**
     * Joins the room as a guest on the server, sets the session and runs LarkInitial. It binds a
     * created LiveRoomService, fetches the room info and launches LiveActivity through
     * LiveLauncher from a bare host activity. It returns once the presenter holds this liveId.
     */
    private fun enter(userId: Int, token: String, liveId: String): LiveActivity {
        send("POST", "v1/lives/$liveId/guests", token, "{}")
        UserSession.currentUserId = userId
        UserSession.accessToken = token
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(LarkInitial::class.java)
        val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
        // Makes a bindService call for LiveRoomService receive this created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
        val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveLauncher.withLiveInfo(info).from("test").start(host)
        // The room is built from the intent LiveLauncher started on the host, so it carries the
        // same extras that launch produced.
        val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { room.presenter?.liveInfo?.liveId == liveId }
        return room
    }
}
