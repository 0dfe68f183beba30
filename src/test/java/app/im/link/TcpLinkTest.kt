/*
 * Runs TcpClient against a local Backend over a real socket and asserts on the JSON packets that
 * come back. Each test gets a fresh backend with MainArea and a fresh client, because JUnit builds
 * a new instance per test. The observer pushes incoming messages onto a queue and counts a latch
 * down when the link closes. next() waits up to five seconds for one packet, and tearDown closes
 * the client before stopping the backend.
 */
package app.im.link

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.Backend
import stubs.backend.MainArea
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The core service's TCP link (TcpClient with its reader and writer) against the backend's TCP side. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TcpLinkTest {

    private lateinit var backend: Backend
    private val received = LinkedBlockingQueue<JSONObject>()
    private val closed = CountDownLatch(1)
    private val observer = object : ConnectionObserver {
        override fun onMessageReceived(message: JSONObject) {
            received.add(message)
        }

        override fun onConnectionClosed() {
            closed.countDown()
        }
    }
    private val client = TcpClient(observer)

    @Before
    fun setUp() {
        backend = Backend.start(MainArea())
    }

    @After
    fun tearDown() {
        client.close()
        backend.stop()
    }

    /**
     * Throws instead of returning null, so a missing reply fails the test at the call site.
     */
    private fun next(): JSONObject = received.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no packet")

    private fun auth(token: String) = JSONObject().put("msgType", 4353).put("authorization", token).put("version", "v3.0")

    @Test
    fun logsInOnTheLinkAndKeepsTheHeartbeat() {
        val user = backend.state.addUser("ann", "13800000001", "pw")
        assertTrue(client.connect("127.0.0.1", backend.tcpPort()))

        client.send(auth(backend.state.issueToken(user.userId)))
        val login = next()
        assertEquals(4354, login.getInt("msgType"))
        assertEquals(0, login.getInt("code"))
        // cseq counts the replies on this link: 1 for this first reply and 2 for the one after it.
        assertEquals(1, login.getInt("cseq"))

        client.send(JSONObject().put("msgType", 4609).put("source", 3))
        val beat = next()
        assertEquals(4610, beat.getInt("msgType"))
        // The reply echoes the source value 3 that was sent in the request.
        assertEquals(3, beat.getInt("source"))
        assertEquals(2, beat.getInt("cseq"))
    }

    @Test
    fun anUnknownTokenIsRefused() {
        assertTrue(client.connect("127.0.0.1", backend.tcpPort()))
        client.send(auth("not-a-token"))
        assertEquals(40101, next().getInt("code"))
    }

    @Test
    fun theServerGoingAwayClosesTheLink() {
        assertTrue(client.connect("127.0.0.1", backend.tcpPort()))
        backend.stop()
        assertTrue(closed.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun noServerMeansNoLink() {
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there.
        val port = ServerSocket(0).use { it.localPort }
        assertFalse(client.connect("127.0.0.1", port))
        assertFalse(client.isConnected)
    }
}
