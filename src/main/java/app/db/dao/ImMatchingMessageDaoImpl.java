/*
 * Stores and reads chat messages in the im_matching_message table. Every update and the single-row
 * lookup select a row by client_msg_id, while bulk delete and paging select by conversation_id.
 * Each method first checks that it is not on the main thread, then runs its SQL in its own
 * transaction (writes) or through one query whose cursor is mapped back into ImMatchingMessage
 * objects (reads). The shared converter turns sender and receiver IMUser values into text on
 * insert and back into IMUser on read. Write statements are built once in the constructor and
 * reused: each writer acquires its statement, binds fresh arguments in placeholder order, and
 * releases it when done.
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

import me.zennerel.model.data.im.IMUser;
import me.zennerel.model.db.typeconverter.ImMatchingImUserConverter;
import me.zennerel.model.db.vo.ImMatchingMessage;

public final class ImMatchingMessageDaoImpl implements ImMatchingMessageDao {
  /**
   * Database that every method uses for its thread check, its transactions and its queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImMatchingMessage> __insertionAdapterOfImMatchingMessage;

  /**
   * One converter instance is shared by the insertion adapter and both readers, so text written by
   * setUser is read back by the same getUser.
   */
  private final ImMatchingImUserConverter __imMatchingImUserConverter = new ImMatchingImUserConverter();

  /**
   * Backs deleteByConversation; acquired and released around each call so the compiled DELETE is
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByConversation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageContent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByClientId;

  public ImMatchingMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that when a new message conflicts with an existing row's key, the
    // old row is removed and the new one stored, so re-inserting the same message overwrites it
    // instead of failing.
    this.__insertionAdapterOfImMatchingMessage = new EntityInsertionAdapter<ImMatchingMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_matching_message` (`client_msg_id`,`conversation_id`,`server_msg_id`,`sender`,`receiver`,`msg_body`,`status`,`timestamp`,`custom_int`,`local_path`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImMatchingMessage value) {
        // Each nullable text field is bound as SQL NULL when absent; the indexes 1 to 10 must
        // match the column order in the INSERT above.
        if (value.getClient_msg_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClient_msg_id());
        }
        if (value.getConversation_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConversation_id());
        }
        if (value.getServer_msg_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServer_msg_id());
        }
        final String _tmp;
        // Sender and receiver are stored as whatever text setUser produces from the IMUser;
        // findByClientId and findMessages turn it back with getUser.
        _tmp = __imMatchingImUserConverter.setUser(value.getSender());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __imMatchingImUserConverter.setUser(value.getReceiver());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getMsg_body() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_body());
        }
        // Status, timestamp and custom_int come from primitive getters, so they are always bound
        // as numbers and never as NULL.
        stmt.bindLong(7, value.getStatus());
        stmt.bindLong(8, value.getTimestamp());
        stmt.bindLong(9, value.getCustom_int());
        if (value.getLocal_path() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocal_path());
        }
      }
    };
    this.__preparedStmtOfDeleteByConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_matching_message WHERE conversation_id = ?";
        return _query;
      }
    };
    // Created but not referenced by any method
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_matching_message WHERE client_msg_id = ?";
        return _query;
      }
    };
    // Backs updateMessageBody: six new values, then the client id that selects the row.
    this.__preparedStmtOfUpdateMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET server_msg_id=?,msg_body=?,sender=?,receiver=?,status=?,timestamp=? WHERE client_msg_id =?";
        return _query;
      }
    };
    // Backs updateMessageTime: the same as the statement above but without status, so the stored
    // status is kept.
    this.__preparedStmtOfUpdateMessageContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET server_msg_id=?,msg_body=?,sender=?,receiver=?,timestamp=? WHERE client_msg_id =?";
        return _query;
      }
    };
    // Backs updateStatus: two placeholders, status first and client id second.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET status = ? WHERE client_msg_id = ?";
        return _query;
      }
    };
    // Backs updateMessageState: status, server id and timestamp change together in a single
    // UPDATE.
    this.__preparedStmtOfUpdateStatusAndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET status = ?,server_msg_id = ?,timestamp = ? WHERE client_msg_id = ?";
        return _query;
      }
    };
    // Backs updateStatusByClientId; this statement writes the custom_int column, not status.
    this.__preparedStmtOfUpdateStatusByClientId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET custom_int = ? WHERE client_msg_id = ?";
        return _query;
      }
    };
    // Created but not referenced by any method
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE im_matching_message SET local_path = ? WHERE client_msg_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void updateStatusByClientId(String clientMsgId, int status) {
    // Throws when called on the main thread unless the database allows main-thread queries. The
    // value passed as status ends up in custom_int, and it is bound first because its placeholder
    // comes first in the SQL.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByClientId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    // A null id is bound as NULL, and because NULL = NULL is not true in SQL, the update then
    // matches no row.
    if (clientMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientMsgId);
    }
    // The transaction begins after binding. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so the shared statement is returned for reuse even when the update
      // throws.
      __preparedStmtOfUpdateStatusByClientId.release(_stmt);
    }
  }

  @Override
  public void insert(ImMatchingMessage message) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The adapter binds the entity through bind() above and runs the INSERT OR REPLACE inside
      // this transaction, so a failure leaves the table unchanged.
      __insertionAdapterOfImMatchingMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByConversation(String conversationId) {
    // Removes every message of the conversation. The row count from executeUpdateDelete is
    // discarded, so a caller cannot tell whether anything was deleted.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversation.acquire();
    int _argIndex = 1;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByConversation.release(_stmt);
    }
  }

  @Override
  public ImMatchingMessage findByClientId(final String clientMsgId) {
    // RoomSQLiteQuery.acquire takes a query object sized for one argument; it is handed back by
    // release in the finally block after the cursor is closed.
    final String _sql = "SELECT * FROM im_matching_message WHERE client_msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientMsgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientMsgId);
    }
    __db.assertNotMainThread();
    // The cursor is closed in finally whether the mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once. getColumnIndexOrThrow throws if the result
      // lacks a column, so the table must have all ten.
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfServerMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfMsgBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCustomInt = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_int");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final ImMatchingMessage _result;
      // Only the first row is read. With no match, for example an unknown or null id, the result
      // is null, which callers must handle.
      if(_cursor.moveToFirst()) {
        final String _tmpClient_msg_id;
        _tmpClient_msg_id = _cursor.getString(_cursorIndexOfClientMsgId);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpServer_msg_id;
        _tmpServer_msg_id = _cursor.getString(_cursorIndexOfServerMsgId);
        final IMUser _tmpSender;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSender);
        // The stored sender text is turned back into an IMUser by the same converter that encoded
        // it on insert.
        _tmpSender = __imMatchingImUserConverter.getUser(_tmp);
        final IMUser _tmpReceiver;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReceiver);
        _tmpReceiver = __imMatchingImUserConverter.getUser(_tmp_1);
        final String _tmpMsg_body;
        _tmpMsg_body = _cursor.getString(_cursorIndexOfMsgBody);
        final int _tmpStatus;
        // Android cursors read a NULL column as 0 through getInt and getLong, so these numeric
        // fields never come back null.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpCustom_int;
        _tmpCustom_int = _cursor.getInt(_cursorIndexOfCustomInt);
        final String _tmpLocal_path;
        _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
        // Arguments follow the table's column order. Swapping two of the same type would still
        // compile but would put values in the wrong fields.
        _result = new ImMatchingMessage(_tmpClient_msg_id,_tmpConversation_id,_tmpServer_msg_id,_tmpSender,_tmpReceiver,_tmpMsg_body,_tmpStatus,_tmpTimestamp,_tmpCustom_int,_tmpLocal_path);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites the server id, body, sender, receiver, status and timestamp of one message. Returns
   * the number of rows changed: 0 when no row has this client id or the id is null.
   */
  @Override
  public int updateMessageBody(String clientMsgId, String serverMsgId, String body, String senderId,
      String receiverId, int status, long timestamp) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessage.acquire();
    int _argIndex = 1;
    if (serverMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverMsgId);
    }
    _argIndex = 2;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 3;
    // Sender and receiver are bound as the given strings, not passed through setUser as they are
    // in insert.
    if (senderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, senderId);
    }
    _argIndex = 4;
    if (receiverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiverId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 7;
    if (clientMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientMsgId);
    }
    __db.beginTransaction();
    try {
      // The count is taken inside the try and returned after the transaction is marked successful;
      // the finally block then commits and releases the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessage.release(_stmt);
    }
  }

  /**
   * Behaves like updateMessageBody except that status is not written. Returns the changed-row
   * count, 0 when nothing matched.
   */
  @Override
  public int updateMessageTime(String clientMsgId, String serverMsgId, String msgBody,
      String sender, String receiver, long timestamp) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageContent.acquire();
    int _argIndex = 1;
    if (serverMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverMsgId);
    }
    _argIndex = 2;
    if (msgBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgBody);
    }
    _argIndex = 3;
    if (sender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sender);
    }
    _argIndex = 4;
    if (receiver == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiver);
    }
    _argIndex = 5;
    // Timestamp takes placeholder 5 here because this SQL has no status slot; the client id moves
    // to 6.
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 6;
    if (clientMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientMsgId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageContent.release(_stmt);
    }
  }

  /**
   * Sets only the status column of one message. Unlike the two methods above it returns nothing,
   * so a call for a missing row passes silently.
   */
  @Override
  public void updateStatus(String clientMsgId, int status) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (clientMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientMsgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateMessageState(String clientMsgId, String serverMsgId, int status,
      long timestamp) {
    __db.assertNotMainThread();
    // Status, server id and timestamp change in one statement, so a reader never sees one updated
    // without the others. Bind order follows the SQL: status first, client id last.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusAndTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (serverMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverMsgId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 4;
    if (clientMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientMsgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusAndTime.release(_stmt);
    }
  }

  /**
   * Pages backwards through one conversation: it returns rows strictly older than timestamp,
   * newest first, and at most limit of them. With stored timestamps 100, 200 and 300, a call with
   * timestamp 300 and limit 2 returns the rows at 200 and then 100; the row at 300 is left out
   * because the comparison is strict.
   */
  @Override
  public List<ImMatchingMessage> findMessages(String conversationId, long timestamp, int limit) {
    final String _sql = "SELECT * FROM im_matching_message WHERE conversation_id=? AND timestamp < ? ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // SQLite treats a negative LIMIT as no limit, and LIMIT 0 gives an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfServerMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
      final int _cursorIndexOfMsgBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCustomInt = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_int");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      // The list is presized to the cursor's row count; an empty result gives an empty list, never
      // null.
      final List<ImMatchingMessage> _result = new ArrayList<ImMatchingMessage>(_cursor.getCount());
      // Rows are mapped in cursor order, so the list keeps the descending timestamp order from the
      // SQL.
      while(_cursor.moveToNext()) {
        final ImMatchingMessage _item;
        final String _tmpClient_msg_id;
        _tmpClient_msg_id = _cursor.getString(_cursorIndexOfClientMsgId);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpServer_msg_id;
        _tmpServer_msg_id = _cursor.getString(_cursorIndexOfServerMsgId);
        final IMUser _tmpSender;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSender);
        _tmpSender = __imMatchingImUserConverter.getUser(_tmp);
        final IMUser _tmpReceiver;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReceiver);
        _tmpReceiver = __imMatchingImUserConverter.getUser(_tmp_1);
        final String _tmpMsg_body;
        _tmpMsg_body = _cursor.getString(_cursorIndexOfMsgBody);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpCustom_int;
        _tmpCustom_int = _cursor.getInt(_cursorIndexOfCustomInt);
        final String _tmpLocal_path;
        _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
        _item = new ImMatchingMessage(_tmpClient_msg_id,_tmpConversation_id,_tmpServer_msg_id,_tmpSender,_tmpReceiver,_tmpMsg_body,_tmpStatus,_tmpTimestamp,_tmpCustom_int,_tmpLocal_path);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
