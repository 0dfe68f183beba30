package me.zennerel.im.chat

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.chat.message.OtherRedPacketMessage
import app.chat.message.OwnRedPacketMessage
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import im.fragment.RedEnvelopeDetailDialog
import me.zennerel.im.R
import me.zennerel.im.activity.RedEnvelopeStyleListActivity
import me.zennerel.im.befriend
import app.rx.EventBus
import me.zennerel.model.event.ChargeEvent
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

/** A one-to-one red envelope: too many coins refused, sent from the chat, grabbed once by the peer, not by the sender. */
@RunWith(RobolectricTestRunner::class)
class ChatRedEnvelopeTest {

    private val backend = Backend.shared()

    @Test
    fun sendAndGrabOnce() {
        AppConfig.baseUrl = backend.baseUrl()
        val annId = backend.state.addUser("ann", "13800000051", "x").userId
        val bobId = backend.state.addUser("bob", "13800000052", "x").userId
        backend.state.coinBalances[annId] = 100L
        befriend(annId, bobId)
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(LarkInitial::class.java)
        val chat = openChat(annId, PWUser(userId = bobId, name = "bob"))

        // The chat's red envelope button opens the send screen for Bob.
        chat.findViewById<View>(R.id.iv_mode_red_envelope).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        assertEquals(ChatRedEnvelopeActivity::class.java.name, started.intent.component?.className)
        val send = Robolectric.buildActivity(ChatRedEnvelopeActivity::class.java, started.intent).setup().get()
        waitFor { send.findViewById<RecyclerView>(R.id.v_recycler_packet_icon).adapter!!.itemCount > 0 }
        // The style row opens the style list; its pick (the second style's first icon) dresses the envelope.
        send.findViewById<View>(R.id.tv_style).performClick()
        val styles = shadowOf(send).nextStartedActivityForResult
        assertEquals(RedEnvelopeStyleListActivity::class.java.name, styles.intent.component?.className)
        shadowOf(send).receiveResult(styles.intent, Activity.RESULT_OK, Intent().putExtra("selectedEnvelopePosition", 1).putExtra("selectedIconPosition", 0))

        // More coins than the balance: refused by the server, the screen stays.
        send.findViewById<EditText>(R.id.et_money_total).setText("500")
        send.findViewById<View>(R.id.tv_send).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == send.getString(R.string.im_red_envelope_amount_limit_one_to_one) }
        assertEquals(100L, backend.state.coinBalances[annId])
        // The refused send leaves each style its own label in the style list.
        Thread.sleep(250) // past the click guard
        send.findViewById<View>(R.id.tv_style).performClick()
        val listed = shadowOf(send).nextStartedActivityForResult.intent
            .getParcelableArrayListExtra<me.zennerel.model.data.im.RedEnvelope>(RedEnvelopeStyleListActivity.KEY_ENVELOPE_ICONS)!!
        assertEquals(listOf("classic", "lucky"), listed.map { it.desc })

        Thread.sleep(250) // past the send button's click guard
        send.findViewById<EditText>(R.id.et_money_total).setText("30")
        send.findViewById<EditText>(R.id.et_content).setText("for you")
        send.findViewById<View>(R.id.tv_send).performClick()
        waitFor { send.isFinishing }
        assertEquals(70L, backend.state.coinBalances[annId])
        shadowOf(chat).receiveResult(started.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        idle()
        val items = chat.messageHelper.getMessages()
        assertTrue(items.last() is OwnRedPacketMessage)
        val packet = org.json.JSONObject(String((items.last().value.timMessage!!.getElement(0) as com.tencent.imsdk.TIMCustomElem).data)).getJSONObject("packet")
        assertTrue(packet.getString("icon").endsWith("rp/lucky/1.png"))

        // The sender can't grab her own envelope.
        click(chat, items.size - 1)
        assertEquals(chat.getString(R.string.im_red_envelope_cannot_grab_self), ShadowToast.getTextOfLatestToast())
        chat.finish()

        // Bob gets it, opens it once: 30 coins; opening it again shows it opened, nothing more.
        val bobChat = openChat(bobId, PWUser(userId = annId, name = "ann"))
        val charges = mutableListOf<Long>()
        EventBus.getDefault().toObservable(ChargeEvent::class.java).subscribe { charges.add(it.money) }
        val bobItems = bobChat.messageHelper.getMessages()
        assertTrue(bobItems.last() is OtherRedPacketMessage)
        // Unopened, Bob's envelope wears the other side's default background.
        val envelope = row(bobChat, bobItems.size - 1).findViewById<View>(R.id.ll_content).background as GradientDrawable
        val otherDefault = bobChat.getDrawable(R.drawable.im_message_red_envelope_other_default) as GradientDrawable
        assertEquals(otherDefault.color!!.defaultColor, envelope.color!!.defaultColor)
        click(bobChat, bobItems.size - 1)
        var dialog: RedEnvelopeDetailDialog? = null
        waitFor { dialog = bobChat.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialog>().firstOrNull(); dialog != null }
        dialog!!.requireView().findViewById<View>(R.id.iv_open).performClick()
        waitFor { backend.state.coinBalances[bobId] == 30L }
        // The grab's new balance goes to the app (ChargeEvent).
        waitFor { charges == listOf(30L) }
        dialog!!.dismissAllowingStateLoss()
        idle()
        click(bobChat, bobItems.size - 1)
        waitFor { bobChat.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialog>().any { it !== dialog } }
        val again = bobChat.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeDetailDialog>().first { it !== dialog }
        assertEquals(View.GONE, again.requireView().findViewById<View>(R.id.iv_open).visibility)
        assertEquals(30L, backend.state.coinBalances[bobId])
    }

    private fun openChat(userId: Int, peer: PWUser): ChatActivity {
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = userId
        UserSession.accessToken = backend.state.issueToken(userId)
        imLogin(userId)
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contact", peer)).setup().get()
        // Opened as Messages opens it (id and name): the friendship comes with the peer's profile.
        waitFor { chat.presenter.isFriendOrBlocked() }
        return chat
    }

    /** Taps the envelope of the message at position. */
    private fun click(chat: Activity, position: Int) {
        val row = row(chat, position)
        Thread.sleep(250) // past the envelope's click guard
        row.findViewById<View>(R.id.ll_content).performClick()
        idle()
    }

    /** The laid-out row of the message at position. */
    private fun row(chat: Activity, position: Int): View {
        val list = chat.findViewById<RecyclerView>(R.id.recycler_messages)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
