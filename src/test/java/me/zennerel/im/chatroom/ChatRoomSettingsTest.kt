package me.zennerel.im.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRoomActivity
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
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import java.io.File

/** Room settings: rename (an empty name is not sent), quit, members; notice, nickname, avatar, mute and clear history. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSettingsTest {

    private val backend = Backend.shared()

    @Test
    fun ownerRenamesAndMemberQuits() {
        val (ann, bob, cat) = listOf("ann", "bob", "cat").map { backend.state.addUser(it, "", "x").userId }
        val roomId = bookClub(ann, bob, cat)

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
        val (ann, bob, cat) = listOf("ann", "bob", "cat").map { backend.state.addUser(it, "", "x").userId }
        val roomId = bookClub(ann, bob, cat)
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

    @Test
    fun noticeNicknameAvatarMuteAndClearHistory() {
        val (ann, bob) = listOf("ann", "bob").map { backend.state.addUser(it, "", "x").userId }
        val roomId = bookClub(ann, bob)
        UserSession.currentUserId = ann
        UserSession.accessToken = backend.state.issueToken(ann)
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = ann, name = "ann")))
        TIMManager.getInstance().logout(null)
        imLogin(ann)

        // The room with one text; its settings button opens the settings.
        val roomIntent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java)
            .putExtra("roomModel", ChatRoomInfo(roomId = roomId, name = "Book club", memberTotal = 2))
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, roomIntent).setup().get()
        val list = room.findViewById<RecyclerView>(R.id.recycler_messages)
        room.findViewById<EditText>(R.id.et_text_input).setText("hello all")
        room.findViewById<View>(R.id.tv_send_text).performClick()
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        room.findViewById<View>(R.id.iv_settings).performClick()
        val started = shadowOf(room).nextStartedActivityForResult
        val settings = loaded(started.intent)

        // Notice and nickname come back from the edit screen; the mute switch turns on.
        answer(settings, R.id.ll_chatroom_notice, "Meet on Friday")
        answer(settings, R.id.ll_chatroom_nickname, "Annie")
        assertEquals("Meet on Friday", settings.findViewById<TextView>(R.id.tv_chatroom_notice).text.toString())
        settings.findViewById<CompoundButton>(R.id.switch_not_notify).performClick()

        // The avatar: a picked photo is cropped and uploaded.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "icon.png")
        photo.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        settings.findViewById<View>(R.id.iv_chatroom_avatar).performClick()
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        items.performItemClick(items.adapter.getView(1, null, items), 1, 1)
        val album = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("album_result", arrayListOf(photo.absolutePath)))
        val crop = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(photo)))
        waitFor { backend.requests().any { it.startsWith("GET /v1/fs/tokens") } }
        Thread.sleep(500) // the upload stand-in answers after the token
        idle()

        // Clear history, then leave and save: the room's list keeps only the notice's tip, sent after the clear.
        settings.findViewById<View>(R.id.fl_clear_message).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settings.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { settings.isFinishing }
        shadowOf(room).receiveResult(started.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        val tip = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).lastMsg!!
        assertTrue(String((tip.getElement(0) as TIMCustomElem).data).contains("changed the notice"))
        assertTrue(ChatArea.current.roomInfo(roomId).get("icon").asString.isNotEmpty())

        // Opened again, the settings show what was saved, and the room's history stays cleared.
        val again = loaded(Intent(RuntimeEnvironment.getApplication(), ChatRoomSettingActivity::class.java)
            .putExtra("roomModel", ChatRoomInfo(roomId = roomId, name = "Book club", memberTotal = 2)))
        assertEquals("Meet on Friday", again.findViewById<TextView>(R.id.tv_chatroom_notice).text.toString())
        assertEquals("Annie", again.findViewById<TextView>(R.id.tv_chatroom_nickname).text.toString())
        assertTrue(again.findViewById<CompoundButton>(R.id.switch_not_notify).isChecked)
        val reopened = Robolectric.buildActivity(ChatRoomActivity::class.java, roomIntent).setup().get()
        idle()
        assertEquals(1, reopened.findViewById<RecyclerView>(R.id.recycler_messages).adapter!!.itemCount)
    }

    /** A row opens the edit screen (ChatSettingModifyActivity); its answer comes back as the text. */
    private fun answer(screen: ChatRoomSettingActivity, row: Int, text: String) {
        screen.findViewById<View>(row).performClick()
        val edit = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("content", text))
        idle()
    }

    /** The settings as the room's settings button opens them (ChatRoomPresenter.openRoomSettings). */
    private fun open(userId: Int, roomId: String): ChatRoomSettingActivity {
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
        val info = ChatRoomInfo(roomId = roomId, name = ChatArea.current.roomInfo(roomId).get("name").asString,
            memberTotal = ChatArea.current.roomMembers(roomId).size)
        return loaded(Intent(RuntimeEnvironment.getApplication(), ChatRoomSettingActivity::class.java).putExtra("roomModel", info))
    }

    /** The settings screen once the room, the user's own settings and the members have loaded, before any edit. */
    private fun loaded(intent: Intent): ChatRoomSettingActivity {
        val roomId = intent.getParcelableExtra<ChatRoomInfo>("roomModel")!!.roomId
        val loads = listOf("GET /v1/chatrooms/$roomId 200", "GET /v1/chatrooms/$roomId/me 200", "GET /v1/chatrooms/$roomId/members 200")
        val before = loads.map { l -> backend.requests().count { it == l } }
        val screen = Robolectric.buildActivity(ChatRoomSettingActivity::class.java, intent).setup().get()
        waitFor { loads.indices.all { i -> backend.requests().count { it == loads[i] } > before[i] } }
        Thread.sleep(300) // the answers reach the screen after the server logs them
        idle()
        return screen
    }

    /** The name row opens the edit screen; its answer comes back as the new name. */
    private fun rename(screen: ChatRoomSettingActivity, name: String) = answer(screen, R.id.ll_chatroom_name, name)

    /** Ann's room with the others in it, with the app's IM started as the launch starts it. */
    private fun bookClub(ann: Int, vararg members: Int): String {
        AppConfig.baseUrl = backend.baseUrl()
        val roomId = ChatArea.current.createRoom(ann, "Book club", "", members.toList())
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        return roomId
    }
}
