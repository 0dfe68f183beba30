/*
 * Persists per-user records for guide dialogs in user_guide_dialog and looks them up by dialog
 * type and user. insert writes one entity with INSERT OR REPLACE inside its own transaction.
 * findByKeyAndType returns the first matching row as an entity, or null when nothing matches. Both
 * methods must run off the main thread.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import me.zennerel.model.db.vo.UserGuideDialogEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserGuideDialogDao2 implements UserGuideDialogDao {
    public final RoomDatabase __db;

    // Insert holder reused by every insert call. It binds dialogType, showTime, showTimes and
    // userId in that order.
    public final EntityInsertionAdapter<UserGuideDialogEntity> __insertionAdapterOfUserGuideDialogEntity;

    public UserGuideDialogDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserGuideDialogEntity = new EntityInsertionAdapter<UserGuideDialogEntity>(__db) {
            @Override
            public String createQuery() {
                // A new entity that clashes with a stored row on a unique or primary key replaces
                // it. Calling insert again with updated showTime and showTimes therefore
                // overwrites the earlier record instead of failing.
                return "INSERT OR REPLACE INTO `user_guide_dialog` (`dialogType`,`showTime`,`showTimes`,`userId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserGuideDialogEntity value) {
                // Only dialogType is nullable here. The three numeric values are primitives and
                // are bound directly.
                if (value.getDialogType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDialogType());
                }
                statement.bindLong(2, value.getShowTime());
                statement.bindLong(3, value.getShowTimes());
                statement.bindLong(4, value.getUserId());
            }
        };
        // Update adapter is created but never kept or used.
        new EntityDeletionOrUpdateAdapter<UserGuideDialogEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `user_guide_dialog` SET `dialogType` = ?,`showTime` = ?,`showTimes` = ?,`userId` = ? WHERE `dialogType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserGuideDialogEntity value) {
                if (value.getDialogType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDialogType());
                }
                statement.bindLong(2, value.getShowTime());
                statement.bindLong(3, value.getShowTimes());
                statement.bindLong(4, value.getUserId());
                if (value.getDialogType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDialogType());
                }
            }
        };
    }

    @Override
    public void insert(UserGuideDialogEntity recently) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The single write gets its own transaction, which rolls back if the insert throws.
            __insertionAdapterOfUserGuideDialogEntity.insert(recently);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UserGuideDialogEntity findByKeyAndType(String dialogType, int userId) {
        // Both conditions must hold. A null dialogType binds NULL, and dialogType = NULL is never
        // true, so that call returns null.
        final String _sql = "select * from user_guide_dialog where dialogType = ? and userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (dialogType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, dialogType);
        }
        // The index is set to 2 for userId. The numbers follow the order of the ? marks in the
        // SQL.
        _argIndex = 2;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDialogType = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogType");
            // showTime is read as a long and showTimes as an int, mirroring how insert binds them.
            // The constructor takes them in that order after dialogType.
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "showTimes");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final UserGuideDialogEntity _result;
            // Only the first row is read. If several rows match, the rest are ignored, and with no
            // match the method returns null, so callers must check for null.
            if(_cursor.moveToFirst()) {
                final String _tmpDialogType;
                _tmpDialogType = _cursor.getString(_cursorIndexOfDialogType);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final int _tmpTimes;
                _tmpTimes = _cursor.getInt(_cursorIndexOfTimes);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result = new UserGuideDialogEntity(_tmpDialogType,_tmpTime,_tmpTimes,_tmpUserId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released in finally on both the success and the
            // failure path.
            _cursor.close();
            _statement.release();
        }
    }
}
