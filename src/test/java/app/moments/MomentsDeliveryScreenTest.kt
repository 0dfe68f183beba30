package app.moments

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsDetailActivity
import me.zennerel.moments.delivery.MomentsDeliveryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea
import java.net.HttpURLConnection
import java.net.URL

/** The message box lists others' likes and comments on my moments (not my own) and opens the moment. */
@RunWith(RobolectricTestRunner::class)
class MomentsDeliveryScreenTest {

    @Test
    fun othersLikesAndCommentsOnMyMomentShowInTheMessageBoxAndOpenIt() {
        val me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        TIMManager.getInstance().login(me.userId.toString(), "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        val ann = backend.state.addUser("ann", "", "")
        val id = Regex("\"momentId\":\"(\\w+)\"").find(call(me, "POST", "v1/moments", "{\"content\":\"morning swim\"}"))!!.groupValues[1]
        call(ann, "POST", "v1/moments/$id/like", "{}")
        call(ann, "POST", "v1/moments/$id/comments", "{\"content\":\"so cold\"}")
        call(me, "POST", "v1/moments/$id/like", "{}")

        val box = Robolectric.buildActivity(MomentsDeliveryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MomentsDeliveryActivity::class.java)).setup().get()
        val list = box.findViewById<RecyclerView>(R.id.rv_delivery)
        pumpUntil { list.adapter!!.itemCount == 2 && texts(box).any { "so cold" in it } }
        assertEquals(listOf("ann", "ann"), texts(box).filter { it == "ann" || it == "me" })
        assertFalse(box.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE)

        Thread.sleep(250)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(box).nextStartedActivity
        assertEquals(MomentsDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("moments_id"))
    }

    private fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        val out = ArrayList<String>()
        collect(root, out)
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text?.toString().orEmpty())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun pumpUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Calls the backend as the given user; answers the body. */
    private fun call(user: State.User, method: String, path: String, body: String): String {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + backend.state.issueToken(user.userId))
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    companion object {
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), MomentsArea()).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
