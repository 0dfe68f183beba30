package app.moments

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsDetailActivity
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.moments.likelist.MomentsLikeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea
import java.net.HttpURLConnection
import java.net.URL

/** Posting a moment, a moment's detail (comment, like) and its likers, through their screens. */
@RunWith(RobolectricTestRunner::class)
class MomentsPostDetailScreensTest {
    private lateinit var me: State.User
    private var lastTexts: List<String> = emptyList()

    private fun signIn() {
        area.clear()
        me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
    }

    @Test
    fun aBlankPostIsRefusedAndAWrittenOneIsPublished() {
        signIn()
        val seen = backend.requests().size
        val post = open(MomentsPostActivity::class.java, Intent())
        val content = post.findViewById<EditText>(R.id.et_moment_content)
        val publish = post.findViewById<View>(R.id.tv_publish)

        tap(publish)
        assertEquals(post.getString(R.string.moments_speak_anything), ShadowToast.getTextOfLatestToast())
        content.setText("   ")
        tap(publish)
        assertEquals(post.getString(R.string.moments_emoji_and_content_can_not_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().drop(seen).any { it.startsWith("POST /v1/moments ") })

        content.setText("first light")
        tap(publish)
        pumpUntil { post.isFinishing }
        assertTrue(backend.requests().contains("POST /v1/moments 200"))
        assertEquals(post.getString(R.string.moment_post_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDetailShowsTheMomentTakesACommentRefusesABlankOneAndLikesAndListsLikers() {
        signIn()
        val ann = backend.state.addUser("ann", "", "")
        val id = postAs(ann, "tide is out")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { "tide is out" in texts(detail) }

        val reply = detail.findViewById<EditText>(R.id.et_text_reply)
        val send = detail.findViewById<View>(R.id.tv_send)
        reply.setText("  ")
        tap(send)
        assertEquals(detail.getString(R.string.moments_leave_message_can_not_empty), ShadowToast.getTextOfLatestToast())
        reply.setText("lovely")
        tap(send)
        val list = detail.findViewById<RecyclerView>(R.id.rcv_emotion_comment)
        pumpUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(detail).any { "lovely" in it } }
        assertTrue(backend.requests().contains("POST /v1/moments/$id/comments 200"))

        list.scrollToPosition(0)
        texts(detail)
        tap(detail.findViewById(R.id.iv_like))
        pumpUntil { backend.requests().contains("POST /v1/moments/$id/like 200") }

        val likers = open(MomentsLikeListActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { "me" in texts(likers) }
    }

    @Test
    fun theOwnerDeletesAMomentFromItsDetailMenu() {
        signIn()
        val id = postAs(me, "low tide")
        val detail = open(MomentsDetailActivity::class.java, Intent().putExtra("moments_id", id))
        pumpUntil { "low tide" in texts(detail) }

        tap(detail.findViewById(R.id.iv_more))
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.listView.performItemClick(null, 1, 1)
        pump()
        val verify = detail.supportFragmentManager.findFragmentByTag("momentsDeleteDialog") as DialogFragment
        tap(verify.requireView().findViewById(R.id.tv_delete))
        pumpUntil { detail.isFinishing }
        assertTrue(backend.requests().contains("DELETE /v1/moments/$id 200"))
        assertEquals(detail.getString(R.string.moments_delete_success), ShadowToast.getTextOfLatestToast())
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The texts the screen shows (lists laid out first). */
    private fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        val out = ArrayList<String>()
        collect(root, out)
        lastTexts = out
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.visibility == View.VISIBLE) out.add(view.text?.toString().orEmpty())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** A click at a user's pace: clickJitter drops a second click within 200 ms of the last (real clock). */
    private fun tap(view: View) {
        Thread.sleep(250)
        view.performClick()
        pump()
    }

    private fun pump() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pumpUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out; last requests ${backend.requests().takeLast(6)}, toast ${ShadowToast.getTextOfLatestToast()}, texts $lastTexts", System.currentTimeMillis() < end)
            pump()
            Thread.sleep(5)
        }
        pump()
    }

    /** Posts straight to the backend as the given user; answers the new moment's id. */
    private fun postAs(user: State.User, text: String): String {
        val c = URL(backend.baseUrl() + "v1/moments").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + backend.state.issueToken(user.userId))
        c.outputStream.use { it.write("{\"content\":\"$text\"}".toByteArray()) }
        val body = c.inputStream.bufferedReader().readText()
        return Regex("\"momentId\":\"(\\w+)\"").find(body)!!.groupValues[1]
    }

    companion object {
        val area = MomentsArea()
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
