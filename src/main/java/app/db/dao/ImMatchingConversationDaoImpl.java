/*
 * Stores and reads chat conversation rows in the SQLite table im_matching_conversation through
 * Room. The constructor prepares two insertion adapters, one that replaces a clashing row and one
 * that ignores it, plus a set of reusable update and delete statements. Each write method acquires
 * its statement, binds arguments in the order of the SQL placeholders, runs it inside a
 * transaction, and releases or closes it in a finally block. The two read methods run a one-off
 * query and map each cursor row column by column into an ImMatchingConversation. Sender and
 * receiver are kept as text: the shared userConverter turns IMUser into text on insert and back on
 * read, and booleans are stored as 0 or 1.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import me.zennerel.model.data.im.IMUser;
import me.zennerel.model.db.typeconverter.ImMatchingImUserConverter;
import me.zennerel.model.db.vo.ImMatchingConversation;

/**
 * Every statement field is built once in the constructor against the same __db, so one instance
 * serves one database only.
 */
public final class ImMatchingConversationDaoImpl implements ImMatchingConversationDao {
  /**
   * Used for every transaction, compile and query below; each method first calls
   * assertNotSuspendingTransaction on it, which throws before any work when the caller is inside a
   * Room suspending transaction.
   */
  public final RoomDatabase __db;

  /**
   * Backs insert. With INSERT OR REPLACE, a row that clashes on a unique or primary key is deleted
   * and the new row written whole, so all fourteen columns come from the new object and none of
   * the old values survive.
   */
  public final EntityInsertionAdapter<ImMatchingConversation> __insertionAdapterOfImMatchingConversation;

  /**
   * Backs insertIfAbsent. With INSERT OR IGNORE, an existing clashing row is left untouched and
   * the new row is skipped without an error.
   */
  public final EntityInsertionAdapter<ImMatchingConversation> __insertionAdapterOfImMatchingConversation_1;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands the same compiled statement back
   * through acquire, so every method that acquires one must release it in its finally block or
   * later calls cannot reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Placeholder order is unread, last_timestamp, last_content, sender, is_delete, receiver,
   * conversation_id, which differs from the parameter order of updateConversation; the method
   * binds by this SQL order.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateConversation;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTop;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDelete;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUnreadAndDelete;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastContent;

  public final SharedSQLiteStatement __preparedStmtOfUpdateCustomTimestamp;

  /**
   * Its SQL has no WHERE clause, so one execution touches every row of the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAllUnread;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDisplayName;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLimit;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSendMsgCount;

  /**
   * Turns IMUser into text with setUser when writing and text back into IMUser with getUser when
   * reading; the same instance serves both adapters and both queries.
   */
  public final ImMatchingImUserConverter userConverter = new ImMatchingImUserConverter();

  public ImMatchingConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImMatchingConversation = new EntityInsertionAdapter<ImMatchingConversation>(__db) {
      @Override
      public String createQuery() {
        // Fourteen columns and fourteen placeholders; bind must fill indices 1 to 14 in exactly
        // this column order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `im_matching_conversation` (`conversation_id`,`display_name`,`is_top`,`is_delete`,`unread`,`last_timestamp`,`last_content`,`custom_timestamp`,`sender`,`receiver`,`is_limit`,`un_limit_uid`,`limit_send_msg_count`,`send_msg_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImMatchingConversation value) {
        // Each nullable text field is checked first so that a null value is stored as SQL NULL
        // through bindNull.
        if (value.getConversation_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversation_id());
        }
        if (value.getDisplay_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplay_name());
        }
        final int _tmp;
        // Booleans are written as 1 or 0; the read methods turn any non-zero integer back into
        // true.
        _tmp = value.is_top() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_delete() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // unread, last_timestamp and the counts are primitives, so they are bound directly with no
        // null branch.
        stmt.bindLong(5, value.getUnread());
        stmt.bindLong(6, value.getLast_timestamp());
        if (value.getLast_content() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLast_content());
        }
        stmt.bindLong(8, value.getCustom_timestamp());
        // The sender IMUser is turned into text by the converter; when that yields null the column
        // gets NULL instead.
        final String _tmp_2 = userConverter.setUser(value.getSender());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = userConverter.setUser(value.getReceiver());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.is_limit() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        // un_limit_uid is the only nullable numeric field: a null Integer is stored as NULL, and
        // the read methods return it as null rather than 0.
        if (value.getUn_limit_uid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUn_limit_uid());
        }
        stmt.bindLong(13, value.getLimit_send_msg_count());
        stmt.bindLong(14, value.getSend_msg_count());
      }
    };
    // Its bind body matches the replace adapter line for line; only the conflict clause differs,
    // so a column change has to be made in both adapters.
    this.__insertionAdapterOfImMatchingConversation_1 = new EntityInsertionAdapter<ImMatchingConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `im_matching_conversation` (`conversation_id`,`display_name`,`is_top`,`is_delete`,`unread`,`last_timestamp`,`last_content`,`custom_timestamp`,`sender`,`receiver`,`is_limit`,`un_limit_uid`,`limit_send_msg_count`,`send_msg_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImMatchingConversation value) {
        if (value.getConversation_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversation_id());
        }
        if (value.getDisplay_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplay_name());
        }
        final int _tmp;
        _tmp = value.is_top() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_delete() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getUnread());
        stmt.bindLong(6, value.getLast_timestamp());
        if (value.getLast_content() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLast_content());
        }
        stmt.bindLong(8, value.getCustom_timestamp());
        final String _tmp_2 = userConverter.setUser(value.getSender());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = userConverter.setUser(value.getReceiver());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.is_limit() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        if (value.getUn_limit_uid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUn_limit_uid());
        }
        stmt.bindLong(13, value.getLimit_send_msg_count());
        stmt.bindLong(14, value.getSend_msg_count());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL here, and in SQL a comparison with NULL matches no row, so such a
        // call deletes nothing.
        final String _query = "DELETE FROM im_matching_conversation WHERE conversation_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET unread=?,last_timestamp=?,last_content=?,sender=?,is_delete = ?,receiver=? WHERE conversation_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET is_top = ? WHERE conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET is_delete = ? WHERE conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadAndDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET unread = ?,is_delete = ? WHERE conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET last_content = ? , last_timestamp = ? WHERE conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCustomTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new timestamp fills both the first and the third placeholder. Example: stored value
        // 1000; calling with 900 leaves the row alone, calling with 1200 stores 1200, and calling
        // with 1000 also changes nothing because the comparison is strict.
        final String _query = "UPDATE im_matching_conversation SET custom_timestamp = ? WHERE conversation_id = ? AND custom_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET unread = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplayName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET display_name = ? WHERE conversation_id=?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET is_limit = ? WHERE conversation_id=?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET un_limit_uid = ? WHERE conversation_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three limit fields are written by one statement, so they always change together.
        final String _query = "UPDATE im_matching_conversation SET un_limit_uid = ? ,is_limit = ? ,limit_send_msg_count = ? WHERE conversation_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendMsgCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_conversation SET send_msg_count = ? WHERE conversation_id=?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_matching_conversation";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ImMatchingConversation conversation) {
    // A blocking write must not run inside a suspending transaction; Room's assert throws here
    // before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImMatchingConversation.insert(conversation);
      // Reached only when the insert did not throw, so endTransaction commits in that case and
      // rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIfAbsent(final ImMatchingConversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImMatchingConversation_1.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUser(final int userId) {
    __db.assertNotSuspendingTransaction();
    // A fresh statement is compiled on each call instead of using a shared one, so it is closed in
    // the finally block rather than released. It removes every row whose receiver column equals
    // userId.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from im_matching_conversation where receiver = ?");
    _stmt.bindLong(1, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // close can throw IOException; it is swallowed so a failing close cannot hide the outcome of
      // the delete itself.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released after endTransaction in the finally block, so the
    // compiled statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the count from executeUpdateDelete: the number of rows whose conversation_id equals
   * id, and 0 when none matches or id is null.
   */
  @Override
  public int updateConversation(final String id, final String content, final long timestamp,
      final int unread, final String sender, final String receiver, final boolean isDelete) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversation.acquire();
    int _argIndex = 1;
    // Binding follows the SQL placeholder order, so unread goes first although it is the fourth
    // parameter.
    _stmt.bindLong(_argIndex, unread);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 4;
    // sender and receiver are stored exactly as given here, not through userConverter, so query
    // later hands these same strings to getUser.
    if (sender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sender);
    }
    _argIndex = 5;
    final int _tmp;
    _tmp = isDelete ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 6;
    if (receiver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiver);
    }
    _argIndex = 7;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConversation.release(_stmt);
    }
  }

  @Override
  public void updateTop(final String id, final boolean is_top) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTop.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = is_top ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTop.release(_stmt);
    }
  }

  @Override
  public void updateDeleteState(final String id, final boolean is_delete) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelete.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = is_delete ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDelete.release(_stmt);
    }
  }

  @Override
  public void updateUnreadState(final String id, final int unread, final boolean is_delete) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadAndDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unread);
    _argIndex = 2;
    final int _tmp;
    _tmp = is_delete ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadAndDelete.release(_stmt);
    }
  }

  @Override
  public void updateLastMessage(final String id, final String content, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastContent.acquire();
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastContent.release(_stmt);
    }
  }

  // Only moves custom_timestamp forward: the row is updated when the stored value is older
  @Override
  public void updateTimestamp(final String id, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCustomTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    _argIndex = 3;
    // The third placeholder is the guard bound of the WHERE clause, so the same timestamp is bound
    // twice.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCustomTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateAllUnread(final int unread) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllUnread.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unread);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllUnread.release(_stmt);
    }
  }

  @Override
  public void updateDisplayName(final String id, final String displayName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplayName.acquire();
    int _argIndex = 1;
    if (displayName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayName);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDisplayName.release(_stmt);
    }
  }

  @Override
  public void updateLimitState(final String id, final int unLimitUid, final boolean isLimit,
      final int limitSendMsgCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLimit.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unLimitUid);
    _argIndex = 2;
    final int _tmp;
    _tmp = isLimit ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, limitSendMsgCount);
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLimit.release(_stmt);
    }
  }

  @Override
  public void updateSendMsgCount(final String id, final int sendMsgCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendMsgCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sendMsgCount);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendMsgCount.release(_stmt);
    }
  }

  @Override
  public ImMatchingConversation query(final String id) {
    final String _sql = "SELECT * FROM im_matching_conversation WHERE conversation_id=?";
    // The query object comes from Room's pool, sized for one argument, and is handed back through
    // release in the finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once when a column is absent, so a schema mismatch raises
      // an error instead of reading the wrong column.
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_timestamp");
      final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_content");
      final int _cursorIndexOfCustomTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_timestamp");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfIsLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_limit");
      final int _cursorIndexOfUnLimitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "un_limit_uid");
      final int _cursorIndexOfLimitSendMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_send_msg_count");
      final int _cursorIndexOfSendMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "send_msg_count");
      final ImMatchingConversation _result;
      // Only the first row is read; an empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        final boolean _tmpIs_top;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTop);
        // Any non-zero stored integer counts as true.
        _tmpIs_top = _tmp != 0;
        final boolean _tmpIs_delete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIs_delete = _tmp_1 != 0;
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        final long _tmpLast_timestamp;
        _tmpLast_timestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        final String _tmpLast_content;
        _tmpLast_content = _cursor.getString(_cursorIndexOfLastContent);
        final long _tmpCustom_timestamp;
        _tmpCustom_timestamp = _cursor.getLong(_cursorIndexOfCustomTimestamp);
        final IMUser _tmpSender;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfSender);
        // The column text, which is null when the column holds NULL, goes straight to getUser.
        _tmpSender = userConverter.getUser(_tmp_2);
        final IMUser _tmpReceiver;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfReceiver);
        _tmpReceiver = userConverter.getUser(_tmp_3);
        final boolean _tmpIs_limit;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLimit);
        _tmpIs_limit = _tmp_4 != 0;
        final Integer _tmpUn_limit_uid;
        // getInt cannot signal NULL, so isNull is checked first to keep a NULL un_limit_uid apart
        // from a stored 0.
        if (_cursor.isNull(_cursorIndexOfUnLimitUid)) {
          _tmpUn_limit_uid = null;
        } else {
          _tmpUn_limit_uid = _cursor.getInt(_cursorIndexOfUnLimitUid);
        }
        final int _tmpLimit_send_msg_count;
        _tmpLimit_send_msg_count = _cursor.getInt(_cursorIndexOfLimitSendMsgCount);
        final int _tmpSend_msg_count;
        _tmpSend_msg_count = _cursor.getInt(_cursorIndexOfSendMsgCount);
        _result = new ImMatchingConversation(_tmpConversation_id,_tmpDisplay_name,_tmpIs_top,_tmpIs_delete,_tmpUnread,_tmpLast_timestamp,_tmpLast_content,_tmpCustom_timestamp,_tmpSender,_tmpReceiver,_tmpIs_limit,_tmpUn_limit_uid,_tmpLimit_send_msg_count,_tmpSend_msg_count);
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
  public List<ImMatchingConversation> findByFilter(final boolean is_delete, final boolean is_top) {
    // Only rows whose is_delete equals the first flag are returned. The sort puts rows whose
    // is_top equals the second flag first, then newest last_timestamp first. Example: with is_top
    // true, pinned rows come first; with false, unpinned rows come first.
    final String _sql = "SELECT * FROM im_matching_conversation WHERE is_delete = ? ORDER BY is_top = ? DESC, last_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    _tmp = is_delete ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = is_top ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_timestamp");
      final int _cursorIndexOfLastContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_content");
      final int _cursorIndexOfCustomTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_timestamp");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfIsLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_limit");
      final int _cursorIndexOfUnLimitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "un_limit_uid");
      final int _cursorIndexOfLimitSendMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_send_msg_count");
      final int _cursorIndexOfSendMsgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "send_msg_count");
      // The list is sized from the row count; with no matching rows an empty list is returned,
      // never null.
      final List<ImMatchingConversation> _result = new ArrayList<ImMatchingConversation>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in the order
      // set by the SQL.
      while(_cursor.moveToNext()) {
        final ImMatchingConversation _item;
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpDisplay_name;
        _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
        final boolean _tmpIs_top;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsTop);
        _tmpIs_top = _tmp_2 != 0;
        final boolean _tmpIs_delete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIs_delete = _tmp_3 != 0;
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        final long _tmpLast_timestamp;
        _tmpLast_timestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
        final String _tmpLast_content;
        _tmpLast_content = _cursor.getString(_cursorIndexOfLastContent);
        final long _tmpCustom_timestamp;
        _tmpCustom_timestamp = _cursor.getLong(_cursorIndexOfCustomTimestamp);
        final IMUser _tmpSender;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfSender);
        _tmpSender = userConverter.getUser(_tmp_4);
        final IMUser _tmpReceiver;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfReceiver);
        _tmpReceiver = userConverter.getUser(_tmp_5);
        final boolean _tmpIs_limit;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsLimit);
        _tmpIs_limit = _tmp_6 != 0;
        final Integer _tmpUn_limit_uid;
        if (_cursor.isNull(_cursorIndexOfUnLimitUid)) {
          _tmpUn_limit_uid = null;
        } else {
          _tmpUn_limit_uid = _cursor.getInt(_cursorIndexOfUnLimitUid);
        }
        final int _tmpLimit_send_msg_count;
        _tmpLimit_send_msg_count = _cursor.getInt(_cursorIndexOfLimitSendMsgCount);
        final int _tmpSend_msg_count;
        _tmpSend_msg_count = _cursor.getInt(_cursorIndexOfSendMsgCount);
        _item = new ImMatchingConversation(_tmpConversation_id,_tmpDisplay_name,_tmpIs_top,_tmpIs_delete,_tmpUnread,_tmpLast_timestamp,_tmpLast_content,_tmpCustom_timestamp,_tmpSender,_tmpReceiver,_tmpIs_limit,_tmpUn_limit_uid,_tmpLimit_send_msg_count,_tmpSend_msg_count);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Hands out the converter of the given instance, the same object its adapters and queries use.
   */
  public static ImMatchingImUserConverter getUserConverter(ImMatchingConversationDaoImpl dao){
    return dao.userConverter;
  }

}
