/*
 * Stores chat messages in im_matching_message, keyed by client_msg_id. A message is inserted, and
 * then updateMessageState records its server id, status and final timestamp under that client id.
 * findMessages pages backward, using the oldest timestamp already loaded as the cursor. For
 * example, passing 1000 and 20 returns up to 20 messages older than 1000, newest first.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.ImMatchingMessage

/**
 * discover消息表Dao
 */
@Dao
interface ImMatchingMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: ImMatchingMessage)

    /**
     * Returns null when no row has this client id.
     */
    @Query("select * from im_matching_message where client_msg_id = :clientMsgId")
    fun findByClientId(clientMsgId: String): ImMatchingMessage?

    /**
     * 查询消息
     *
     * @param conversationId 会话ID
     * @param timestamp 时间戳
     * @param count 查询数量
     */
    @Query("select * from im_matching_message where conversation_id = :conversationId and timestamp < :timestamp order by timestamp desc limit :count")
    fun findMessages(conversationId: String, timestamp: Long, count: Int): List<ImMatchingMessage>

    /**
     * 更新消息发送状态
     *
     * @param clientMsgId 客户端消息ID
     * @param status 消息状态
     */
    @Query("UPDATE im_matching_message SET status = :status WHERE client_msg_id = :clientMsgId")
    fun updateStatus(clientMsgId: String, status: Int)

    /**
     * Runs the same statement as updateStatus.
     */
    @Query("UPDATE im_matching_message SET status = :status WHERE client_msg_id = :clientMsgId")
    fun updateStatusByClientId(clientMsgId: String, status: Int)

    /**
     * 更新消息状态、时间戳
     */
    @Query("UPDATE im_matching_message SET status = :status, timestamp = :timestamp, server_msg_id = :serverMsgId WHERE client_msg_id = :clientMsgId")
    fun updateMessageState(clientMsgId: String, serverMsgId: String, status: Int, timestamp: Long)

    /**
     * Matches only when client id, conversation, server id and sender all agree. Returns the count
     * of rows changed, so 0 means nothing matched and nothing was written.
     */
    @Query("UPDATE im_matching_message SET msg_body = :msgBody, status = :status, timestamp = :timestamp WHERE client_msg_id = :clientMsgId and conversation_id = :conversationId and server_msg_id = :serverMsgId and sender = :sender")
    fun updateMessageBody(clientMsgId: String, conversationId: String, serverMsgId: String, sender: String,  msgBody: String, status: Int, timestamp: Long): Int

    /**
     * Like updateMessageBody, but leaves status as it was.
     */
    @Query("UPDATE im_matching_message SET msg_body = :msgBody, timestamp = :timestamp WHERE client_msg_id = :clientMsgId and conversation_id = :conversationId and server_msg_id = :serverMsgId and sender = :sender")
    fun updateMessageTime(clientMsgId: String, conversationId: String, serverMsgId: String, sender: String, msgBody: String, timestamp: Long): Int

    /**
     * 删除会话下的消息
     */
    @Query("delete from im_matching_message where conversation_id = :conversationId")
    fun deleteByConversation(conversationId: String)
}
