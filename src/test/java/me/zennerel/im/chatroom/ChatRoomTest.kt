package me.zennerel.im.chatroom

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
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

/** A room's chat from my rooms: a blank text refused, texts both ways, a red envelope sent and grabbed by the other member. */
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
        val envelope = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).lastMsg
        room.finish()
        idle()

        // Bob gets the envelope in the room and opens it: the whole 10 coins (he is the only other member).
        val bobRoom = openRoom(bob)
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, roomId, ann.toString(), envelope)
        idle()
        val bobList = bobRoom.findViewById<RecyclerView>(R.id.recycler_messages)
        val last = bobList.adapter!!.itemCount - 1
        bobList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        bobList.layout(0, 0, 1080, 1920)
        bobList.scrollToPosition(last)
        bobList.layout(0, 0, 1080, 1920)
        bobList.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<View>(R.id.ll_content).performClick()
        var dialog: RedEnvelopeDetailDialog? = null
        waitFor { dialog = bobRoom.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialog>().firstOrNull(); dialog != null }
        dialog!!.requireView().findViewById<View>(R.id.iv_open).performClick()
        waitFor { backend.state.coinBalances[bob] == 10L }
    }

    /** Signs the user in and opens the room from my rooms, as the Mine tab's entry does. */
    private fun openRoom(userId: Int): ChatRoomActivity {
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
        RoomDBRepository.saveUser(me.zennerel.model.db.converter.UserConverter.getUser(PWUser(userId = userId, name = backend.state.users[userId]!!.name)))
        var loggedIn = false
        TimManager.login2(userId, true, object : TIMCallBack {
            override fun onSuccess() { loggedIn = true }
            override fun onError(code: Int, desc: String?) {}
        })
        waitFor { loggedIn }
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
