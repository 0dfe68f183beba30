/*
 * A Robolectric test of sharing a room to friends. The owner and two users follow each other on
 * the stub backend, and one of them blocks the owner. The owner enters his room, opens
 * LiveShareDialog and its friends dialog, and shares to each row. The sent IM message is read back
 * from TIMManager's one-to-one conversation. ChatActivity is then opened for that friend to check
 * how the shared card lays out, and how a message whose first element isn't JSON shows.
 */
package live

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.im.databinding.BaseLiveChatBinding
import app.im.databinding.MessageItemBaseBinding
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import live.dialog.LiveShareDialog
import live.share.LiveShareFriendDialog
import me.zennerel.im.chat.ChatActivity
import me.zennerel.live.R
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/** Sharing a room: the room's Share button opens LiveShareDialog; its friends entry lists my friends, and a share goes to the friend as an IM message, shown in one's own chat as one's own card. */
@RunWith(RobolectricTestRunner::class)
class LiveShareTest {

    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @org.junit.Before
    fun startIm() {
        androidx.startup.AppInitializer.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).initializeComponent(me.zennerel.lark.LarkInitial::class.java)
    }

    /**
     * Returns the new user's id with a token issued for him.
     */
    private fun user(name: String): Pair<Int, String> {
        val user = backend.state.addUser(name, "", "")
        return user.userId to backend.state.issueToken(user.userId)
    }

    /** Two friends listed; an empty search is refused; one who blocks me is refused; the other gets the room. */
    @Test
    fun theOwnerSharesHisRoomToAFriendButNotToOneWhoBlocksHim() {
        val (ownerId, ownerToken) = user("shrown")
        val liveId = Regex("\"liveId\":\"(\\w+)\"").find(send("POST", "v1/lives", ownerToken, "{\"topic\":\"share night\"}"))!!.groupValues[1]
        val (amyId, amyToken) = user("shramy")
        val (benId, benToken) = user("shrben")
        // Each friend and the owner follow one another both ways.
        for ((id, token) in listOf(amyId to amyToken, benId to benToken)) {
            send("POST", "v3/relation/follow/$id", ownerToken, "{}")
            send("POST", "v3/relation/follow/$ownerId", token, "{}")
        }
        // ben blocks the owner after the follows, so he is still listed but refused on share.
        send("POST", "v3/relation/block/$ownerId", benToken, "{}")
        val room = enter(ownerId, ownerToken, liveId)

        room.findViewById<View>(R.id.tv_live_share).performClick()
        // A lambda, so each call finds the dialog anew once it has been added.
        val share = { room.supportFragmentManager.findFragmentByTag("share") as? LiveShareDialog }
        waitFor { share()?.view != null }
        share()!!.requireView().findViewById<View>(R.id.tv_friend).performClick()
        val friends = { share()?.childFragmentManager?.findFragmentByTag("share_friends") as? LiveShareFriendDialog }
        waitFor { friends()?.view?.let { textView(it, "shramy") != null && textView(it, "shrben") != null } == true }
        val list = friends()!!.requireView()

        // A search with the empty keyword is refused with a toast.
        list.findViewById<EditText>(R.id.et_keyword).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(room.getString(R.string.live_pk_search_illegal_key), ShadowToast.getTextOfLatestToast())

        row(list, "shrben").findViewById<View>(R.id.tv_share).performClick()
        // Sharing to ben is refused with the blocked toast.
        waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.base_chat_tips_be_blocked) }
        row(list, "shramy").findViewById<View>(R.id.tv_share).performClick()
        // Sharing to amy turns her row's button text to shared.
        waitFor { row(list, "shramy").findViewById<TextView>(R.id.tv_share).text == room.getString(R.string.base_shared) }
        val sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "$amyId").lastMsg
        assertTrue(String((sent.getElement(0) as TIMCustomElem).data).contains("\"liveId\":\"$liveId\""))
        // amy's last message carries the room id; ben's conversation has no message at all.
        assertNull(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "$benId").lastMsg)

        // The owner's chat with amy: his card has the time on top and, on a failed send, the failed mark beside the bubble.
        val contact = PWUser(userId = amyId, name = "shramy", relationship = UserRelationship.FRIEND.value)
        // The owner's chat with amy, opened with her as the contact extra.
        val rows = Robolectric.buildActivity(ChatActivity::class.java, Intent(room, ChatActivity::class.java).putExtra("contact", contact))
            .setup().get().findViewById<RecyclerView>(R.id.recycler_messages)
        waitFor { rows.childCount > 0 }
        // The last row in the list is the shared card.
        val card = DataBindingUtil.getBinding<MessageItemBaseBinding>(rows.getChildAt(rows.childCount - 1))!!
        assertEquals(View.GONE, card.resendImage.visibility)
        // The failed mark is hidden at first; it is forced visible to check where it lays out.
        card.resendImage.visibility = View.VISIBLE
        card.root.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // Measured at the list's width with free height, then laid out at that size, so the
        // positions below are real.
        card.root.layout(0, 0, rows.width, card.root.measuredHeight)
        assertTrue(card.timeText.bottom <= card.contentText.top)
        assertTrue(card.resendImage.right <= card.contentText.left && card.resendImage.top == card.contentText.top)

        // amy's share whose first element is a note, not JSON, still shows as a card, an empty one.
        val note = TIMCustomElem().apply { data = "hi".toByteArray() }
        // A message whose first element is a note and whose second is the share, delivered to the
        // owner from amy.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "$amyId", "$ownerId", "$amyId", TIMMessage().apply { addElement(note); addElement(sent.getElement(0)) })
        val other = { DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(rows.getChildAt(rows.childCount - 1)) as? BaseLiveChatBinding }
        waitFor { other() != null }
        // The card shows the share title with no room details filled in.
        assertEquals(room.getString(R.string.im_live_share_title), other()!!.contentText.text.toString())
    }

    /**
     * Walks up from the name's text view to the list's direct child, which is the row; !! fails if
     * the name isn't there.
     */
    private fun row(list: View, name: String): View {
        var row: View = textView(list, name)!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row
    }
}
