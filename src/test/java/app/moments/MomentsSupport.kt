package app.moments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import stubs.backend.State
import java.net.HttpURLConnection
import java.net.URL

/** What the moments tests share: waiting on the main looper, the texts a screen shows, calling the backend as a user. */

/** Runs the main looper until done (30 s at most; why() tells what was seen when it times out). */
internal fun pumpUntil(why: () -> String = { "" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out ${why()}", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A click at a user's pace: clickJitter drops a second click within 200 ms of the last (real clock). */
internal fun tap(view: View) {
    Thread.sleep(250)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The visible texts under view, top to bottom, after laying it out on a phone-sized screen. */
internal fun shownTexts(view: View): List<String> {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 4000)
    val out = ArrayList<String>()
    collect(view, out)
    return out
}

internal fun shownTexts(activity: Activity): List<String> = shownTexts(activity.window.decorView)

private fun collect(view: View, out: MutableList<String>) {
    if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text?.toString().orEmpty())
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
}

/** Calls the backend as the given user; answers the body (an error answer throws). */
internal fun call(backend: Backend, user: State.User, method: String, path: String, body: String? = null): String {
    val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", "Bearer " + backend.state.issueToken(user.userId))
    if (body != null) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    return c.inputStream.bufferedReader().readText()
}

/** Posts a moment straight to the backend as the given user (more: JSON members to add); answers its id. */
internal fun postAs(backend: Backend, user: State.User, text: String, more: String = ""): String {
    val body = call(backend, user, "POST", "v1/moments", "{\"content\":\"$text\"$more}")
    return Regex("\"momentId\":\"(\\w+)\"").find(body)!!.groupValues[1]
}
