/*
 * Records guide dialog entries, found by keyId and type; insert replaces on a primary key clash.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.UserGuideDialogEntity

@Dao
interface UserGuideDialogDao {
    /**
     * 插入
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserGuideDialogEntity)

    /**
     * Returns null when no entry matches both key and type.
     */
    @Query("select * from user_guide_dialog where keyId = :key and type = :type")
    fun findByKeyAndType(key: String, type: Int): UserGuideDialogEntity?
}
