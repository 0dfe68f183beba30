/*
 * Builds and opens the Room database with three tables, checks on open that each has the expected
 * columns, and hands out one shared DAO per table. Room calls createOpenHelper on first use. The
 * delegate creates tables for a new file, validates an existing one, and on open stores the
 * database and starts the invalidation tracker before user callbacks run. clearAllTables empties
 * every table in one transaction.
 */
package me.zennerel.core.db.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.lang.Override;
import java.lang.String;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import app.db.dao.RedThemeDaoImpl;
import app.db.dao.RedThemeDao;
import app.db.dao.AccountDao;
import app.db.dao.AccountDaoImpl;
import app.db.dao.GiftDao2;
import app.db.dao.GiftDao;

/**
 * The implementation of AppDB that Room loads by name (AppDB_Impl). Its tables follow the columns that
 * the DAO implementations of app/db/dao read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  // Volatile, so a DAO assigned inside the synchronized block is seen fully built by threads that
  // read it without the lock.
  private volatile RedThemeDao _redThemeDao;

  private volatile GiftDao _giftDao;

  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. Both hash arguments carry the value createAllTables writes to
    // room_master_table, and RoomOpenHelper compares it with the stored one on each open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `red_theme` (`red_id` INTEGER NOT NULL, `red_name` TEXT, `red_version` INTEGER, `red_color` TEXT, `red_top_image_path` TEXT, `red_bottom_image_path` TEXT, `red_open_image_path` TEXT, `red_result_image_path` TEXT, PRIMARY KEY(`red_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gift` (`gift_id` INTEGER NOT NULL, `gift_name` TEXT, `gift_style` INTEGER, `gift_image_path` TEXT, `gift_version` INTEGER, `gift_json_path` TEXT, PRIMARY KEY(`gift_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER NOT NULL, `user_id` INTEGER, `name` TEXT, `avatar` TEXT, `login_account` TEXT, `phone_code` TEXT, `login_state` INTEGER, `show_in_login_list` INTEGER, `show_in_account_list` INTEGER, `show_in_phone_login` INTEGER NOT NULL, `nickname` TEXT, `token` TEXT, `refresh_token` TEXT, `is_logged_in` INTEGER NOT NULL DEFAULT 0, `last_login_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`user_id`))");
        // The row with id 42 holds the schema hash. On a later open it is read back, and a
        // mismatch makes the open fail instead of running against an unknown schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d1a5e0c3b9f4a26e8c0d2b4f6a81357')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during destructive migration; callbacks are told only after the old tables are
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `red_theme`");
        _db.execSQL("DROP TABLE IF EXISTS `gift`");
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Both the database and the invalidation tracker are ready before user callbacks run, so a
        // callback can already query through the DAOs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table must hold at least the columns that its DAO reads and writes.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Only column names are compared, so extra columns or other types still pass. A red_theme
        // table lacking red_color fails here, and the message includes the TableInfo that was
        // found; checking stops at the first failing table.
        final TableInfo _infoRedTheme = TableInfo.read(_db, "red_theme");
        if (!_infoRedTheme.columns.keySet().containsAll(Arrays.asList("red_id", "red_name", "red_version", "red_color", "red_top_image_path", "red_bottom_image_path", "red_open_image_path", "red_result_image_path"))) {
          return new RoomOpenHelper.ValidationResult(false, "red_theme(me.zennerel.core.db.room.db.AppDB).\n Found:\n" + _infoRedTheme);
        }
        final TableInfo _infoGift = TableInfo.read(_db, "gift");
        if (!_infoGift.columns.keySet().containsAll(Arrays.asList("gift_id", "gift_name", "gift_style", "gift_image_path", "gift_version", "gift_json_path"))) {
          return new RoomOpenHelper.ValidationResult(false, "gift(me.zennerel.core.db.room.db.AppDB).\n Found:\n" + _infoGift);
        }
        final TableInfo _infoAccount = TableInfo.read(_db, "account");
        if (!_infoAccount.columns.keySet().containsAll(Arrays.asList("_id", "user_id", "name", "avatar", "login_account", "phone_code", "login_state", "show_in_login_list", "show_in_account_list", "show_in_phone_login", "nickname", "token", "refresh_token", "is_logged_in", "last_login_time"))) {
          return new RoomOpenHelper.ValidationResult(false, "account(me.zennerel.core.db.room.db.AppDB).\n Found:\n" + _infoAccount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d1a5e0c3b9f4a26e8c0d2b4f6a81357", "7d1a5e0c3b9f4a26e8c0d2b4f6a81357");
    // The configuration's name picks the database file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views; only the three named
    // tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "red_theme", "gift", "account");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all, since a failing statement skips
      // setTransactionSuccessful.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `red_theme`");
      _db.execSQL("DELETE FROM `gift`");
      _db.execSQL("DELETE FROM `account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves the deletions into the main file
      // and VACUUM shrinks it. VACUUM is skipped while an outer transaction is open, because
      // SQLite will not run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RedThemeDao getMiscDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from both creating the DAO. All three getters lock on the
    // database object.
    if (_redThemeDao != null) {
      return _redThemeDao;
    } else {
      synchronized(this) {
        if(_redThemeDao == null) {
          _redThemeDao = new RedThemeDaoImpl(this);
        }
        return _redThemeDao;
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDaoImpl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public GiftDao getGiftDao() {
    if (_giftDao != null) {
      return _giftDao;
    } else {
      synchronized(this) {
        if(_giftDao == null) {
          _giftDao = new GiftDao2(this);
        }
        return _giftDao;
      }
    }
  }
}
