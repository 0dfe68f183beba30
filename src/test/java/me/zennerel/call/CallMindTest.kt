/*
 * Loads the call history through CallHistoryPagingSource and acts through CallHistoryViewModel
 * against a backend whose CallArea the tests seed directly. Before each test, setUp creates two
 * fresh users and records two calls between them. The tests then check names, the duration format,
 * and the liked and messaged flags, along with the refusal of a blank message and the message
 * limit. The area and backend are shared by every test in the class, so each test's rows are kept
 * apart by its own new users and call ids.
 */
package me.zennerel.call

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.LoadStatus
import app.call.history.CallHistoryPagingSource
import app.call.history.CallHistoryViewModel
import app.callstate.AppConfig
import app.feed.launch.RelationshipRequest
import app.callstate.UserSession
import app.paging.ListState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import me.zennerel.model.data.call.GarrotorHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.CallArea
import stubs.backend.State
import stubs.backend.SysArea
import stubs.backend.UserArea

/** Call history and leaving a message for a missed call partner, through the history view model. */
@RunWith(RobolectricTestRunner::class)
class CallMindTest {
    private lateinit var me: State.User
    private lateinit var bob: State.User
    private var missedCall = 0L

    @Before
    fun setUp() {
        me = backend.state.addUser("me", "", "pw")
        bob = backend.state.addUser("bob", "", "pw")
        // The area lives as long as the class, so call ids from System.nanoTime keep this test's
        // records apart from earlier tests' records.
        missedCall = System.nanoTime()
        // Bob's call to me, recorded with 0 and false; the first test reads it as page[1].
        area.record(missedCall, bob.userId, me.userId, 1_700_000_000L, 0, false)
        // My call to bob 100 seconds later, lasting 75; the page lists it first, and 75 s shows as
        // "01:15".
        area.record(missedCall + 1, me.userId, bob.userId, 1_700_000_100L, 75, true)
        UserSession.setCurrentUserId(me.userId)
        // The access token here carries a "Bearer " prefix.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
    }

    @Test
    fun historyListsTheCallsAndAMessageGoesToTheMissedPartner() {
        var page = load().data
        // Both rows show bob, since he is the partner in either direction.
        assertEquals(listOf("bob", "bob"), page.map { it.name })
        assertEquals("01:15", page[0].duration)
        assertEquals(0, page[1].isLight)
        assertFalse(page[1].isMessaged)

        val viewModel = CallHistoryViewModel()
        viewModel.conveyMind(bob.userId, missedCall.toString(), "sorry I missed you")
        waitFor { viewModel.tipsJson.value != null }
        // The view model's tipsJson echoes the callId the message was sent for.
        assertEquals(missedCall.toString(), viewModel.tipsJson.value!!.get("callId").asString)

        // A fresh load must report the missed call as messaged.
        page = load().data
        assertTrue(page[1].isMessaged)
    }

    @Test
    fun aLikedPartnerStaysLikedWhenTheHistoryLoadsAgain() {
        assertFalse(load().data[0].isLiked)
        var liked = false
        // Liking bob goes through RelationshipRequest with the "call_history" source, and the
        // callback sets the flag the wait checks.
        RelationshipRequest.create().setOnResult { _, _, _ -> liked = true }.requestFriend(bob.userId, "call_history")
        waitFor { liked }

        // After reloading, every row for bob must be liked, not only the row the like came from.
        assertTrue(load().data.all { it.isLiked })
    }

    @Test
    fun anEmptyMessageIsRefused() {
        val viewModel = CallHistoryViewModel()

        viewModel.conveyMind(bob.userId, missedCall.toString(), "   ")
        waitFor { viewModel.tipState.value?.errorCode != null }

        // A blank message sets tipState's errorCode to 40001, and tipsJson stays null.
        assertEquals(40001, viewModel.tipState.value!!.errorCode)
        assertNull(viewModel.tipsJson.value)
    }

    @Test
    fun afterThreeMessagesFindingTheUserBackIsRefused() {
        val viewModel = CallHistoryViewModel()
        val history = GarrotorHistory(callId = missedCall.toString(), userId = bob.userId)
        viewModel.checkRetrieve(history, 1)
        waitFor { viewModel.retrieveResult.value != null }
        assertFalse(viewModel.retrieveResult.value!!.data!!.exceedLimit)

        // Writes MESSAGE_LIMIT messages straight into the stub's store; the index in each key
        // keeps them from overwriting one another.
        for (i in 0 until CallArea.MESSAGE_LIMIT) area.messages["${me.userId}:x$i"] = "${bob.userId}:hello"
        // Clearing the result first makes the wait below see the second answer rather than the
        // first.
        viewModel.retrieveResult.value = null
        viewModel.checkRetrieve(history, 1)
        waitFor { viewModel.retrieveResult.value != null }
        assertTrue(viewModel.retrieveResult.value!!.data!!.exceedLimit)
    }

    /**
     * Builds a new source for each call, runs a refresh load of 10 rows with no key and no
     * placeholders on the main dispatcher, and waits for its result; if the result is not a Page,
     * the cast on the return line throws.
     */
    private fun load(): PagingSource.LoadResult.Page<Long, GarrotorHistory> {
        val source = CallHistoryPagingSource(MutableLiveData(ListState()), MutableLiveData(LoadStatus()))
        var result: PagingSource.LoadResult<Long, GarrotorHistory>? = null
        MainScope().launch(Dispatchers.Main) {
            result = source.load(PagingSource.LoadParams.Refresh(null, 10, false))
        }
        waitFor { result != null }
        return result as PagingSource.LoadResult.Page
    }

    companion object {
        /**
         * One CallArea, handed to the class's backend, shared by every test in the class.
         */
        val area = CallArea()
        // One backend for the class: ApiManager reads the base URL once, when it is first used. The shared one (which
        // waitFor names) starts first, so that this backend's UserArea is the one the call records read.
        val backend: Backend by lazy { Backend.shared(); Backend.start(SysArea(), AccountArea(), UserArea(), area).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
