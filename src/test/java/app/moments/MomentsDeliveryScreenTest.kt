/*
 * Drives the moment message box under Robolectric against a local Backend. One test reaches the
 * box from the messages tab and opens a moment from it; the other deletes an entry by long press.
 * Users, posts, likes and comments are created directly on the backend with postAs and call, then
 * the screens are built and pumpUntil waits for the expected text. Robolectric only records the
 * activities a screen starts, so each test builds the next screen itself from the intent it reads
 * back.
 */
package app.moments

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import app.mine.tab.TabConversationFragment
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.moments.R
import me.zennerel.twoapp.R as TwoR
import me.zennerel.moments.activity.MomentsDetailActivity
import me.zennerel.moments.delivery.MomentsDeliveryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea

/** The messages tab's box row opens the message box, which lists others' likes and comments on my moments (not my own) and opens the moment. */
@RunWith(RobolectricTestRunner::class)
class MomentsDeliveryScreenTest {

    /**
     * Signs in a new user in three ways: the current user id, a bearer token issued by the
     * backend, and an IM login whose outcome is ignored.
     */
    private fun signIn(): State.User {
        val me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        TIMManager.getInstance().login(me.userId.toString(), "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        return me
    }

    @Test
    fun othersLikesAndCommentsOnMyMomentShowInTheMessageBoxOpenedFromTheMessagesTab() {
        val me = signIn()
        val ann = backend.state.addUser("ann", "", "")
        val id = postAs(backend, me, "morning swim")
        call(backend, ann, "POST", "v1/moments/$id/like", "{}")
        call(backend, ann, "POST", "v1/moments/$id/comments", "{\"content\":\"so cold\"}")
        // My own like on my own moment is the case the box is expected to leave out.
        call(backend, me, "POST", "v1/moments/$id/like", "{}")

        // The messages tab lists the box as its own row; a tap opens it.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.KEY_TAB, MainActivity.TAB_CONVERSATION)).setup().get()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TabConversationFragment>().single().requireView()
        pumpUntil { "Moment messages" in shownTexts(tab) }
        // The row must be the single child showing that text; single throws if none or several do.
        val row = tab.findViewById<RecyclerView>(TwoR.id.recycler_messages).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.single { "Moment messages" in shownTexts(it) }
        }
        tap(row)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MomentsDeliveryActivity::class.java.name, opened.component!!.className)
        // The recorded intent is built into the box activity here, because it was only recorded
        // and never launched.
        val box = Robolectric.buildActivity(MomentsDeliveryActivity::class.java, opened).setup().get()
        val list = box.findViewById<RecyclerView>(R.id.rv_delivery)
        pumpUntil { list.adapter!!.itemCount == 2 && shownTexts(box).any { "so cold" in it } }
        // Only name texts pass the filter. Two entries for ann and none for me show that the like
        // and the comment are listed and my own like is left out.
        assertEquals(listOf("ann", "ann"), shownTexts(box).filter { it == "ann" || it == "me" })
        assertFalse(box.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE)

        tap(list.getChildAt(0))
        val next = shadowOf(box).nextStartedActivity
        assertEquals(MomentsDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("moments_id"))
    }

    @Test
    fun aLongPressDeletesAnEntryFromTheMessageBox() {
        val me = signIn()
        val bo = backend.state.addUser("bo", "", "")
        val id = postAs(backend, me, "evening run")
        call(backend, bo, "POST", "v1/moments/$id/comments", "{\"content\":\"nice pace\"}")
        val intent = Intent(RuntimeEnvironment.getApplication(), MomentsDeliveryActivity::class.java)
        val box = Robolectric.buildActivity(MomentsDeliveryActivity::class.java, intent).setup().get()
        pumpUntil { shownTexts(box).any { "nice pace" in it } }

        box.findViewById<RecyclerView>(R.id.rv_delivery).getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Runs queued main-thread work so the removal reaches the list before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shownTexts(box).any { "nice pace" in it })
        // The entry is gone from the conversation too: the box opened again doesn't list it.
        val again = Robolectric.buildActivity(MomentsDeliveryActivity::class.java, intent).setup().get()
        pumpUntil { again.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
    }

    companion object {
        /**
         * Started lazily on first use and shared by both tests in this class. baseUrl is pointed
         * at the backend as it starts, before any screen calls it.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), MomentsArea()).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
