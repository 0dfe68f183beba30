/*
 * Robolectric tests that drive the anonymous pool screen (MilerexActivity) against the
 * process-wide stub backend. Each test sets the base URL, adds fresh users, and seeds the server
 * by signing in as one user after another and calling ApiRepository or apiService directly. It
 * then signs in as the viewer, opens the screen through ImService, and checks the visible texts,
 * toasts or the backend's request log. signIn changes the global session, so every server call
 * acts as whoever was signed in last. waitFor keeps idling the main looper so coroutines and
 * LiveData can deliver.
 */
package me.zennerel.im.anonymous

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.AppConfig
import app.http.repository.coroutines.ApiRepository
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import me.zennerel.im.milerex.MilerexActivity
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/** The anonymous pool (milerex): its matched conversations, greetings and heartbeat inbox, opened as the conversation tab's row opens it. */
@RunWith(RobolectricTestRunner::class)
class MilerexTest {

    /**
     * One backend serves every test in the process, so users and the match pool carry over between
     * tests; each test adds users with its own names so they cannot collide.
     */
    private val backend = Backend.shared()

    @Test
    fun thePoolListsTheMatchedConversationTheGreetingsAndWhoMovedTheUser() {
        // There is no @Before here, so each test points AppConfig at the backend itself before
        // making any call.
        AppConfig.baseUrl = backend.baseUrl()
        val gil = backend.state.addUser("gil", "", "x").userId
        val hal = backend.state.addUser("hal", "", "x").userId
        val ivy = backend.state.addUser("ivy", "", "x").userId
        // Users left open by earlier tests are paired off first; then Hal is open, Gil looks and Hal accepts.
        signIn(ivy)
        // Ivy keeps looking until a call returns matched false, at most 20 times, so that users
        // left open by earlier tests are paired off and Hal's later open is the one Gil's look
        // finds.
        for (i in 1..20) if (!runBlocking { ApiRepository.startMatchSuspend(true, 1) }.get("matched").asBoolean) break
        signIn(hal)
        // A false first argument opens Hal passively; the response is not needed.
        runBlocking { ApiRepository.startMatchSuspend(false, 1) }
        signIn(gil)
        // Gil's look returns the offer, and Hal accepts its sessionId below.
        val offer = runBlocking { ApiRepository.startMatchSuspend(true, 1) }
        signIn(hal)
        val accept = AnonymousImMatchViewModel()
        accept.acceptMatch(AnonymousImMatchedEvent(sessionId = offer.get("sessionId").asString))
        // Hal's acceptance has to finish before the pool is opened, or the matched conversation
        // might not be listed.
        waitFor { accept.acceptDone.value == true }
        // Ivy moves Gil (a right swipe) and follows him with a voice greeting; Gil hasn't answered either.
        signIn(ivy)
        runBlocking { ApiRepository.sendMovedSuspend(gil) }
        // blockingFirst makes the follow call synchronous; the JSON body makes it a voice
        // greeting.
        app.http.repository.coroutines.ApiManager.apiService.followUserAsync(gil, """{"voice":"hi.aac","duration":3}""".toRequestBody()).blockingFirst()

        signIn(gil)
        // Page 0 lists the matched conversations.
        val pool = open(0)
        // The matched partner is anonymous until he shows his face.
        waitFor { texts(pool).contains("Anonymous") }
        assertTrue(!texts(pool).contains("hal"))
        // Each call to open builds a separate host and screen, one per page.
        val heartbeats = open(MilerexActivity.HEARTBEAT_PAGE)
        waitFor { texts(heartbeats).contains("ivy") }
        assertTrue(!texts(heartbeats).contains("hal"))
        val greetings = open(1)
        waitFor { texts(greetings).contains("ivy") }
    }

    @Test
    fun replyingToAHeartbeatMatchesAndOpensTheChat() {
        AppConfig.baseUrl = backend.baseUrl()
        val jon = backend.state.addUser("jon", "", "x").userId
        val kim = backend.state.addUser("kim", "", "x").userId
        signIn(jon)
        runBlocking { ApiRepository.sendMovedSuspend(kim) }

        signIn(kim)
        // The size of the request log marks a point; drop(seen) then looks only at requests made
        // after it.
        val seen = backend.requests().size
        val heartbeats = open(1)
        waitFor { backend.requests().drop(seen).any { it.startsWith("GET /v3/relation/greets") } }
        // Another page shown first leaves the heartbeat inbox unread; a row without a motto shows no "null".
        assertTrue(backend.requests().drop(seen).none { it.startsWith("PUT /v3/relation/moved") })
        // Moving the pager by hand shows the heartbeat page after another page was shown first.
        heartbeats.findViewById<androidx.viewpager2.widget.ViewPager2>(me.zennerel.twoapp.R.id.view_pager).currentItem = MilerexActivity.HEARTBEAT_PAGE
        waitFor { texts(heartbeats).contains("jon") }
        assertTrue(texts(heartbeats).none { it.contains("null") })
        heartbeats.findViewById<View>(me.zennerel.twoapp.R.id.iv_reply).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == heartbeats.getString(me.zennerel.twoapp.R.string.discover_moved_pending_reply_success) }
        // Both moved each other now: jon's own inbox shows kim answered.
        signIn(jon)
        // A second move by Jon now returns relationship 1, because Kim's reply already moved him
        // back.
        assertTrue(runBlocking { ApiRepository.sendMovedSuspend(kim) }.relationship == 1)
    }

    @Test
    fun likingAGreetingMakesFriends() {
        AppConfig.baseUrl = backend.baseUrl()
        val lee = backend.state.addUser("lee", "", "x").userId
        val mia = backend.state.addUser("mia", "", "x").userId
        val ned = backend.state.addUser("ned", "", "x").userId
        signIn(lee)
        app.http.repository.coroutines.ApiManager.apiService.followUserAsync(mia, """{"voice":"hi.aac","duration":3}""".toRequestBody()).blockingFirst()
        signIn(ned)
        app.http.repository.coroutines.ApiManager.apiService.followUserAsync(mia, "{}".toRequestBody()).blockingFirst()

        signIn(mia)
        // Mia's link signs in and is told of her unread greetings: Lee's voice greeting, and Ned's follow without a voice,
        // which the banner counts and the inbox doesn't list.
        app.callstate.Core.tcpServers.clear()
        // The core service connects to whatever tcpServers lists, so the list is reset to the
        // backend's TCP port before the service is set up.
        app.callstate.Core.tcpServers.add("127.0.0.1:" + backend.tcpPort())
        // setupService runs the service's creation, which connects and signs in as the current
        // user, Mia.
        val core = Robolectric.setupService(me.zennerel.core.service.CoreService::class.java)
        // The counts come in over the TCP link: one voice greeting and one follow without voice.
        waitFor { app.im.ImUnreadManager.greetLiveData.value?.let { it.audioGreetCount == 1 && it.staticGreetCount == 1 } == true }
        val greetings = open(1)
        waitFor { texts(greetings).contains("lee") }
        // The banner's text is the string resource formatted with the count 1.
        assertTrue(!texts(greetings).contains("ned") && texts(greetings).contains(greetings.getString(me.zennerel.twoapp.R.string.im_milerex_new_message_greet, 1)))
        // Tapping the unread greeting marks it read and opens it; then she likes him back.
        greetings.findViewById<View>(me.zennerel.twoapp.R.id.ll_greeting).performClick()
        waitFor { backend.requests().any { it.startsWith("POST /v3/relation/greet/read") } }
        greetings.findViewById<View>(me.zennerel.twoapp.R.id.fl_greeting_like).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == greetings.getString(me.zennerel.twoapp.R.string.toast_like_become_friends) }
        core.onDestroy()
    }

    @Test
    fun aLikedVoiceGreetingStaysInTheChatAsTheGreetersCard() {
        AppConfig.baseUrl = backend.baseUrl()
        // Destructuring takes the two new user ids in order.
        val (quin, rex) = listOf("quin", "rex").map { backend.state.addUser(it, "", "x").userId }
        signIn(quin)
        app.http.repository.coroutines.ApiManager.apiService.followUserAsync(rex, """{"voice":"hi.aac","duration":3}""".toRequestBody()).blockingFirst()
        signIn(rex)
        val greetings = open(1)
        waitFor { texts(greetings).contains("quin") }
        greetings.findViewById<View>(me.zennerel.twoapp.R.id.fl_greeting_like).performClick()
        // The chat with Quin keeps his voice greeting as his card: his avatar shows on it.
        var stored: List<TIMMessage> = emptyList()
        // getMessage reports through a callback, so each poll asks again and checks what the
        // previous answer stored; a reply that comes late is seen on a later poll.
        waitFor {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "$quin").getMessage(20, null,
                object : TIMValueCallBack<List<TIMMessage>> {
                    override fun onSuccess(data: List<TIMMessage>) { stored = data }
                    override fun onError(code: Int, desc: String?) {}
                })
            stored.any { it.getElement(0) is TIMCustomElem }
        }
        // The card is the first custom element, and its sender is Quin's id as a string.
        assertEquals("$quin", stored.first { it.getElement(0) is TIMCustomElem }.sender)
    }

    @Test
    fun notInterestedRemovesTheGreeting() {
        AppConfig.baseUrl = backend.baseUrl()
        val (ora, pat) = listOf("ora", "pat").map { backend.state.addUser(it, "", "x").userId }
        signIn(ora)
        app.http.repository.coroutines.ApiManager.apiService.followUserAsync(pat, """{"voice":"hi.aac","duration":3}""".toRequestBody()).blockingFirst()

        signIn(pat)
        // The dislike dialog lists reasons from Core.dissTypes, so the text settings must load
        // before the button is pressed.
        app.moments.MomentsSettings.loadTextSettings()
        waitFor { app.callstate.Core.dissTypes().isNotEmpty() }
        val greetings = open(1)
        waitFor { texts(greetings).contains("ora") }
        greetings.findViewById<View>(me.zennerel.twoapp.R.id.fl_greeting_diss).performClick()
        waitFor { greetings.supportFragmentManager.findFragmentByTag("greetingDialog") != null }
        val dialog = (greetings.supportFragmentManager.findFragmentByTag("greetingDialog") as androidx.fragment.app.DialogFragment).dialog!!
        val reasons = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.twoapp.R.id.rcl_greeting_diss)
        // Choosing the first reason sends the dislike; the toast and the row disappearing confirm
        // it.
        reasons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == greetings.getString(me.zennerel.twoapp.R.string.im_greet_diss_success) }
        waitFor { !texts(greetings).contains("ora") }
    }

    @Test
    fun comingBackToTheHeartbeatInboxKeepsItsListWithoutReloading() {
        AppConfig.baseUrl = backend.baseUrl()
        val (sue, tom) = listOf("sue", "tom").map { backend.state.addUser(it, "", "x").userId }
        signIn(sue)
        runBlocking { ApiRepository.sendMovedSuspend(tom) }
        signIn(tom)
        val screen = openScreen(MilerexActivity.HEARTBEAT_PAGE)
        waitFor { texts(screen.get()).contains("sue") }
        val seen = backend.requests().size
        // A screen opened over the inbox (a chat or a profile) and closed again.
        screen.pause().stop().restart().start().resume()
        // The looper is idled for a fixed second instead of using waitFor, because the check is
        // that no request appears, and waitFor could not show that.
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // No new request for the moved list means the inbox kept the list it had already loaded.
        assertTrue(backend.requests().drop(seen).none { it.startsWith("GET /v3/relation/moved") })
        assertTrue(texts(screen.get()).contains("sue"))
    }

    /** The pool screen on a page, opened through the app's ImService as the conversation tab and discover do. */
    private fun open(page: Int): MilerexActivity = openScreen(page).get()

    /**
     * The controller is returned so a test can drive the screen's lifecycle; open only needs the
     * activity.
     */
    private fun openScreen(page: Int): org.robolectric.android.controller.ActivityController<MilerexActivity> {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // openChatRoom only starts an activity, which Robolectric records instead of launching;
        // the recorded intent is checked and then used to build the real screen.
        app.service.ServiceRegistry.imService!!.openChatRoom(host, page)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(MilerexActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MilerexActivity::class.java, intent).setup()
    }

    /**
     * Walks the whole view tree from the decor view and collects the text of every TextView whose
     * isShown is true, so views that are hidden or sit inside a hidden parent do not count.
     */
    private fun texts(a: MilerexActivity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        return out
    }
}
