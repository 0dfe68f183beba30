/*
 * Drives ChatActivity under Robolectric against the stub backend and the in-process IM SDK, with
 * Ann signed in by setUp before each test. Each test opens the chat with Bob as a friend, either
 * directly or through the registered ImService, then types into the input and taps send. It drains
 * the main looper so the send callbacks have run before it asserts on messageHelper and the views.
 * The receiving checks either switch the IM login to Bob and read his conversation with Ann, or
 * inject messages with receiveMessage and read what the open chat then lists.
 */
package me.zennerel.im.chat

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.chat.message.OtherTextMessage
import app.chat.message.OwnTextMessage
import app.im.TimManager
import app.service.ServiceRegistry
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/** One-to-one chat: sending text from ChatActivity, the blank-text refusal, and receiving. */
@RunWith(RobolectricTestRunner::class)
class ChatSendTextTest {

    /**
     * Assigned in setUp before each test; the tests use its baseUrl through AppConfig and its
     * state for users and tokens.
     */
    private lateinit var backend: Backend
    /**
     * Set in setUp from the ids the backend gives the freshly added users, so no test hard-codes
     * an id; it is 0 only until setUp runs.
     */
    private var annId = 0
    private var bobId = 0

    @Before
    fun setUp() {
        // One backend per run: ApiManager reads the base URL once per process.
        backend = Backend.shared()
        // Set before LarkInitial and imLogin run, so any request they make goes to the stub
        // backend.
        AppConfig.baseUrl = backend.baseUrl()
        annId = backend.state.addUser("ann", "13800000011", "x").userId
        bobId = backend.state.addUser("bob", "13800000012", "x").userId
        // The launch screen starts the IM SDK so, once its permission steps are done.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        // Ann is signed in; the IM login goes through the app's TimManager and the backend's sig.
        TIMManager.getInstance().logout(null)
        // The current user and its access token are both set from the stub backend's state, so the
        // app acts as Ann for the rest of the test.
        UserSession.currentUserId = annId
        UserSession.accessToken = backend.state.issueToken(annId)
        imLogin(annId)
    }

    /**
     * Bob comes in the contact extra with a FRIEND relationship, so the chat starts out treating
     * him as a friend; idling the main looper lets the activity's posted start-up work finish
     * before the test touches it.
     */
    private fun openChatWithBob(): ChatActivity {
        val bob = PWUser(userId = bobId, name = "bob", relationship = UserRelationship.FRIEND.value)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contact", bob)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return chat
    }

    /**
     * Fills the input, then taps send; the idle runs the posted send callbacks, so messageHelper
     * already holds the outcome when this returns.
     */
    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_text_input).setText(text)
        chat.findViewById<TextView>(R.id.tv_send_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sentTextIsListedClearedFromTheInputAndReachesThePeer() {
        val chat = openChatWithBob()
        send(chat, "hello bob")
        send(chat, "are you there?")

        val items = chat.messageHelper.getMessages()
        assertEquals(2, items.size)
        assertTrue(items.all { it is OwnTextMessage })
        assertEquals("hello bob", (items[0].value.timMessage!!.getElement(0) as TIMTextElem).text)
        // Checked after the second send, so it shows that the latest send also emptied the input.
        assertEquals("", chat.findViewById<EditText>(R.id.et_text_input).text.toString())
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)
        // Rows exist only after layout, so a zero height or no children here means the layout
        // gives the list no room, even though messageHelper holds two messages.
        assertTrue("the chat's screen leaves the list no height: ${list.height} px, ${list.childCount} rows", list.height > 0 && list.childCount > 0)

        // Bob logs in (same process, in-memory IM): both messages wait for him, from Ann.
        TIMManager.getInstance().login(bobId.toString(), "sig", object : TIMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Filled by the callback below; the looper idle that follows is what lets the callback run
        // before the assertions.
        var received: List<TIMMessage> = emptyList()
        // On Bob's side the conversation is keyed by Ann's id; 20 caps how many messages come
        // back, well above the two sent.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, annId.toString())
                .getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
                    override fun onSuccess(data: List<TIMMessage>) { received = data }
                    override fun onError(code: Int, desc: String?) {}
                })
        shadowOf(Looper.getMainLooper()).idle()
        // The fetch returns newest first: "are you there?" was sent second, so it leads the list.
        assertEquals(listOf("are you there?", "hello bob"), received.map { (it.getElement(0) as TIMTextElem).text })
        // isSelf false on both shows that Bob sees them as incoming, and sender carries Ann's id
        // as a string.
        assertTrue(received.none { it.isSelf })
        assertEquals(annId.toString(), received[0].sender)
    }

    @Test
    fun aProfileOpensTheChatThroughTheAppsImService() {
        // What a profile or a list does: the app's ImService (ChatRouter, registered at start) opens the chat.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val bob = PWUser(userId = bobId, name = "bob", relationship = UserRelationship.FRIEND.value)
        // The host is a bare activity: the service starts ChatActivity from it, Robolectric
        // records the intent without launching, and the test builds the chat from that recorded
        // intent.
        ServiceRegistry.imService!!.openChatActivity(host, bob, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, next.component!!.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        send(chat, "from the profile")
        // One listed message shows that the chat opened from the service's intent knows its peer
        // well enough to send.
        assertEquals(1, chat.messageHelper.getMessages().size)
    }

    @Test
    fun blankTextIsRefusedWithAToast() {
        val chat = openChatWithBob()
        // Three spaces count as blank input.
        send(chat, "   ")

        // Nothing is added to the list; the toast with the empty-content text is the only
        // reaction.
        assertTrue(chat.messageHelper.isMessagesEmpty())
        assertEquals(chat.getString(R.string.im_message_empty_content), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun incomingTextFromThePeerIsListedAndOthersCountAsUnread() {
        val chat = openChatWithBob()
        val fromBob = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi ann" }) }
        // Bob's message comes from the open chat's peer, so it belongs in this chat.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, bobId.toString(), bobId.toString(), fromBob)
        val fromCarl = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hey" }) }
        // Peer 99 is not Bob: this message must stay out of Bob's chat and only raise the unread
        // count.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "99", "99", fromCarl)
        shadowOf(Looper.getMainLooper()).idle()

        val items = chat.messageHelper.getMessages()
        assertEquals(1, items.size)
        assertTrue(items[0] is OtherTextMessage)
        // The unread badge reads 1 for the message from 99 alone; Bob's own message, listed in the
        // open chat, is not counted.
        assertEquals("1", chat.findViewById<TextView>(R.id.tv_unread_message).text.toString())
        assertFalse(chat.isFinishing)
    }
}
