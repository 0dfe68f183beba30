package me.zennerel.im.anonymous

import android.os.Looper
import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.AppConfig
import app.settings.AppSettings2
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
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
import stubs.backend.Backend

/** Anonymous matching from discover's button to the chat, and through the match screen's view model: open, look, pair, accept, and accepting with no offer. */
@RunWith(RobolectricTestRunner::class)
class AnonymousMatchTest {

    private lateinit var backend: Backend
    private var annId = 0
    private var bobId = 0

    @Before
    fun setUp() {
        // One backend per run: ApiManager reads the base URL once per process.
        backend = Backend.shared()
        AppConfig.baseUrl = backend.baseUrl()
        annId = backend.state.addUser("ann", "", "x").userId
        bobId = backend.state.addUser("bob", "", "x").userId
    }

    @Test
    fun openingToBeMatchedKeepsTheServersLimit() {
        signIn(annId)
        val vm = AnonymousImMatchViewModel()
        vm.startMatch(false, 1)
        waitFor { vm.matchDone.value == true }
        assertEquals(600L, AppSettings2.accessor.get().anonymousImBeMatchedLimitSecond)
    }

    @Test
    fun acceptingWhenNoMatchIsOfferedFailsAndKeepsNothing() {
        signIn(annId)
        val vm = AnonymousImMatchViewModel()
        vm.acceptMatch(AnonymousImMatchedEvent(sessionId = "none"))
        waitFor { vm.acceptState.value?.throwable != null }
        assertNull(vm.acceptDone.value)
        assertTrue(backend.requests().contains("POST /v3/anony/chat/request 400"))
    }

    @Test
    fun aLookingUserIsPairedWithAnOpenOneWhoAccepts() {
        pairOffOpenUsers()
        // Bob's TCP link, where the server tells him of the match.
        val bobLink = linkOf(bobId)

        val bobVm = openToMatch(bobId)

        signIn(annId)
        val annVm = AnonymousImMatchViewModel()
        annVm.startMatch(true, 1)
        waitFor { annVm.matchDone.value == true }

        val offer = read(bobLink)
        assertEquals(8706, offer.get("msgType").asInt)
        assertEquals(annId, offer.getAsJsonObject("leftUser").get("userId").asInt)

        signIn(bobId)
        bobVm.acceptMatch(AnonymousImMatchedEvent(sessionId = offer.get("sessionId").asString))
        waitFor { bobVm.acceptDone.value == true || bobVm.acceptState.value?.throwable != null }
        assertNull(bobVm.acceptState.value?.throwable)

        // Bob opens again, then Cy: Ann, looking again, is offered Cy rather than Bob, her open chat's partner.
        bobVm.startMatch(false, 1)
        waitFor { bobVm.matchDone.value == true }
        val cy = backend.state.addUser("cy", "", "x").userId
        val cyLink = linkOf(cy)
        openToMatch(cy)
        signIn(annId)
        annVm.startMatch(true, 1)
        assertEquals(annId, read(cyLink).getAsJsonObject("leftUser").get("userId").asInt)
        bobLink.close()
        cyLink.close()
    }

    @Test
    fun discoversAnonymousButtonLooksForAPartnerAndTheMatchOpensTheChat() {
        // Users left open by earlier tests of this run are paired off first, with a user who has no link.
        pairOffOpenUsers()
        // Dora is open to be matched (her own link hears the offer); the app's user Eve has her core service linked.
        val dora = backend.state.addUser("dora", "", "x").userId
        val eve = backend.state.addUser("eve", "", "x").userId
        val doraLink = linkOf(dora)
        openToMatch(dora)
        signIn(eve)
        val (core, matchService) = startServices()

        // Discover's anonymous-chat button asks for a partner, showing the host's loading while it asks, and opens the match screen.
        val host = Robolectric.buildActivity(me.zennerel.common.base.BaseActivity::class.java).setup().get()
        val added = mutableListOf<androidx.fragment.app.Fragment>()
        host.supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, context: android.content.Context) { added.add(f) }
        }, false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me.zennerel.discovery.discover.DiscoverFragment.newInstance()).commitNow()
        host.findViewById<android.view.View>(me.zennerel.call.R.id.view_discovery_anonymous_im_bg).performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertTrue(added.any { it is app.cache.ui.LoadingDialogFragment })
        val toMatch = shadowOf(host).nextStartedActivity
        assertEquals(me.zennerel.im.anonymous.match.AnonymousImMatchActivity::class.java.name, toMatch.component!!.className)
        val offer = read(doraLink)
        assertEquals(8706, offer.get("msgType").asInt)
        assertEquals(eve, offer.getAsJsonObject("leftUser").get("userId").asInt)

        // The server's match reaches the match screen's service, which shows the matched dialog; its start opens the chat.
        val matching = Robolectric.buildActivity(me.zennerel.im.anonymous.match.AnonymousImMatchActivity::class.java, toMatch).setup().get()
        var dialog: androidx.fragment.app.Fragment? = null
        waitFor { dialog = matching.supportFragmentManager.findFragmentByTag("anonymousImMatched"); dialog?.view != null }
        dialog!!.requireView().findViewById<android.view.View>(me.zennerel.im.R.id.tv_start_im).performClick()
        val toChat = shadowOf(matching).nextStartedActivity
        assertEquals("me.zennerel.im.anonymous.chat.AnonymousChatActivity", toChat.component!!.className)
        assertEquals(offer.get("sessionId").asString, toChat.getParcelableExtra<AnonymousImMatchedEvent>("anonymousMatched")!!.sessionId)
        core.disconnect()
        matchService.destroy()
        doraLink.close()
    }

    @Test
    fun aRejectedOrIgnoredOfferSendsTheLookerBackIntoThePool() {
        pairOffOpenUsers()
        val bobLink = linkOf(bobId)
        signIn(bobId)
        kotlinx.coroutines.runBlocking { app.http.repository.coroutines.ApiRepository.startMatchSuspend(false, 1) }
        // Ann's app looks for a partner with its core service and match service running.
        signIn(annId)
        val (core, matchService) = startServices()
        // As the dispatch step does: ask for a partner, then the matching screen (its service hears the server).
        AnonymousImMatchViewModel().apply { startMatch(true, 1); waitFor { matchDone.value == true } }
        val matching = Robolectric.buildActivity(me.zennerel.im.anonymous.match.AnonymousImMatchActivity::class.java).setup().get()
        // Bob's app shows each offer: he declines the first and lets the next go; each time Ann is back in the pool.
        for (i in 0..1) {
            val offer = read(bobLink)
            assertEquals(annId, offer.getAsJsonObject("leftUser").get("userId").asInt)
            signIn(bobId)
            fun count(r: String) = backend.requests().count { it == r }
            val looks = count("POST /v3/anony/chat/request 200")
            val answers = count("DELETE /v3/anony/chat/request 200")
            val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
            app.service.ServiceRegistry.imService!!.openAnonymousMatch(host, com.google.gson.Gson().fromJson(offer, AnonymousImMatchedEvent::class.java))
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = host.supportFragmentManager.findFragmentByTag("anonymousImBeMatched") as androidx.fragment.app.DialogFragment
            if (i == 0) dialog.requireView().findViewById<android.view.View>(me.zennerel.im.R.id.tv_cancel).performClick() else dialog.dialog!!.cancel()
            shadowOf(Looper.getMainLooper()).idle()
            val end = System.currentTimeMillis() + 8000
            // Ann's app answers only once her user is back (the looper stays still meanwhile).
            while (count("DELETE /v3/anony/chat/request 200") == answers && System.currentTimeMillis() < end) Thread.sleep(10)
            signIn(annId)
            waitFor { count("POST /v3/anony/chat/request 200") > looks }
        }
        assertEquals(2, backend.requests().count { it == "DELETE /v3/anony/chat/request 200" })
        matching.exitMatch()
        matchService.destroy()
        core.disconnect()
        bobLink.close()
    }

    /** Users left open by earlier tests of this run are paired off first, with a user who has no link. */
    /** The user, signed in, opens to be matched (the match screen's passive start). */
    private fun openToMatch(userId: Int): AnonymousImMatchViewModel {
        signIn(userId)
        val vm = AnonymousImMatchViewModel()
        vm.startMatch(false, 1)
        waitFor { vm.matchDone.value == true }
        return vm
    }

    private fun pairOffOpenUsers() {
        signIn(backend.state.addUser("finn", "", "x").userId)
        for (i in 1..20) {
            if (!kotlinx.coroutines.runBlocking { app.http.repository.coroutines.ApiRepository.startMatchSuspend(true, 1) }.get("matched").asBoolean) break
        }
    }

    /** The signed-in user's core service (its onCreate connects and logs in) and match service, bound as the app binds them. */
    private fun startServices(): Pair<me.zennerel.core.service.CoreService, org.robolectric.android.controller.ServiceController<me.zennerel.im.anonymous.match.AnonymousImMatchService>> {
        val application = RuntimeEnvironment.getApplication()
        app.callstate.Core.tcpServers.clear()
        app.callstate.Core.tcpServers.add("127.0.0.1:" + backend.tcpPort())
        val core = Robolectric.setupService(me.zennerel.core.service.CoreService::class.java)
        shadowOf(application).setComponentNameAndServiceForBindService(android.content.ComponentName(application, core.javaClass), core.onBind(null))
        val matchService = Robolectric.buildService(me.zennerel.im.anonymous.match.AnonymousImMatchService::class.java).create()
        shadowOf(application).setComponentNameAndServiceForBindService(android.content.ComponentName(application, matchService.get().javaClass), matchService.get().onBind(null))
        waitFor { core.loggedIn }
        return core to matchService
    }
}
