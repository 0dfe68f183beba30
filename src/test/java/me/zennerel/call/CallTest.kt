/*
 * Drives one-to-one calls end to end against the stub backend, with the app signed in as "me" and
 * bob played by the test. Before each test, signIn adds fresh users, starts the app's CoreService
 * logged in on the backend's TCP link, and opens bob's own raw link. The tests then act on the
 * app's screens and speak for bob by writing packets on bobLink. Their readUntil and waitFor calls
 * idle the main looper while they block, so the app keeps running meanwhile. After each test,
 * closeLinks disconnects both links.
 */
package me.zennerel.call

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import app.chat.message.OwnCallHistoryMessage
import app.db.RoomDBRepository
import app.relationship.list.BuddyListFragment
import app.service.ServiceRegistry
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import me.zennerel.call.activity.CallDispatchActivity
import me.zennerel.call.activity.CallInActivity
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.call.service.CallInService
import me.zennerel.call.service.CallOutService
import me.zennerel.core.service.CoreService
import me.zennerel.im.chat.ChatActivity
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.user.relationship.RelationshipListActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.net.Socket

/**
 * One-to-one calls between the signed-in user (the app) and bob, a second user of the backend on
 * his own TCP link and RTC engine: a call placed and answered, an incoming call answered, one
 * rejected in the callee's own words, and the refusals (callee busy, balance below the price).
 */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    /**
     * The initializer runs once per test instance, so AppConfig.baseUrl points at the backend
     * before signIn or any screen makes a request.
     */
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }
    /**
     * A getter, so each use reads the current Robolectric application rather than one captured at
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var core: CoreService
    /**
     * Zero until signIn assigns fresh ids; every test gets new users, so user names repeat on the
     * shared backend but ids don't.
     */
    private var me = 0
    private var bob = 0
    private lateinit var bobLink: Socket
    /** The screen the user is on (the app is in the foreground, so a ring opens the call screen). */
    private lateinit var host: Activity

    /**
     * The order matters: the user is stored in Room and checked before the core service starts,
     * and bob's link is opened only after the app's link has logged in.
     */
    @Before
    fun signIn() {
        me = backend.state.addUser("me", "", "").userId
        bob = backend.state.addUser("bob", "", "").userId
        UserSession.currentUserId = me
        UserSession.currentName = "me"
        // Stored as the login stores the signed-in user.
        RoomDBRepository.saveUser(UserConverter.getUser(PWUser(userId = me, name = "me")))
        // Fails fast if the stored user doesn't read back as the one the app will treat as signed
        // in.
        assertEquals("me", RoomDBRepository.getUser()?.name)
        // Sets the session id and token, points Core.tcpServers at the backend, and returns only
        // once core.loggedIn is true and the connector is bound.
        core = signInOnTheLink(me)
        // Sends 4353 with bob's token and returns after the 4354 reply, so bob is logged in before
        // any test sends for him.
        bobLink = link(bob)
        // A plain activity that serves as the starting context for openCallDispatchActivity;
        // intents it starts are read back from its shadow.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun closeLinks() {
        core.disconnect()
        bobLink.close()
    }

    @Test
    fun aCallPlacedIsAnsweredAndHungUp() {
        // Goes from bob's row in the friends list to the calling screen.
        val out = placeCall()
        waitFor { out.findViewById<TextView>(R.id.tv_name).text == "bob" }
        // The packet bob reads as the ring names the caller in user.userId, and its callId is
        // checked again at hang-up.
        val ring = readUntil(bobLink, 4867)
        assertEquals(me, ring.getAsJsonObject("user").get("userId").asInt)

        // Bob answers and joins the channel that the server gives both sides.
        send(bobLink, packet(4868).apply { addProperty("action", 1) })
        // The channelId that bob must join for the call to connect.
        val channel = readUntil(bobLink, 4869).get("channelId").asString
        // Written by bob's RTC handler when it reports a change in the other side's audio mute.
        var muted = false
        joinAsBob(channel, object : IRtcEngineEventHandler() { override fun onUserMuteAudio(uid: Int, m: Boolean) { muted = m } })
        // The mute control turns visible once the call is connected; the calling label must be
        // gone by then.
        waitFor { out.findViewById<View>(R.id.tv_mute_control).visibility == View.VISIBLE }
        assertEquals(View.GONE, out.findViewById<View>(R.id.tv_calling).visibility)
        // The button labelled Mute silences me for bob.
        val buttons = out.findViewById<View>(R.id.tv_hangup).parent as ViewGroup
        (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.first { it.text == "Mute" }.performClick()
        // Passes only after bob's engine reports my audio as muted.
        waitFor { muted }

        out.findViewById<View>(R.id.tv_hangup).performClick()
        // The 4872 that bob receives after my hang-up must carry the same callId as the ring.
        assertEquals(ring.get("callId").asLong, readUntil(bobLink, 4872).get("callId").asLong)
        waitFor { out.isFinishing }
    }

    @Test
    fun aDeclinedCallLeavesItsRecordInTheChat() {
        // Logs the IM SDK in as me, ignoring both callbacks, so the chat can hold the call record.
        TIMManager.getInstance().login("$me", "", object : TIMCallBack { override fun onSuccess() {}; override fun onError(c: Int, d: String?) {} })
        // My chat with bob is open while I call him.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("contact", PWUser(userId = bob))).setup().get()
        val out = placeCall()
        readUntil(bobLink, 4867)
        send(bobLink, packet(4868).apply { addProperty("action", 2) })
        waitFor { out.isFinishing }
        // The server tells me, the caller, that the call ended, and the app writes its record into my open chat with bob.
        waitFor { chat.messageHelper.getMessages().isNotEmpty() }
        // The record is already in the chat's message helper, so logging out here doesn't affect
        // the checks that follow.
        TIMManager.getInstance().logout(null)
        val record = chat.messageHelper.getMessages().single() as OwnCallHistoryMessage
        // Reads the record's custom element as JSON and joins content and finishType with a space,
        // so the expected value checks both fields at once.
        assertEquals("Call declined 2", JSONObject(String((record.value.timMessage!!.getElement(0) as TIMCustomElem).data)).run { getString("content") + " " + getInt("finishType") })
        // The record, stored as sent, shows no failed mark; a tap on it calls bob again.
        val row = chat.findViewById<RecyclerView>(R.id.recycler_messages).findViewHolderForAdapterPosition(0)!!.itemView
        // iv_resend stays hidden only if the record is stored as sent.
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_resend).visibility)
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        row.findViewById<View>(R.id.tv_content).performClick()
        var call: Intent? = null
        // The elvis keeps the first intent found, because nextStartedActivity removes it from the
        // shadow's queue.
        waitFor { call = call ?: shadowOf(chat).nextStartedActivity; call != null }
        assertEquals(CallDispatchActivity::class.java.name, call!!.component!!.className)
        // Falls back to 0 if the extra is missing, which can't equal bob's id.
        assertEquals(bob, call!!.getIntExtra("remoteId", 0))
    }

    @Test
    fun anIncomingCallIsAnswered() {
        // Bob starts a call to me himself, addressed by calleeId and with isMatch 0.
        send(bobLink, packet(4865).apply { addProperty("calleeId", me); addProperty("isMatch", 0) })
        val screen = incomingCall()
        screen.findViewById<View>(R.id.tv_answer_call).performClick()
        // Answering on my screen makes the server send bob the channel he then joins.
        val channel = readUntil(bobLink, 4869).get("channelId").asString
        joinAsBob(channel)
        waitFor { screen.findViewById<View>(R.id.tv_hangup).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_answer_call).visibility)
        screen.findViewById<View>(R.id.tv_hangup).performClick()
        // Hanging up on the incoming screen must reach bob as a 4872.
        readUntil(bobLink, 4872)
    }

    @Test
    fun anIncomingCallIsRejectedInTheCalleesOwnWords() {
        send(bobLink, packet(4865).apply { addProperty("calleeId", me); addProperty("isMatch", 0) })
        val screen = incomingCall()
        screen.findViewById<View>(R.id.tv_reject).performClick()
        // The last item of the reasons asks for one's own words.
        val reasons = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 5 is the sixth entry, which the comment above takes to be the last, own-words
        // item.
        reasons.listView.performItemClick(null, 5, 5)
        // Idling lets the own-words input dialog show before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // An empty reason sends nothing and the call keeps ringing.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The empty reason left the call screen open.
        assertTrue(!screen.isFinishing)

        // Reopens the reasons dialog directly, which keeps the test from picking the list item
        // again.
        screen.showRejectDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        again.findViewById<EditText>(R.id.et_input)!!.setText("in a meeting")
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The typed words arrive as msg in bob's 4872.
        assertEquals("in a meeting", readUntil(bobLink, 4872).get("msg").asString)
        waitFor { screen.isFinishing }
    }

    @Test
    fun aBusyCalleeOrAShortBalanceStopsTheCall() {
        // Bob is on the phone with cat, so calling him is refused by the server.
        val cat = backend.state.addUser("cat", "", "").userId
        // Cat needs a live link for bob's call to him to be accepted.
        val catLink = link(cat)
        send(bobLink, packet(4865).apply { addProperty("calleeId", cat); addProperty("isMatch", 0) })
        assertEquals(0, readUntil(bobLink, 4866).get("code").asInt)
        ServiceRegistry.callService!!.openCallDispatchActivity(host, bob, "bob", false)
        // The dispatch screen is built from the intent that host started.
        val busy = Robolectric.buildActivity(CallDispatchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { busy.isFinishing }
        assertEquals("They are busy right now. Try again later", ShadowToast.getTextOfLatestToast())
        // A refused call starts no call screen.
        assertNull(shadowOf(busy).nextStartedActivity)
        catLink.close()

        // Dan asks 5 coins a minute and I have 2: the price is shown, then the top-up question.
        val dan = backend.state.addUser("dan", "", "").userId
        // Dan sets his own price over HTTP with his token; the body is JSON with callPrice 5.
        post("v1/users/settings/call", backend.state.issueToken(dan), "{\"callPrice\":5}")
        // Sets my coin balance in the backend's state to 2, below dan's price of 5.
        backend.state.coinBalances[me] = 2L
        ServiceRegistry.callService!!.openCallDispatchActivity(host, dan, "dan", false)
        val paid = Robolectric.buildActivity(CallDispatchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Waits for the price dialog, whose message is call_price_dialog_message formatted with 5.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && message() == paid.getString(R.string.call_price_dialog_message, 5) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the price leads to the balance-not-enough message instead of a call.
        waitFor { message() == paid.getString(R.string.call_balance_is_not_enough_dialog_message2) }
        assertNull(shadowOf(paid).nextStartedActivity)
        // No fragment is added under the activity's localClassName tag either.
        assertNull(paid.supportFragmentManager.findFragmentByTag(paid.localClassName))
    }

    @Test
    fun aLinkTheServerDropsSignsInAgainAfterTheBackOff() {
        // The active network is reported as Wi-Fi, with "WIFI" as its type name.
        onWifi()
        // Counts backend log entries exactly equal to this user's TCP sign-in, so other users'
        // sign-ins are ignored.
        val signIns = { backend.requests().count { it == "TCP sign-in user $me" } }
        val before = signIns()
        // At least one signed-in link must have been dropped, or the test would prove nothing.
        assertTrue(backend.tcp().dropSignedIn() > 0)
        // The back-off has to elapse within waitFor's 30 s limit.
        waitFor { signIns() > before && core.loggedIn }
    }

    /**
     * Text of the latest AlertDialog's message view; null if there is no dialog or it isn't an
     * AlertDialog.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** From the call button of bob's row in my friends list (mutual follows) to the calling screen. */
    private fun placeCall(): CallOutActivity {
        // Follows in both directions, so bob is listed as a mutual friend on tab 0.
        post("v3/relation/follow/$bob", UserSession.accessToken, "{}")
        post("v3/relation/follow/$me", backend.state.issueToken(bob), "{}")
        val friends = Robolectric.buildActivity(RelationshipListActivity::class.java,
            Intent(app, RelationshipListActivity::class.java).putExtra("tabIndex", 0)).setup().get()
        val buddies = friends.supportFragmentManager.fragments.filterIsInstance<BuddyListFragment>().first()
        // Bob is my only friend, so the first iv_action found is the one on bob's row.
        waitFor { !buddies.presenter.adapter.isItemsEmpty() && buddies.requireView().findViewById<View>(R.id.iv_action) != null }
        buddies.requireView().findViewById<View>(R.id.iv_action).performClick()
        var opened: Intent? = null
        waitFor { opened = opened ?: shadowOf(friends).nextStartedActivity; opened != null }
        // The dispatch screen starts the next screen, which is read from its shadow.
        val dispatch = Robolectric.buildActivity(CallDispatchActivity::class.java, opened).setup().get()
        var next: Intent? = null
        waitFor { next = next ?: shadowOf(dispatch).nextStartedActivity; next != null }
        // Creates the call-out service and registers its binder, so the calling screen's bind
        // reaches this instance.
        val service = Robolectric.buildService(CallOutService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CallOutService::class.java), service.onBind(Intent()))
        return Robolectric.buildActivity(CallOutActivity::class.java, next).setup().get()
    }

    /** The ring reaches the core service, which opens the incoming-call screen. */
    private fun incomingCall(): CallInActivity {
        val service = Robolectric.buildService(CallInService::class.java).create().get()
        // Same binding setup as in placeCall, for the incoming side.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CallInService::class.java), service.onBind(Intent()))
        var next: Intent? = null
        // Drains everything the app starts, keeping only the intent for the incoming-call screen.
        waitFor {
            val started = shadowOf(app).nextStartedActivity
            if (started?.component?.className == CallInActivity::class.java.name) next = started
            next != null
        }
        val screen = Robolectric.buildActivity(CallInActivity::class.java, next).setup().get()
        waitFor { screen.findViewById<View>(R.id.tv_answer_call).visibility == View.VISIBLE }
        return screen
    }

    private fun joinAsBob(channel: String, handler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {}) {
        // A second engine joins the channel as uid bob, with a null token and an empty app id.
        RtcEngine.create(app, "", handler).joinChannel(null, channel, "", bob)
    }

    /**
     * Sends the token as given in Authorization and closes the response without checking its
     * status.
     */
    private fun post(path: String, token: String, json: String) {
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }
}
