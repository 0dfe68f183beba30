/*
 * Checks the Messages tab's rows against the in-process IM after imSignIn: messages are sent, or
 * injected with receiveMessage, then openMessagesTab returns the laid-out list, and each row is
 * picked by the name in its tv_uname. One test drives a row's long-press menu to delete the
 * conversation. Another reads the descriptions shown for a sound message and a custom message. The
 * third waits until a contact's avatar and a room's icon have both loaded as bitmaps.
 */
package me.zennerel.im.chat

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imSignIn
import me.zennerel.im.openMessagesTab
import me.zennerel.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend
import stubs.backend.ChatArea

/** The Messages tab's rows: one's own last message still names the peer; a long press offers the menu that deletes; rows show pictures. */
@RunWith(RobolectricTestRunner::class)
class ConversationMenuTest {

    private val backend = Backend.shared()

    @Test
    fun ownLastMessageNamesThePeerAndTheMenuDeletes() {
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        imSignIn(ann)
        // Ann's own message, sent with a null callback, becomes the conversation's last message,
        // yet the row must still be named for bob.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "$bob")
            .sendMessage(TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi bob" }) }, null)
        idle()

        val rows = openMessagesTab()
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_uname)?.text?.toString() == "bob" }

        row.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // The long-press menu's first item is the app's delete text.
        assertEquals(rows.context.getString(R.string.base_delete), menu.listView.adapter.getItem(0).toString())
        // Clicking position 0 deletes; afterwards the SDK's conversation list holds nothing for
        // bob.
        menu.listView.performItemClick(null, 0, 0)
        idle()
        assertTrue(TIMManager.getInstance().conversationList.none { it.peer == "$bob" })
    }

    @Test
    fun aRowSaysWhatArrivedWhenItIsNoText() {
        val ann = backend.state.addUser("ann", "", "x").userId
        val cy = backend.state.addUser("cy", "", "x").userId
        imSignIn(ann)
        // A sound element carries no text, so the row must show the audio description instead.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "$cy", "$cy", TIMMessage().apply { addElement(com.tencent.imsdk.TIMSoundElem()) })
        // Custom data from peer 10000 naming cy must be shown on its row as "cy liked your
        // moment".
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "10000", "10000", TIMMessage().apply {
            addElement(com.tencent.imsdk.TIMCustomElem().apply { setData("""{"actionType":2,"user":{"name":"cy"}}""".toByteArray()) })
        })
        idle()

        val rows = openMessagesTab()
        val texts = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_description)?.text?.toString() }
        // The row texts are passed as the failure message, so a miss shows what the rows did say.
        assertTrue(texts.toString(), rows.context.getString(R.string.im_message_desc_audio) in texts)
        assertTrue(texts.toString(), "cy liked your moment" in texts)
    }

    /**
     * Native graphics mode lets the downloaded picture decode into a real bitmap, which the final
     * wait depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPartnersRowShowsHisAvatarAndARoomsRowItsIconAndName() {
        val ann = backend.state.addUser("ann", "", "x").userId
        // The same backend picture serves both as lia's avatar and as the room's icon.
        val picture = backend.baseUrl() + "avatar/default"
        val lia = backend.state.addUser("lia", "", "x").apply { avatar = picture }.userId
        // createRoom returns the room's id, used below as the group conversation's peer; Ann is a
        // member.
        val room = ChatArea.current.createRoom(lia, "Jazz fans", picture, listOf(ann))
        imSignIn(ann)
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "$lia", "$lia", TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi ann" }) })
        // A group message from lia in the room gives the room its own row, named after the room.
        TIMManager.getInstance().receiveMessage(TIMConversationType.Group, room, "$lia", TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi fans" }) })
        idle()

        val rows = openMessagesTab()
        val avatars = listOf("lia", "Jazz fans").map { name ->
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_uname)?.text?.toString() == name }
                .findViewById<AvatarView>(R.id.iv_avatar).avatarView
        }
        // Avatars load asynchronously, so the test waits until both views hold bitmaps rather than
        // checking once.
        waitFor { avatars.all { it.drawable is BitmapDrawable } }
    }
}
