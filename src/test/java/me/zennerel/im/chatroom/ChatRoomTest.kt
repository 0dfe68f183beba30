package me.zennerel.im.chatroom

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.imsdk.TIMCustomElem
import me.zennerel.im.activity.RedEnvelopeStyleListActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import im.fragment.RedEnvelopeDetailDialog
import me.zennerel.im.R
import me.zennerel.im.backendCall
import me.zennerel.im.openMessagesTab
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRoomActivity
import me.zennerel.im.activity.ChatRoomListActivity
import me.zennerel.im.activity.ChatRoomRedEnvelopeActivity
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

/** A room's chat from my rooms: a blank text refused, texts both ways (listed on the screen; the other side named by nickname), a red envelope (style picked from the list) relayed to and grabbed by the other member (then reads Opened), whose Messages tab names the room and lists no live room; a live room's envelope shared to the room shows its card. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {

    private val backend = Backend.shared()

    @Test
    fun chatAndRedEnvelopeInARoom() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        backend.state.coinBalances[ann] = 100L
        val roomId = ChatArea.current.createRoom(ann, "Book club", "", listOf(bob))
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        val room = openRoom(ann)
        assertEquals("Book club(2)", title(room))
        val list = room.findViewById<RecyclerView>(R.id.recycler_messages)

        // A blank text is refused; a text goes out and is listed, as is bob's answer.
        room.presenter.sendTextMessage("")
        assertEquals(room.getString(R.string.im_message_empty_content), ShadowToast.getTextOfLatestToast())
        room.findViewById<EditText>(R.id.et_text_input).setText("hello all")
        room.findViewById<View>(R.id.tv_send_text).performClick()
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, roomId, bob.toString(),
            TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi ann" }) })
        idle()
        assertEquals(2, list.adapter!!.itemCount)

        // A red envelope: no coins refused; 10 coins sent to the room.
        room.findViewById<View>(R.id.iv_mode_red_envelope).performClick()
        val started = shadowOf(room).nextStartedActivityForResult
        val send = Robolectric.buildActivity(ChatRoomRedEnvelopeActivity::class.java, started.intent).setup().get()
        waitFor { send.findViewById<RecyclerView>(R.id.v_recycler_packet_icon).adapter!!.itemCount > 0 }

        // The style link opens the style list; the first icon of the second style comes back as the pick.
        send.findViewById<View>(R.id.tv_style).performClick()
        val styles = shadowOf(send).nextStartedActivityForResult
        val styleList = Robolectric.buildActivity(RedEnvelopeStyleListActivity::class.java, styles.intent).setup().get()
        val packets = styleList.findViewById<RecyclerView>(R.id.v_recycler_packets)
        packets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        packets.layout(0, 0, 1080, 1920)
        val icons = packets.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon)
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        icons.layout(0, 0, 1080, 400)
        icons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_packet_icon).performClick()
        assertTrue(styleList.isFinishing)
        shadowOf(send).receiveResult(styles.intent, shadowOf(styleList).resultCode, shadowOf(styleList).resultIntent)
        idle()
        assertEquals("lucky", send.findViewById<TextView>(R.id.tv_desc).text.toString())
        send.findViewById<View>(R.id.tv_send).performClick()
        assertEquals(send.getString(R.string.im_red_envelope_amount_limit), ShadowToast.getTextOfLatestToast())
        Thread.sleep(250) // past the send button's click guard
        send.findViewById<EditText>(R.id.et_money_total).setText("10")
        send.findViewById<View>(R.id.tv_send).performClick()
        waitFor { send.isFinishing }
        assertEquals(90L, backend.state.coinBalances[ann])
        shadowOf(room).receiveResult(started.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        idle()
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue("the room's screen leaves the list no height", list.height > 0 && list.childCount > 0)
        // My text and envelope went out: neither shows the failed mark.
        for (i in listOf(0, 2)) assertEquals(View.GONE, list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_resend).visibility)
        val envelope = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).lastMsg
        assertTrue(org.json.JSONObject(String((envelope!!.getElement(0) as TIMCustomElem).data)).getJSONObject("packet").getString("icon").endsWith("rp/lucky/1.png"))
        room.finish()
        idle()

        // Bob's Messages tab lists the room under its name, with ann's messages relayed to him.
        val bobRoom = openRoom(bob)
        // A live room's group is no chat room: its number is its own, and a message in it leaves bob no row.
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(backendCall("POST", "v1/lives", backend.state.issueToken(ann)))!!.groupValues[1]
        assertTrue(liveId != roomId)
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, liveId, ann.toString(), TIMMessage().apply { addElement(TIMTextElem().apply { text = "live hi" }) })
        val rows = openMessagesTab()
        val names = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_uname)?.text?.toString() }
        assertTrue(names.toString(), "Book club" in names && liveId !in names)

        // Bob opens the envelope in the room: the whole 10 coins (he is the only other member).
        val bobList = bobRoom.findViewById<RecyclerView>(R.id.recycler_messages)
        val last = bobList.adapter!!.itemCount - 1
        assertEquals(2, bobList.adapter!!.itemCount)
        bobList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        bobList.layout(0, 0, 1080, 1920)
        bobList.scrollToPosition(last)
        bobList.layout(0, 0, 1080, 1920)
        assertEquals("ann", bobList.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        bobList.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<View>(R.id.ll_content).performClick()
        var dialog: RedEnvelopeDetailDialog? = null
        waitFor { dialog = bobRoom.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialog>().firstOrNull(); dialog != null }
        dialog!!.requireView().findViewById<View>(R.id.iv_open).performClick()
        waitFor { backend.state.coinBalances[bob] == 10L }
        // The grabbed envelope reads Opened, the room's line tells of the grab.
        waitFor { bobList.layout(0, 0, 1080, 1920); bobList.findViewHolderForAdapterPosition(last)?.itemView?.findViewById<TextView>(R.id.tv_status)?.text == bobRoom.getString(R.string.im_red_envelope_status_opened) }
    }

    /** A live room's envelope that bob shared to the room shows its card to ann. */
    @Test
    fun sharedEnvelopeInARoom() {
        val (ann, bob, roomId) = annAndBobInARoom("Poets", bobOwnsIt = false)
        val room = openRoom(ann)
        val share = org.json.JSONObject().put("msgType", 36).put("packet", org.json.JSONObject().put("total", 60)).put("packager", org.json.JSONObject().put("name", "bob"))
            .put("live", org.json.JSONObject().put("liveId", "7").put("owner", org.json.JSONObject().put("name", "Bo")))
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, roomId, bob.toString(),
            TIMMessage().apply { addElement(TIMCustomElem().apply { data = share.toString().toByteArray() }) })
        idle()
        val list = room.findViewById<RecyclerView>(R.id.recycler_messages)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Bo", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_owner_name).text.toString())
    }

    /** A message that came while the room was closed is read once the room opens: its unread count clears. */
    @Test
    fun openingARoomReadsIt() {
        val (ann, bob, roomId) = annAndBobInARoom("Harbour crew", bobOwnsIt = true)
        TIMManager.getInstance().logout(null)
        TIMManager.getInstance().deliver(TIMConversationType.Group, roomId, ann.toString(), bob.toString(),
            TIMMessage().apply { addElement(TIMTextElem().apply { text = "morning" }) })
        openRoom(ann)
        idle()
        assertEquals(0L, TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).unreadMessageNum)
    }

    /** After a switch to bob and back, ann's room holds her line and his, as the device kept them. */
    @Test
    fun aRoomKeepsItsHistoryAcrossAnAccountSwitch() {
        val (ann, bob, _) = annAndBobInARoom("Harbour deck", bobOwnsIt = true)
        for ((user, text) in listOf(ann to "morning deck", bob to "bob on deck")) {
            val room = openRoom(user)
            room.findViewById<EditText>(R.id.et_text_input).setText(text)
            room.findViewById<View>(R.id.tv_send_text).performClick()
            idle()
            room.finish()
        }
        val list = openRoom(ann).findViewById<RecyclerView>(R.id.recycler_messages)
        waitFor { list.adapter!!.itemCount >= 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** Two new users, ann and bob, in a room NAME that one of them made, and the app's start run. */
    private fun annAndBobInARoom(name: String, bobOwnsIt: Boolean): Triple<Int, Int, String> {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val roomId = if (bobOwnsIt) ChatArea.current.createRoom(bob, name, "", listOf(ann)) else ChatArea.current.createRoom(ann, name, "", listOf(bob))
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        return Triple(ann, bob, roomId)
    }

    /** Signs the user in and opens the room from my rooms, as the Mine tab's entry does. */
    private fun openRoom(userId: Int): ChatRoomActivity {
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = userId, name = backend.state.users[userId]!!.name)))
        imLogin(userId)
        val rooms = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup().get()
        val list = rooms.findViewById<RecyclerView>(R.id.rl_group_list)
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(rooms).nextStartedActivity
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, Intent(next)).setup().get()
        waitFor { title(room).endsWith("(2)") }
        return room
    }

    private fun title(room: ChatRoomActivity) = room.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString()
}
