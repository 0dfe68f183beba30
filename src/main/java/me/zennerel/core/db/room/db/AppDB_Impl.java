package me.zennerel.core.db.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.db.dao.AccountDao;
import app.db.dao.AccountDaoImpl;
import app.db.dao.GiftDao;
import app.db.dao.GiftDao2;
import app.db.dao.RedThemeDao;
import app.db.dao.RedThemeDaoImpl;

/**
 * Room database implementation of AppDB with three tables and lazily created DAOs.
 */
@SuppressWarnings("unchecked")
public final class AppDB_Impl extends AppDB {
    /**
     * Volatile so the unlocked first check in the getters never sees a partly constructed DAO.
     */
    public volatile AccountDao accountDao;

    public volatile GiftDao giftDao;

    public volatile RedThemeDao redThemeDao;

    @Override
    public AccountDao getCacheDao() {
        // Double-checked locking: once set, the fast path skips the lock; the recheck inside stops
        // two threads from each creating an instance. The other two getters follow the same
        // pattern.
        if (this.accountDao != null) {
            return this.accountDao;
        }
        synchronized (this) {
            if (this.accountDao == null) {
                this.accountDao = new AccountDaoImpl(this);
            }
            return this.accountDao;
        }
    }

    @Override
    public GiftDao getSettingDao() {
        if (this.giftDao != null) {
            return this.giftDao;
        }
        synchronized (this) {
            if (this.giftDao == null) {
                this.giftDao = new GiftDao2(this);
            }
            return this.giftDao;
        }
    }

    @Override
    public RedThemeDao getRecordDao() {
        if (this.redThemeDao != null) {
            return this.redThemeDao;
        }
        synchronized (this) {
            if (this.redThemeDao == null) {
                this.redThemeDao = new RedThemeDaoImpl(this);
            }
            return this.redThemeDao;
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps: no FTS shadow tables and no views.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Table names observed for change notifications; they must match the tables created below.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "account","gift","red_theme");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version. The first hash passed after the delegate must equal
        // the one written to room_master_table, otherwise Room rejects the existing database on
        // open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must match onValidateSchema exactly, or
                // validation fails on every open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER, `name` TEXT, `avatar` TEXT, `login_account` TEXT, `phone_code` TEXT, `login_state` INTEGER, `show_in_login_list` INTEGER, `show_in_account_list` INTEGER, `show_in_phone_login` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gift` (`gift_id` INTEGER NOT NULL, `gift_name` TEXT, `gift_style` INTEGER, `gift_image_path` TEXT, `gift_version` INTEGER, `gift_json_path` TEXT, PRIMARY KEY(`gift_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `red_theme` (`red_id` INTEGER NOT NULL, `red_name` TEXT, `red_version` INTEGER, `red_color` TEXT, `red_top_image_path` TEXT, `red_bottom_image_path` TEXT, `red_open_image_path` TEXT, `red_result_image_path` TEXT, PRIMARY KEY(`red_id`))");
                // Single bookkeeping row with the fixed id 42; INSERT OR REPLACE keeps exactly one
                // row when the tables are recreated.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56c8119029093372d79003974930fc03')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration; callbacks are notified only after all three
                // tables are dropped.
                _db.execSQL("DROP TABLE IF EXISTS `account`");
                _db.execSQL("DROP TABLE IF EXISTS `gift`");
                _db.execSQL("DROP TABLE IF EXISTS `red_theme`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker and the callbacks run, so it is already
                // set when they run.
                mDatabase = _db;
                AppDB_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity matches the column count. Arguments are name, type, not-null,
                // primary-key position (0 if not a key) and default; _id is the only key column,
                // at position 1.
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(10);
                _columnsAccount.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAccount.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
                _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                _columnsAccount.put("login_account", new TableInfo.Column("login_account", "TEXT", false, 0, null, 1));
                _columnsAccount.put("phone_code", new TableInfo.Column("phone_code", "TEXT", false, 0, null, 1));
                _columnsAccount.put("login_state", new TableInfo.Column("login_state", "INTEGER", false, 0, null, 1));
                _columnsAccount.put("show_in_login_list", new TableInfo.Column("show_in_login_list", "INTEGER", false, 0, null, 1));
                _columnsAccount.put("show_in_account_list", new TableInfo.Column("show_in_account_list", "INTEGER", false, 0, null, 1));
                // The only non-null column besides the key, matching its NOT NULL in CREATE TABLE.
                _columnsAccount.put("show_in_phone_login", new TableInfo.Column("show_in_phone_login", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final TableInfo _existingAccount = TableInfo.read(_db, "account");
                // Validation stops at the first mismatching table; the message names the entity
                // class and shows both schemas.
                if (!_infoAccount.equals(_existingAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "account(me.zennerel.model.db.vo.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                final HashMap<String, TableInfo.Column> _columnsGift = new HashMap<String, TableInfo.Column>(6);
                _columnsGift.put("gift_id", new TableInfo.Column("gift_id", "INTEGER", true, 1, null, 1));
                _columnsGift.put("gift_name", new TableInfo.Column("gift_name", "TEXT", false, 0, null, 1));
                _columnsGift.put("gift_style", new TableInfo.Column("gift_style", "INTEGER", false, 0, null, 1));
                _columnsGift.put("gift_image_path", new TableInfo.Column("gift_image_path", "TEXT", false, 0, null, 1));
                _columnsGift.put("gift_version", new TableInfo.Column("gift_version", "INTEGER", false, 0, null, 1));
                _columnsGift.put("gift_json_path", new TableInfo.Column("gift_json_path", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGift = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGift = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGift = new TableInfo("gift", _columnsGift, _foreignKeysGift, _indicesGift);
                final TableInfo _existingGift = TableInfo.read(_db, "gift");
                if (!_infoGift.equals(_existingGift)) {
                    return new RoomOpenHelper.ValidationResult(false, "gift(me.zennerel.model.db.vo.Gift).\n"
                            + " Expected:\n" + _infoGift + "\n"
                            + " Found:\n" + _existingGift);
                }
                final HashMap<String, TableInfo.Column> _columnsRedTheme = new HashMap<String, TableInfo.Column>(8);
                _columnsRedTheme.put("red_id", new TableInfo.Column("red_id", "INTEGER", true, 1, null, 1));
                _columnsRedTheme.put("red_name", new TableInfo.Column("red_name", "TEXT", false, 0, null, 1));
                _columnsRedTheme.put("red_version", new TableInfo.Column("red_version", "INTEGER", false, 0, null, 1));
                _columnsRedTheme.put("red_color", new TableInfo.Column("red_color", "TEXT", false, 0, null, 1));
                _columnsRedTheme.put("red_top_image_path", new TableInfo.Column("red_top_image_path", "TEXT", false, 0, null, 1));
                _columnsRedTheme.put("red_bottom_image_path", new TableInfo.Column("red_bottom_image_path", "TEXT", false, 0, null, 1));
                _columnsRedTheme.put("red_open_image_path", new TableInfo.Column("red_open_image_path", "TEXT", false, 0, null, 1));
                _columnsRedTheme.put("red_result_image_path", new TableInfo.Column("red_result_image_path", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRedTheme = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRedTheme = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRedTheme = new TableInfo("red_theme", _columnsRedTheme, _foreignKeysRedTheme, _indicesRedTheme);
                final TableInfo _existingRedTheme = TableInfo.read(_db, "red_theme");
                if (!_infoRedTheme.equals(_existingRedTheme)) {
                    return new RoomOpenHelper.ValidationResult(false, "red_theme(me.zennerel.model.db.vo.RedTheme).\n"
                            + " Expected:\n" + _infoRedTheme + "\n"
                            + " Found:\n" + _existingRedTheme);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "56c8119029093372d79003974930fc03", "5335f991cf4db491a0e24f274536879a");
        // Uses the name from the configuration; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
