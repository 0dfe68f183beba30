package me.zennerel.im.anonymous

import android.os.Looper
import app.callstate.UserSession
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/** What the anonymous tests share: signing in as a user, a user's raw TCP link, its packets, waiting on the main looper. */
internal fun signIn(userId: Int) {
    UserSession.currentUserId = userId
    UserSession.accessToken = Backend.shared().state.issueToken(userId)
}

/** A user's own link to the backend, logged in (what another user's app keeps). */
internal fun linkOf(userId: Int): Socket {
    val link = Socket("127.0.0.1", Backend.shared().tcpPort())
    send(link, JsonObject().apply { addProperty("msgType", 4353); addProperty("authorization", Backend.shared().state.issueToken(userId)) })
    assertEquals(4354, read(link).get("msgType").asInt)
    return link
}

internal fun send(s: Socket, o: JsonObject) {
    val b = o.toString().toByteArray()
    DataOutputStream(s.getOutputStream()).apply { writeInt(b.size); write(b); flush() }
}

/** The next packet within ms, or null; the main looper keeps running while it waits. */
internal fun tryRead(s: Socket, ms: Long): JsonObject? {
    val input = DataInputStream(s.getInputStream())
    val end = System.currentTimeMillis() + ms
    while (input.available() < 4 && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return if (input.available() >= 4) read(s) else null
}

/** The next packet on the raw link; the main looper keeps running while it waits. */
internal fun read(s: Socket): JsonObject {
    val input = DataInputStream(s.getInputStream())
    waitFor { input.available() >= 4 }
    s.soTimeout = 8000
    val b = ByteArray(input.readInt())
    input.readFully(b)
    return JsonParser.parseString(String(b)).asJsonObject
}

internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("timed out; requests: " + Backend.shared().requests(), done())
}
