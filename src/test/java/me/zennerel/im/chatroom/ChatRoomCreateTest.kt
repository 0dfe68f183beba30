/*
 * Runs the room-creation screen, opened with an action extra of 3, against the stub backend. Each
 * test makes friends by mutual follows, then starts the IM part, sets ann's session and saves her
 * as a local user. The first test taps friend rows and the complete button. One pick gives the
 * not-enough toast; two picks finish the screen, start ChatRoomActivity with a roomModel, and
 * leave a server room holding the creator and both picks. The second test checks that a pick
 * removed from the chip row is shown unchecked in the searched list.
 */
package me.zennerel.im.chatroom

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.R
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRoomCreateActivity
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.ChatArea
import java.net.HttpURLConnection
import java.net.URL

/** A new room from friends: one friend is too few; two make the room, which opens. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomCreateTest {

    private val backend = Backend.shared()

    @Test
    fun createRoomWithTwoFriends() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val cat = backend.state.addUser("cat", "", "x").userId
        // One token per user, so each can send its own follow.
        val tokens = mapOf(ann to backend.state.issueToken(ann), bob to backend.state.issueToken(bob), cat to backend.state.issueToken(cat))
        // Four follows, each pair in both directions, make bob and cat ann's friends.
        for ((a, b) in listOf(ann to bob, bob to ann, ann to cat, cat to ann)) follow(tokens[a]!!, b)
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        UserSession.currentUserId = ann
        UserSession.accessToken = tokens[ann]!!
        // Ann is stored locally as the current user, converted from a PWUser.
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = ann, name = "ann")))

        val screen = Robolectric.buildActivity(ChatRoomCreateActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3)).setup().get()
        val list = screen.findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
        // Both friends must be listed before any tap.
        waitFor { list.adapter!!.itemCount >= 2 }
        // Layout is needed before view holders can be found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // One friend is not enough for a room.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Only one friend is picked at this point.
        screen.findViewById<View>(R.id.tv_complete).performClick()
        assertEquals(screen.getString(R.string.im_chat_room_create_member_not_enough), ShadowToast.getTextOfLatestToast())

        // Two friends: the room is made with both and opens.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Thread.sleep(250) // past the button's click guard
        screen.findViewById<View>(R.id.tv_complete).performClick()
        // The screen finishes once the room is made.
        waitFor { screen.isFinishing }
        assertEquals(screen.getString(R.string.im_chat_room_create_success), ShadowToast.getTextOfLatestToast())
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("me.zennerel.im.activity.ChatRoomActivity", next.component!!.className)
        // The new room's id comes from the roomModel parcelable. The member set must hold ann as
        // well as the two picks.
        val roomId = next.getParcelableExtra<me.zennerel.model.data.im.ChatRoomInfo>("roomModel")!!.roomId!!
        assertEquals(setOf(ann, bob, cat), ChatArea.current.roomMembers(roomId))
    }

    @Test
    fun aFriendRemovedFromThePicksAfterASearchIsUnchecked() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val dan = backend.state.addUser("dan", "", "x").userId
        val tokens = mapOf(ann to backend.state.issueToken(ann), dan to backend.state.issueToken(dan))
        for ((a, b) in listOf(ann to dan, dan to ann)) follow(tokens[a]!!, b)
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        UserSession.currentUserId = ann
        UserSession.accessToken = tokens[ann]!!
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = ann, name = "ann")))

        val screen = Robolectric.buildActivity(ChatRoomCreateActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatRoomCreateActivity::class.java).putExtra("action", 3)).setup().get()
        val list = screen.findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
        // Returns the adapter's first item, or null while the list is empty.
        val shown = { (list.adapter as im.adapter.FriendInviteAdapter).getItems().firstOrNull() }
        waitFor { shown() != null }
        // Measures a view at exactly 1080 by 1920 and lays it out, so its holders exist.
        val lay = { v: View -> v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920) }
        lay(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The search lists dan anew, checked; removing his pick from the chips unchecks him there.
        val listed = shown()
        screen.findViewById<android.widget.EditText>(R.id.et_search_friend).setText("dan")
        // The check compares by reference: the search must replace the listed item with a new
        // object before the wait ends.
        waitFor { shown() !== listed }
        val chips = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_invited_user)
        lay(chips)
        // Chip 0 is dan's pick; tapping it removes the pick.
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Laying the list out again rebinds its rows, so the check below reads the current state.
        lay(list)
        assertEquals(false, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select_state).isSelected)
    }

    /**
     * POSTs an empty JSON body as the given user to follow userId, and fails the test unless the
     * status is 200.
     */
    private fun follow(token: String, userId: Int) {
        val c = URL(backend.baseUrl() + "v3/relation/follow/" + userId).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", token)
        c.doOutput = true
        c.outputStream.use { it.write("{}".toByteArray()) }
        assertEquals(200, c.responseCode)
    }
}
