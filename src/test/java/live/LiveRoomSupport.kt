/*
 * Helpers for the live room tests in this package. enter signs a user in through UserSession and
 * binds a freshly created LiveRoomService for the room to use. It then fetches the room through
 * ApiRepository and builds LiveActivity from the intent LiveLauncher starts on a blank host,
 * waiting until the presenter holds that room. waitFor drives the main looper until a condition
 * holds or 30 seconds pass. send calls the stub Backend over HTTP with a raw token.
 */
package live

import android.app.Activity
import android.content.ComponentName
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import kotlinx.coroutines.runBlocking
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.service.LiveRoomService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.backend.Backend

/** What the live room screen tests share: entering a room as a user, waiting on the main looper, calling the backend as a user. */
private val http = OkHttpClient()

/**
 * The session goes in before the service and activities are built, so they start with this user
 * set; the room must already exist on the backend, since its info is fetched here.
 */
internal fun enter(userId: Int, token: String, liveId: String): LiveActivity {
    UserSession.currentUserId = userId
    UserSession.accessToken = token
    // External storage mounted, as on a device: the room's music cache lives there (unmounted, it lands in the working folder).
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(LiveRoomService::class.java).create().get()
    // Robolectric hands this binder to any bindService for LiveRoomService, so the room binds to
    // this very instance.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveRoomService::class.java), service.onBind(null))
    val info = runBlocking { ApiRepository.fetchLiveSuspend(liveId) }
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    LiveLauncher.withLiveInfo(info).from("test").start(host)
    // Robolectric records the launch instead of running it, so the recorded intent is read back
    // and used to build the real screen.
    val room = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    waitFor { room.presenter?.liveInfo?.liveId == liveId }
    return room
}

internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        // Each round moves the main looper's clock on 20 ms, running what falls due in that span,
        // then sleeps 10 ms of real time so work on other threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(10)
    }
    // A last idle runs whatever is queued; a timed-out condition fails here as an assertion error.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(done())
}

internal fun send(method: String, path: String, token: String, json: String?): String {
    // Paths are joined to baseUrl with no separator added, and the token is sent as the whole
    // Authorization value; a null json means no body, so POST calls always pass one.
    val request = Request.Builder().url(Backend.shared().baseUrl() + path).header("Authorization", token)
        .method(method, json?.toRequestBody("application/json".toMediaType())).build()
    // Returns the body text whatever the status code; use closes the response.
    return http.newCall(request).execute().use { it.body!!.string() }
}

/** The TextView under v that shows text, depth first. */
internal fun textView(v: View, text: String): TextView? {
    if (v is TextView && v.text.toString() == text) return v
    // Children are searched in order and the first match wins; the text must match exactly.
    if (v is ViewGroup) for (i in 0 until v.childCount) textView(v.getChildAt(i), text)?.let { return it }
    return null
}
