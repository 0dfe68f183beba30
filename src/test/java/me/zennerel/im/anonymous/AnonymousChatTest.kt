package me.zennerel.im.anonymous

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.im.link.CoreServiceConnector
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import im.anonymous.viewmodel.AnonymousChatViewModel
import me.zennerel.core.service.CoreService
import me.zennerel.im.anonymous.chat.AnonymousChatActivity
import me.zennerel.im.anonymous.chat.AnonymousImSettingActivity
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.IMTextElem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/** Two matched users chat anonymously: the app's user through the chat's view model and the core service's link, the other on a raw link. */
@RunWith(RobolectricTestRunner::class)
class AnonymousChatTest {

    private val backend = Backend.shared()
    private var core: CoreService? = null

    @After
    fun closeLink() {
        core?.disconnect()
    }

    private class Match(val ann: Int, val annName: String, val bob: Int, val bobName: String, val sessionId: String, val bobLink: Socket) {
        fun event() = AnonymousImMatchedEvent(sessionId = sessionId,
            leftUser = AnonymousImUser(ann, annName), rightUser = AnonymousImUser(bob, bobName))
    }

    /** Bob is open to be matched, Ann looks and Bob accepts (as the match screens do); Ann's core service is linked. */
    private fun matchAnnWithBob(): Match {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x")
        val bob = backend.state.addUser("bob", "", "x")
        val bobLink = Socket("127.0.0.1", backend.tcpPort())
        send(bobLink, JsonObject().apply { addProperty("msgType", 4353); addProperty("authorization", backend.state.issueToken(bob.userId)) })
        assertEquals(4354, read(bobLink).get("msgType").asInt)

        // Bob is open to be matched, Ann looks and Bob accepts (as the match screens do).
        signIn(bob.userId)
        val open = AnonymousImMatchViewModel()
        open.startMatch(false, 1)
        waitFor { open.matchDone.value == true }
        // Users left open by other tests of this run may be offered first: Ann looks again until Bob is.
        var offer: JsonObject? = null
        for (attempt in 1..5) {
            signIn(ann.userId)
            val looking = AnonymousImMatchViewModel()
            looking.startMatch(true, 1)
            waitFor { looking.matchDone.value == true }
            offer = tryRead(bobLink, 1000)
            if (offer != null) break
        }
        offer!!
        assertEquals(8706, offer.get("msgType").asInt)
        signIn(bob.userId)
        val bobVm = AnonymousImMatchViewModel()
        bobVm.acceptMatch(AnonymousImMatchedEvent(sessionId = offer.get("sessionId").asString))
        waitFor { bobVm.acceptDone.value == true }

        signIn(ann.userId)
        Core.tcpServers.clear()
        Core.tcpServers.add("127.0.0.1:" + backend.tcpPort())
        val app = RuntimeEnvironment.getApplication()
        core = Robolectric.setupService(CoreService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java), core!!.onBind(null))
        return Match(ann.userId, ann.name, bob.userId, bob.name, offer.get("sessionId").asString, bobLink)
    }

    @Test
    fun twoMatchedUsersExchangeATextAndABlankOneIsRefused() {
        val m = matchAnnWithBob()
        val bobLink = m.bobLink
        // Ann's chat, opened from the match event.
        val vm = AnonymousChatViewModel()
        vm.onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
        assertEquals(m.bob, vm.remoteUser?.userId)
        vm.connectIm()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        vm.init()
        waitFor { vm.chatStatus.value != null }
        assertTrue(vm.chatStatus.value!!.isLimit)

        // A blank text is refused before it goes out.
        vm.sendText("  ")
        assertEquals(me.zennerel.im.R.string.im_message_empty_content, vm.toast.value)

        // Ann's text reaches Bob and is confirmed to her.
        vm.sendText("hello bob")
        val got = read(bobLink)
        assertEquals(8710, got.get("msgType").asInt)
        assertEquals(m.ann, got.getAsJsonObject("sender").get("userId").asInt)
        assertTrue(got.get("msgBody").asString.contains("hello bob"))
        waitFor { vm.updatedMessage.value?.status == IMMessageStatus.SendSucc.value }
        assertEquals(got.get("serverMsgId").asString, vm.updatedMessage.value!!.serverMsgId)

        // Bob's answer arrives in Ann's chat as the other side's text.
        val reply = got.deepCopy().apply {
            addProperty("msgType", 8708)
            addProperty("clientMsgId", "bob-1")
            addProperty("msgBody", """{"msgType":1,"content":"hi ann"}""")
            add("sender", got.getAsJsonObject("receiver"))
            add("receiver", got.getAsJsonObject("sender"))
        }
        send(bobLink, reply)
        assertEquals(8709, read(bobLink).get("msgType").asInt)
        waitFor { vm.singleMessage.value?.data?.value?.msg?.clientMsgId == "bob-1" }
        val item = vm.singleMessage.value!!.data
        assertEquals("OtherTextMessage", item.javaClass.simpleName)
        assertEquals("hi ann", (item.value.elem as IMTextElem).content)
        bobLink.close()
    }

    @Test
    fun theMatchedDialogsChatScreenSendsWhatIsTyped() {
        val m = matchAnnWithBob()
        // The matched dialog's "start" opens the chat through the app's ImService.
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        app.service.ServiceRegistry.imService!!.openAnonymousChatActivity(host, m.event(), 3, -1)
        val next = shadowOf(host).nextStartedActivity
        val chat = Robolectric.buildActivity(AnonymousChatActivity::class.java, next).setup().get()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).setText("hi from the screen")
        chat.findViewById<TextView>(me.zennerel.im.R.id.tv_send_text).performClick()
        val got = read(m.bobLink)
        assertEquals(8710, got.get("msgType").asInt)
        assertTrue(got.get("msgBody").asString.contains("hi from the screen"))
        assertEquals("", chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).text.toString())
        assertEquals(1, chat.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages).adapter!!.itemCount)
        m.bobLink.close()
    }

    @Test
    fun theSettingsClearTheHistoryAndBlockThePeer() {
        val m = matchAnnWithBob()
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        app.service.ServiceRegistry.imService!!.openAnonymousChatActivity(host, m.event(), 3, -1)
        val chatScreen = Robolectric.buildActivity(AnonymousChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val chat = chatScreen.get()
        chat.findViewById<android.view.View>(me.zennerel.im.R.id.iv_settings).performClick()
        val toSettings = shadowOf(chat).nextStartedActivity
        assertEquals(AnonymousImSettingActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(AnonymousImSettingActivity::class.java, toSettings).setup().get()

        // Clearing the history says so; blocking asks first, then goes to the server and closes the settings.
        settings.findViewById<android.view.View>(me.zennerel.im.R.id.cl_clear_message).performClick()
        assertEquals(settings.getString(me.zennerel.im.R.string.im_clear_message_success), ShadowToast.getTextOfLatestToast())
        settings.findViewById<androidx.appcompat.widget.SwitchCompat>(me.zennerel.im.R.id.switch_block).isChecked = true
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { settings.isFinishing }
        assertTrue(backend.requests().contains("POST /v3/anony/chat/block/user 200"))
        val result = shadowOf(settings).resultIntent
        assertTrue(result.getBooleanExtra("block", false))
        assertTrue(result.getBooleanExtra("clear", false))

        // Back in the chat, the block closes it; the server now reports the chat blocked.
        shadowOf(chat).receiveResult(toSettings, android.app.Activity.RESULT_OK, result)
        chatScreen.pause().resume()
        assertTrue(chat.isFinishing)
        val vm = AnonymousChatViewModel()
        vm.onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
        vm.init()
        waitFor { vm.chatStatus.value != null }
        assertTrue(vm.chatStatus.value!!.isBlocked)
        m.bobLink.close()
    }

    private fun signIn(userId: Int) {
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
    }

    private fun send(s: Socket, o: JsonObject) {
        val b = o.toString().toByteArray()
        DataOutputStream(s.getOutputStream()).apply { writeInt(b.size); write(b); flush() }
    }

    private fun tryRead(s: Socket, ms: Long): JsonObject? {
        val input = DataInputStream(s.getInputStream())
        val end = System.currentTimeMillis() + ms
        while (input.available() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return if (input.available() >= 4) read(s) else null
    }

    /** The next packet on the raw link; the main looper keeps running while it waits. */
    private fun read(s: Socket): JsonObject {
        val input = DataInputStream(s.getInputStream())
        waitFor { input.available() >= 4 }
        s.soTimeout = 8000
        val b = ByteArray(input.readInt())
        input.readFully(b)
        return JsonParser.parseString(String(b)).asJsonObject
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out; requests: " + backend.requests(), done())
    }
}
