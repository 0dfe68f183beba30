/*
 * Tests discover swiping through DiscoverViewModel and DiscoverFragment. They run against one
 * backend per class, assembled from four areas. The calls area is kept in the companion so a test
 * can lower likeLimit and read the moved likes directly. Before each test, setUp adds three users
 * and signs in as me with a Bearer token. Each test then calls a view model method and waits on
 * its LiveData, checking the result against backend state or the request log.
 */
package me.zennerel.call

import android.os.Looper
import app.callstate.AppConfig
import app.callstate.UserSession
import app.cardswipe.layout.SwipeLayout.Direction
import app.discover.adapter.DiscoverViewModel
import app.discover.adapter.SetTagsDialog
import app.discover.adapter.UpperLimitDialog
import me.zennerel.common.base.BaseActivity
import me.zennerel.discovery.discover.DiscoverFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.CallArea
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea
import java.net.HttpURLConnection
import java.net.URL

/** Discover: a right swipe through the discover view model, a match when both sides swiped, and a bad swipe. */
@RunWith(RobolectricTestRunner::class)
class DiscoverMatchTest {
    /**
     * Fresh users for each test; the backend outlives the test, so earlier tests' users remain and
     * are told apart by id.
     */
    private lateinit var me: State.User
    private lateinit var bob: State.User
    private lateinit var cat: State.User

    @Before
    fun setUp() {
        me = backend.state.addUser("me", "", "pw")
        bob = backend.state.addUser("bob", "", "pw")
        cat = backend.state.addUser("cat", "", "pw")
        UserSession.setCurrentUserId(me.userId)
        // Unlike in the call tests, the token here carries the "Bearer " prefix.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
    }

    @Test
    fun swipingRightOnSomeoneWhoSwipedBackIsAMatch() {
        // bob has already swiped right on me; cat has not.
        move(bob, me)
        // A new view model per test, so no LiveData carries over between tests.
        val viewModel = DiscoverViewModel()

        viewModel.likeSomeOne(cat.userId, "cat", "", mutableListOf())
        waitFor { viewModel.movedResult.value != null }
        // Relationship 0: cat never swiped back.
        assertEquals(0, viewModel.movedResult.value!!.relationship)

        viewModel.likeSomeOne(bob.userId, "bob", "", mutableListOf())
        // movedResult already holds cat's result, so the wait keys on bob's id rather than on any
        // value.
        waitFor { viewModel.movedResult.value!!.otherId == bob.userId }
        // Relationship 1, because bob's swipe on me came first.
        assertEquals(1, viewModel.movedResult.value!!.relationship)
        assertEquals("bob", viewModel.movedResult.value!!.otherName)

        // The same card again sends nothing.
        val sent = backend.requests().count { it.startsWith("POST /v3/relation/moved") }
        viewModel.likeSomeOne(bob.userId, "bob", "", mutableListOf())
        // A single idle rather than waitFor, since no new value is expected to arrive.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sent, backend.requests().count { it.startsWith("POST /v3/relation/moved") })
    }

    @Test
    fun theCardsAreTheOthersNotSwipedYet() {
        val viewModel = DiscoverViewModel()
        // Liking cat first is what keeps cat out of the cards.
        viewModel.likeSomeOne(cat.userId, "cat", "", mutableListOf())
        waitFor { viewModel.movedResult.value != null }

        viewModel.autoRequestList()
        waitFor { viewModel.users.value != null }

        // Other tests' users share the backend, so the cards are told apart by id.
        val ids = viewModel.users.value!!.map { it.user?.userId }
        assertTrue(ids.contains(bob.userId))
        assertFalse(ids.contains(cat.userId))
        assertFalse(ids.contains(me.userId))

        // A card is served once: bob, swiped left (which sends nothing) or kept, doesn't come back.
        viewModel.users.value = null
        viewModel.autoRequestList()
        waitFor { viewModel.users.value != null }
        assertFalse(viewModel.users.value!!.any { it.user?.userId == bob.userId })
    }

    @Test
    fun aFailedCardFetchDoesNotStopTheNextOne() {
        val viewModel = DiscoverViewModel()
        val token = UserSession.accessToken
        // A token the backend rejects, so the fetch fails and sets refreshState's throwable.
        UserSession.accessToken = "expired"
        viewModel.autoRequestList()
        waitFor { viewModel.refreshState.value?.throwable != null }

        UserSession.accessToken = token
        // The same view model fetches again with the valid token restored.
        viewModel.autoRequestList()
        waitFor { viewModel.users.value != null }
        assertTrue(viewModel.users.value!!.any { it.user?.userId == bob.userId })
    }

    @Test
    fun swipingRightOnAnUnknownUserShowsTheServerError() {
        val viewModel = DiscoverViewModel()

        // Likes the signed-in user's own id.
        viewModel.likeSomeOne(me.userId, "me", "", mutableListOf())
        waitFor { viewModel.sheetState.value?.errorCode != null }

        assertEquals(40001, viewModel.sheetState.value!!.errorCode)
        // The failed like leaves movedResult unset.
        assertNull(viewModel.movedResult.value)
    }

    @Test
    fun theAnonymousCallEntryCountsTheOthers() {
        val viewModel = DiscoverViewModel()

        viewModel.requestMatePersonNum()
        waitFor { viewModel.totalCount.value != null }

        // setUp alone adds bob and cat, so the count is at least 2.
        assertTrue(viewModel.totalCount.value!! >= 2)
        // The count covers every backend user except the signed-in one.
        assertEquals(backend.state.users.size - 1, viewModel.totalCount.value)
    }

    @Test
    fun aRightSwipeBeyondTheLimitOpensTheLimitDialog() {
        // With a limit of 0, every right swipe is refused; the finally restores it because calls
        // is shared by the whole class.
        calls.likeLimit = 0
        try {
            val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
            val discover = DiscoverFragment.newInstance()
            // commitNow attaches the fragment at once, so its cards start loading before the
            // waits.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, discover).commitNow()
            val cards = host.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_discover)
            waitFor { cards.childCount > 0 }
            // A card names its user (the card binding's text_view, from its bean).
            waitFor { host.findViewById<android.widget.TextView>(R.id.text_view)?.text?.isNotEmpty() == true }
            val name = host.findViewById<android.widget.TextView>(R.id.text_view).text.toString()
            // The shown name must belong to some backend user, whichever card comes first.
            assertTrue(name, backend.state.users.values.any { it.name == name })

            discover.handleSwipe(Direction.RIGHT)
            waitFor { host.supportFragmentManager.fragments.any { it is UpperLimitDialog } }
            // The server refused the like (40303): nothing was kept.
            assertTrue(calls.moved[me.userId].isNullOrEmpty())
            // Removes the dialog, so the check below sees a newly opened one.
            host.supportFragmentManager.beginTransaction().remove(host.supportFragmentManager.fragments.first { it is UpperLimitDialog }).commitNow()

            // Right swipes are blocked now: the next one opens the limit dialog again, not the tag tips.
            discover.handleCardResult(true)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(host.supportFragmentManager.fragments.any { it is UpperLimitDialog })
            assertFalse(host.supportFragmentManager.fragments.any { it is SetTagsDialog })
        } finally {
            // Int.MAX_VALUE lifts the limit for the other tests.
            calls.likeLimit = Int.MAX_VALUE
        }
    }

    /** A right swipe straight to the backend, as the given user. */
    private fun move(from: State.User, to: State.User) {
        // Swipes directly over HTTP, with the from user's own Bearer token.
        val c = URL(backend.baseUrl() + "v3/relation/moved").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + backend.state.issueToken(from.userId))
        c.outputStream.use { it.write("{\"userId\":${to.userId}}".toByteArray()) }
        // A 200 reply confirms the swipe was stored before the test relies on it.
        assertEquals(200, c.responseCode)
    }

    companion object {
        // One backend for the class: ApiManager reads the base URL once, when it is first used.
        val calls = CallArea()
        /**
         * Started lazily on the first setUp, which also sets AppConfig.baseUrl before the first
         * request.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), MomentsArea(), calls).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
