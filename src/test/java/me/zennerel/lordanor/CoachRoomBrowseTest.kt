/*
 * Robolectric tests of the coach-room tab against the shared stub backend: each test seeds games,
 * rooms, users and skills into the backend's area, then drives the view model, the player paging
 * source or the service entry point. Results arrive asynchronously, so every check first pumps the
 * main looper until the value it needs has landed. The paging source is loaded off the main thread
 * through the private load helper. The switch test changes the backend's common settings and turns
 * the switch off again at the end, so later tests start from the off state.
 */
package me.zennerel.lordanor

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.LoadStatus
import app.callstate.UserSession
import app.paging.ListState
import app.service.ServiceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import lordanor.person.LordanorRoomViewModel
import lordanor.person.PersonPagingSource
import me.zennerel.lordanor.room.LordanorRoomActivity
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The coach-room tab: its game tabs and rooms (LordanorRoomViewModel), a game's players (PersonPagingSource), the live tab's entry to the rooms. */
@RunWith(RobolectricTestRunner::class)
class CoachRoomBrowseTest {

    @Test
    fun tabsListTheGamesAndAGamePagesItsPlayers() {
        val me = backend.state.addUser("me", "", "")
        // Gives the session a token issued by the stub backend, so the calls below are made as
        // this user.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val chess = area.addGame("chess")
        area.addGame("cards")
        area.addRoom(backend.state.addUser("host", "", "").userId, "evening games", 3)
        // Twenty-two players: that is two more than the page size of 20, so the list splits into
        // two pages. Player i asks 10 + i, so "player 1" is priced 11.
        for (i in 1..22) area.addSkill(backend.state.addUser("player $i", "", "").userId, chess, 10 + i, "plays chess")

        val model = LordanorRoomViewModel()
        model.loadRooms()
        // The model fills roomList asynchronously, so the looper is pumped until it appears.
        pumpUntil { model.roomList.value != null }
        val rooms = model.roomList.value!!
        // The area is shared by every test in this folder and may already hold games from earlier
        // tests, so the check is containment rather than equality.
        assertTrue(rooms.games!!.map { it.name }.containsAll(listOf("chess", "cards")))
        // The room added above is the newest, so it is expected last even when earlier tests added
        // rooms.
        assertEquals("evening games", rooms.lives!!.last().topic)

        val list = MutableLiveData(ListState())
        val source = PersonPagingSource(list, MutableLiveData(LoadStatus()), chess)
        // The first load answers 20 rows, and its next key is 20, the offset where the next page
        // starts.
        val first = load(source) as PagingSource.LoadResult.Page
        assertEquals(20, first.data.size)
        assertEquals("player 1", first.data[0].name)
        assertEquals("11", first.data[0].price)
        assertEquals(20L, first.nextKey)
        // The helper always sends a refresh with no key, yet this call answers players 21 and 22.
        // The source therefore carries its position from one load to the next. Since fewer than 20
        // rows are left, the next key is null.
        val second = load(source) as PagingSource.LoadResult.Page
        assertEquals(listOf("player 21", "player 22"), second.data.map { it.name })
        assertEquals(null, second.nextKey)
    }

    @Test
    fun aGameWithoutPlayersShowsAnEmptyPage() {
        // A new game that no skill points to.
        val empty = area.addGame("nobody plays this")
        val list = MutableLiveData(ListState())
        val page = load(PersonPagingSource(list, MutableLiveData(LoadStatus()), empty)) as PagingSource.LoadResult.Page
        assertTrue(page.data.isEmpty())
        // The list state is updated after the empty page comes back: its page becomes 1 and its
        // total 0.
        pumpUntil { list.value!!.page == 1 }
        assertEquals(0, list.value!!.total)
    }

    @Test
    fun theLiveTabsEntryOpensTheCoachRoomsOnlyWhenSwitchedOn() {
        // A bare activity serves as the host, so the shadow can capture the intents it starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend.state.commonSettings.addProperty("lordanorSwitch", false)
        ServiceRegistry.lordanorService!!.openLordanorFromActivity(host)
        // With the switch off, the only visible effect is the disable toast, and no activity is
        // started.
        pumpUntil { ShadowToast.getTextOfLatestToast() == host.getString(R.string.lordanor_disable) }
        assertNull(shadowOf(host).nextStartedActivity)

        backend.state.commonSettings.addProperty("lordanorSwitch", true)
        ServiceRegistry.lordanorService!!.openLordanorFromActivity(host)
        // With the switch on, the rooms activity starts once the settings answer arrives, so the
        // started intent is pumped for.
        assertEquals(LordanorRoomActivity::class.java.name, pumpFor { shadowOf(host).nextStartedActivity }.component!!.className)
        // Turns the switch off again so later tests in the shared backend see the same starting
        // state.
        backend.state.commonSettings.addProperty("lordanorSwitch", false)
    }

    /**
     * load is a suspend function, so it runs on the IO dispatcher while the main looper keeps
     * being pumped; this lets any work the source posts to the main thread go through. Once the
     * deferred is complete, runBlocking returns its result at once. The load size is 20.
     */
    private fun load(source: PersonPagingSource): PagingSource.LoadResult<Long, LordanorRoomPersonListBean.User> {
        // GlobalScope is a delicate API that requires opt-in.
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO) { source.load(PagingSource.LoadParams.Refresh<Long>(null, 20, false)) }
        pumpUntil { result.isCompleted }
        return runBlocking { result.await() }
    }
}
