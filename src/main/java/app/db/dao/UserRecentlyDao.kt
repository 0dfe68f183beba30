/*
 * Tracks recently seen users in user_recently, with row-level insert, update and delete plus a
 * full clear.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.callstate.UserSession
import me.zennerel.model.db.vo.UserRecently

@Dao
interface UserRecentlyDao {
    /**
     * The default reads UserSession.getCurrentUserId() at each call, so calling with no argument
     * lists the current user's entries, newest addTime first.
     */
    @Query("select * from user_recently where userId = :userId order by addTime desc")
    fun findRecent(userId: Int = UserSession.getCurrentUserId()): List<UserRecently>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userRecently: UserRecently)

    @Update
    fun update(userRecently: UserRecently)

    @Delete
    fun delete(userRecently: UserRecently)

    /**
     * Clears entries for all users, not only the current one.
     */
    @Query("delete from user_recently")
    fun deleteAll()
}
