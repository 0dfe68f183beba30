/*
 * Checks the account, contact, search-history and mate-person stores of RoomDBRepository through
 * its public calls under Robolectric. Each test saves through the repository, reads back, and
 * asserts on counts, order and flags.
 */
package app.db

import app.callstate.UserSession
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.FriendList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository over the app and user databases that the account list, contacts and search rest on. */
@RunWith(RobolectricTestRunner::class)
class RoomDBRepositoryTest {

    @Before
    fun setUp() {
        // Every test runs with 1001 as the current user, the same id the account test saves.
        UserSession.setCurrentUserId(1001)
    }

    @Test
    fun savedAccountIsListedAsLoggedIn() {
        RoomDBRepository.saveAccount(PWUser(userId = 1001, name = "ann"), showInLoginList = true)
        // A second save for 1001 without the flag still leaves exactly one account, listed for
        // login and carrying the newer name.
        RoomDBRepository.saveAccount(PWUser(userId = 1001, name = "ann2"))

        assertEquals(1, RoomDBRepository.getAccountCount())
        val users = RoomDBRepository.getLoginAccountUsers()
        assertEquals(listOf(1001), users.map { it.userId })
        assertEquals("ann2", users[0].name)

        // State 0 drops the account from the login list, while getAccountUsers still holds it.
        RoomDBRepository.updateAccountState(1001, 0)
        assertTrue(RoomDBRepository.getLoginAccountUsers().isEmpty())
        assertEquals(1, RoomDBRepository.getAccountUsers().size)
    }

    @Test
    fun friendIsAContactWithTheFriendRelationship() {
        RoomDBRepository.saveFriendList(FriendList(friends = listOf(
            Friend(userId = 7).apply { relationship = UserRelationship.FRIEND.value },
            Friend(userId = 8).apply { relationship = 1 })))

        // isFriend rests on the FRIEND relationship value, not on presence alone. Contact 8,
        // stored with relationship 1, is not a friend, and after unblockContact contact 7 no
        // longer qualifies either.
        assertTrue(RoomDBRepository.isFriend(7))
        assertFalse(RoomDBRepository.isFriend(8))
        RoomDBRepository.unblockContact(7)
        assertFalse(RoomDBRepository.isFriend(7))
    }

    @Test
    fun searchHistoryIsKeptPerType() {
        RoomDBRepository.saveSearchHistory("cats", 1)
        RoomDBRepository.saveSearchHistory("dogs", 2)

        assertEquals(listOf("cats"), RoomDBRepository.getSearchHistories(1).map { it.keyword })
        RoomDBRepository.deleteSearchHistory(1)
        assertTrue(RoomDBRepository.getSearchHistories(1).isEmpty())
        // Deleting type 1 leaves the history of type 2 in place.
        assertEquals(1, RoomDBRepository.getSearchHistories(2).size)
    }

    @Test
    fun cachedMatePersonsComeOldestChangeFirst() {
        RoomDBRepository.saveMatePersons(listOf(MatePersonListBean.User(user = MatePersonListBean.User.UserInfo(userId = 9))))
        // The pause puts the two saves at different times; the test expects the earlier-saved 9
        // ahead of 5.
        Thread.sleep(5)
        RoomDBRepository.saveMatePersons(listOf(MatePersonListBean.User(user = MatePersonListBean.User.UserInfo(userId = 5))))

        assertEquals(listOf(9, 5), RoomDBRepository.getMatePersons {}.map { it.user!!.userId })
    }
}
