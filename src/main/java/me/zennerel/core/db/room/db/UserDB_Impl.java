/*
 * Defines the tables, schema checks and DAO access for the UserDB Room database, which stores user
 * profiles, drafts, matching chats, contacts, fans, follows and search history. Room calls
 * createOpenHelper to get a SQLite helper whose callback creates, drops, opens and validates the
 * sixteen tables at schema version 7, with an identity-hash row in room_master_table.
 * createInvalidationTracker registers the same sixteen table names so observers are told of
 * writes. clearAllTables empties every table in one transaction and then compacts the file. Each
 * DAO getter builds its implementation once on first use and caches it behind the shared lock of
 * this instance.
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
import app.db.dao.UserDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDraftDaoImpl;
import app.db.dao.UserDraftDao;
import app.db.dao.UserGuideDialogDao2;
import app.db.dao.UserGuideDialogDao;
import app.db.dao.UserRecentlyDao2;
import app.db.dao.UserRecentlyDao;
import app.db.dao.LarkRecentPlayerDaoImpl;
import app.db.dao.LarkRecentPlayerDao;
import app.db.dao.ImMatchingConversationDaoImpl;
import app.db.dao.ImMatchingConversationDao;
import app.db.dao.ImMatchingBlackDao2;
import app.db.dao.ImMatchingBlackDao;
import app.db.dao.ImMatchingMessageDaoImpl;
import app.db.dao.ImMatchingMessageDao;
import app.db.dao.LiveRoomHistoryDaoImpl;
import app.db.dao.LiveRoomHistoryDao;
import app.db.dao.ClusterDaoImpl;
import app.db.dao.ClusterDao;
import app.db.dao.DiscoverMatePersonDao2;
import app.db.dao.DiscoverMatePersonDao;
import app.db.dao.SearchHistoryDao;
import app.db.dao.SearchHistoryDaoImpl;
import app.db.dao.ContactDaoImpl;
import app.db.dao.ContactDao;
import app.db.dao.FansDao2;
import app.db.dao.FansDao;
import app.db.dao.FollowDao2;
import app.db.dao.FollowDao;

/**
 * The implementation of UserDB that Room loads by name (UserDB_Impl). Its tables follow the columns that
 * the DAO implementations of app/db/dao read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDB_Impl extends UserDB {
  // Each DAO field starts null and is set at most once by its getter; volatile lets the unlocked
  // fast-path read in the getter see a fully built DAO published by another thread.
  private volatile UserDao _userDao;

  private volatile UserDraftDao _userDraftDao;

  private volatile UserGuideDialogDao _userGuideDialogDao;

  private volatile UserRecentlyDao _userRecentlyDao;

  private volatile LarkRecentPlayerDao _larkRecentPlayerDao;

  private volatile ImMatchingConversationDao _imMatchingConversationDao;

  private volatile ImMatchingBlackDao _imMatchingBlackDao;

  private volatile ImMatchingMessageDao _imMatchingMessageDao;

  private volatile LiveRoomHistoryDao _liveRoomHistoryDao;

  private volatile ClusterDao _clusterDao;

  private volatile DiscoverMatePersonDao _discoverMatePersonDao;

  private volatile ContactDao _contactDao;

  private volatile FansDao _fansDao;

  private volatile FollowDao _followDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version; when the stored version differs, RoomOpenHelper runs the configured
    // migrations or, where destructive fallback is allowed, dropAllTables followed by
    // createAllTables, and the hash arguments at the end are compared with the row stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a rerun harmless; user_id is the only NOT NULL column, so every
        // other field of a row may be null and is read back as a boxed or nullable value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `avatarFrame` TEXT, `phone_code` TEXT, `mobile` TEXT, `birthday` TEXT, `province` TEXT, `city` TEXT, `tags` TEXT, `medal` TEXT, `motto` TEXT, `photos` TEXT, `call_price` INTEGER, `balance` INTEGER, `level` TEXT, `call_duration` INTEGER, `state` INTEGER, `sns_type` INTEGER, `verify_state` INTEGER, `call_background` TEXT, `geo_switch` INTEGER, `followers_total` INTEGER, `constellation` TEXT, `iduet_info` TEXT, `label_own` TEXT, `label_like` TEXT, `is_auditing` INTEGER, PRIMARY KEY(`user_id`))");
        // Same layout as user minus avatarFrame, 28 columns against 29, so a row cannot be copied
        // column for column between the two tables without dropping that field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_draft` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `phone_code` TEXT, `mobile` TEXT, `birthday` TEXT, `province` TEXT, `city` TEXT, `tags` TEXT, `medal` TEXT, `motto` TEXT, `photos` TEXT, `call_price` INTEGER, `balance` INTEGER, `level` TEXT, `call_duration` INTEGER, `state` INTEGER, `sns_type` INTEGER, `verify_state` INTEGER, `call_background` TEXT, `geo_switch` INTEGER, `followers_total` INTEGER, `constellation` TEXT, `iduet_info` TEXT, `label_own` TEXT, `label_like` TEXT, `is_auditing` INTEGER, PRIMARY KEY(`user_id`))");
        // The key is dialogType alone, so one row exists per dialog type whatever userId holds;
        // writing the same type for a second userId hits the existing key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_guide_dialog` (`dialogType` TEXT NOT NULL, `showTime` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`dialogType`))");
        // Keyed by topic only, so each topic keeps a single row and its time is the value that
        // changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_recently` (`topic` TEXT NOT NULL, `time` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`topic`))");
        // update_time is stored as TEXT, so it orders by string comparison, not numerically.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lark_recent_player` (`user_id` INTEGER NOT NULL, `update_time` TEXT, PRIMARY KEY(`user_id`))");
        // Most columns are NOT NULL, so an insert must supply display_name, last_content and all
        // counters; only sender, receiver and un_limit_uid may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_conversation` (`conversation_id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `is_top` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `last_timestamp` INTEGER NOT NULL, `last_content` TEXT NOT NULL, `custom_timestamp` INTEGER NOT NULL, `sender` TEXT, `receiver` TEXT, `is_limit` INTEGER NOT NULL, `un_limit_uid` INTEGER, `limit_send_msg_count` INTEGER NOT NULL, `send_msg_count` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))");
        // A single-column table: a row's presence for a conversation_id is the whole record.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_black` (`conversation_id` TEXT NOT NULL, PRIMARY KEY(`conversation_id`))");
        // Messages are keyed by client_msg_id and carry conversation_id without a FOREIGN KEY
        // clause, so deleting a conversation row leaves its messages in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_message` (`client_msg_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `server_msg_id` TEXT NOT NULL, `sender` TEXT, `receiver` TEXT, `msg_body` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `custom_int` INTEGER NOT NULL, `local_path` TEXT, PRIMARY KEY(`client_msg_id`))");
        // One row per ownerUid; a repeat visit to the same owner must update accessTime rather
        // than add a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_room_history` (`ownerUid` INTEGER NOT NULL, `accessTime` INTEGER NOT NULL, PRIMARY KEY(`ownerUid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cluster` (`room_id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `notice` TEXT, `owner_id` INTEGER, `member_type` INTEGER, `member_total` INTEGER, PRIMARY KEY(`room_id`))");
        // Every column is NOT NULL, so lists such as photos and labels must be stored as non-null
        // text, for example an empty encoded list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discover_mate_person` (`userId` INTEGER NOT NULL, `interaction` TEXT NOT NULL, `publicLabels` TEXT NOT NULL, `reasons` TEXT NOT NULL, `activeTime` TEXT NOT NULL, `age` INTEGER NOT NULL, `audio` TEXT NOT NULL, `avatar` TEXT NOT NULL, `city` TEXT NOT NULL, `constellation` TEXT NOT NULL, `gender` INTEGER NOT NULL, `isFresh` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `liveId` TEXT NOT NULL, `name` TEXT NOT NULL, `photos` TEXT NOT NULL, `lastChangeTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by user_id; apart from the key every column, including time, may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discover_history` (`user_id` INTEGER NOT NULL, `user` TEXT, `audio` TEXT, `reasons` TEXT, `time` INTEGER, PRIMARY KEY(`user_id`))");
        // Besides the key only open_time is NOT NULL; call_duration and login_time are TEXT while
        // open_time is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`user_id` INTEGER NOT NULL, `sync_id` INTEGER, `name` TEXT, `note` TEXT, `gender` INTEGER, `avatar` TEXT, `birthday` TEXT, `country_code` TEXT, `province` TEXT, `city` TEXT, `motto` TEXT, `call_price` INTEGER, `constellation` TEXT, `login_time` TEXT, `call_duration` TEXT, `money_paid` INTEGER, `relationship` INTEGER, `open_time_list` TEXT, `open_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // fans and follow share an identical layout, so one row shape fits both tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fans` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `motto` TEXT, `relationship` INTEGER, `constellation` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `motto` TEXT, `relationship` INTEGER, `constellation` TEXT, PRIMARY KEY(`user_id`))");
        // No PRIMARY KEY is declared, so rows are told apart only by SQLite's rowid and the same
        // keyword may be stored many times.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Room's bookkeeping table holds the identity hash that RoomOpenHelper reads on open to
        // detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one hash row, even when this runs
        // again after a destructive drop.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3f08a2d6e1b4975a0d8e6c2b4f19a73')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `user_draft`");
        _db.execSQL("DROP TABLE IF EXISTS `user_guide_dialog`");
        _db.execSQL("DROP TABLE IF EXISTS `user_recently`");
        _db.execSQL("DROP TABLE IF EXISTS `lark_recent_player`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_black`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_message`");
        _db.execSQL("DROP TABLE IF EXISTS `live_room_history`");
        _db.execSQL("DROP TABLE IF EXISTS `cluster`");
        _db.execSQL("DROP TABLE IF EXISTS `discover_mate_person`");
        _db.execSQL("DROP TABLE IF EXISTS `discover_history`");
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `fans`");
        _db.execSQL("DROP TABLE IF EXISTS `follow`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        // mCallbacks is null when no callback was added to the builder; when set, callbacks are
        // visited by index in registration order.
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
        // The open database is stored before the tracker is initialised, and the tracker is set up
        // before user onOpen callbacks run, so writes made inside those callbacks are already
        // observed.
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
        // TableInfo.read reflects the live table, and each check returns on the first table that
        // fails, so the message names only that table and prints what was found.
        final TableInfo _infoUser = TableInfo.read(_db, "user");
        if (!_infoUser.columns.keySet().containsAll(Arrays.asList("user_id", "name", "gender", "avatar", "avatarFrame", "phone_code", "mobile", "birthday", "province", "city", "tags", "medal", "motto", "photos", "call_price", "balance", "level", "call_duration", "state", "sns_type", "verify_state", "call_background", "geo_switch", "followers_total", "constellation", "iduet_info", "label_own", "label_like", "is_auditing"))) {
          // A false result makes Room refuse to open the database with an error that carries this
          // text, rather than letting DAOs query absent columns.
          return new RoomOpenHelper.ValidationResult(false, "user(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoUser);
        }
        final TableInfo _infoUserDraft = TableInfo.read(_db, "user_draft");
        if (!_infoUserDraft.columns.keySet().containsAll(Arrays.asList("user_id", "name", "gender", "avatar", "phone_code", "mobile", "birthday", "province", "city", "tags", "medal", "motto", "photos", "call_price", "balance", "level", "call_duration", "state", "sns_type", "verify_state", "call_background", "geo_switch", "followers_total", "constellation", "iduet_info", "label_own", "label_like", "is_auditing"))) {
          return new RoomOpenHelper.ValidationResult(false, "user_draft(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoUserDraft);
        }
        final TableInfo _infoUserGuideDialog = TableInfo.read(_db, "user_guide_dialog");
        if (!_infoUserGuideDialog.columns.keySet().containsAll(Arrays.asList("dialogType", "showTime", "showTimes", "userId"))) {
          return new RoomOpenHelper.ValidationResult(false, "user_guide_dialog(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoUserGuideDialog);
        }
        final TableInfo _infoUserRecently = TableInfo.read(_db, "user_recently");
        if (!_infoUserRecently.columns.keySet().containsAll(Arrays.asList("topic", "time", "userId"))) {
          return new RoomOpenHelper.ValidationResult(false, "user_recently(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoUserRecently);
        }
        final TableInfo _infoLarkRecentPlayer = TableInfo.read(_db, "lark_recent_player");
        if (!_infoLarkRecentPlayer.columns.keySet().containsAll(Arrays.asList("user_id", "update_time"))) {
          return new RoomOpenHelper.ValidationResult(false, "lark_recent_player(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoLarkRecentPlayer);
        }
        final TableInfo _infoImMatchingConversation = TableInfo.read(_db, "im_matching_conversation");
        if (!_infoImMatchingConversation.columns.keySet().containsAll(Arrays.asList("conversation_id", "display_name", "is_top", "is_delete", "unread", "last_timestamp", "last_content", "custom_timestamp", "sender", "receiver", "is_limit", "un_limit_uid", "limit_send_msg_count", "send_msg_count"))) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_conversation(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoImMatchingConversation);
        }
        final TableInfo _infoImMatchingBlack = TableInfo.read(_db, "im_matching_black");
        // Example: an im_matching_black table whose only column is named differently yields a key
        // set without conversation_id, so containsAll is false and this branch returns.
        if (!_infoImMatchingBlack.columns.keySet().containsAll(Arrays.asList("conversation_id"))) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_black(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoImMatchingBlack);
        }
        final TableInfo _infoImMatchingMessage = TableInfo.read(_db, "im_matching_message");
        if (!_infoImMatchingMessage.columns.keySet().containsAll(Arrays.asList("client_msg_id", "conversation_id", "server_msg_id", "sender", "receiver", "msg_body", "status", "timestamp", "custom_int", "local_path"))) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_message(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoImMatchingMessage);
        }
        final TableInfo _infoLiveRoomHistory = TableInfo.read(_db, "live_room_history");
        if (!_infoLiveRoomHistory.columns.keySet().containsAll(Arrays.asList("ownerUid", "accessTime"))) {
          return new RoomOpenHelper.ValidationResult(false, "live_room_history(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoLiveRoomHistory);
        }
        final TableInfo _infoCluster = TableInfo.read(_db, "cluster");
        if (!_infoCluster.columns.keySet().containsAll(Arrays.asList("room_id", "name", "icon", "notice", "owner_id", "member_type", "member_total"))) {
          return new RoomOpenHelper.ValidationResult(false, "cluster(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoCluster);
        }
        final TableInfo _infoDiscoverMatePerson = TableInfo.read(_db, "discover_mate_person");
        if (!_infoDiscoverMatePerson.columns.keySet().containsAll(Arrays.asList("userId", "interaction", "publicLabels", "reasons", "activeTime", "age", "audio", "avatar", "city", "constellation", "gender", "isFresh", "isOnline", "isVip", "liveId", "name", "photos", "lastChangeTime"))) {
          return new RoomOpenHelper.ValidationResult(false, "discover_mate_person(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoDiscoverMatePerson);
        }
        final TableInfo _infoDiscoverHistory = TableInfo.read(_db, "discover_history");
        // user is a column name here, distinct from the user table checked above.
        if (!_infoDiscoverHistory.columns.keySet().containsAll(Arrays.asList("user_id", "user", "audio", "reasons", "time"))) {
          return new RoomOpenHelper.ValidationResult(false, "discover_history(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoDiscoverHistory);
        }
        final TableInfo _infoContact = TableInfo.read(_db, "contact");
        if (!_infoContact.columns.keySet().containsAll(Arrays.asList("user_id", "sync_id", "name", "note", "gender", "avatar", "birthday", "country_code", "province", "city", "motto", "call_price", "constellation", "login_time", "call_duration", "money_paid", "relationship", "open_time_list", "open_time"))) {
          return new RoomOpenHelper.ValidationResult(false, "contact(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoContact);
        }
        final TableInfo _infoFans = TableInfo.read(_db, "fans");
        if (!_infoFans.columns.keySet().containsAll(Arrays.asList("user_id", "name", "gender", "avatar", "motto", "relationship", "constellation"))) {
          return new RoomOpenHelper.ValidationResult(false, "fans(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoFans);
        }
        final TableInfo _infoFollow = TableInfo.read(_db, "follow");
        if (!_infoFollow.columns.keySet().containsAll(Arrays.asList("user_id", "name", "gender", "avatar", "motto", "relationship", "constellation"))) {
          return new RoomOpenHelper.ValidationResult(false, "follow(me.zennerel.core.db.room.db.UserDB).\n Found:\n" + _infoFollow);
        }
        // Reached only when every table checked above holds all its listed columns; extra columns
        // and differing column types still pass.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3f08a2d6e1b4975a0d8e6c2b4f19a73", "c3f08a2d6e1b4975a0d8e6c2b4f19a73");
    // configuration.name picks the database file; the callback built above is what the helper
    // calls on create, open and upgrade.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, so the SQLite implementation behind the helper is
    // chosen there, not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named in this list can be observed; a new table also has to be added here, or
    // its writes never notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user", "user_draft", "user_guide_dialog", "user_recently", "lark_recent_player", "im_matching_conversation", "im_matching_black", "im_matching_message", "live_room_history", "cluster", "discover_mate_person", "discover_history", "contact", "fans", "follow", "search_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since clearing and
    // VACUUM block on disk work.
    super.assertNotMainThread();
    // The writable database opens the file if needed, so this can trigger create or migrate
    // callbacks first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database class rather than _db so Room's own transaction
      // handling and invalidation tracking apply to these deletes.
      super.beginTransaction();
      // No foreign keys are declared, so the delete order does not matter; this list must still
      // name every table created above.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `user_draft`");
      _db.execSQL("DELETE FROM `user_guide_dialog`");
      _db.execSQL("DELETE FROM `user_recently`");
      _db.execSQL("DELETE FROM `lark_recent_player`");
      _db.execSQL("DELETE FROM `im_matching_conversation`");
      _db.execSQL("DELETE FROM `im_matching_black`");
      _db.execSQL("DELETE FROM `im_matching_message`");
      _db.execSQL("DELETE FROM `live_room_history`");
      _db.execSQL("DELETE FROM `cluster`");
      _db.execSQL("DELETE FROM `discover_mate_person`");
      _db.execSQL("DELETE FROM `discover_history`");
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `fans`");
      _db.execSQL("DELETE FROM `follow`");
      _db.execSQL("DELETE FROM `search_history`");
      // Without this mark, endTransaction rolls back every delete, so a failure on any table keeps
      // all tables intact.
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a delete throws; the checkpoint and
      // VACUUM that follow then run in that case too.
      super.endTransaction();
      // A full WAL checkpoint copies pending pages back into the main file before it is rebuilt;
      // the cursor is closed at once because no row is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so if this call was nested in an outer
      // transaction the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // All getters lock on this same instance, so building one DAO briefly blocks first use of
      // any other DAO.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        // Returning inside the lock hands back the instance that won, even if another thread built
        // it between the two checks.
        return _userDao;
      }
    }
  }

  @Override
  public UserDraftDao getUserDraftDao() {
    if (_userDraftDao != null) {
      return _userDraftDao;
    } else {
      synchronized(this) {
        if(_userDraftDao == null) {
          _userDraftDao = new UserDraftDaoImpl(this);
        }
        return _userDraftDao;
      }
    }
  }

  @Override
  public UserGuideDialogDao getUserGuideDialogDao() {
    if (_userGuideDialogDao != null) {
      return _userGuideDialogDao;
    } else {
      synchronized(this) {
        if(_userGuideDialogDao == null) {
          _userGuideDialogDao = new UserGuideDialogDao2(this);
        }
        return _userGuideDialogDao;
      }
    }
  }

  @Override
  public UserRecentlyDao getUserRecentlyDao() {
    if (_userRecentlyDao != null) {
      return _userRecentlyDao;
    } else {
      synchronized(this) {
        if(_userRecentlyDao == null) {
          _userRecentlyDao = new UserRecentlyDao2(this);
        }
        return _userRecentlyDao;
      }
    }
  }

  @Override
  public LarkRecentPlayerDao getLarkRecentPlayerDao() {
    if (_larkRecentPlayerDao != null) {
      return _larkRecentPlayerDao;
    } else {
      synchronized(this) {
        if(_larkRecentPlayerDao == null) {
          _larkRecentPlayerDao = new LarkRecentPlayerDaoImpl(this);
        }
        return _larkRecentPlayerDao;
      }
    }
  }

  @Override
  public ImMatchingConversationDao getImMatchingConversationDao() {
    if (_imMatchingConversationDao != null) {
      return _imMatchingConversationDao;
    } else {
      synchronized(this) {
        if(_imMatchingConversationDao == null) {
          _imMatchingConversationDao = new ImMatchingConversationDaoImpl(this);
        }
        return _imMatchingConversationDao;
      }
    }
  }

  @Override
  public ImMatchingBlackDao getImMatchingBlackDao() {
    if (_imMatchingBlackDao != null) {
      return _imMatchingBlackDao;
    } else {
      synchronized(this) {
        if(_imMatchingBlackDao == null) {
          _imMatchingBlackDao = new ImMatchingBlackDao2(this);
        }
        return _imMatchingBlackDao;
      }
    }
  }

  @Override
  public ImMatchingMessageDao getImMatchingMessageDao() {
    if (_imMatchingMessageDao != null) {
      return _imMatchingMessageDao;
    } else {
      synchronized(this) {
        if(_imMatchingMessageDao == null) {
          _imMatchingMessageDao = new ImMatchingMessageDaoImpl(this);
        }
        return _imMatchingMessageDao;
      }
    }
  }

  @Override
  public LiveRoomHistoryDao getLiveRoomHistoryDao() {
    if (_liveRoomHistoryDao != null) {
      return _liveRoomHistoryDao;
    } else {
      synchronized(this) {
        if(_liveRoomHistoryDao == null) {
          _liveRoomHistoryDao = new LiveRoomHistoryDaoImpl(this);
        }
        return _liveRoomHistoryDao;
      }
    }
  }

  @Override
  public ClusterDao getClusterDao() {
    if (_clusterDao != null) {
      return _clusterDao;
    } else {
      synchronized(this) {
        if(_clusterDao == null) {
          _clusterDao = new ClusterDaoImpl(this);
        }
        return _clusterDao;
      }
    }
  }

  @Override
  public DiscoverMatePersonDao getDiscoverMatePersonDao() {
    if (_discoverMatePersonDao != null) {
      return _discoverMatePersonDao;
    } else {
      synchronized(this) {
        if(_discoverMatePersonDao == null) {
          _discoverMatePersonDao = new DiscoverMatePersonDao2(this);
        }
        return _discoverMatePersonDao;
      }
    }
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public ContactDao getContactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public FansDao getFansDao() {
    if (_fansDao != null) {
      return _fansDao;
    } else {
      synchronized(this) {
        if(_fansDao == null) {
          _fansDao = new FansDao2(this);
        }
        return _fansDao;
      }
    }
  }

  @Override
  public FollowDao getFollowDao() {
    if (_followDao != null) {
      return _followDao;
    } else {
      synchronized(this) {
        if(_followDao == null) {
          _followDao = new FollowDao2(this);
        }
        return _followDao;
      }
    }
  }
}
