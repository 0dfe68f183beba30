/*
 * Covers the ended-room path in three cases: a listener whose room is deleted by its owner, an
 * owner deleting her own room, and LiveEndedActivity started with no intent. The first two create
 * rooms over HTTP, enter them, send DELETE and wait for LiveActivity to finish. They then build
 * the ended screen from the intent the room started.
 */
package live

import android.widget.TextView
import app.callstate.AppConfig
import me.zennerel.live.R
import me.zennerel.live.activity.LiveEndedActivity
import me.zennerel.live.service.LiveRoomService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/**
 * The owner ends the room while a listener is in it: the listener's audience poll answers "closed" (40005),
 * LiveRoomService.onLiveClosed opens LiveEndedActivity for that owner, with the other open rooms to go on to.
 */
@RunWith(RobolectricTestRunner::class)
class LiveEndedTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun theOwnerEndsTheRoomUnderAListenerWhoSeesTheEndedScreen() {
        val owner = backend.state.addUser("max", "", "")
        val ownerToken = backend.state.issueToken(owner.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"last song\"}"))!!.groupValues[1]
        val other = backend.state.addUser("ned", "", "")
        // A second open room, owned by someone else, gives the ended screen another room to list.
        send("POST", "v1/lives", backend.state.issueToken(other.userId), "{\"topic\":\"next room\"}")
        val me = backend.state.addUser("ola", "", "")
        val room = enter(me.userId, backend.state.issueToken(me.userId), liveId)

        send("DELETE", "v1/lives/$liveId", ownerToken, null)
        waitFor { room.isFinishing }
        // The ended room's service is let go, so the next room gets a fresh one.
        assertEquals(LiveRoomService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService?.component?.className)
        val next = shadowOf(room).nextStartedActivity
        // The ended screen must be started for the deleted room's owner; getIntExtra gives 0 if
        // ownerId is absent.
        assertTrue(next.component?.className == LiveEndedActivity::class.java.name && next.getIntExtra("ownerId", 0) == owner.userId)
        val ended = Robolectric.buildActivity(LiveEndedActivity::class.java, next).setup().get()
        // The list must show the other open room and leave out the one that just ended.
        waitFor { textView(ended.window.decorView, "next room") != null && textView(ended.window.decorView, "last song") == null }
        waitFor { ended.findViewById<TextView>(R.id.tv_like).text.toString() == ended.getString(R.string.relationship_action_like) }
    }

    @Test
    fun theOwnerEndsHerOwnRoomAndItsEndedScreenShowsNoError() {
        val me = backend.state.addUser("lia", "", "")
        val token = backend.state.issueToken(me.userId)
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", token, "{\"topic\":\"own song\"}"))!!.groupValues[1]
        val room = enter(me.userId, token, liveId)
        send("DELETE", "v1/lives/$liveId", token, null)
        waitFor { room.isFinishing }
        val ended = Robolectric.buildActivity(LiveEndedActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        waitFor { ended.findViewById<TextView>(R.id.tv_like).text.toString() == ended.getString(R.string.relationship_action_like) }
        // The owner's own ended screen must load without raising any toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEndedScreenWithoutItsOwnerCloses() {
        // Built with no intent, so the screen has no ownerId and must already be finishing after
        // setup.
        val ended = Robolectric.buildActivity(LiveEndedActivity::class.java).setup().get()
        assertTrue(ended.isFinishing)
    }
}
