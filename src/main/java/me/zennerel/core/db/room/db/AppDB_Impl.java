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
import app.db.dao.GiftDao2;
import app.db.dao.GiftDao;

/**
 * The implementation of AppDB that Room loads by name (AppDB_Impl). Its tables follow the columns that
 * the DAO implementations of app/db/dao read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  private volatile RedThemeDao _redThemeDao;

  private volatile GiftDao _giftDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `red_theme` (`red_id` INTEGER NOT NULL, `red_name` TEXT, `red_version` INTEGER, `red_color` TEXT, `red_top_image_path` TEXT, `red_bottom_image_path` TEXT, `red_open_image_path` TEXT, `red_result_image_path` TEXT, PRIMARY KEY(`red_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gift` (`gift_id` INTEGER NOT NULL, `gift_name` TEXT, `gift_style` INTEGER, `gift_image_path` TEXT, `gift_version` INTEGER, `gift_json_path` TEXT, PRIMARY KEY(`gift_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d1a5e0c3b9f4a26e8c0d2b4f6a81357')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `red_theme`");
        _db.execSQL("DROP TABLE IF EXISTS `gift`");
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
        final TableInfo _infoRedTheme = TableInfo.read(_db, "red_theme");
        if (!_infoRedTheme.columns.keySet().containsAll(Arrays.asList("red_id", "red_name", "red_version", "red_color", "red_top_image_path", "red_bottom_image_path", "red_open_image_path", "red_result_image_path"))) {
          return new RoomOpenHelper.ValidationResult(false, "red_theme(me.zennerel.core.db.room.db.AppDB).\n Found:\n" + _infoRedTheme);
        }
        final TableInfo _infoGift = TableInfo.read(_db, "gift");
        if (!_infoGift.columns.keySet().containsAll(Arrays.asList("gift_id", "gift_name", "gift_style", "gift_image_path", "gift_version", "gift_json_path"))) {
          return new RoomOpenHelper.ValidationResult(false, "gift(me.zennerel.core.db.room.db.AppDB).\n Found:\n" + _infoGift);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d1a5e0c3b9f4a26e8c0d2b4f6a81357", "7d1a5e0c3b9f4a26e8c0d2b4f6a81357");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "red_theme", "gift");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `red_theme`");
      _db.execSQL("DELETE FROM `gift`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RedThemeDao getRecordDao() {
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
  public AccountDao getCacheDao() {
    // The tree holds no implementation of AccountDao (its SQL names columns that no entity has).
    throw new UnsupportedOperationException("AccountDao has no implementation");
  }

  @Override
  public GiftDao getSettingDao() {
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
