/*
 * Drives ChatActivity under Robolectric to check its emoji panel. A shared helper signs Ann in and
 * opens her chat with Bob, and each test then clicks real views. Every click is followed by
 * idle(), so posted work settles before the next assertion. The first test types into the input,
 * opens the sticker panel, switches to the emoji page, lays out its grid by hand and taps the
 * first cell, then checks the input text and that TextViewCompat renders it with one
 * EmojiImageSpan. The second test checks that the panel toggles open and shut while the message
 * list keeps a height.
 */
package me.zennerel.im.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.sticker.StickerManager
import com.tencent.imsdk.TIMCallBack
import im.fragment.StickerFragment
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imSignIn
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** The chat screen's emoji panel: the sticker button opens it, the emoji page's first emoji goes into the input at the caret. */
@RunWith(RobolectricTestRunner::class)
class ChatEmojiTest {

    /** Ann signed in, in her chat with her friend Bob. */
    private fun openChatWithFriend(): ChatActivity {
        val backend = Backend.shared()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        // Ann is signed in before the activity is built, so the chat opens with her as the current
        // user.
        imSignIn(ann)
        val contact = PWUser(userId = bob, name = "bob", relationship = UserRelationship.FRIEND.value)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contact", contact)
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // posted during startup before any view is touched.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        idle()
        return chat
    }

    @Test
    fun pickedEmojiGoesIntoTheInput() {
        val chat = openChatWithFriend()
        val input = chat.findViewById<EditText>(R.id.et_text_input)
        input.setText("hi ")
        // The caret sits at 3, the end of "hi ", so the picked emoji is expected to be appended:
        // "hi " + emoji.regular.
        input.setSelection(3)

        chat.findViewById<View>(R.id.iv_mode_sticker).performClick()
        idle()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.fl_sticker_panel).visibility)
        chat.findViewById<View>(R.id.ibn_indicator_emoji).performClick()
        idle()
        // Picks the StickerFragment whose "stickerType" argument is 1, the page the emoji
        // indicator switched to; first throws if no such page is attached.
        val page = chat.supportFragmentManager.fragments.filterIsInstance<StickerFragment>()
            .first { it.arguments?.getInt("stickerType") == 1 }
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_stickers)
        // Measuring and laying out the grid at a fixed 1080x800 lets the RecyclerView create and
        // bind its first rows, so position 0 has a view holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 800)
        // The expected emoji is read from StickerManager, so the assertion follows whatever emoji
        // comes first.
        val emoji = StickerManager.getEmojis().first()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("hi " + emoji.regular, input.text.toString())

        // A message's text shows the emoji as its image.
        val bubble = me.zennerel.im.widget.TextViewCompat(chat).apply { setTextCompat(input.text.toString()) }
        val spanned = bubble.text as android.text.Spanned
        assertEquals(1, spanned.getSpans(0, spanned.length, app.cache.ui.EmojiImageSpan::class.java).size)
    }

    @Test
    fun stickerPanelLeavesTheListItsPlaceAndASecondTapClosesIt() {
        val chat = openChatWithFriend()
        val sticker = chat.findViewById<View>(R.id.iv_mode_sticker)
        val panel = chat.findViewById<View>(R.id.chat_bottom_view)

        sticker.performClick()
        idle()
        assertEquals(View.VISIBLE, panel.visibility)
        // A height above zero shows that opening the panel does not squeeze the message list out.
        assertTrue(chat.findViewById<View>(R.id.recycler_messages).height > 0)
        sticker.performClick()
        idle()
        assertEquals(View.GONE, panel.visibility)
    }
}
