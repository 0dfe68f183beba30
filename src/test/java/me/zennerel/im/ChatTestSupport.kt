package me.zennerel.im

import android.os.Looper
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** What the chat tests (chat/, chatroom/, emoticon/) share: running the main looper, waiting on it, the IM login. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
    idle()
    assertTrue("timed out; requests: " + Backend.shared().requests(), done())
}

/** The IM login of a signed-in user, through the app's TimManager and the backend's signature. */
internal fun imLogin(userId: Int) {
    var loggedIn = false
    TimManager.login2(userId, true, object : TIMCallBack {
        override fun onSuccess() { loggedIn = true }
        override fun onError(code: Int, desc: String?) {}
    })
    waitFor { loggedIn }
}
