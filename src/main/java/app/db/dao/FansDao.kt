/*
 * Saves a batch of Fans rows, replacing any row with the same primary key.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import me.zennerel.model.db.vo.Fans

/**
 * 粉丝
 */
@Dao
interface FansDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(fans: List<Fans>)
}
