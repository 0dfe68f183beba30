/*
 * Caches user profiles in the user table keyed by userId. insert replaces a whole row, while each
 * single-column update changes one field and leaves the rest. updateTimestamp returns the number
 * of rows changed.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import me.zennerel.model.db.vo.User

/**
 * 用户信息
 */
@Dao
interface UserDao {

    /**
     * Returns null when the user is not cached.
     */
    @Query("SELECT * FROM user WHERE userId = :userId limit 1")
    fun findById(userId: Int): User?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    /**
     * Matches by primary key and does nothing when the row is missing.
     */
    @Update
    fun update(user: User)

    @Query("UPDATE user SET nickname = :nickname where userId = :userId")
    fun updateNickname(userId: Int, nickname: String)

    @Query("UPDATE user SET remark = :remark where userId = :userId")
    fun updateRemark(userId: Int, remark: String)

    @Query("UPDATE user SET avatar = :avatar where userId = :userId")
    fun updateAvatar(userId: Int, avatar: String)

    @Query("UPDATE user SET sign = :signature where userId = :userId")
    fun updateSignature(userId: Int, signature: String)

    @Query("UPDATE user SET level = :level where userId = :userId")
    fun updateLevel(userId: Int, level: Int)

    /**
     *  @param ts 时间戳
     */
    @Query("UPDATE user SET timestamp = :ts where userId = :userId")
    fun updateTimestamp(userId: Int, ts: Long): Int
}
