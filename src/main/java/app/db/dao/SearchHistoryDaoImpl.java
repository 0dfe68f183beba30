/*
 * Implements SearchHistoryDao over Room with three operations: an insert through an adapter, a
 * read filtered by userId newest first, and a delete by userId through a reused prepared
 * statement. Because insert copies the type into userId and the time into timestamp, findByUser(t)
 * returns the entries of type t ordered by their own time, and deleteByUser(t) removes exactly
 * those.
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

import me.zennerel.model.db.vo.SearchHistory;

/**
 * Data access for search_history rows. SearchHistoryDao selects by userId and orders by timestamp,
 * columns the entity does not carry: callers pass the history's type as the userId, so a row's
 * userId is written from its type and its timestamp from its time.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  /**
   * Compiled once and reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a conflicting row makes the insert throw, and the transaction in insert() then
        // rolls back.
        return "INSERT OR ABORT INTO `search_history` (`keyword`,`time`,`type`,`userId`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindString(1, value.getKeyword());
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getType());
        // Parameters 4 and 5 repeat type and time. For example, type 2 at time 5000 binds 2 and
        // 5000 twice, which findByUser(2) then filters and sorts on.
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getTime());
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_history where userId = ?";
      }
    };
  }

  @Override
  public void insert(SearchHistory history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside its own transaction; a throw skips setTransactionSuccessful, so
      // nothing is committed.
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchHistory> findByUser(int userId) {
    // The timestamp column holds the time, so the newest searches come first.
    final String _sql = "select * from search_history where userId = ? order by timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only keyword, time and type are mapped back; the copies in userId and timestamp are used
      // only for filtering and ordering.
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new SearchHistory(_cursor.getString(_cursorIndexOfKeyword), _cursor.getLong(_cursorIndexOfTime),
            _cursor.getInt(_cursorIndexOfType)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByUser(int userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound afresh on each call, before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    _stmt.bindLong(1, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released even when the delete throws, so the next call can acquire it
      // again.
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }
}
