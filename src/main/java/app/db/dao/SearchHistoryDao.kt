/*
 * Keeps search history per user, newest timestamp first.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import me.zennerel.model.db.vo.SearchHistory

/**
 * 搜索历史
 */
@Dao
interface SearchHistoryDao {
    @Insert
    fun insert(history: SearchHistory)

    @Query("select * from search_history where userId = :userId order by timestamp desc")
    fun findByUser(userId: Int): List<SearchHistory>

    @Query("DELETE FROM search_history where userId = :userId")
    fun deleteByUser(userId: Int)
}
