/*
 * Saves a batch of LarkRecentPlayer rows; a row whose primary key already exists is replaced.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import me.zennerel.model.db.vo.LarkRecentPlayer

@Dao
interface LarkRecentPlayerDao {
    /**
     * 批量插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<LarkRecentPlayer>)
}
