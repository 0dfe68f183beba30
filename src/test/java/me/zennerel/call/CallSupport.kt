package me.zennerel.call

import android.content.ComponentName
import android.os.Looper
import app.callstate.Core
import app.callstate.UserSession
import app.im.link.CoreServiceConnector
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import me.zennerel.core.service.CoreService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/** What the call tests share: a second user's own TCP link to the backend, and waiting on the main looper. */
internal fun packet(type: Int) = JsonObject().apply { addProperty("msgType", type) }

/** Opens a TCP link logged in as the user (4353, answered by 4354). */
internal fun link(userId: Int): Socket {
    val s = Socket("127.0.0.1", Backend.shared().tcpPort())
    send(s, packet(4353).apply { addProperty("authorization", Backend.shared().state.issueToken(userId)) })
    readUntil(s, 4354)
    return s
}

internal fun send(s: Socket, o: JsonObject) {
    val b = o.toString().toByteArray()
    DataOutputStream(s.getOutputStream()).apply { writeInt(b.size); write(b); flush() }
}

/** Reads packets on the link (driving the app meanwhile) until one of the given type. */
internal fun readUntil(s: Socket, type: Int): JsonObject {
    s.soTimeout = 50
    val input = DataInputStream(s.getInputStream())
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        val size = try { input.readInt() } catch (e: java.net.SocketTimeoutException) { continue }
        s.soTimeout = 5000
        val b = ByteArray(size)
        input.readFully(b)
        s.soTimeout = 50
        val o = JsonParser.parseString(String(b)).asJsonObject
        if (o.get("msgType").asInt == type) return o
    }
    throw AssertionError("no packet $type; requests: " + Backend.shared().requests())
}

internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("timed out; toast: " + ShadowToast.getTextOfLatestToast() + "; requests: " + Backend.shared().requests(), done())
}

/** A new user of the backend, signed in as the login leaves him. */
internal fun signInAs(name: String): Int {
    val userId = Backend.shared().state.addUser(name, "", "").userId
    UserSession.currentUserId = userId
    UserSession.accessToken = Backend.shared().state.issueToken(userId)
    return userId
}

/** Signs the user in and brings up the app's core service, logged in on the backend's TCP link. */
internal fun signInOnTheLink(userId: Int): CoreService {
    val app = RuntimeEnvironment.getApplication()
    UserSession.currentUserId = userId
    UserSession.accessToken = Backend.shared().state.issueToken(userId)
    shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
    Core.tcpServers.clear()
    Core.tcpServers.add("127.0.0.1:" + Backend.shared().tcpPort())
    // Its onCreate connects.
    val core = Robolectric.setupService(CoreService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java), core.onBind(null))
    CoreServiceConnector.bindCoreService(app)
    waitFor { core.loggedIn && CoreServiceConnector.isConnected() }
    return core
}

/** The device is on Wi-Fi as a phone reports it (its type name "WIFI"). */
internal fun onWifi() {
    val wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)
    org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
    val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(wifi)
}
