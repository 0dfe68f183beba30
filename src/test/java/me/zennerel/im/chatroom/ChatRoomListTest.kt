package me.zennerel.im.chatroom

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.im.R
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRoomListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.ChatArea

/** My chat rooms: the rooms the user is in, searched by name, and a tap opens the room. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomListTest {

    private val backend = Backend.shared()

    @Test
    fun myRoomsAreListedSearchedAndOpened() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val cat = backend.state.addUser("cat", "", "x").userId
        val rooms = ChatArea.current
        rooms.createRoom(ann, "Book club", "", listOf(bob))
        rooms.createRoom(bob, "Chess night", "", listOf(ann, cat))
        rooms.createRoom(bob, "Not for ann", "", listOf(cat))
        UserSession.currentUserId = ann
        UserSession.accessToken = backend.state.issueToken(ann)

        // The Mine tab's "rooms" entry opens this screen.
        val screen = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rl_group_list)
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("Book club", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_chat_room_name).text.toString())

        // A search keeps the rooms whose name holds the text; a search that finds none shows the empty text.
        val search = screen.findViewById<EditText>(R.id.et_search_friend)
        search.setText("chess")
        assertEquals(1, list.adapter!!.itemCount)
        search.setText("zzz")
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.iv_group_list_empty).visibility)
        search.setText("")
        assertEquals(2, list.adapter!!.itemCount)

        // A tap opens the room's chat and closes the list.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("me.zennerel.im.activity.ChatRoomActivity", next.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
