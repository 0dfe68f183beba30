/*
 * Tests LiveNormalPagingSource against a backend that the class starts itself. Each test opens
 * rooms over HTTP as fresh users, then runs one refresh load on the main dispatcher while pumping
 * the Robolectric looper. It checks both the returned page and the LiveData that the source
 * writes. @After deletes every room recorded by openRoom, so rooms do not carry over from one test
 * to the next.
 */
package live

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.LoadStatus
import app.callstate.AppConfig
import app.paging.ItemFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import live.adapter.LiveNormalPagingSource
import me.zennerel.model.data.live.LiveInfoBrief
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend

/**
 * Browsing live rooms: the room lists as LiveNormalPagingSource loads them from the backend. The
 * app's API client keeps the first base URL it is given, so the class shares one backend; each test
 * closes the rooms it opened, and the unreachable-server test (last by name) stops the backend.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class LiveBrowseTest {

    /**
     * Pairs of room id and owner token, filled by openRoom, so that closeRooms can delete each
     * room as its owner.
     */
    private val opened = mutableListOf<Pair<String, String>>()
    /**
     * The source under test writes into these; the tests read flags and loading once a load ends.
     */
    private val flags = MutableLiveData(ItemFlags())
    private val status = MutableLiveData(LoadStatus())
    private val loading = MutableLiveData<Boolean>()

    @After
    fun closeRooms() {
        opened.forEach { (liveId, token) -> send("DELETE", "v1/lives/$liveId", token, null) }
    }

    @Test
    fun amusementListPutsTheRoomWithMostListenersFirst() {
        val ann = openRoom("ann", "night songs")
        openRoom("bob", "morning chat")
        join(ann, "cat")

        // In list type 2, ann's room has one guest after join, so it comes ahead of bob's even
        // though it was opened first.
        val page = load(2) as PagingSource.LoadResult.Page

        assertEquals(listOf("night songs", "morning chat"), page.data.map { it.topic })
        assertEquals(1, page.data[0].guestNumber)
        assertEquals("ann", page.data[0].owner?.name)
        // A successful, non-empty load leaves both flags false and loading false.
        assertFalse(flags.value!!.selected)
        assertFalse(flags.value!!.expanded)
        assertEquals(false, loading.value)
    }

    @Test
    fun newcomerListPutsTheNewestRoomFirst() {
        openRoom("ann", "first room")
        openRoom("bob", "second room")

        // In list type 1, the room opened later, second room, leads.
        val page = load(1) as PagingSource.LoadResult.Page

        assertEquals(listOf("second room", "first room"), page.data.map { it.topic })
    }

    @Test
    fun noOpenRoomShowsTheEmptyState() {
        val page = load(1) as PagingSource.LoadResult.Page

        assertTrue(page.data.isEmpty())
        // An empty page sets expanded and leaves selected false; the error test below expects
        // selected instead.
        assertTrue(flags.value!!.expanded)
        assertFalse(flags.value!!.selected)
    }

    @Test
    fun unreachableServerShowsTheErrorState() {
        // The stopped backend is the companion's single instance and is not restarted, so this
        // test must sort last by name.
        backend.stop()

        val result = load(1)

        assertTrue(result is PagingSource.LoadResult.Error)
        assertTrue(flags.value!!.selected)
    }

    /**
     * Builds a fresh source over the shared LiveData and runs one Refresh with no key and a load
     * size of 20. The loop pumps the main looper every 5 ms for up to 10 s until the coroutine
     * stores a result. On a timeout, result is still null and the !! fails the test.
     */
    private fun load(type: Int): PagingSource.LoadResult<Long, LiveInfoBrief> {
        val source = LiveNormalPagingSource(type, flags, status, loading)
        var result: PagingSource.LoadResult<Long, LiveInfoBrief>? = null
        // The source sets LiveData on the main thread, so it runs there; the looper is driven here.
        MainScope().launch(Dispatchers.Main) {
            result = source.load(PagingSource.LoadParams.Refresh(null, 20, false))
        }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A final idle drains whatever the load left on the main queue before the assertions read
        // the LiveData.
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    /** Opens a room as a new user of the backend; answers the room's id. */
    private fun openRoom(owner: String, topic: String): String {
        val token = backend.state.issueToken(backend.state.addUser(owner, "", "").userId)
        val body = send("POST", "v1/lives", token, "{\"topic\":\"$topic\"}")
        return Regex("\"liveId\":\"(\\w+)\"").find(body)!!.groupValues[1].also { opened.add(it to token) }
    }

    private fun join(liveId: String, listener: String) {
        // Adds one new user as a guest, which is what should raise the room's guestNumber to 1.
        send("POST", "v1/lives/$liveId/guests", backend.state.issueToken(backend.state.addUser(listener, "", "").userId), "{}")
    }

    private fun send(method: String, path: String, token: String, json: String?): String {
        // The token is sent in Authorization exactly as issued. A null json gives a request with
        // no body, as the GET and DELETE calls here use.
        val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", token)
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { it.body!!.string() }
    }

    companion object {
        private val http = OkHttpClient()
        /**
         * Started lazily on first use and kept in the companion, so every test in the class
         * reaches the same server under the same base URL.
         */
        private val backend: Backend by lazy { Backend.start().also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
