package me.zennerel.call

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.chat.message.OtherCallHistoryMessage
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import me.zennerel.call.activity.CallDispatchActivity
import me.zennerel.im.chat.ChatActivity
import me.zennerel.model.data.user.PWUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** A seeded caller, who has no app of its own: the incoming call that the user declines leaves the caller's record in the user's chat. */
@RunWith(RobolectricTestRunner::class)
class CallRecordTest {

    @Test
    fun aDeclinedIncomingCallLeavesTheCallersRecordInTheChat() {
        // The seed's Ivy calls each user 6 s after his link signs in; each test class runs in its own JVM.
        System.setProperty("call.seed", "src/test/java/me/zennerel/call/call-answer-seed.txt")
        val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }
        val ivy = backend.state.users.values.first { it.name == "Ivy" }.userId
        val me = signInAs("me")
        // The IM listeners, as the launcher sets them up.
        TimManager.init2()
        TIMManager.getInstance().login("$me", "", object : TIMCallBack { override fun onSuccess() {}; override fun onError(c: Int, d: String?) {} })
        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("contact", PWUser(userId = ivy, name = "Ivy"))).setup().get()
        val myLink = link(me)
        readUntil(myLink, 4867)
        send(myLink, packet(4868).apply { addProperty("action", 2) })
        waitFor { chat.messageHelper.getMessages().isNotEmpty() }
        val record = chat.messageHelper.getMessages().single() as OtherCallHistoryMessage
        assertEquals("Call declined 2", JSONObject(String((record.value.timMessage!!.getElement(0) as TIMCustomElem).data)).run { getString("content") + " " + getInt("finishType") })
        // A tap on the partner's record calls Ivy back.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        chat.findViewById<RecyclerView>(R.id.recycler_messages).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_content).performClick()
        var call: Intent? = null
        waitFor { call = call ?: shadowOf(chat).nextStartedActivity; call != null }
        assertEquals(CallDispatchActivity::class.java.name, call!!.component!!.className)
        assertEquals(ivy, call!!.getIntExtra("remoteId", 0))
        myLink.close()
    }
}
