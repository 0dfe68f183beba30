/*
 * Keeps a history of live rooms in live_room_history. insert records an owner uid and access time,
 * findAll returns the ten most recent entries, and deleteAll clears the table. Every call is
 * checked against the main thread, and both writes run in their own transaction so a failure
 * leaves the table unchanged.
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

import me.zennerel.model.db.vo.LiveRoomHistory;

public final class LiveRoomHistoryDaoImpl implements LiveRoomHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveRoomHistory> __insertionAdapterOfLiveRoomHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LiveRoomHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveRoomHistory = new EntityInsertionAdapter<LiveRoomHistory>(__db) {
      @Override
      public String createQuery() {
        // When a new row conflicts with an existing key, OR REPLACE replaces the old row instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `live_room_history` (`ownerUid`,`accessTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveRoomHistory value) {
        stmt.bindLong(1, value.getOwnerUid());
        stmt.bindLong(2, value.getAccessTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM live_room_history";
        return _query;
      }
    };
  }

  @Override
  public void insert(LiveRoomHistory history) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveRoomHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // There is nothing to bind: the DELETE has no WHERE clause, so every row is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LiveRoomHistory> findAll() {
    // Returns at most 10 rows, newest accessTime first. With 12 rows stored, the two oldest are
    // left out of the list but stay in the table.
    final String _sql = "SELECT * FROM live_room_history ORDER BY accessTime DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUid");
      final int _cursorIndexOfAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTime");
      // An empty table gives an empty list, never null.
      final List<LiveRoomHistory> _result = new ArrayList<LiveRoomHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LiveRoomHistory _item;
        final int _tmpOwnerUid;
        _tmpOwnerUid = _cursor.getInt(_cursorIndexOfOwnerUid);
        final long _tmpAccessTime;
        _tmpAccessTime = _cursor.getLong(_cursorIndexOfAccessTime);
        _item = new LiveRoomHistory(_tmpOwnerUid,_tmpAccessTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
