package me.zennerel.im.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import me.zennerel.im.R
import me.zennerel.im.befriend
import me.zennerel.im.idle
import me.zennerel.im.imSignIn
import me.zennerel.im.waitFor
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** The peer's profile (ProfileLoadCallback) in a chat opened with the id and name only; the call button calls the peer. */
@RunWith(RobolectricTestRunner::class)
class ChatProfileTest {

    private val backend = Backend.shared()

    @Test
    fun theProfileShowsTheOnlineTimeAndTheCallGoesToThePeer() {
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        // Both follow each other: bob's app asks the backend, so he was seen just now.
        befriend(ann, bob)
        imSignIn(ann)
        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("contact", PWUser(userId = bob, name = "bob"))).setup().get()
        waitFor { chat.presenter.isFriendOrBlocked() }
        val online = chat.findViewById<TextView>(R.id.toolbar_sub_title)
        assertEquals(View.VISIBLE, online.visibility)
        assertEquals(chat.getString(R.string.base_online), online.text.toString())

        chat.findViewById<View>(R.id.iv_mode_call).performClick()
        idle()
        val call = shadowOf(chat).nextStartedActivity
        assertEquals(bob, call.getIntExtra("remoteId", 0))
        assertEquals("bob", call.getStringExtra("remoteName"))
    }
}
