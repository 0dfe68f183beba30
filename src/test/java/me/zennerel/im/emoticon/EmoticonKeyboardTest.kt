/*
 * Posts a moment as ann over the backend's HTTP side, then opens that moment's detail screen as me
 * with the reply box holding "nice " and the caret at its end. It opens the emoji panel and clicks
 * the first cell of the first grid page, then checks that the cell's emoji landed at the caret.
 * The grid is reached through two levels of child fragment managers below the keyboard fragment,
 * so each level must already be attached once the panel has been shown.
 */
package me.zennerel.im.emoticon

import android.content.Intent
import me.zennerel.im.idle
import android.os.Looper
import android.widget.EditText
import android.widget.GridView
import app.callstate.AppConfig
import app.callstate.UserSession
import emoticons.ui.EmoticonFragment
import emoticons.ui.EmoticonGridFragment
import keyboard.EmoticonKeyboardFragment
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

/** The emoji keyboard (EmoticonController -> EmoticonKeyboardFragment) under a moment's comment box: after the emoji button, a picked emoji goes into the reply at the caret. */
@RunWith(RobolectricTestRunner::class)
class EmoticonKeyboardTest {

    @Test
    fun pickedEmoticonGoesIntoTheReply() {
        val backend = Backend.shared()
        AppConfig.baseUrl = backend.baseUrl()
        val me = backend.state.addUser("me", "", "")
        val ann = backend.state.addUser("ann", "", "")
        UserSession.setCurrentUserId(me.userId)
        // The session token carries the "Bearer " prefix here, the same form the Authorization
        // header uses below.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // The moment belongs to ann, not to me, so the detail screen shows another user's moment
        // that me replies to.
        val c = URL(backend.baseUrl() + "v1/moments").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + backend.state.issueToken(ann.userId))
        c.outputStream.use { it.write("{\"content\":\"tide\"}".toByteArray()) }
        // The id is cut from the response body by a regex that takes word characters only; if the
        // body has no momentId field, the !! fails the test here.
        val id = Regex("\"momentId\":\"(\\w+)\"").find(c.inputStream.bufferedReader().readText())!!.groupValues[1]

        val intent = Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity::class.java).putExtra("moments_id", id)
        val detail = Robolectric.buildActivity(MomentsDetailActivity::class.java, intent).setup().get()
        idle()
        // single() throws unless the detail screen attached exactly one keyboard fragment.
        val keyboard = detail.supportFragmentManager.fragments.filterIsInstance<EmoticonKeyboardFragment>().single()
        val reply = detail.findViewById<EditText>(R.id.et_text_reply)
        reply.setText("nice ")
        // "nice " has five characters, so caret 5 sits at its end and an insert there appends.
        reply.setSelection(5)

        Thread.sleep(250) // clickJitter drops a click within 200 ms of the last
        detail.findViewById<android.view.View>(R.id.iv_emoji_replay).performClick()
        idle()
        // The keyboard's grid gets the room the keyboard was given.
        assertTrue(detail.findViewById<android.view.View>(R.id.emoji_category_view_pager).height > 0)
        val page = keyboard.childFragmentManager.fragments.filterIsInstance<EmoticonFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<EmoticonGridFragment>().first()
        val grid = page.requireView() as GridView
        // The item is read before the click so that the expected text uses the same emoji's
        // unicode.
        val first = grid.adapter.getItem(0) as Emoticon
        // With no view, position 0 and id 0, this call runs the grid's item click listener for the
        // first cell.
        grid.performItemClick(null, 0, 0)
        idle()
        assertEquals("nice " + first.unicode, reply.text.toString())
    }
}
