/*
 * Stores Contact objects as rows of the SQLite `contact` table through Room, and reads them back.
 * Writes pass through an insertion adapter or one of the shared single-column statements. Each
 * write runs between beginTransaction and endTransaction, so a failure rolls back the whole call.
 * Reads take a pooled RoomSQLiteQuery and bind its arguments. DBUtil.query runs it, each cursor
 * row is mapped to a Contact by looking up column names, and the cursor and query are always
 * closed and released in finally. The single ListLongConverter is shared by the write binders and
 * the read mappers, so `open_time_list` is stored and parsed as a string in one format.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import me.zennerel.model.db.typeconverter.ListLongConverter;
import me.zennerel.model.db.vo.Contact;

/**
 * Implements ContactDao over one RoomDatabase. The adapters and shared statements are built once
 * in the constructor and reused by every call on this instance.
 */
public final class ContactDaoImpl implements ContactDao {
    /**
     * Database that every adapter, shared statement and query in this class is bound to; it also
     * supplies the transaction calls that wrap each write.
     */
    public final androidx.room.RoomDatabase __db;
    /**
     * Converts the Contact's list of longs to and from the string kept in the `open_time_list`
     * column. The binders and the three row mappers use this same instance.
     */
    public final ListLongConverter listLongConverter = new ListLongConverter();
    /**
     * Used by insert, insertSuspend and insertAll; its SQL replaces a conflicting row instead of
     * failing.
     */
    public final androidx.room.EntityInsertionAdapter<Contact> __insertionAdapterOfContact;
    /**
     * Holds the full-row UPDATE keyed on user_id. It is built here with all twenty bindings, but
     * none of the methods shown call it.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;
    /**
     * Shared statement that writes only the `relationship` column of one row; used by
     * updateOpenState.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateOpenState;
    /**
     * Shared statement that removes the row for a single user_id; used by deleteById.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Shared statement that writes only the `note` column of one row; used by updateOpenTimeList
     * and read back by findOpenTimeList.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateOpenTimeList;

    /**
     * Builds the adapters and shared statements against the given database. Each one only supplies
     * its SQL and its binding rules, and the statements are executed later by the DAO methods.
     */
    public ContactDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContact = new androidx.room.EntityInsertionAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // Nineteen columns and nineteen placeholders, in the same order that bind fills
                // them. With OR REPLACE, a row that breaks a uniqueness constraint replaces the
                // existing row rather than aborting, so re-inserting a Contact with the same key
                // overwrites it.
                return "INSERT OR REPLACE INTO `contact` (`user_id`,`sync_id`,`name`,`note`,`gender`,`avatar`,`birthday`,`country_code`,`province`,`city`,`motto`,`call_price`,`constellation`,`login_time`,`call_duration`,`money_paid`,`relationship`,`open_time_list`,`open_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 19 in the order of the column list in createQuery. Adding or
            // moving a column means changing both lists together, or the values land in the wrong
            // columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                // user_id comes from a primitive int and cannot be null, so it is bound directly
                // with no null check.
                stmt.bindLong(1, value.getUser_id());
                // Boxed fields are tested for null first because bindLong takes a primitive, and
                // unboxing a null Integer would throw NullPointerException. A null field therefore
                // becomes SQL NULL.
                if (value.getSync_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getSync_id());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNote());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getGender());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatar());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBirthday());
                }
                if (value.getCountry_code() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCountry_code());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCity());
                }
                if (value.getMotto() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMotto());
                }
                if (value.getCall_price() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCall_price());
                }
                if (value.getConstellation() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getConstellation());
                }
                if (value.getLogin_time() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLogin_time());
                }
                if (value.getCall_duration() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCall_duration());
                }
                if (value.getMoney_paid() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getMoney_paid());
                }
                if (value.getRelationship() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getRelationship());
                }
                final String _tmp;
                // The converter decides how the list becomes text. Whatever it returns for the
                // list, including null, is what reaches column 18.
                _tmp = listLongConverter.setLongs(value.getOpen_time_list());
                if (_tmp == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp);
                }
                // open_time is bound straight from the getter with no null branch, so it is always
                // written as an integer.
                stmt.bindLong(19, value.getOpen_time());
            }
        };
        this.__updateAdapterOfContact = new androidx.room.EntityDeletionOrUpdateAdapter<Contact>(__db) {
            @Override
            public String createQuery() {
                // Twenty placeholders: the nineteen SET values in the same order as the insert,
                // plus a twentieth for the WHERE key. OR ABORT makes a constraint conflict fail
                // the statement instead of replacing the row.
                return "UPDATE OR ABORT `contact` SET `user_id` = ?,`sync_id` = ?,`name` = ?,`note` = ?,`gender` = ?,`avatar` = ?,`birthday` = ?,`country_code` = ?,`province` = ?,`city` = ?,`motto` = ?,`call_price` = ?,`constellation` = ?,`login_time` = ?,`call_duration` = ?,`money_paid` = ?,`relationship` = ?,`open_time_list` = ?,`open_time` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Contact value) {
                stmt.bindLong(1, value.getUser_id());
                if (value.getSync_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getSync_id());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNote());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getGender());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatar());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBirthday());
                }
                if (value.getCountry_code() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCountry_code());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCity());
                }
                if (value.getMotto() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMotto());
                }
                if (value.getCall_price() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCall_price());
                }
                if (value.getConstellation() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getConstellation());
                }
                if (value.getLogin_time() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLogin_time());
                }
                if (value.getCall_duration() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCall_duration());
                }
                if (value.getMoney_paid() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getMoney_paid());
                }
                if (value.getRelationship() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getRelationship());
                }
                final String _tmp;
                _tmp = listLongConverter.setLongs(value.getOpen_time_list());
                if (_tmp == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp);
                }
                stmt.bindLong(19, value.getOpen_time());
                // The WHERE key is the same user_id bound at position 1. For a Contact with
                // user_id 7 this runs SET user_id = 7 ... WHERE user_id = 7, so this statement
                // cannot move a row to a different user_id.
                stmt.bindLong(20, value.getUser_id());
            }
        };
        this.__preparedStmtOfUpdateOpenState = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // First placeholder is the new relationship value and the second is the user_id.
                // updateOpenState binds them in that order.
                final String _query = "UPDATE contact SET relationship =? WHERE user_id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Single placeholder for the user_id of the row to delete.
                final String _query = "DELETE FROM contact WHERE user_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateOpenTimeList = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Despite the field name, this sets the `note` column. Placeholder 1 takes the
                // string and placeholder 2 takes the user_id.
                final String _query = "UPDATE contact SET note =? WHERE user_id = ?";
                return _query;
            }
        };
        // These statements are created but not kept
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE contact SET money_paid =? WHERE user_id =?";
                return _query;
            }
        };
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE contact SET call_duration =? WHERE user_id =?";
                return _query;
            }
        };
        new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE contact SET login_time =? WHERE user_id =?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Contact contact) {
        // Checks that this blocking call is not made inside a suspending transaction, before any
        // database work starts.
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfContact.insert(contact);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(final Contact contact, Continuation<? super Unit> continuation) {
        // The true argument tells CoroutinesRoom to run the callable as a transaction. The
        // callable still opens its own transaction so the insert commits or rolls back as one
        // unit.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfContact.insert(contact);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin value a suspend function returns when there is
                    // no result. It is returned only after setTransactionSuccessful, so the commit
                    // happens in finally before the caller resumes.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void updateOpenState(final int uid, final int state) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It must be given back with release in
        // finally, which happens even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenState.acquire();
        int _argIndex = 1;
        // state goes to placeholder 1 and uid to placeholder 2, matching the SET-then-WHERE order
        // of the SQL. Swapping them would update the wrong row.
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, uid);
        // Values are bound before the transaction opens. Only the execute step sits inside it, so
        // a failure there rolls back and still reaches the finally.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released only after endTransaction, so it stays held for the whole
            // transaction and is then available to the next caller.
            __preparedStmtOfUpdateOpenState.release(_stmt);
        }
    }

    @Override
    public void deleteById(final int uid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void updateOpenTimeList(final int uid, final String openTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenTimeList.acquire();
        int _argIndex = 1;
        // A String can be null, and bindString does not accept null, so null takes the bindNull
        // branch.
        if (openTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, openTime);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, uid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOpenTimeList.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<Contact> contacts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each element goes through the same INSERT OR REPLACE statement, so two elements with
            // the same key leave only the later one in the table.
            __insertionAdapterOfContact.insert(contacts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Contact> findAll() {
        final String _sql = "SELECT * FROM contact";
        // Takes a pooled query object with zero arguments. It must be handed back by release in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread after the suspending-transaction
        // check above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name rather than by position, so the mapping does not
            // depend on the order SELECT * returns them in. A missing column throws before any row
            // is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
            final int _cursorIndexOfCallPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_price");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
            final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "call_duration");
            final int _cursorIndexOfMoneyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "money_paid");
            final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
            final int _cursorIndexOfOpenTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time_list");
            final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time");
            // Presized to the row count so the list does not need to grow while rows are added.
            final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
            // moveToNext starts before the first row, so each pass reads exactly one row. The loop
            // ends after the last row, or at once when there are none.
            while (_cursor.moveToNext()) {
                final Contact _item;
                final int _tmpUser_id;
                // user_id is read as a plain int, matching the primitive first argument of the
                // Contact constructor.
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final Integer _tmpSync_id;
                // getInt cannot express NULL, so isNull is checked first to keep a NULL sync_id as
                // null rather than a number such as 0.
                if (_cursor.isNull(_cursorIndexOfSyncId)) {
                    _tmpSync_id = null;
                } else {
                    _tmpSync_id = _cursor.getInt(_cursorIndexOfSyncId);
                }
                final String _tmpName;
                // Text columns need no null branch because getString itself returns null for a
                // NULL value.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                final String _tmpCountry_code;
                _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final String _tmpLogin_time;
                _tmpLogin_time = _cursor.getString(_cursorIndexOfLoginTime);
                final String _tmpCall_duration;
                _tmpCall_duration = _cursor.getString(_cursorIndexOfCallDuration);
                final Integer _tmpMoney_paid;
                if (_cursor.isNull(_cursorIndexOfMoneyPaid)) {
                    _tmpMoney_paid = null;
                } else {
                    _tmpMoney_paid = _cursor.getInt(_cursorIndexOfMoneyPaid);
                }
                final Integer _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
                }
                final ArrayList<Long> _tmpOpen_time_list;
                final String _tmp;
                // The stored text is read raw and turned back into a list by the same converter
                // that produced it on insert, so both directions use one format.
                _tmp = _cursor.getString(_cursorIndexOfOpenTimeList);
                _tmpOpen_time_list = listLongConverter.getLongs(_tmp);
                final long _tmpOpen_time;
                // open_time is read with getLong to fill the primitive long constructor argument,
                // with no isNull branch.
                _tmpOpen_time = _cursor.getLong(_cursorIndexOfOpenTime);
                // Arguments follow the Contact constructor's parameter order, which matches the
                // column list above. A reordering here would silently swap same-typed fields, such
                // as two Strings.
                _item = new Contact(_tmpUser_id,_tmpSync_id,_tmpName,_tmpNote,_tmpGender,_tmpAvatar,_tmpBirthday,_tmpCountry_code,_tmpProvince,_tmpCity,_tmpMotto,_tmpCall_price,_tmpConstellation,_tmpLogin_time,_tmpCall_duration,_tmpMoney_paid,_tmpRelationship,_tmpOpen_time_list,_tmpOpen_time);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if a column lookup or
            // the row mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Contact findByPair(int selfId, int otherId) {
        final String _sql = "SELECT * FROM contact WHERE user_id = ? AND relationship = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // selfId fills the user_id placeholder and otherId fills the relationship placeholder, in
        // that order.
        _statement.bindLong(_argIndex, selfId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, otherId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
            final int _cursorIndexOfCallPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_price");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
            final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "call_duration");
            final int _cursorIndexOfMoneyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "money_paid");
            final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
            final int _cursorIndexOfOpenTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time_list");
            final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time");
            final Contact _result;
            // moveToFirst is false when no row matched, which makes the method return null instead
            // of throwing. If several rows match, only the first is mapped.
            if (_cursor.moveToFirst()) {
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final Integer _tmpSync_id;
                if (_cursor.isNull(_cursorIndexOfSyncId)) {
                    _tmpSync_id = null;
                } else {
                    _tmpSync_id = _cursor.getInt(_cursorIndexOfSyncId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                final String _tmpCountry_code;
                _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final String _tmpLogin_time;
                _tmpLogin_time = _cursor.getString(_cursorIndexOfLoginTime);
                final String _tmpCall_duration;
                _tmpCall_duration = _cursor.getString(_cursorIndexOfCallDuration);
                final Integer _tmpMoney_paid;
                if (_cursor.isNull(_cursorIndexOfMoneyPaid)) {
                    _tmpMoney_paid = null;
                } else {
                    _tmpMoney_paid = _cursor.getInt(_cursorIndexOfMoneyPaid);
                }
                final Integer _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
                }
                final ArrayList<Long> _tmpOpen_time_list;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOpenTimeList);
                _tmpOpen_time_list = listLongConverter.getLongs(_tmp);
                final long _tmpOpen_time;
                _tmpOpen_time = _cursor.getLong(_cursorIndexOfOpenTime);
                _result = new Contact(_tmpUser_id,_tmpSync_id,_tmpName,_tmpNote,_tmpGender,_tmpAvatar,_tmpBirthday,_tmpCountry_code,_tmpProvince,_tmpCity,_tmpMotto,_tmpCall_price,_tmpConstellation,_tmpLogin_time,_tmpCall_duration,_tmpMoney_paid,_tmpRelationship,_tmpOpen_time_list,_tmpOpen_time);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Contact findById(int otherId) {
        final String _sql = "SELECT * FROM contact WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, otherId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
            final int _cursorIndexOfCallPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_price");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
            final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "call_duration");
            final int _cursorIndexOfMoneyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "money_paid");
            final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
            final int _cursorIndexOfOpenTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time_list");
            final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time");
            final Contact _result;
            // Only the first row is mapped, so at most one Contact is returned even if several
            // rows were to share this user_id.
            if (_cursor.moveToFirst()) {
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final Integer _tmpSync_id;
                if (_cursor.isNull(_cursorIndexOfSyncId)) {
                    _tmpSync_id = null;
                } else {
                    _tmpSync_id = _cursor.getInt(_cursorIndexOfSyncId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                final String _tmpCountry_code;
                _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final String _tmpLogin_time;
                _tmpLogin_time = _cursor.getString(_cursorIndexOfLoginTime);
                final String _tmpCall_duration;
                _tmpCall_duration = _cursor.getString(_cursorIndexOfCallDuration);
                final Integer _tmpMoney_paid;
                if (_cursor.isNull(_cursorIndexOfMoneyPaid)) {
                    _tmpMoney_paid = null;
                } else {
                    _tmpMoney_paid = _cursor.getInt(_cursorIndexOfMoneyPaid);
                }
                final Integer _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
                }
                final ArrayList<Long> _tmpOpen_time_list;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOpenTimeList);
                _tmpOpen_time_list = listLongConverter.getLongs(_tmp);
                final long _tmpOpen_time;
                _tmpOpen_time = _cursor.getLong(_cursorIndexOfOpenTime);
                _result = new Contact(_tmpUser_id,_tmpSync_id,_tmpName,_tmpNote,_tmpGender,_tmpAvatar,_tmpBirthday,_tmpCountry_code,_tmpProvince,_tmpCity,_tmpMotto,_tmpCall_price,_tmpConstellation,_tmpLogin_time,_tmpCall_duration,_tmpMoney_paid,_tmpRelationship,_tmpOpen_time_list,_tmpOpen_time);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Contact findLatest(int selfId) {
        final String _sql = "SELECT * FROM contact WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, selfId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
            final int _cursorIndexOfCallPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_price");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
            final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "call_duration");
            final int _cursorIndexOfMoneyPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "money_paid");
            final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
            final int _cursorIndexOfOpenTimeList = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time_list");
            final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "open_time");
            final Contact _result;
            // No match gives null. The row mapping below is the same one used by findAll and
            // findById.
            if (_cursor.moveToFirst()) {
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final Integer _tmpSync_id;
                if (_cursor.isNull(_cursorIndexOfSyncId)) {
                    _tmpSync_id = null;
                } else {
                    _tmpSync_id = _cursor.getInt(_cursorIndexOfSyncId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                final String _tmpCountry_code;
                _tmpCountry_code = _cursor.getString(_cursorIndexOfCountryCode);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final String _tmpLogin_time;
                _tmpLogin_time = _cursor.getString(_cursorIndexOfLoginTime);
                final String _tmpCall_duration;
                _tmpCall_duration = _cursor.getString(_cursorIndexOfCallDuration);
                final Integer _tmpMoney_paid;
                if (_cursor.isNull(_cursorIndexOfMoneyPaid)) {
                    _tmpMoney_paid = null;
                } else {
                    _tmpMoney_paid = _cursor.getInt(_cursorIndexOfMoneyPaid);
                }
                final Integer _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
                }
                final ArrayList<Long> _tmpOpen_time_list;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOpenTimeList);
                _tmpOpen_time_list = listLongConverter.getLongs(_tmp);
                final long _tmpOpen_time;
                _tmpOpen_time = _cursor.getLong(_cursorIndexOfOpenTime);
                _result = new Contact(_tmpUser_id,_tmpSync_id,_tmpName,_tmpNote,_tmpGender,_tmpAvatar,_tmpBirthday,_tmpCountry_code,_tmpProvince,_tmpCity,_tmpMotto,_tmpCall_price,_tmpConstellation,_tmpLogin_time,_tmpCall_duration,_tmpMoney_paid,_tmpRelationship,_tmpOpen_time_list,_tmpOpen_time);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer countContacts() {
        final String _sql = "SELECT sync_id From contact ORDER BY sync_id DESC LIMIT 1";
        // No arguments are bound, so the pooled query is taken with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                // Index 0 is the only selected column. The isNull check keeps a NULL sync_id as
                // null instead of reading it as a number.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                // An empty table leaves no row to read, so null is returned here as well.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String findOpenTimeList(int selfId) {
        final String _sql = "SELECT note FROM contact WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, selfId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the single selected column. getString yields null for a NULL value.
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether or not a row was found.
            _cursor.close();
            _statement.release();
        }
    }
}
