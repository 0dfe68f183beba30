/*
 * Calls the relationship endpoints through ApiRepository directly, with no screen, against a stub
 * backend started once for the class. Each test signs in a fresh user and builds follows or blocks
 * in one of two ways: through the API as that user, or by writing straight into the shared
 * UserArea maps for other users. It then reads the lists back. Rx calls are awaited by polling the
 * main looper, and suspend calls run with runBlocking.
 */
package me.zennerel.user.relationship

import android.os.Looper
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.backend.Backend
import stubs.backend.State
import stubs.backend.UserArea

/**
 * The relationship lists' requests (friends, followees, fans, delete friend, remove fan, block list and
 * unblock) as the list presenters make them through ApiRepository, against the backend's UserArea.
 */
@RunWith(RobolectricTestRunner::class)
class RelationshipListTest {

    @Test
    fun mutualFollowsAreFriendsAndOneWayFollowsAreFansOrFollowees() {
        val me = signIn("mia")
        val amy = user("amy")
        val bob = user("bob")
        val cat = user("cat")
        // The signed-in user follows amy and bob through the API; the null and 0 arguments are
        // passed as they stand.
        await(ApiRepository.followUserWithVoice(amy.userId, null, null, null, 0))
        await(ApiRepository.followUserWithVoice(bob.userId, null, null, null, 0))
        // Follows by other users are written into the area directly, since only the signed-in user
        // holds a token.
        follow(amy, me)
        follow(cat, me)

        // amy is the only mutual follow, so she alone is a friend; bob is only a followee and cat
        // only a fan.
        val friends = await(ApiRepository.fetchFriendList(0, 50, 1))
        assertEquals(listOf("amy"), friends.friends!!.map { it.name })
        assertEquals(1, friends.total)
        assertEquals(listOf("bob"), await(ApiRepository.fetchFollowees(0, 0)).followees!!.map { it.name })
        assertEquals(listOf("cat"), await(ApiRepository.fetchFollowers(0, 0)).followers!!.map { it.name })
        // amy follows me and I follow her: bits 1 and 2.
        assertEquals(3, await(ApiRepository.fetchRelationship(amy.userId)).relationship)
    }

    @Test
    fun deletingAFriendEndsBothFollowsAndAFanCanBeRemovedOnce() {
        val me = signIn("max")
        val dan = user("dan")
        val eve = user("eve")
        await(ApiRepository.followUserWithVoice(dan.userId, null, null, null, 0))
        follow(dan, me)
        follow(eve, me)

        await(ApiRepository.deleteFriend(dan.userId, 3))
        // After the delete, dan is in neither the friend list nor my followees.
        assertTrue(await(ApiRepository.fetchFriendList(0, 50, 1)).friends!!.isEmpty())
        assertTrue(await(ApiRepository.fetchFollowees(0, 0)).followees!!.isEmpty())

        await(ApiRepository.removeFollower(eve.userId))
        assertTrue(await(ApiRepository.fetchFollowers(0, 0)).followers!!.isEmpty())
        // Removing her again is refused: she no longer follows.
        assertEquals(400, (awaitError(ApiRepository.removeFollower(eve.userId)) as HttpException).code())
    }

    @Test
    fun blockListPagesBlockedUsersAndUnblockRemovesThem() {
        val me = signIn("ned")
        val fay = user("fay")
        val gus = user("gus")
        // fay is blocked at time 1 and gus at 2, and the page lists them in that order.
        area.blocks.getOrPut(me.userId) { LinkedHashMap() }.apply { put(fay.userId, 1L); put(gus.userId, 2L) }

        val page = runBlocking { ApiRepository.fetchBlockUsersSuspend(0, null) }
        assertEquals(listOf("fay", "gus"), page.users!!.map { it.name })
        // The row shows the block time after its label: a date, not epoch milliseconds.
        assertTrue(page.users!![1].blockedTime!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        runBlocking { ApiRepository.unblockUserSuspend(fay.userId) }
        assertEquals(listOf("gus"), runBlocking { ApiRepository.fetchBlockUsersSuspend(0, null) }.users!!.map { it.name })
        // Unblocking someone who is not blocked fails.
        val failed = runCatching { runBlocking { ApiRepository.unblockUserSuspend(fay.userId) } }.exceptionOrNull()
        // A second unblock of fay fails with HTTP 400.
        assertEquals(400, (failed as HttpException).code())
    }

    private fun user(name: String): State.User = backend.state.addUser(name, "", "")

    private fun signIn(name: String): State.User = user(name).also {
        UserSession.setCurrentUserId(it.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(it.userId)
    }

    private fun follow(from: State.User, to: State.User) {
        // Records a follow from one user to another with the current time; getOrPut creates the
        // follower's map on first use.
        area.follows.getOrPut(from.userId) { LinkedHashMap() }[to.userId] = System.currentTimeMillis()
    }

    /**
     * Subscribes, then polls the main looper for up to 10 seconds. An error is rethrown, and if
     * nothing arrives in time, the !! on return throws.
     */
    private fun <T : Any> await(o: Observable<T>): T {
        var value: T? = null
        var error: Throwable? = null
        o.subscribe({ value = it }, { error = it })
        val end = System.currentTimeMillis() + 10_000
        while (value == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        error?.let { throw it }
        return value!!
    }

    /**
     * Yields the failing call's exception; a call that succeeds makes the !! throw instead.
     */
    private fun <T : Any> awaitError(o: Observable<T>): Throwable =
        runCatching { await(o) }.exceptionOrNull()!!

    companion object {
        private val area = UserArea()
        private val backend: Backend by lazy {
            // Shared by all tests of the class, so users and follows build up across tests; each
            // test works only with users it creates.
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
