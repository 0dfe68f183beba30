/*
 * Records blocked conversations in im_matching_black, whose only column is conversation_id.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.ImMatchingBlack

/**
 * 用户黑名单DAO
 */
@Dao
interface ImMatchingBlackDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(black: ImMatchingBlack)

    /**
     * Returns 1 when the conversation is listed and 0 otherwise, because conversation_id is the
     * primary key.
     */
    @Query("select count(*) from im_matching_black where conversation_id = :conversationId")
    fun query(conversationId: String): Int
}
