/*
 * Caches contacts in the contact table and tracks, per contact, a serialized open_time_list string
 * and an openState flag. Inserts replace any row with the same primary key. Lookups by contact id
 * return the newest row by time, or null when none matches.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.zennerel.model.db.vo.Contact

/**
 * 联系人
 */
@Dao
interface ContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contact: Contact)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contacts: List<Contact>)

    /**
     * Newest contacts first by the time column.
     */
    @Query("select * from contact order by time desc")
    fun findAll(): List<Contact>

    /**
     * Matches on user_id and relationship together; returns null when no row matches.
     */
    @Query("SELECT * FROM contact WHERE user_id = :userId AND relationship = :relationship")
    fun findByPair(userId: Int, relationship: Int): Contact?

    @Query("select * from contact where userId = :contactId order by time desc limit 1")
    fun findById(contactId: Int): Contact?

    @Query("SELECT * FROM contact WHERE user_id = :userId")
    fun findLatest(userId: Int): Contact?

    @Query("DELETE FROM contact where userId = :contactId")
    fun deleteById(contactId: Int)

    /**
     * Stores the whole list as one string; the 1→2 migration gives this column '[]' by default.
     */
    @Query("update contact set open_time_list = :openTimeList where userId = :contactId")
    fun updateOpenTimeList(contactId: Int, openTimeList: String)

    @Query("update contact set openState = :state where userId = :contactId")
    fun updateOpenState(contactId: Int, state: Int)

    /**
     * count(*) always yields one row, so an empty table gives 0.
     */
    @Query("select count(*) from contact")
    fun countContacts(): Int?

    @Query("select open_time_list from contact where userId = :contactId")
    fun findOpenTimeList(contactId: Int): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(contact: Contact)
}
