/*
 * Saves drafts per user. findByUser returns a draft for that user or null.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import me.zennerel.model.db.vo.UserDraft

@Dao
interface UserDraftDao {
    @Query("select * from user_draft where userId = :userId")
    fun findByUser(userId: Int): UserDraft?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userDraft: UserDraft)

    /**
     * Changes nothing when no row has this primary key, so the first draft needs insert.
     */
    @Update
    fun update(userDraft: UserDraft)
}
