/*
 * Declares the user database as a set of abstract DAO accessors, one per table group. A concrete
 * subclass supplies each instance, and callers reach the tables only through these properties.
 */
package me.zennerel.core.db.room.db

import androidx.room.RoomDatabase
import app.db.dao.ClusterDao
import app.db.dao.ContactDao
import app.db.dao.DiscoverMatePersonDao
import app.db.dao.FansDao
import app.db.dao.FollowDao
import app.db.dao.ImMatchingBlackDao
import app.db.dao.ImMatchingConversationDao
import app.db.dao.ImMatchingMessageDao
import app.db.dao.LarkRecentPlayerDao
import app.db.dao.LiveRoomHistoryDao
import app.db.dao.SearchHistoryDao
import app.db.dao.UserDao
import app.db.dao.UserDraftDao
import app.db.dao.UserGuideDialogDao
import app.db.dao.UserRecentlyDao

/**
 * Kept abstract because the database object itself never builds a DAO, so adding a table group
 * means adding one more abstract property here.
 */
abstract class UserDB : RoomDatabase() {

    abstract val userDao: UserDao

    abstract val userDraftDao: UserDraftDao

    abstract val userGuideDialogDao: UserGuideDialogDao

    abstract val userRecentlyDao: UserRecentlyDao

    abstract val larkRecentPlayerDao: LarkRecentPlayerDao

    /**
     * Conversations, blocked entries and messages for matching each have their own DAO, so each is
     * read and written separately.
     */
    abstract val imMatchingConversationDao: ImMatchingConversationDao

    abstract val imMatchingBlackDao: ImMatchingBlackDao

    abstract val imMatchingMessageDao: ImMatchingMessageDao

    abstract val liveRoomHistoryDao: LiveRoomHistoryDao

    abstract val clusterDao: ClusterDao

    abstract val discoverMatePersonDao: DiscoverMatePersonDao

    abstract val searchHistoryDao: SearchHistoryDao

    abstract val contactDao: ContactDao

    abstract val fansDao: FansDao

    abstract val followDao: FollowDao

}
