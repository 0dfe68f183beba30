/*
 * Maintains im_matching_conversation, one row per conversation_id, holding the last message
 * preview, unread count, top and delete flags, and send limits. Rows are created by insert, which
 * replaces, or by insertIfAbsent, which keeps an existing row. They are then changed field by
 * field through updates keyed by conversation id. Removal is either a hard delete or the soft
 * is_delete flag that findByFilter selects on.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.ImMatchingConversation

/**
 * discover sdk会话表DAO
 */
@Dao
interface ImMatchingConversationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(conversation: ImMatchingConversation)

    /**
     * IGNORE leaves an existing row untouched, so its unread count and flags survive a repeated
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIfAbsent(conversation: ImMatchingConversation)

    @Query("DELETE FROM im_matching_conversation WHERE conversation_id =:id")
    fun delete(id: String)

    /**
     * Returns the number of rows changed; 0 means no row has this id, and nothing is created.
     * Omitting isDelete writes false, so a new message brings back a soft-deleted conversation.
     */
    @Query("UPDATE im_matching_conversation SET unread=:unread,last_timestamp=:timestamp,last_content=:content,sender=:sender,is_delete = :isDelete,receiver=:receiver WHERE conversation_id =:id")
    fun updateConversation(id: String, content: String, timestamp: Long, unread: Int, sender: String, receiver: String, isDelete: Boolean = false): Int

    @Query("UPDATE im_matching_conversation SET is_top = :is_top WHERE conversation_id = :id")
    fun updateTop(id: String, is_top: Boolean)

    @Query("UPDATE im_matching_conversation SET is_delete = :is_delete WHERE conversation_id = :id")
    fun updateDeleteState(id: String, is_delete: Boolean)

    /**
     * isDelete defaults to false here as well, so setting the unread count also undeletes the row.
     */
    @Query("UPDATE im_matching_conversation SET unread = :unread,is_delete = :is_delete WHERE conversation_id = :id")
    fun updateUnreadState(id: String, unread: Int, is_delete: Boolean = false)

    @Query("UPDATE im_matching_conversation SET last_content = :content , last_timestamp = :timestamp WHERE conversation_id = :id")
    fun updateLastMessage(id: String, content: String, timestamp: Long)

    /**
     * Only moves custom_timestamp forward. For example, with 500 stored, a call with 400 changes
     * nothing and a call with 600 stores 600.
     */
    @Query("UPDATE im_matching_conversation SET custom_timestamp = :timestamp WHERE conversation_id = :id AND custom_timestamp < :timestamp")
    fun updateTimestamp(id: String, timestamp: Long)

    /**
     * Applies to every conversation at once, e.g. 0 to mark all as read.
     */
    @Query("UPDATE im_matching_conversation SET unread = :unread")
    fun updateAllUnread(unread: Int)

    @Query("UPDATE im_matching_conversation SET display_name = :displayName WHERE conversation_id=:id")
    fun updateDisplayName(id: String, displayName: String)

    /**
     * Writes the three limit fields together in one statement.
     */
    @Query("UPDATE im_matching_conversation SET un_limit_uid = :unLimitUid ,is_limit = :isLimit ,limit_send_msg_count = :limitSendMsgCount WHERE conversation_id=:id")
    fun updateLimitState(id: String, unLimitUid: Int, isLimit: Boolean, limitSendMsgCount: Int)

    @Query("UPDATE im_matching_conversation SET send_msg_count = :sendMsgCount WHERE conversation_id=:id")
    fun updateSendMsgCount(id: String, sendMsgCount: Int)

    @Query("SELECT * FROM im_matching_conversation WHERE conversation_id=:id")
    fun query(id: String): ImMatchingConversation?

    /** "is_top = :is_top" sorts the matching rows first; it does not filter. */
    @Query("SELECT * FROM im_matching_conversation WHERE is_delete = :is_delete ORDER BY is_top = :is_top DESC, last_timestamp DESC")
    fun findByFilter(is_delete: Boolean = false, is_top: Boolean = true): List<ImMatchingConversation>

    @Query("delete from im_matching_conversation where receiver = :userId")
    fun deleteByUser(userId: Int)
}
