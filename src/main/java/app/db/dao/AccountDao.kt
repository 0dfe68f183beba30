/*
 * Reads and writes the account table, keyed by user_id, holding tokens, profile fields and a login
 * flag. Login state is the is_logged_in integer: 1 means logged in and 0 logged out, as the
 * queries filter. setCurrentUser, setLoggedOut and logoutAll change that flag, and findAll lists
 * logged-in accounts first.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import me.zennerel.model.db.vo.Account

@Dao
interface AccountDao {

    /**
     * Returns null when no row has this user id.
     */
    @Query("SELECT * FROM account WHERE user_id = :userId LIMIT 1")
    fun findById(userId: Int): Account?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(account: Account)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(accounts: List<Account>)

    @Update
    fun update(account: Account)

    /**
     * Changes nothing and raises no error when no row matches the id.
     */
    @Query("UPDATE account SET nickname = :nickname, avatar = :avatar WHERE user_id = :userId")
    fun updateProfile(userId: Int, nickname: String, avatar: String)

    @Query("UPDATE account SET token = :token, refresh_token = :refreshToken WHERE user_id = :userId")
    fun updateToken(userId: Int, token: String, refreshToken: String)

    @Query("UPDATE account SET is_logged_in = :status WHERE user_id = :userId")
    fun updateStatus(userId: Int, status: Int)

    /**
     * Logged-in rows (1) sort ahead of logged-out ones (0), and within each group the highest
     * last_login_time comes first. After resetLoginTime sets it to 0, an account drops to the end
     * of its group.
     */
    @Query("SELECT * FROM account ORDER BY is_logged_in DESC, last_login_time DESC")
    fun findAll(): List<Account>

    @Query("SELECT * FROM account WHERE is_logged_in = 1")
    fun findLoggedIn(): List<Account>

    @Query("SELECT * FROM account WHERE is_logged_in = 0")
    fun findLoggedOut(): List<Account>

    @Query("SELECT count(*) FROM account")
    fun count(): Int

    @Query("DELETE FROM account WHERE user_id = :userId")
    fun deleteById(userId: Int)

    @Query("DELETE FROM account")
    fun deleteAll()

    @Query("DELETE FROM account WHERE is_logged_in = 0")
    fun deleteLoggedOut()

    /**
     * Sets only this row's flag; other accounts stay logged in unless logoutAll runs first.
     */
    @Query("UPDATE account SET is_logged_in = 1 WHERE user_id = :userId")
    fun setCurrentUser(userId: Int)

    @Query("UPDATE account SET is_logged_in = 0 WHERE user_id = :userId")
    fun setLoggedOut(userId: Int)

    @Query("UPDATE account SET is_logged_in = 0")
    fun logoutAll()

    @Query("UPDATE account SET last_login_time = 0 WHERE user_id = :userId")
    fun resetLoginTime(userId: Int)

    @Query("UPDATE account SET last_login_time = 0")
    fun resetAllLoginTime()
}
