package me.zennerel.im.chat

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imSignIn
import me.zennerel.im.waitFor
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

/** The coach chat: its coins float shows; the header's buyer starts the order that the seller asked to start (the order page's start request), with no refund offered before, and the header then reads it in service. */
@RunWith(RobolectricTestRunner::class)
class ChatOrderStartTest {

    @Test
    fun theHeaderStartsTheOrder() {
        // The seed's buyer Gu has orders with Di that Di asked to start (302); each test class runs in its own JVM.
        System.setProperty("lordanor.seed", "src/test/java/me/zennerel/lordanor/start-seed-actions.txt")
        val backend = Backend.shared()
        val gu = backend.state.users.values.first { it.name == "Gu" }.userId
        val di = backend.state.users.values.first { it.name == "Di" }.userId
        imSignIn(gu)
        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("contact", PWUser(userId = di, name = "Di"))).setup().get()
        waitFor { chat.presenter.getOrderIdOrDefault().isNotEmpty() }
        // Asked to start, the banner offers no refund, as the order page offers none before the start.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.tv_lordanor_sub2).visibility)
        // The order's coins float places itself once laid out: inside the window.
        val coins = chat.findViewById<View>(R.id.cl_coins)
        waitFor { coins.isLaidOut }
        assertTrue(coins.getGlobalVisibleRect(android.graphics.Rect()))

        chat.findViewById<View>(R.id.tv_lordanor_sub).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { backend.requests().contains("PUT /v1/lordanor/order/start 200") }
        // The banner then reads the order in service, with its refund.
        waitFor { chat.findViewById<TextView>(R.id.tv_lordanor_hint).text.toString() == chat.getString(R.string.im_lordanor_underway) }
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.tv_lordanor_sub2).visibility)
    }
}
