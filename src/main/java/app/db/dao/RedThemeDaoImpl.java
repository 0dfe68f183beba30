/*
 * Saves, deletes and lists RedTheme rows in the red_theme table. Single and list inserts use
 * INSERT OR REPLACE inside one transaction per call, deleteById removes the row whose red_id
 * matches, and findAll maps every row back into a RedTheme. Every method checks it is not on the
 * main thread, and writes commit only when their statement finishes without throwing.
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

import me.zennerel.model.db.vo.RedTheme;

public final class RedThemeDaoImpl implements RedThemeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RedTheme> __insertionAdapterOfRedTheme;

  /**
   * Backs deleteById; the compiled DELETE is acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RedThemeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedTheme = new EntityInsertionAdapter<RedTheme>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict OR REPLACE removes the stored theme and writes the new one, so
        // re-saving a theme updates it.
        return "INSERT OR REPLACE INTO `red_theme` (`red_id`,`red_name`,`red_version`,`red_color`,`red_top_image_path`,`red_bottom_image_path`,`red_open_image_path`,`red_result_image_path`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RedTheme value) {
        // red_id is a primitive, so it is always bound as a number.
        stmt.bindLong(1, value.getRed_id());
        if (value.getRed_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRed_name());
        }
        // red_version is a nullable Integer: null is stored as SQL NULL, otherwise it is bound as
        // a long.
        if (value.getRed_version() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRed_version());
        }
        // The remaining text columns each bind SQL NULL when absent; indexes 4 to 8 follow the
        // column order of the INSERT.
        if (value.getRed_color() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRed_color());
        }
        if (value.getRed_top_image_path() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRed_top_image_path());
        }
        if (value.getRed_bottom_image_path() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRed_bottom_image_path());
        }
        if (value.getRed_open_image_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRed_open_image_path());
        }
        if (value.getRed_result_image_path() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRed_result_image_path());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM red_theme WHERE red_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<RedTheme> redThemes) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so an exception on any element rolls back
      // the ones before it. An empty list inserts nothing and still commits.
      __insertionAdapterOfRedTheme.insert(redThemes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RedTheme red) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Runs the same INSERT OR REPLACE as insertAll, for one theme in its own transaction.
      __insertionAdapterOfRedTheme.insert(red);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // An id with no matching row deletes nothing and raises no error; the affected-row count is
    // discarded.
    _stmt.bindLong(_argIndex, id);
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
  public List<RedTheme> findAll() {
    // There is no ORDER BY, so the list order is whatever SQLite returns and should not be relied
    // on.
    final String _sql = "SELECT * FROM red_theme";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "red_id");
      final int _cursorIndexOfRedName = CursorUtil.getColumnIndexOrThrow(_cursor, "red_name");
      final int _cursorIndexOfRedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "red_version");
      final int _cursorIndexOfRedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "red_color");
      final int _cursorIndexOfRedTopImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "red_top_image_path");
      final int _cursorIndexOfRedBottomImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "red_bottom_image_path");
      final int _cursorIndexOfRedOpenImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "red_open_image_path");
      final int _cursorIndexOfRedResultImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "red_result_image_path");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<RedTheme> _result = new ArrayList<RedTheme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RedTheme _item;
        final int _tmpRed_id;
        _tmpRed_id = _cursor.getInt(_cursorIndexOfRedId);
        final String _tmpRed_name;
        _tmpRed_name = _cursor.getString(_cursorIndexOfRedName);
        final Integer _tmpRed_version;
        // red_version is checked for NULL first because getInt would read NULL as 0; this keeps
        // "no version" distinct from version 0.
        if (_cursor.isNull(_cursorIndexOfRedVersion)) {
          _tmpRed_version = null;
        } else {
          _tmpRed_version = _cursor.getInt(_cursorIndexOfRedVersion);
        }
        final String _tmpRed_color;
        _tmpRed_color = _cursor.getString(_cursorIndexOfRedColor);
        final String _tmpRed_top_image_path;
        _tmpRed_top_image_path = _cursor.getString(_cursorIndexOfRedTopImagePath);
        final String _tmpRed_bottom_image_path;
        _tmpRed_bottom_image_path = _cursor.getString(_cursorIndexOfRedBottomImagePath);
        final String _tmpRed_open_image_path;
        _tmpRed_open_image_path = _cursor.getString(_cursorIndexOfRedOpenImagePath);
        final String _tmpRed_result_image_path;
        _tmpRed_result_image_path = _cursor.getString(_cursorIndexOfRedResultImagePath);
        // Constructor arguments follow the table's column order. The five text fields after
        // red_version share a type, so a swap would compile but misplace values.
        _item = new RedTheme(_tmpRed_id,_tmpRed_name,_tmpRed_version,_tmpRed_color,_tmpRed_top_image_path,_tmpRed_bottom_image_path,_tmpRed_open_image_path,_tmpRed_result_image_path);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
