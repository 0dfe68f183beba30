/*
 * Caches gift rows. Inserts replace by primary key, findAll returns every row, and deleteById
 * removes one gift by id.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.Gift

/**
 * 礼物数据
 */
@Dao
interface GiftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(gift: Gift)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(gifts: List<Gift>)

    /**
     * No ORDER BY, so the row order is left to SQLite.
     */
    @Query("SELECT * FROM gift")
    fun findAll(): List<Gift>

    @Query("DELETE from gift where id = :giftId")
    fun deleteById(giftId: Int)

}
