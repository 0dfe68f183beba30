/*
 * Saves a batch of Follow rows, replacing any row with the same primary key.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import me.zennerel.model.db.vo.Follow

/**
 * 关注
 */
@Dao
interface FollowDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(follows: List<Follow>)
}
