package me.zennerel.im

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.mine.tab.TabConversationFragment
import com.tencent.imsdk.TIMManager
import me.zennerel.lark.LarkInitial
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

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

/** A request to the backend replacement as a user (its token); the answer's text. */
internal fun backendCall(method: String, path: String, token: String): String {
    val c = URL(Backend.shared().baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", token)
    if (method == "POST") {
        c.doOutput = true
        c.outputStream.use { it.write("{}".toByteArray()) }
    }
    assertEquals(200, c.responseCode)
    return c.inputStream.bufferedReader().readText()
}

/** Two users follow each other on the backend: friends, as the chat seed's friend line makes them. */
internal fun befriend(a: Int, b: Int) {
    backendCall("POST", "v3/relation/follow/$b", Backend.shared().state.issueToken(a))
    backendCall("POST", "v3/relation/follow/$a", Backend.shared().state.issueToken(b))
}

/** The user signed in, with the app's IM started as the launch starts it and logged in. */
internal fun imSignIn(userId: Int) {
    AppConfig.baseUrl = Backend.shared().baseUrl()
    AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
    TIMManager.getInstance().logout(null)
    UserSession.currentUserId = userId
    UserSession.accessToken = Backend.shared().state.issueToken(userId)
    imLogin(userId)
}

/** The Messages tab on a screen of its own, its rows laid out. */
internal fun openMessagesTab(): RecyclerView {
    val tab = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    tab.supportFragmentManager.beginTransaction().add(android.R.id.content, TabConversationFragment()).commitNow()
    idle()
    val rows = tab.findViewById<RecyclerView>(me.zennerel.im.R.id.recycler_messages)
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rows.layout(0, 0, 1080, 1920)
    return rows
}
