/*
 * Drives the red-envelope share flow against the stub backend and the IM client. In the first test
 * ann and bob follow each other and ann has a room with cat. The IM service turns a JSON payload
 * into a started share screen, where ann picks one friend and one room. The test then reads the
 * last message of each conversation as ann, then bob, then cat. The steps run in order: backend
 * users and follows first, then LarkInitial, then logout, the session fields and imLogin, because
 * every later IM read goes through the signed-in user. The second test only inflates two of one's
 * own message rows and checks their layout.
 */
package me.zennerel.im.chat

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.service.ServiceRegistry
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import im.fragment.RedEnvelopeRoomFragment
import im.fragment.RedEnvelopeUidFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.R
import me.zennerel.im.activity.RedEnvelopShareActivity
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.openMessagesTab
import me.zennerel.im.waitFor
import me.zennerel.lark.LarkInitial
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import stubs.backend.ChatArea
import java.net.HttpURLConnection
import java.net.URL

/** A live room's red envelope shared to a friend and a room (RedEnvelopShareActivity), opened through the IM service; one's own cards leave room for their failed mark. */
@RunWith(RobolectricTestRunner::class)
class RedEnvelopeShareTest {

    /**
     * The stub backend answers HTTP at its baseUrl; each test adds its own users, tokens and rooms
     * to its state.
     */
    private val backend = Backend.shared()

    @Test
    fun sharedToAFriendAndARoom() {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val cat = backend.state.addUser("cat", "", "x").userId
        val annToken = backend.state.issueToken(ann)
        // Both directions are followed, so bob can show on ann's friend list, which the wait below
        // expects to hold at least one row.
        follow(annToken, bob)
        follow(backend.state.issueToken(bob), ann)
        // Ann owns the room and cat is its only other member; bob is reached only as a friend.
        val roomId = ChatArea.current.createRoom(ann, "Book club", "", listOf(cat))
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        // Logging out first lets imLogin start from a signed-out IM client.
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = ann
        UserSession.accessToken = annToken
        imLogin(ann)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The payload carries the envelope id and text. The start it causes on host is taken by
        // nextStartedActivity and built with that same intent.
        ServiceRegistry.ServiceLocator.imService!!.openChatById(host, JSONObject().put("redEnvelopeId", "r7").put("content", "Lucky").toString())
        val share = Robolectric.buildActivity(RedEnvelopShareActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val friends = list<RedEnvelopeUidFragment>(share)
        val rooms = list<RedEnvelopeRoomFragment>(share)
        // Two room rows are expected for one room: the room and the footer after it.
        waitFor { friends.adapter!!.itemCount >= 1 && rooms.adapter!!.itemCount >= 2 }

        // A pull to refresh lists the room once, as before, with the footer after it.
        val roomTable = rooms.parent as SwipeRefreshTableView
        // The refresh must end with the count still 2, so a reload does not add the room a second
        // time.
        roomTable.setRefreshing(true)
        idle()
        waitFor { !roomTable.isRefreshing }
        assertEquals(2, rooms.adapter!!.itemCount)

        // A friend picked and unpicked: the finish button goes off. A friend and a room: it counts two.
        val complete = share.findViewById<TextView>(R.id.tv_complete)
        assertEquals(share.getString(R.string.im_menu_finish), complete.text.toString())
        // Two clicks on the same friend pick and unpick him; with nothing picked the finish button
        // is off.
        click(friends, 0)
        click(friends, 0)
        assertFalse(complete.isEnabled)
        click(friends, 0)
        click(rooms, 0)
        // One friend plus one room gives the count of 2 in the button text.
        assertEquals(share.getString(R.string.im_menu_finish_count, 2), complete.text.toString())
        complete.performClick()
        idle()
        assertEquals(true, share.isFinishing)

        // The room's message carries the envelope and the room; bob and cat get theirs when they sign in.
        val sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).lastMsg
        // The room's name is read from the room object inside the envelope JSON.
        assertEquals("Book club", envelope(sent).getJSONObject("room").getString("name"))
        // Ann's Messages tab: the room's row under the room's name, both rows read what was sent.
        val rows = openMessagesTab()
        // Only rows with a name view are kept, which skips any other children of the list. Each
        // name maps to its description; the map is printed if the assertion fails.
        val texts = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_uname) != null }
            .associate { it.findViewById<TextView>(R.id.tv_uname).text.toString() to it.findViewById<TextView>(R.id.tv_description).text.toString() }
        val desc = share.getString(R.string.im_message_desc_red_envelope)
        assertEquals(texts.toString(), listOf(desc, desc), listOf(texts["Book club"], texts["bob"]))
        TIMManager.getInstance().logout(null)
        // Bob's copy sits in a C2C conversation keyed by ann's id as a string.
        imLogin(bob)
        assertEquals("r7", envelope(TIMManager.getInstance().getConversation(TIMConversationType.C2C, ann.toString()).lastMsg).getString("redEnvelopeId"))
        TIMManager.getInstance().logout(null)
        imLogin(cat)
        // Cat reads the room's copy; its msgType must be 36.
        assertEquals(36, envelope(TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).lastMsg).getInt("msgType"))
    }

    /** One's own shared-envelope and web cards leave room beside them for the failed mark. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ownCardsLeaveRoomForTheFailedMark() {
        // Each row is measured at exactly 320 wide with an unbounded height, then laid out at its
        // measured height. A long text must not squeeze the resend mark to zero width.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((layout, text) in listOf(R.layout.im_item_chat_message_red_envelope_share_me to R.id.tv_message, R.layout.im_item_chat_message_web_me to R.id.tv_content)) {
            val row = LayoutInflater.from(host).inflate(layout, FrameLayout(host), false)
            row.findViewById<TextView>(text).text = "Bo put a red envelope of 60 coins in the live room. It opens: Within a minute"
            row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            row.layout(0, 0, 320, row.measuredHeight)
            assertTrue(host.resources.getResourceEntryName(layout), row.findViewById<View>(R.id.iv_resend).width > 0)
        }
    }

    /**
     * The reified type lets the fragment be found by class. The wait ends only once that fragment
     * has a view, and the list returned is the RecyclerView inside its SwipeRefreshTableView.
     */
    private inline fun <reified F : Fragment> list(share: RedEnvelopShareActivity): androidx.recyclerview.widget.RecyclerView {
        waitFor { share.supportFragmentManager.fragments.any { it is F && it.view != null } }
        val fragment = share.supportFragmentManager.fragments.first { it is F }
        return fragment.requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).recyclerView
    }

    /**
     * A RecyclerView makes view holders only once it is laid out, so the list is given a 1080 by
     * 1920 size first. Without that, findViewHolderForAdapterPosition returns null. The idle lets
     * work posted by the click run.
     */
    private fun click(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Element 0 must be a custom element; its bytes are decoded with the default charset and
     * parsed as JSON. A null message fails at the !!.
     */
    private fun envelope(message: com.tencent.imsdk.TIMMessage?) = JSONObject(String((message!!.getElement(0) as TIMCustomElem).data))

    /**
     * POSTs an empty JSON body to the follow endpoint with the token as the Authorization header,
     * and fails the test on any status but 200.
     */
    private fun follow(token: String, userId: Int) {
        val c = URL(backend.baseUrl() + "v3/relation/follow/" + userId).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", token)
        c.doOutput = true
        c.outputStream.use { it.write("{}".toByteArray()) }
        assertEquals(200, c.responseCode)
    }
}
