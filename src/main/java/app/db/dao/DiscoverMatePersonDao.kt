/*
 * Caches discover_mate_person rows, one per userId (the primary key set by the 4→5 migration),
 * replacing on conflict.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.DiscoverMatePerson

@Dao
interface DiscoverMatePersonDao {
    /**
     * 批量插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<DiscoverMatePerson>)

    /**
     * Oldest lastChangeTime first.
     */
    @Query("select * from discover_mate_person order by lastChangeTime asc")
    fun findAll(): List<DiscoverMatePerson>

    @Query("delete from discover_mate_person where userId = :targetUserId")
    fun deleteByUserId(targetUserId: Int)

    /**
     * Same replacing batch insert as insertAll, as a suspend function for coroutine callers.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(list: List<DiscoverMatePerson>)
}
