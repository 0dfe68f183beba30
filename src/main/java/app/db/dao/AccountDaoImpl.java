/*
 * Implements AccountDao over Room. Whole-entity writes go through an insertion adapter and an
 * update adapter that both bind the ten Account columns through bindAccount. The other updates and
 * deletes share execute(), which binds its arguments by position and runs the SQL in a
 * transaction. Reads share query(), which binds an optional user id and maps each row to an
 * Account by column name. Every public call first asserts it is not inside a suspending
 * transaction.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.zennerel.model.db.vo.Account;

/**
 * Data access for account rows, keyed by user_id. The statements run the SQL that AccountDao
 * declares; nickname, token, refresh_token, is_logged_in and last_login_time are columns of the
 * table that the Account entity does not carry.
 */
public final class AccountDaoImpl implements AccountDao {
  /**
   * Every statement, cursor and transaction of this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a row that conflicts with an existing one replaces it rather than failing.
   */
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * UPDATE OR ABORT, matched on user_id through an eleventh parameter after the ten column values.
   */
  private final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;

  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the positions 1 to 10 that bindAccount uses.
        return "INSERT OR REPLACE INTO `account` (`_id`,`user_id`,`name`,`avatar`,`login_account`,`phone_code`,`login_state`,`show_in_login_list`,`show_in_account_list`,`show_in_phone_login`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Shared with the update adapter, so both statements get identical values for the ten
        // columns.
        bindAccount(stmt, value);
      }
    };
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // All ten columns are rewritten, including _id and user_id themselves.
        return "UPDATE OR ABORT `account` SET `_id` = ?,`user_id` = ?,`name` = ?,`avatar` = ?,`login_account` = ?,`phone_code` = ?,`login_state` = ?,`show_in_login_list` = ?,`show_in_account_list` = ?,`show_in_phone_login` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        bindAccount(stmt, value);
        // The WHERE key is the entity's own user_id; a null user_id binds NULL, and user_id = NULL
        // matches no row, so nothing is updated.
        bindInt(stmt, 11, value.getUser_id());
      }
    };
  }

  /**
   * _id and show_in_phone_login are bound with bindLong directly; the nullable columns go through
   * bindInt and bindString.
   */
  private static void bindAccount(SupportSQLiteStatement stmt, Account value) {
    stmt.bindLong(1, value.get_id());
    bindInt(stmt, 2, value.getUser_id());
    bindString(stmt, 3, value.getName());
    bindString(stmt, 4, value.getAvatar());
    bindString(stmt, 5, value.getLogin_account());
    bindString(stmt, 6, value.getPhone_code());
    bindInt(stmt, 7, value.getLogin_state());
    bindInt(stmt, 8, value.getShow_in_login_list());
    bindInt(stmt, 9, value.getShow_in_account_list());
    stmt.bindLong(10, value.getShow_in_phone_login());
  }

  /**
   * Maps a null Integer to SQL NULL instead of unboxing it.
   */
  private static void bindInt(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Reverse of bindInt: checking isNull first keeps a NULL column as null rather than reading a
   * number.
   */
  private static Integer getInt(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  /** Runs one UPDATE or DELETE of AccountDao, its arguments bound in order. */
  private void execute(String sql, Object... args) {
    // The assertion comes before the statement is compiled, so a misuse fails before any work is
    // done.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int _i = 0; _i < args.length; _i++) {
      // Integers bind as longs, and anything else is cast to String, where null binds NULL. For
      // example, updateProfile(5, null, "a.png") binds NULL, "a.png", 5.
      if (args[_i] instanceof Integer) {
        _stmt.bindLong(_i + 1, (Integer) args[_i]);
      } else {
        bindString(_stmt, _i + 1, (String) args[_i]);
      }
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The compiled statement is closed in every case, and an IOException from close is dropped.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  private List<Account> query(String sql, Integer userId) {
    // The argument count is 0 or 1, so the SQL must hold exactly one ? when userId is given and
    // none when it is null: findById passes one, the list queries pass null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, userId == null ? 0 : 1);
    if (userId != null) {
      _statement.bindLong(1, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once by name before the loop; a missing column throws, so each query
      // here selects * to supply all ten.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLoginAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "login_account");
      final int _cursorIndexOfPhoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_code");
      final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
      final int _cursorIndexOfShowInLoginList = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_login_list");
      final int _cursorIndexOfShowInAccountList = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_account_list");
      final int _cursorIndexOfShowInPhoneLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_phone_login");
      // The cursor's row count is used only as the initial capacity.
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // _id and show_in_phone_login are read as plain ints; the other number columns go through
        // getInt, so their NULLs stay null.
        _result.add(new Account(_cursor.getInt(_cursorIndexOfId), getInt(_cursor, _cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfAvatar),
            _cursor.getString(_cursorIndexOfLoginAccount), _cursor.getString(_cursorIndexOfPhoneCode),
            getInt(_cursor, _cursorIndexOfLoginState), getInt(_cursor, _cursorIndexOfShowInLoginList),
            getInt(_cursor, _cursorIndexOfShowInAccountList), _cursor.getInt(_cursorIndexOfShowInPhoneLogin)));
      }
      return _result;
    } finally {
      // Runs even if mapping throws: the cursor is closed and the query returned to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Account findById(int userId) {
    // LIMIT 1 gives at most one row; an empty result becomes null.
    final List<Account> _list = query("SELECT * FROM account WHERE user_id = ? LIMIT 1", userId);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public void insert(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single insert is still wrapped in a transaction so that it commits or rolls back as one
      // unit.
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Account> accounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if any insert throws, none of them is committed.
      __insertionAdapterOfAccount.insert(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's affected-row count is discarded; an account with no matching user_id leaves
      // the table as it was, without error.
      __updateAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProfile(int userId, String nickname, String avatar) {
    // The arguments follow the placeholders: nickname, avatar, then the user id last.
    execute("UPDATE account SET nickname = ?, avatar = ? WHERE user_id = ?", nickname, avatar, userId);
  }

  @Override
  public void updateToken(int userId, String token, String refreshToken) {
    execute("UPDATE account SET token = ?, refresh_token = ? WHERE user_id = ?", token, refreshToken, userId);
  }

  @Override
  public void updateStatus(int userId, int status) {
    // The status is written as given; findLoggedIn and findLoggedOut only select 1 and 0, so any
    // other value shows up in neither list.
    execute("UPDATE account SET is_logged_in = ? WHERE user_id = ?", status, userId);
  }

  @Override
  public List<Account> findAll() {
    // Logged-in rows come first, then the newest last_login_time; a time reset to 0 sorts after
    // any larger time in the same group.
    return query("SELECT * FROM account ORDER BY is_logged_in DESC, last_login_time DESC", null);
  }

  @Override
  public List<Account> findLoggedIn() {
    return query("SELECT * FROM account WHERE is_logged_in = 1", null);
  }

  @Override
  public List<Account> findLoggedOut() {
    return query("SELECT * FROM account WHERE is_logged_in = 0", null);
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM account", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(*) yields one row, and an empty table gives 0; the fallback also returns 0 if no row
      // comes back.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(int userId) {
    execute("DELETE FROM account WHERE user_id = ?", userId);
  }

  @Override
  public void deleteAll() {
    // With no arguments, execute's bind loop is skipped.
    execute("DELETE FROM account");
  }

  @Override
  public void deleteLoggedOut() {
    execute("DELETE FROM account WHERE is_logged_in = 0");
  }

  @Override
  public void setCurrentUser(int userId) {
    // Only this user's flag is set; other rows keep theirs, so another account stays logged in
    // unless logoutAll or setLoggedOut runs first.
    execute("UPDATE account SET is_logged_in = 1 WHERE user_id = ?", userId);
  }

  @Override
  public void setLoggedOut(int userId) {
    execute("UPDATE account SET is_logged_in = 0 WHERE user_id = ?", userId);
  }

  @Override
  public void logoutAll() {
    execute("UPDATE account SET is_logged_in = 0");
  }

  @Override
  public void resetLoginTime(int userId) {
    // A time of 0 sends this account behind the others of its group in findAll's order.
    execute("UPDATE account SET last_login_time = 0 WHERE user_id = ?", userId);
  }

  @Override
  public void resetAllLoginTime() {
    execute("UPDATE account SET last_login_time = 0");
  }
}
