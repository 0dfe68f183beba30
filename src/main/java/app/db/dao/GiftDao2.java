/*
 * Stores and reads Gift rows in the gift table. Single and batch writes use INSERT OR REPLACE,
 * deletion goes through one shared statement keyed on gift_id, and findAll maps every row back
 * into a Gift. Each method asserts that it is off the main thread. Writes run inside a transaction
 * that commits only when the statement finishes without throwing. gift_style and gift_version are
 * nullable integers on both the write and the read side, so a NULL survives a round trip
 * unchanged.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.model.db.vo.Gift;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GiftDao2 implements GiftDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

    // Shared delete statement that deleteById acquires and releases on each call.
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public GiftDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
            @Override
            public String createQuery() {
                // A gift that clashes with a stored row on a unique or primary key replaces it, so
                // writing a newer copy of a gift overwrites the older one.
                return "INSERT OR REPLACE INTO `gift` (`gift_id`,`gift_name`,`gift_style`,`gift_image_path`,`gift_version`,`gift_json_path`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Gift value) {
                statement.bindLong(1, value.getGift_id());
                if (value.getGift_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getGift_name());
                }
                // gift_style and gift_version are boxed Integers. Checking for null before
                // bindLong avoids unboxing a null and stores SQL NULL instead.
                if (value.getGift_style() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getGift_style());
                }
                if (value.getGift_image_path() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getGift_image_path());
                }
                if (value.getGift_version() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getGift_version());
                }
                if (value.getGift_json_path() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getGift_json_path());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Its single placeholder is bound to the gift_id passed to deleteById.
                final String _query = "DELETE FROM gift WHERE gift_id =?";
                return _query;
            }
        };
    }

    @Override
    public void insert(Gift gift) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // A single insert still gets its own transaction, with the same commit-or-rollback
            // rule as insertAll.
            __insertionAdapterOfGift.insert(gift);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Gift> list) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The whole list shares one transaction, so an exception on any gift rolls back the
            // gifts already written in this call.
            __insertionAdapterOfGift.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(int gift_id) {
        __db.assertNotMainThread();
        // The statement is acquired and bound before the transaction starts. The release in
        // finally returns it, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, gift_id);
        __db.beginTransaction();
        try {
            // A gift_id with no matching row deletes nothing and does not throw.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<Gift> findAll() {
        // There is no ORDER BY, so the list order is whatever SQLite returns and should not be
        // relied on.
        final String _sql = "SELECT * FROM gift";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfGiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_id");
            final int _cursorIndexOfGiftName = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_name");
            final int _cursorIndexOfGiftStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_style");
            final int _cursorIndexOfGiftImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_image_path");
            final int _cursorIndexOfGiftVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_version");
            final int _cursorIndexOfGiftJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "gift_json_path");
            // The list is sized to the cursor's row count, so an empty table gives an empty list,
            // not null.
            final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Gift _item;
                final int _tmpGift_id;
                _tmpGift_id = _cursor.getInt(_cursorIndexOfGiftId);
                final String _tmpGift_name;
                _tmpGift_name = _cursor.getString(_cursorIndexOfGiftName);
                final Integer _tmpGift_style;
                // getInt returns a primitive and cannot report NULL. This check keeps a stored
                // NULL as null in the Gift, and the same check is repeated for gift_version.
                if (_cursor.isNull(_cursorIndexOfGiftStyle)) {
                    _tmpGift_style = null;
                } else {
                    _tmpGift_style = _cursor.getInt(_cursorIndexOfGiftStyle);
                }
                final String _tmpGift_image_path;
                _tmpGift_image_path = _cursor.getString(_cursorIndexOfGiftImagePath);
                final Integer _tmpGift_version;
                if (_cursor.isNull(_cursorIndexOfGiftVersion)) {
                    _tmpGift_version = null;
                } else {
                    _tmpGift_version = _cursor.getInt(_cursorIndexOfGiftVersion);
                }
                final String _tmpGift_json_path;
                _tmpGift_json_path = _cursor.getString(_cursorIndexOfGiftJsonPath);
                _item = new Gift(_tmpGift_id,_tmpGift_name,_tmpGift_style,_tmpGift_image_path,_tmpGift_version,_tmpGift_json_path);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released in finally, so a mapping error does not
            // leak either of them.
            _cursor.close();
            _statement.release();
        }
    }
}
