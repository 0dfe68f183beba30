/*
 * Checks that the service account's conversation opens SystemMessageActivity, not a chat.
 * AppSettings.serviceContact names the service user before sign-in. Messages are put into the IM
 * client with receive, before the screen opens and while it is open, and the list must grow only
 * for the service account's messages. It also checks that shown messages count as read, that the
 * card starts WebViewActivity with its url, and that an intent with no contact closes the screen.
 */
package me.zennerel.im.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.im.TimManager
import app.service.ServiceRegistry
import app.settings.AppSettings
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.im.activity.SystemMessageActivity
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
import stubs.backend.Backend

/** The service account's conversation opens as system messages: texts and cards listed, new ones added, others' kept out. */
@RunWith(RobolectricTestRunner::class)
class SystemMessageTest {

    /**
     * The stub backend, which supplies the users and the service account's id.
     */
    private val backend = Backend.shared()

    @Test
    fun serviceAccountConversationListsSystemMessages() {
        AppConfig.baseUrl = backend.baseUrl()
        val annId = backend.state.addUser("ann", "13800000041", "x").userId
        val bobId = backend.state.addUser("bob", "13800000042", "x").userId
        val serviceId = backend.state.serviceUserId
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(LarkInitial::class.java)
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = annId
        UserSession.accessToken = backend.state.issueToken(annId)
        // The contact is JSON holding the service user's id; it is set before sign-in and before
        // any message arrives.
        AppSettings.serviceContact = "{\"userId\":$serviceId}"
        imLogin(annId)
        receive(serviceId, TIMTextElem().apply { text = "welcome" })
        // A custom element with msgType 8, a url and content; it is the card tapped later.
        receive(serviceId, TIMCustomElem().apply { data = "{\"msgType\":8,\"url\":\"http://x/news\",\"content\":\"news\"}".toByteArray() })
        idle()

        // A tap on the service account's conversation opens the system messages, not a chat.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceRegistry.ServiceLocator.imService!!.openChatActivity(host, PWUser(userId = serviceId, name = "service"), -1)
        val next = shadowOf(host).nextStartedActivity
        assertEquals(SystemMessageActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(SystemMessageActivity::class.java, next).setup().get()
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_messages)
        // Two rows: the welcome text and the card.
        assertEquals(2, list.adapter!!.itemCount)
        // Shown, so read: the service account's conversation counts no unread message.
        assertEquals(0L, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "$serviceId").unreadMessageNum)

        // A new system message is listed; a message from someone else is not.
        receive(serviceId, TIMTextElem().apply { text = "update" })
        receive(bobId, TIMTextElem().apply { text = "hi" })
        idle()
        // Three rows: "update" is added and bob's "hi" is left out.
        assertEquals(3, list.adapter!!.itemCount)

        // The card opens its page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // The list is sized and laid out so its view holders exist.
        list.layout(0, 0, 1080, 1920)
        // Position 1 is the card, as messages are listed in the order received: welcome, card,
        // update.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_web).performClick()
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("http://x/news", page.getStringExtra("url"))

        // Without a contact the screen closes.
        val empty = Robolectric.buildActivity(SystemMessageActivity::class.java, Intent(app, SystemMessageActivity::class.java)).setup().get()
        // A plain intent with no extras carries no contact.
        assertTrue(empty.isFinishing)
    }

    /**
     * The sender id serves as both the conversation peer and the sender, and the message holds
     * just the one element.
     */
    private fun receive(from: Int, elem: com.tencent.imsdk.TIMElem) {
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from.toString(), from.toString(), TIMMessage().apply { addElement(elem) })
    }
}
