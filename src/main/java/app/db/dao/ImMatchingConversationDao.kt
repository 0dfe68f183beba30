package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import me.zennerel.model.db.vo.ImMatchingConversation

/**
 * discover sdk会话表DAO
 */
@Dao
interface ImMatchingConversationDao {

    /**
     * REPLACE overwrites every column of an existing conversation, including unread, is_top,
     * is_delete and is_limit.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(conversation: ImMatchingConversation)

    /**
     * Matches on conversation_id, the primary key, and leaves a missing row untouched.
     */
    @Update
    fun update(conversation: ImMatchingConversation)

    /**
     * 更新删除状态
     */
    @Query("UPDATE im_matching_conversation SET is_delete = :isDelete WHERE conversation_id = :conversationId")
    fun updateDeleteState(conversationId: String, isDelete: Boolean)

    /**
     * 更新缓存的未读数
     */
    @Query("update im_matching_conversation set unread = :count WHERE conversation_id = :conversationId")
    fun updateUnreadCount(conversationId: String, count: Int)

    /**
     * 更新会话未读数和是否free状态
     */
    @Query("update im_matching_conversation set unread = :count, is_limit = :flag WHERE conversation_id = :conversationId")
    fun updateUnread(conversationId: String, count: Int = 0, flag: Boolean = false)

    /**
     * 更新会话限制状态
     */
    @Query("UPDATE im_matching_conversation SET unread = :count, is_limit = :flag, limit_send_msg_count = :limitCount WHERE conversation_id = :conversationId")
    fun updateLimitState(conversationId: String, count: Int, flag: Boolean, limitCount: Int)

    /**
     * 更新最后发送/未读消息的时间戳
     */
    @Query("UPDATE im_matching_conversation SET last_timestamp = :timestamp WHERE conversation_id = :conversationId")
    fun updateTimestamp(conversationId: String, timestamp: Long)

    /**
     * 更新最后消息内容
     */
    @Query("UPDATE im_matching_conversation SET last_content = :lastContent WHERE conversation_id = :conversationId")
    fun updateLastContent(conversationId: String, lastContent: String)

    /**
     * Content and timestamp change in one statement, so a read never sees one without the other.
     */
    @Query("UPDATE im_matching_conversation SET last_content = :lastContent, last_timestamp = :timestamp WHERE conversation_id = :conversationId")
    fun updateLastMessage(conversationId: String, lastContent: String, timestamp: Long)

    /**
     * 更新指定租户下的指定会话置顶状态
     *
     * @param conversationId 会话唯一标识
     * @param isTop 是否置顶
     */
    @Query("UPDATE im_matching_conversation SET is_top = :isTop WHERE conversation_id = :conversationId")
    fun updateTop(conversationId: String, isTop: Boolean)


    /**
     * 查询会话
     */
    @Query("select * from im_matching_conversation where conversation_id = :conversationId")
    fun query(conversationId: String): ImMatchingConversation?

    /**
     * 按过滤条件查询会话
     *
     * @param deleted false-会话未删除 true-返回所有会话
     */
    @Query("select * from im_matching_conversation where is_delete in (0, :deleted) and is_limit in (0, :limited)")
    fun queryAll(deleted: Boolean = false, limited: Boolean = true): List<ImMatchingConversation>

    /**
     * 删除会话
     */
    @Query("delete from im_matching_conversation where conversation_id = :conversationId")
    fun delete(conversationId: String)

    /**
     * 删除 指定租户下的所有会话
     */
    @Query("delete from im_matching_conversation where receiver = :userId")
    fun deleteByUser(userId: Int)

    /**
     * Returns the number of rows changed; 0 means no conversation has this id. isLimit defaults to
     * false, so leaving it out clears the limit flag. is_top and is_delete are left as they are.
     */
    @Query("UPDATE im_matching_conversation SET display_name = :displayName, last_timestamp = :timestamp, unread = :unread, last_content = :lastContent, sender = :sender, is_limit = :isLimit WHERE conversation_id = :conversationId")
    fun update(conversationId: String, displayName: String, timestamp: Long, unread: Int, lastContent: String, sender: String, isLimit: Boolean = false): Int
}
