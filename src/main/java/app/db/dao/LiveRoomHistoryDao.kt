/*
 * Keeps live room visit history. Inserts replace by primary key, findAll lists the newest time
 * first, and deleteAll clears the table.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.LiveRoomHistory

/**
 * 直播房间历史
 */
@Dao
interface LiveRoomHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: LiveRoomHistory)

    @Query("select * from live_room_history order by time desc")
    fun findAll(): List<LiveRoomHistory>

    @Query("DELETE FROM live_room_history")
    fun deleteAll()
}
