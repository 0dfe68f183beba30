package me.zennerel.im.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.im.R
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.im.activity.ChatRoomSettingActivity
import app.db.RoomDBRepository
import me.zennerel.model.data.user.PWUser
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.im.ChatRoomInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend
import stubs.backend.ChatArea

/** Room settings: the owner renames the room (an empty name is not sent) and saves on leaving; a member quits. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSettingsTest {

    private val backend = Backend.shared()

    @Test
    fun ownerRenamesAndMemberQuits() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val cat = backend.state.addUser("cat", "", "x").userId
        val roomId = ChatArea.current.createRoom(ann, "Book club", "", listOf(bob, cat))
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)

        // The owner's settings show the room and its three members.
        val owner = open(ann, roomId)
        assertEquals("Book club", owner.findViewById<TextView>(R.id.tv_chatroom_name).text.toString())

        // An emptied name is not sent: saving on leaving keeps the room's name.
        rename(owner, "")
        owner.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { owner.isFinishing }
        assertEquals("Book club", ChatArea.current.roomInfo(roomId).get("name").asString)

        // A new name: back asks to save; saving renames the room on the server.
        val again = open(ann, roomId)
        rename(again, "Readers")
        assertEquals("Readers", again.findViewById<TextView>(R.id.tv_chatroom_name).text.toString())
        again.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { again.isFinishing }
        assertEquals("Readers", ChatArea.current.roomInfo(roomId).get("name").asString)
        assertEquals(106, shadowOf(again).resultIntent.getIntExtra("action", 0))

        // Bob quits the room.
        val member = open(bob, roomId)
        member.findViewById<View>(R.id.tv_quit_chatroom).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { member.isFinishing }
        assertEquals(103, shadowOf(member).resultIntent.getIntExtra("action", 0))
        assertFalse(ChatArea.current.roomMembers(roomId).contains(bob))
    }

    @Test
    fun ownerSearchesAndRemovesAMember() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val cat = backend.state.addUser("cat", "", "x").userId
        val roomId = ChatArea.current.createRoom(ann, "Book club", "", listOf(bob, cat))
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        UserSession.currentUserId = ann
        UserSession.accessToken = backend.state.issueToken(ann)
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = ann, name = "ann")))

        // The members as the settings' member count opens them, for the room's owner.
        val info = ChatRoomInfo(roomId = roomId, name = "Book club", memberTotal = 3, memberType = 1)
        val screen = Robolectric.buildActivity(ChatRoomMemberListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberListActivity::class.java).putExtra("roomModel", info)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_members)
        waitFor { list.adapter!!.itemCount == 3 }

        // A search keeps the matching member; in edit mode the owner removes him.
        screen.findViewById<SearchView>(R.id.search_member).setQuery("bo", false)
        assertEquals(1, list.adapter!!.itemCount)
        shadowOf(screen).clickMenuItem(R.id.menu_edit)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_delete_member).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(setOf(ann, cat), ChatArea.current.roomMembers(roomId))
        screen.findViewById<SearchView>(R.id.search_member).setQuery("", false)
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** The settings as the room's settings button opens them (ChatRoomPresenter.openRoomSettings). */
    private fun open(userId: Int, roomId: String): ChatRoomSettingActivity {
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
        val info = ChatRoomInfo(roomId = roomId, name = ChatArea.current.roomInfo(roomId).get("name").asString,
            memberTotal = ChatArea.current.roomMembers(roomId).size)
        val loads = listOf("GET /v1/chatrooms/$roomId 200", "GET /v1/chatrooms/$roomId/me 200", "GET /v1/chatrooms/$roomId/members 200")
        val before = loads.map { l -> backend.requests().count { it == l } }
        val screen = Robolectric.buildActivity(ChatRoomSettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatRoomSettingActivity::class.java).putExtra("roomModel", info)).setup().get()
        // The room, the user's own settings and the members are loaded before any edit.
        waitFor { loads.indices.all { i -> backend.requests().count { it == loads[i] } > before[i] } }
        Thread.sleep(300) // the answers reach the screen after the server logs them
        idle()
        return screen
    }

    /** The name row opens the edit screen; its answer comes back as the new name. */
    private fun rename(screen: ChatRoomSettingActivity, name: String) {
        screen.findViewById<View>(R.id.ll_chatroom_name).performClick()
        val edit = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("content", name))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        idle()
        assertTrue("timed out; requests: " + backend.requests(), done())
    }
}
