/*
 * Keeps per-user topic entries in user_recently. insert writes one entry with INSERT OR REPLACE,
 * and update and delete find their row by topic. deleteAll empties the table, and findRecent lists
 * the rows of one userId. The adapters and the shared statement are built once in the constructor
 * and reused by those methods. Each write runs in its own transaction that rolls back if the
 * statement throws, and every method refuses the main thread.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.model.db.vo.UserRecently;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserRecentlyDao2 implements UserRecentlyDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<UserRecently> __insertionAdapterOfUserRecently;

    // Removes one row by topic only. The time and userId of the passed object are ignored.
    public final EntityDeletionOrUpdateAdapter<UserRecently> __deletionAdapterOfUserRecently;

    // Update holder that binds topic twice. Positions 1 to 3 are the new values and position 4 is
    // the topic in the WHERE clause. The row whose topic equals the object's topic receives that
    // object's time and userId.
    public final EntityDeletionOrUpdateAdapter<UserRecently> __updateAdapterOfUserRecently;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserRecentlyDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserRecently = new EntityInsertionAdapter<UserRecently>(__db) {
            @Override
            public String createQuery() {
                // An entry that clashes with a stored row on a unique or primary key replaces it.
                // Inserting an existing topic again leaves the newer time and userId.
                return "INSERT OR REPLACE INTO `user_recently` (`topic`,`time`,`userId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserRecently value) {
                if (value.getTopic() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTopic());
                }
                // time is bound as a long and userId as an int, the same way findRecent reads them
                // back.
                statement.bindLong(2, value.getTime());
                statement.bindLong(3, value.getUserId());
            }
        };
        this.__deletionAdapterOfUserRecently = new EntityDeletionOrUpdateAdapter<UserRecently>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user_recently` WHERE `topic` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserRecently value) {
                if (value.getTopic() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTopic());
                }
            }
        };
        this.__updateAdapterOfUserRecently = new EntityDeletionOrUpdateAdapter<UserRecently>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation aborts the statement and the exception
                // propagates, so update's transaction is rolled back.
                return "UPDATE OR ABORT `user_recently` SET `topic` = ?,`time` = ?,`userId` = ? WHERE `topic` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserRecently value) {
                if (value.getTopic() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTopic());
                }
                statement.bindLong(2, value.getTime());
                statement.bindLong(3, value.getUserId());
                if (value.getTopic() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTopic());
                }
            }
        };
        // Shared statement with no WHERE clause and no parameters, acquired and released by
        // deleteAll.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from user_recently";
                return _query;
            }
        };
    }

    @Override
    public void insert(UserRecently recently) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserRecently.insert(recently);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(UserRecently recently) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that count is dropped here. An object
            // whose topic matches no row changes nothing and raises no error.
            __updateAdapterOfUserRecently.handle(recently);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(UserRecently recently) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // A topic that matches no row removes nothing and raises no error.
            __deletionAdapterOfUserRecently.handle(recently);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotMainThread();
        // Nothing is bound, because the statement takes no parameters. The release in finally
        // returns the statement for the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes the rows of every user, not only those of the current userId.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<UserRecently> findRecent(int myId) {
        // Filters on userId only and has no ORDER BY, so entries come back in no defined order. A
        // user with no rows gets an empty list.
        final String _sql = "select * from user_recently where userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, myId);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // The list is sized to the row count, so an unmatched myId returns an empty list,
            // never null.
            final List<UserRecently> _result = new ArrayList<UserRecently>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserRecently _item;
                final String _tmpTopic;
                _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item = new UserRecently(_tmpTopic,_tmpTime,_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally stops a mapping error
            // from leaking either one.
            _cursor.close();
            _statement.release();
        }
    }
}
