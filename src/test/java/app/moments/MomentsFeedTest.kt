/*
 * Runs the moments feeds against a stub backend that the whole class shares. Each test seeds users
 * and moments through the backend, then reads pages by building a MomentPagingSource and running
 * its load on an IO coroutine while the main looper is pumped. setUp clears the moments area,
 * registers three users, makes the first follow the second and signs the first in. Every test
 * therefore starts with one signed-in viewer who follows one account. The companion's backend
 * starts lazily and sets AppConfig.baseUrl, which has to happen before the first request.
 */
package app.moments

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.LoadStatus
import app.callstate.UserSession
import app.callstate.AppConfig
import app.paging.ListState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.SpanUser
import me.zennerel.model.db.vo.UserRecently
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea
import stubs.backend.UserArea

/** The moments tab's feeds (recent and following), read through the app's paging source and view models. */
@RunWith(RobolectricTestRunner::class)
class MomentsFeedTest {
    /**
     * Registered afresh by setUp before each test; me is the signed-in viewer, friend the one
     * account it follows, stranger one it does not.
     */
    private lateinit var me: State.User
    private lateinit var friend: State.User
    private lateinit var stranger: State.User

    @Before
    fun setUp() {
        // Empties the area shared by every test in the class, so moments and likes left by an
        // earlier test cannot change this test's counts.
        area.clear()
        me = backend.state.addUser("me", "13800000001", "pw")
        friend = backend.state.addUser("friend", "13800000002", "pw")
        stranger = backend.state.addUser("stranger", "13800000003", "pw")
        // This single follow is what makes the following feed differ from the recent one.
        area.follow(me.userId, friend.userId)
        UserSession.setCurrentUserId(me.userId)
        // The token comes from the backend's own state for me, so every request is made as the
        // viewer; a test that replaces it changes only itself, because setUp sets it again.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
    }

    @Test
    fun recentAndFollowingFeedsPageThroughTheirMoments() {
        // 23 moments, posted oldest first: friend 1 to 21, then the stranger's, then the viewer's.
        // With 20 per page, the first page is the viewer's, the stranger's and friend 21 down to
        // friend 4 (2 + 18 = 20), leaving friend 3 to 1 for the second page.
        for (i in 1..21) postAs(backend, friend, "friend $i")
        postAs(backend, stranger, "hello from a stranger")
        postAs(backend, me, "my own moment")

        val recent = source(MomentType.RECOMMEND)
        val first = page(recent, null)
        assertEquals(20, first.data.size)
        assertEquals("my own moment", first.data[0].content)
        assertTrue(first.data[0].isOwner)
        assertEquals("hello from a stranger", first.data[1].content)
        // The recent feed is keyed by page number.
        assertEquals(1L, first.nextKey)
        val second = page(recent, first.nextKey)
        assertEquals(listOf("friend 3", "friend 2", "friend 1"), second.data.map { it.content })
        // The second page holds the last three, and the feed is expected to end there with no next
        // key.
        assertNull(second.nextKey)

        val following = source(MomentType.FRIENDS)
        // The following feed reads its second page at key 1. It should hold friend's 21 moments
        // plus the viewer's own one, 22 in all; the stranger's is left out because the viewer does
        // not follow them.
        val all = page(following, null).data + page(following, 1L).data
        assertEquals(22, all.size)
        assertFalse(all.any { it.content == "hello from a stranger" })
    }

    @Test
    fun followingTabIsFlaggedOnlyForSomeoneElsesNewerMoment() {
        postAs(backend, friend, "old news")
        // The flags checked below live on this one shared view model.
        val shared = MomentSharedViewModel()
        // Loading the following feed's first page stores its newest moment for later checks.
        page(source(MomentType.FRIENDS) { true }, null)

        // A newer moment by the viewer themself must not count as news, so the check's answer is
        // false rather than true.
        postAs(backend, me, "my own newer moment")
        shared.checkNewestMoment(MomentType.FRIENDS)
        // Waits for any answer, because the flag stays null until the check has finished.
        pumpUntil { shared.newMomentFlag.value != null }
        assertEquals(false, shared.newMomentFlag.value)

        // A newer moment by someone the viewer follows should set both newMomentFlag and
        // friendTabFlag.
        postAs(backend, friend, "fresh news")
        shared.checkNewestMoment(MomentType.FRIENDS)
        pumpUntil { shared.newMomentFlag.value == true }
        assertEquals(true, shared.friendTabFlag.value)
    }

    @Test
    fun aRejectedRequestEndsInAnErrorPageAndAnErrorStatus() {
        // A token the backend never issued makes it reject the request; the test expects its code
        // and message to be copied into the status LiveData.
        UserSession.accessToken = "Bearer not-a-token"
        val status = MutableLiveData(LoadStatus())
        // Built here rather than through source(), so that this test keeps hold of the status
        // LiveData and can read it.
        val result = load(MomentPagingSource(MutableLiveData(ListState()), status, MomentType.RECOMMEND.featured, null, null), null)
        assertTrue(result is PagingSource.LoadResult.Error)
        assertEquals(40101, status.value?.errorCode)
        assertEquals("token invalid", status.value?.errorMessage)
    }

    @Test
    fun likingFromTheFeedCountsOnceAndCanBeTakenBack() {
        val id = postAs(backend, friend, "like me")
        val viewModel = MomentViewModel(org.robolectric.RuntimeEnvironment.getApplication())
        val moment = page(source(MomentType.RECOMMEND), null).data.single()
        // updateMomentType is called twice on the same moment, and each call is expected to send a
        // like that the backend answers with 200. The count read afterwards is still 1, so liking
        // twice does not add a second like.
        viewModel.updateMomentType(moment, MomentType.RECOMMEND)
        pumpUntil { backend.requests().contains("POST /v1/moments/$id/like 200") }
        viewModel.updateMomentType(moment, MomentType.RECOMMEND)
        // Waits until the second like has been answered before the feed is read again.
        pumpUntil { backend.requests().count { it == "POST /v1/moments/$id/like 200" } == 2 }
        // A fresh source for each read, so the counts come from the backend and not from a page
        // loaded earlier.
        var seen = page(source(MomentType.RECOMMEND), null).data.single()
        assertEquals(1, seen.likersTotal)
        assertEquals(1, seen.attitude)

        // refreshMoment on the moment now seen as liked sends a DELETE, which brings both
        // likersTotal and attitude back to 0.
        viewModel.refreshMoment(seen)
        pumpUntil { backend.requests().contains("DELETE /v1/moments/$id/like 200") }
        seen = page(source(MomentType.RECOMMEND), null).data.single()
        assertEquals(0, seen.likersTotal)
        assertEquals(0, seen.attitude)
    }

    @Test
    fun likersAreListedInTheOrderTheyLiked() {
        val id = postAs(backend, friend, "who likes this")
        // The viewer likes first, then the stranger; the likers list must keep that order.
        for (u in listOf(me, stranger)) call(backend, u, "POST", "v1/moments/$id/like")
        val status = MutableLiveData(LoadStatus())
        // The same first-load parameters that load() builds: no key, 20 items, no placeholders.
        val params = PagingSource.LoadParams.Refresh<Long>(null, 20, false)
        val source = app.moments.likers.MomentsLikePagingSource(id, MutableLiveData(ListState()), status)
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO) { source.load(params) }
        pumpUntil { result.isCompleted }
        val page = runBlocking { result.await() } as PagingSource.LoadResult.Page<Long, me.zennerel.model.data.moments.MomentsLikers.User>
        assertEquals(listOf("me", "stranger"), page.data.map { it.name })
        // Two likers fit on one page, so no next key is expected.
        assertNull(page.nextKey)
    }

    @Test
    fun aPostCarriesItsTopicPlaceAndMentionsAndAnEmptyOneIsRefused() {
        // The mention carries the friend's display name and user id.
        val mention = arrayListOf(SpanUser("friend", friend.userId))
        // The repository delivers on the main thread, which this test pumps.
        val moment = await(app.http.repository.coroutines.ApiRepository.publishMoment(7, "coffee talk", "first cup", null, null, null, 0,
            "Hangzhou", false, "", mention)).getOrThrow()
        // Text and place come back both in the created moment and, below, in the recent feed, with
        // the viewer as owner.
        assertEquals("first cup", moment.content)
        val seen = page(source(MomentType.RECOMMEND), null).data.single()
        assertEquals(moment.momentId, seen.momentId)
        assertEquals("Hangzhou", seen.location)
        assertTrue(seen.isOwner)

        // A post with an empty topic and blank text must make the Observable fail, and the feed
        // should still hold only the one earlier moment.
        val refused = await(app.http.repository.coroutines.ApiRepository.publishMoment(null, "", "   ", null, null, null, 0, null, false, "", arrayListOf()))
        assertTrue(refused.isFailure)
        assertEquals(1, page(source(MomentType.RECOMMEND), null).data.size)
    }

    @Test
    fun theTopicEditorOffersPostedTopicsAndSearchesThem() {
        // The last argument adds more fields to the posted moment, here a topic name.
        postAs(backend, friend, "morning", ",\"topic\":\"coffee talk\"")
        postAs(backend, stranger, "evening", ",\"topic\":\"2024 trip\"")
        val viewModel = app.moments.edittopic.EditMomentTopicViewModel()
        viewModel.requestOnlineTopic()
        pumpUntil { viewModel.topicTypes.value != null }
        // Posted topics come back grouped by how they begin: the one starting with a letter under
        // "letters", the one starting with a digit under "digits".
        val groups = viewModel.topicTypes.value!!.topics!!.associate { it.name to it.children }
        assertEquals(listOf("coffee talk"), groups["letters"])
        assertEquals(listOf("2024 trip"), groups["digits"])

        // The search is expected to ignore case: "COF" finds "coffee talk".
        viewModel.requestSearchTopic("COF")
        pumpUntil { viewModel.searchTopicBean.value != null }
        assertEquals(listOf("coffee talk"), viewModel.searchTopicBean.value!!.topics)

        // A chosen topic, and one that the recent topics' store is given, are both offered again.
        viewModel.addHistoryTopic("coffee talk")
        // Written straight into the signed-in user's database as a recent-topic row stamped with
        // the current time.
        app.db.DatabaseHolder.getUserDb(me.userId).userRecentlyDao.insert(UserRecently("2024 trip", System.currentTimeMillis(), me.userId))
        viewModel.loadHistoryTopics()
        // Compared as sets, so the order of the history is not checked.
        assertEquals(setOf("coffee talk", "2024 trip"), viewModel.historyTopics.value!!.toSet())
    }

    @Test
    fun aWrittenTopicGetsAFeedOfItsOwn() {
        // A topic given only by name and no id; the moment that comes back carries a topic whose
        // topicId then filters the topic feed.
        val river = await(app.http.repository.coroutines.ApiRepository.publishMoment(null, "river", "by the river", null, null, null, 0,
            null, false, "", arrayListOf())).getOrThrow()
        postAs(backend, friend, "also the river", ",\"topic\":\"river\"")
        postAs(backend, friend, "no topic here")
        val topic = page(source(MomentType.TOPIC, filterId = river.topic!!.topicId), null).data
        // Newest first; the moment without a topic is left out.
        assertEquals(listOf("also the river", "by the river"), topic.map { it.content })
    }

    @Test
    fun followingSomeoneFromTheAppPutsTheirMomentsInTheFollowingTab() {
        postAs(backend, stranger, "a stranger's walk")
        // Before the follow, the stranger's moment must not be in the following feed.
        assertTrue(page(source(MomentType.FRIENDS), null).data.none { it.content == "a stranger's walk" })
        // Follows the stranger through the repository; getOrThrow fails the test if the call
        // errors.
        await(app.http.repository.coroutines.ApiRepository.followUserWithVoice(stranger.userId, null, null, null, 0)).getOrThrow()
        // Afterwards the stranger's moment is the newest one in the following feed.
        assertEquals("a stranger's walk", page(source(MomentType.FRIENDS), null).data.first().content)
    }

    /**
     * Subscribes to a repository Observable and keeps pumping the main looper until the first item
     * or the error arrives; that first result is returned.
     */
    private fun <T : Any> await(observable: io.reactivex.rxjava3.core.Observable<T>): Result<T> {
        var result: Result<T>? = null
        observable.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        pumpUntil { result != null }
        return result!!
    }

    /**
     * Each call builds a fresh source with its own list-state and status LiveData; filterId and
     * newMomentCheck default to null.
     */
    private fun source(type: MomentType, filterId: Int? = null, newMomentCheck: (() -> Boolean)? = null) =
        MomentPagingSource(MutableLiveData(ListState()), MutableLiveData(LoadStatus()), type.featured, filterId, newMomentCheck)

    /**
     * Turns an Error result into a failed assertion that carries its throwable, so tests can treat
     * the result as a page.
     */
    private fun page(source: MomentPagingSource, key: Long?): PagingSource.LoadResult.Page<Long, Moment> {
        val result = load(source, key)
        if (result is PagingSource.LoadResult.Error) throw AssertionError("load failed", result.throwable)
        return result as PagingSource.LoadResult.Page<Long, Moment>
    }

    /** Loads off the main thread while the test runs the main looper, which the source posts its status to. */
    private fun load(source: MomentPagingSource, key: Long?): PagingSource.LoadResult<Long, Moment> {
        // A null key means the first load (Refresh); any other key means an Append from that key.
        // Both ask for 20 items with placeholders off.
        val params = if (key == null) PagingSource.LoadParams.Refresh<Long>(null, 20, false)
        else PagingSource.LoadParams.Append(key, 20, false)
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO) { source.load(params) }
        // runBlocking waits only after the load has completed, so it never holds the main thread
        // while the source still posts to it.
        pumpUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /**
     * Shared by every test in the class; the area is kept apart so tests can clear it and add
     * follows to it.
     */
    companion object {
        // One backend for the class: ApiManager reads the base URL once, when it is first used.
        val area = MomentsArea()
        /**
         * Started on first access with the system, account, moments and user areas.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), area, UserArea()).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
