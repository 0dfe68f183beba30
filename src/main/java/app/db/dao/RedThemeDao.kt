/*
 * Caches red_theme rows. Single and batch inserts replace by primary key, and deleteById removes
 * one theme.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.RedTheme

@Dao
interface RedThemeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(themes: List<RedTheme>)

    /**
     * No ORDER BY, so the row order is left to SQLite.
     */
    @Query("select * from red_theme")
    fun findAll(): List<RedTheme>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(theme: RedTheme)

    @Query("delete from red_theme where id = :themeId")
    fun deleteById(themeId: Int)
}
