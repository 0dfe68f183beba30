package me.zennerel.im.anonymous

import android.os.Looper
import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.AppConfig
import app.callstate.UserSession
import app.settings.AppSettings2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/** Anonymous matching through the match screen's view model: open, look, pair, accept, and accepting with no offer. */
@RunWith(RobolectricTestRunner::class)
class AnonymousMatchTest {

    private lateinit var backend: Backend
    private var annId = 0
    private var bobId = 0

    @Before
    fun setUp() {
        // One backend per run: ApiManager reads the base URL once per process.
        backend = Backend.shared()
        AppConfig.baseUrl = backend.baseUrl()
        annId = backend.state.addUser("ann", "", "x").userId
        bobId = backend.state.addUser("bob", "", "x").userId
    }

    private fun signIn(userId: Int) {
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
    }

    @Test
    fun openingToBeMatchedKeepsTheServersLimit() {
        signIn(annId)
        val vm = AnonymousImMatchViewModel()
        vm.startMatch(false, 1)
        waitFor { vm.matchDone.value == true }
        assertEquals(600L, AppSettings2.accessor.get().anonymousImBeMatchedLimitSecond)
    }

    @Test
    fun acceptingWhenNoMatchIsOfferedFailsAndKeepsNothing() {
        signIn(annId)
        val vm = AnonymousImMatchViewModel()
        vm.acceptMatch(AnonymousImMatchedEvent(sessionId = "none"))
        waitFor { vm.acceptState.value?.throwable != null }
        assertNull(vm.acceptDone.value)
        assertTrue(backend.requests().contains("POST /v3/anony/chat/request 400"))
    }

    @Test
    fun aLookingUserIsPairedWithAnOpenOneWhoAccepts() {
        // Bob's TCP link, where the server tells him of the match.
        val bobLink = Socket("127.0.0.1", backend.tcpPort())
        send(bobLink, JsonObject().apply { addProperty("msgType", 4353); addProperty("authorization", backend.state.issueToken(bobId)) })
        assertEquals(4354, read(bobLink).get("msgType").asInt)

        signIn(bobId)
        val bobVm = AnonymousImMatchViewModel()
        bobVm.startMatch(false, 1)
        waitFor { bobVm.matchDone.value == true }

        signIn(annId)
        val annVm = AnonymousImMatchViewModel()
        annVm.startMatch(true, 1)
        waitFor { annVm.matchDone.value == true }

        val offer = read(bobLink)
        assertEquals(8706, offer.get("msgType").asInt)
        assertEquals(annId, offer.getAsJsonObject("leftUser").get("userId").asInt)

        signIn(bobId)
        bobVm.acceptMatch(AnonymousImMatchedEvent(sessionId = offer.get("sessionId").asString))
        waitFor { bobVm.acceptDone.value == true || bobVm.acceptState.value?.throwable != null }
        assertNull(bobVm.acceptState.value?.throwable)
        bobLink.close()
    }

    private fun send(s: Socket, o: JsonObject) {
        val b = o.toString().toByteArray()
        DataOutputStream(s.getOutputStream()).apply { writeInt(b.size); write(b); flush() }
    }

    private fun read(s: Socket): JsonObject {
        s.soTimeout = 5000
        val input = DataInputStream(s.getInputStream())
        val b = ByteArray(input.readInt())
        input.readFully(b)
        return JsonParser.parseString(String(b)).asJsonObject
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out; requests: " + backend.requests(), done())
    }
}
