/*
 * Runs three exits from a room screen, each one through the "quit" dialog that a back press opens.
 * The results are checked in the backend, in Robolectric's activity and service shadows, and in
 * LiveRoomService. The owner test reads the room's state digit before and after the end. The chat
 * test binds the room service of two screens in turn and feeds them one IM message. The minimise
 * test takes the service start the dialog records and runs it by hand, because Robolectric only
 * records started services.
 */
package live

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.TextView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.live.R
import me.zennerel.live.activity.LiveStatisticActivity
import me.zennerel.live.service.LiveRoomService
import me.zennerel.lark.LarkInitial
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/**
 * Leaving a room asks first (LiveQuitDialog): closing the question keeps the room open; the owner's "end"
 * closes it and opens its statistics (LiveStatisticActivity: one listener came); a room left hears no more of its chat.
 */
@RunWith(RobolectricTestRunner::class)
class LiveQuitTest {

    /**
     * Setting AppConfig.baseUrl when the test class is built sends the app's requests to the
     * backend state the tests prepare.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theOwnerEndsTheRoomAndSeesItsStatistics() {
        val owner = backend.state.addUser("eve", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"late show\"}"))!!.groupValues[1]
        val guest = backend.state.addUser("gus", "", "")
        // The guest joins over HTTP before the owner's screen opens; he is the one listener the
        // statistics screen must count.
        send("POST", "v1/lives/$liveId/guests", backend.state.issueToken(guest.userId), "{}")
        val room = enter(owner.userId, ownerToken, liveId)
        val fm = room.supportFragmentManager
        // Reads the first single digit after "state": in the room's JSON. The test expects 0 while
        // the room is open and 2 once the owner has ended it.
        val state = { Regex("\"state\":(\\d)").find(send("GET", "v1/lives/$liveId", ownerToken, null))!!.groupValues[1] }

        room.onBackPressed()
        waitFor { fm.findFragmentByTag("quit")?.view != null }
        // For the owner, the dialog's tv_end button reads the plain "end" string.
        assertTrue(fm.findFragmentByTag("quit")!!.requireView().findViewById<TextView>(R.id.tv_end).text == room.getString(R.string.end))
        fm.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.live_dialog_quit_close).performClick()
        waitFor { fm.findFragmentByTag("quit")?.isAdded != true }
        // After the dialog closes, the screen is not finishing and the backend still reports the
        // room open.
        assertTrue(!room.isFinishing && state() == "0")

        room.onBackPressed()
        waitFor { fm.findFragmentByTag("quit")?.view != null }
        fm.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_end).performClick()
        // Ending both finishes the screen and changes the backend state, so the wait checks the
        // two together.
        waitFor { room.isFinishing && state() == "2" }
        val next = shadowOf(room).nextStartedActivity
        assertTrue(next.component?.className == LiveStatisticActivity::class.java.name)
        // The statistics screen is built from the exact intent the room started, so it loads the
        // figures of this room.
        val stats = Robolectric.buildActivity(LiveStatisticActivity::class.java, next).setup().get()
        waitFor { stats.findViewById<TextView>(R.id.tv_guest_count).text.toString() == "1" }
    }

    /** A guest leaves a room and comes back: a chat in it reaches the room he is in, and no more the one he left. */
    @Test
    fun aRoomLeftHearsNoMoreOfItsChat() {
        // The launch screen's start: the IM SDK hands messages to the app.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        val owner = backend.state.addUser("kai", "", "")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"old tunes\"}"))!!.groupValues[1]
        val guest = backend.state.addUser("lou", "", "")
        val token = backend.state.issueToken(guest.userId)
        // The room's service, as the room's screen binds it.
        val service = { room: android.app.Activity ->
            var bound: LiveRoomService? = null
            room.application.bindService(Intent(room, LiveRoomService::class.java), object : ServiceConnection {
                // Binding uses flags 0 and waits for onServiceConnected; the LocalBinder yields
                // the LiveRoomService whose messages list is read later.
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) { bound = (binder as LiveRoomService.LocalBinder).getService() }
                override fun onServiceDisconnected(name: ComponentName?) = Unit
            }, 0)
            waitFor { bound != null }
            bound!!
        }
        // The guest enters, his room's service is kept as left, and tv_end closes that screen
        // before he enters again.
        val first = enter(guest.userId, token, liveId)
        val left = service(first)
        first.onBackPressed()
        waitFor { first.supportFragmentManager.findFragmentByTag("quit")?.view != null }
        first.supportFragmentManager.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_end).performClick()
        waitFor { first.isFinishing }
        // The service of the second entry is the one that the chat must reach.
        val back = service(enter(guest.userId, token, liveId))

        // The owner's chat in the room.
        val chat = TIMMessage().apply {
            // The custom element carries the chat as JSON bytes, holding the content that both
            // checks search for.
            addElement(TIMCustomElem().apply { data = "{\"msgType\":1,\"content\":\"welcome back\",\"user\":{\"userId\":${owner.userId},\"name\":\"kai\"}}".toByteArray() })
        }
        // The chat is delivered as a group message whose group id is the liveId and whose sender
        // is the owner's id.
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, liveId, owner.userId.toString(), chat)
        waitFor { back.messages.any { it.content == "welcome back" } }
        // This runs only after back has the message, so the left room's service had the same
        // chance to receive it.
        assertTrue(left.messages.none { it.content == "welcome back" })
    }

    /** Minimise, drawing over apps allowed: the room goes to the back and starts its service's float ball (action 1). */
    @Test
    fun minimiseSendsTheRoomToTheBackWithItsFloatBall() {
        val owner = backend.state.addUser("ida", "", "")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", backend.state.issueToken(owner.userId), "{\"topic\":\"small hours\"}"))!!.groupValues[1]
        val guest = backend.state.addUser("jon", "", "")
        val room = enter(guest.userId, backend.state.issueToken(guest.userId), liveId)
        // Drawing over apps is allowed before the back press, so minimising takes the float-ball
        // path.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        room.onBackPressed()
        waitFor { room.supportFragmentManager.findFragmentByTag("quit")?.view != null }
        room.supportFragmentManager.findFragmentByTag("quit")!!.requireView().findViewById<View>(R.id.tv_minimum).performClick()
        waitFor { shadowOf(room).isTaskMovedToBack }
        // generateSequence drains the recorded service starts in order and stops at null. first
        // throws NoSuchElementException if no LiveRoomService start with action 1 was recorded.
        val start = generateSequence { shadowOf(room.application).nextStartedService }
            .first { it.component?.className == me.zennerel.live.service.LiveRoomService::class.java.name && it.getIntExtra("action", 0) == 1 }
        assertTrue(start.getBooleanExtra("showFloatView", false))
        var service: me.zennerel.live.service.LiveRoomService? = null
        // Binding with the same intent gets the service instance; onStartCommand is then called by
        // hand, since Robolectric does not run started services itself.
        room.application.bindService(start, object : android.content.ServiceConnection {
            override fun onServiceConnected(name: android.content.ComponentName?, binder: android.os.IBinder?) {
                service = (binder as me.zennerel.live.service.LiveRoomService.LocalBinder).getService()
            }
            override fun onServiceDisconnected(name: android.content.ComponentName?) = Unit
        }, 0)
        waitFor { service != null }
        service!!.onStartCommand(start, 0, 1)
        // A null floatBallView also fails this check.
        assertTrue(service!!.floatBallView?.visibility == View.VISIBLE)
    }
}
