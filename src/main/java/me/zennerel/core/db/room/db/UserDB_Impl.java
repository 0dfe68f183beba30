package me.zennerel.core.db.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.ClusterDao;
import app.db.dao.ClusterDaoImpl;
import app.db.dao.ContactDao;
import app.db.dao.ContactDaoImpl;
import app.db.dao.DiscoverMatePersonDao;
import app.db.dao.DiscoverMatePersonDao2;
import app.db.dao.FansDao;
import app.db.dao.FansDao2;
import app.db.dao.FollowDao;
import app.db.dao.FollowDao2;
import app.db.dao.ImMatchingBlackDao;
import app.db.dao.ImMatchingBlackDao2;
import app.db.dao.ImMatchingConversationDao;
import app.db.dao.ImMatchingConversationDaoImpl;
import app.db.dao.ImMatchingMessageDao;
import app.db.dao.ImMatchingMessageDaoImpl;
import app.db.dao.LarkRecentPlayerDao;
import app.db.dao.LarkRecentPlayerDaoImpl;
import app.db.dao.LiveRoomHistoryDao;
import app.db.dao.LiveRoomHistoryDaoImpl;
import app.db.dao.SearchHistoryDao;
import app.db.dao.SearchHistoryDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;
import app.db.dao.UserDraftDao;
import app.db.dao.UserDraftDaoImpl;
import app.db.dao.UserGuideDialogDao;
import app.db.dao.UserGuideDialogDao2;
import app.db.dao.UserRecentlyDao;
import app.db.dao.UserRecentlyDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation of UserDB. It covers sixteen tables at schema version 7, and lazily
 * creates one DAO instance per getter. The table DDL, the validation rules and the invalidation
 * list below all describe the same schema, so a change to one must be made to all three.
 */
@SuppressWarnings("unchecked")
public final class UserDB_Impl extends UserDB {
  /**
   * Each volatile field caches one DAO and is filled once by its getter. The field names do not
   * follow the declared types: this field holds the LarkRecentPlayerDao, followDao holds the
   * ContactDao, contactDao holds the FollowDao, and so on. Go by the type, not the name.
   */
  public volatile LarkRecentPlayerDao userDao;

  public volatile ContactDao followDao;

  public volatile FollowDao contactDao;

  public volatile FansDao fansDao;

  public volatile ClusterDao clusterDao;

  public volatile UserDao userDraftDao;

  public volatile UserDraftDao userRecentlyDao;

  public volatile UserRecentlyDao userGuideDialogDao;

  public volatile UserGuideDialogDao searchHistoryDao;

  public volatile SearchHistoryDao liveRoomHistoryDao;

  public volatile LiveRoomHistoryDao discoverHistoryDao;

  public volatile DiscoverMatePersonDao discoverMatePersonDao;

  public volatile ImMatchingConversationDao imMatchingConversationDao;

  public volatile ImMatchingMessageDao imMatchingMessageDao;

  public volatile ImMatchingBlackDao imMatchingBlackDao;

  /**
   * Builds the tracker that tells observable queries when a table they read has been written to.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Sized 0 since
    // nothing is ever put in them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table a DAO query may read must be named here. A table left out gets no change
    // triggers, so observers of that table are never told about writes. The names must match the
    // CREATE TABLE names exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lark_recent_player","follow","fans","contact","cluster","user","user_draft","user_recently","user_guide_dialog","search_history","live_room_history","discover_history","discover_mate_person","im_matching_conversation","im_matching_message","im_matching_black");
  }

  /**
   * Wires the schema callbacks into an open helper built from the caller's configuration.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version. Raising it without a matching migration, or without a destructive
    // fallback, makes opening an older database fail. The first hash after the delegate must equal
    // the one written into room_master_table in createAllTables. The second is the legacy hash,
    // which is also accepted for older databases.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated create a no-op instead of an error. Each column's type,
        // NOT NULL flag and primary key must match the TableInfo in onValidateSchema, or opening
        // fails after creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lark_recent_player` (`user_id` INTEGER NOT NULL, `update_time` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `motto` TEXT, `relationship` INTEGER, `constellation` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fans` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `motto` TEXT, `relationship` INTEGER, `constellation` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`user_id` INTEGER NOT NULL, `sync_id` INTEGER, `name` TEXT, `note` TEXT, `gender` INTEGER, `avatar` TEXT, `birthday` TEXT, `country_code` TEXT, `province` TEXT, `city` TEXT, `motto` TEXT, `call_price` INTEGER, `constellation` TEXT, `login_time` TEXT, `call_duration` TEXT, `money_paid` INTEGER, `relationship` INTEGER, `open_time_list` TEXT NOT NULL, `open_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The index name and column order are checked in onValidateSchema. Renaming the index or
        // reordering its five columns here alone makes validation fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_sync_id_note_login_time_call_duration_money_paid` ON `contact` (`sync_id`, `note`, `login_time`, `call_duration`, `money_paid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cluster` (`room_id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `notice` TEXT, `owner_id` INTEGER, `member_type` INTEGER, `member_total` INTEGER, PRIMARY KEY(`room_id`))");
        // user has 29 columns. user_draft below has the same columns except avatarFrame, giving
        // 28. The two definitions are kept apart, so a column added to one is not added to the
        // other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `avatarFrame` TEXT, `phone_code` TEXT, `mobile` TEXT, `birthday` TEXT, `province` TEXT, `city` TEXT, `tags` TEXT, `medal` TEXT, `motto` TEXT, `photos` TEXT, `call_price` INTEGER, `balance` INTEGER, `level` TEXT, `call_duration` INTEGER, `state` INTEGER, `sns_type` INTEGER, `verify_state` INTEGER, `call_background` TEXT, `geo_switch` INTEGER, `followers_total` INTEGER, `constellation` TEXT, `iduet_info` TEXT, `label_own` TEXT, `label_like` TEXT, `is_auditing` INTEGER, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_draft` (`user_id` INTEGER NOT NULL, `name` TEXT, `gender` INTEGER, `avatar` TEXT, `phone_code` TEXT, `mobile` TEXT, `birthday` TEXT, `province` TEXT, `city` TEXT, `tags` TEXT, `medal` TEXT, `motto` TEXT, `photos` TEXT, `call_price` INTEGER, `balance` INTEGER, `level` TEXT, `call_duration` INTEGER, `state` INTEGER, `sns_type` INTEGER, `verify_state` INTEGER, `call_background` TEXT, `geo_switch` INTEGER, `followers_total` INTEGER, `constellation` TEXT, `iduet_info` TEXT, `label_own` TEXT, `label_like` TEXT, `is_auditing` INTEGER, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_recently` (`topic` TEXT NOT NULL, `time` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`topic`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_guide_dialog` (`dialogType` TEXT NOT NULL, `showTime` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`dialogType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_room_history` (`ownerUid` INTEGER NOT NULL, `accessTime` INTEGER NOT NULL, PRIMARY KEY(`ownerUid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discover_history` (`user_id` INTEGER NOT NULL, `user` TEXT, `audio` TEXT, `reasons` TEXT, `time` INTEGER, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discover_mate_person` (`userId` INTEGER NOT NULL, `interaction` TEXT NOT NULL, `publicLabels` TEXT NOT NULL, `reasons` TEXT NOT NULL, `activeTime` TEXT NOT NULL, `age` INTEGER NOT NULL, `audio` TEXT NOT NULL, `avatar` TEXT NOT NULL, `city` TEXT NOT NULL, `constellation` TEXT NOT NULL, `gender` INTEGER NOT NULL, `isFresh` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `liveId` TEXT NOT NULL, `name` TEXT NOT NULL, `photos` TEXT NOT NULL, `lastChangeTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_conversation` (`conversation_id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `is_top` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `last_timestamp` INTEGER NOT NULL, `last_content` TEXT NOT NULL, `custom_timestamp` INTEGER NOT NULL, `sender` TEXT, `receiver` TEXT, `is_limit` INTEGER NOT NULL, `un_limit_uid` INTEGER, `limit_send_msg_count` INTEGER NOT NULL, `send_msg_count` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_message` (`client_msg_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `server_msg_id` TEXT NOT NULL, `sender` TEXT, `receiver` TEXT, `msg_body` TEXT, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `custom_int` INTEGER NOT NULL, `local_path` TEXT, PRIMARY KEY(`client_msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_matching_black` (`conversation_id` TEXT NOT NULL, PRIMARY KEY(`conversation_id`))");
        // Room reads back the single row keyed by id 42 to compare the stored identity hash with
        // the expected one on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, overwriting the hash when the tables are
        // recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03eb75f7228e18f54ada6c58844bf049')");
      }

      // Runs on destructive migration. All sixteen tables are dropped, and createAllTables then
      // rebuilds them, so every stored row is lost. No table has a foreign key, so the drop order
      // does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `lark_recent_player`");
        _db.execSQL("DROP TABLE IF EXISTS `follow`");
        _db.execSQL("DROP TABLE IF EXISTS `fans`");
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `cluster`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `user_draft`");
        _db.execSQL("DROP TABLE IF EXISTS `user_recently`");
        _db.execSQL("DROP TABLE IF EXISTS `user_guide_dialog`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `live_room_history`");
        _db.execSQL("DROP TABLE IF EXISTS `discover_history`");
        _db.execSQL("DROP TABLE IF EXISTS `discover_mate_person`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_message`");
        _db.execSQL("DROP TABLE IF EXISTS `im_matching_black`");
        // mCallbacks is null when no callbacks were registered on the builder. Callbacks hear
        // about the drop only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the database file is first created, after createAllTables. It is not called
      // on later opens or after migrations.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker works
        // through this connection.
        mDatabase = _db;
        // Installs change tracking on this connection before user callbacks run, so writes made
        // from onOpen callbacks are already seen by observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before migrations run. No table here is FTS, so this finds
      // nothing to drop, and onPostMigrate has nothing to restore.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table on disk with the expected shape. It returns at the first mismatch, so
      // only one bad table is reported per open. A false result makes Room throw
      // IllegalStateException instead of opening.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The map capacity equals the column count: 2 here, 7 for follow, 19 for contact.
        final HashMap<String, TableInfo.Column> _columnsLarkRecentPlayer = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, type affinity, not-null flag, primary key position (1 means the
        // first key column, 0 means not part of the key), default value and origin. The not-null
        // flag must agree with NOT NULL in the DDL.
        _columnsLarkRecentPlayer.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLarkRecentPlayer.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLarkRecentPlayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLarkRecentPlayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLarkRecentPlayer = new TableInfo("lark_recent_player", _columnsLarkRecentPlayer, _foreignKeysLarkRecentPlayer, _indicesLarkRecentPlayer);
        // Reads the live schema from the database. A missing table yields no columns, so it never
        // equals the expected info and validation fails.
        final TableInfo _existingLarkRecentPlayer = TableInfo.read(_db, "lark_recent_player");
        // Equality covers the columns, foreign keys and indices. A column added on disk but not
        // declared here also fails.
        if (! _infoLarkRecentPlayer.equals(_existingLarkRecentPlayer)) {
          // The entity class name in the message only labels the error. Keep it in step if the
          // class is renamed.
          return new RoomOpenHelper.ValidationResult(false, "lark_recent_player(me.zennerel.model.db.vo.LarkRecentPlayer).\n"
                  + " Expected:\n" + _infoLarkRecentPlayer + "\n"
                  + " Found:\n" + _existingLarkRecentPlayer);
        }
        final HashMap<String, TableInfo.Column> _columnsFollow = new HashMap<String, TableInfo.Column>(7);
        _columnsFollow.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("relationship", new TableInfo.Column("relationship", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollow.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollow = new TableInfo("follow", _columnsFollow, _foreignKeysFollow, _indicesFollow);
        final TableInfo _existingFollow = TableInfo.read(_db, "follow");
        if (! _infoFollow.equals(_existingFollow)) {
          return new RoomOpenHelper.ValidationResult(false, "follow(me.zennerel.model.db.vo.Follow).\n"
                  + " Expected:\n" + _infoFollow + "\n"
                  + " Found:\n" + _existingFollow);
        }
        final HashMap<String, TableInfo.Column> _columnsFans = new HashMap<String, TableInfo.Column>(7);
        _columnsFans.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("relationship", new TableInfo.Column("relationship", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFans.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFans = new TableInfo("fans", _columnsFans, _foreignKeysFans, _indicesFans);
        final TableInfo _existingFans = TableInfo.read(_db, "fans");
        if (! _infoFans.equals(_existingFans)) {
          return new RoomOpenHelper.ValidationResult(false, "fans(me.zennerel.model.db.vo.Fans).\n"
                  + " Expected:\n" + _infoFans + "\n"
                  + " Found:\n" + _existingFans);
        }
        // contact has 19 columns. Only open_time_list and open_time are NOT NULL, besides the
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(19);
        _columnsContact.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("sync_id", new TableInfo.Column("sync_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("call_price", new TableInfo.Column("call_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("login_time", new TableInfo.Column("login_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // call_duration is TEXT in contact but INTEGER in user and user_draft. Each table is
        // validated against its own type.
        _columnsContact.put("call_duration", new TableInfo.Column("call_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("money_paid", new TableInfo.Column("money_paid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("relationship", new TableInfo.Column("relationship", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here and on open_time matches NOT NULL in the DDL. Rows written with null in either
        // column fail the constraint.
        _columnsContact.put("open_time_list", new TableInfo.Column("open_time_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("open_time", new TableInfo.Column("open_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the one declared index. Indices on disk that are not listed here make
        // validation fail.
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique. The column list order must match the CREATE INDEX
        // order.
        _indicesContact.add(new TableInfo.Index("index_contact_sync_id_note_login_time_call_duration_money_paid", false, Arrays.asList("sync_id","note","login_time","call_duration","money_paid")));
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(me.zennerel.model.db.vo.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsCluster = new HashMap<String, TableInfo.Column>(7);
        // cluster is the only table here besides the string-keyed chat tables whose primary key is
        // TEXT rather than INTEGER.
        _columnsCluster.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("notice", new TableInfo.Column("notice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("member_type", new TableInfo.Column("member_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCluster.put("member_total", new TableInfo.Column("member_total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCluster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCluster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCluster = new TableInfo("cluster", _columnsCluster, _foreignKeysCluster, _indicesCluster);
        final TableInfo _existingCluster = TableInfo.read(_db, "cluster");
        if (! _infoCluster.equals(_existingCluster)) {
          return new RoomOpenHelper.ValidationResult(false, "cluster(me.zennerel.model.db.vo.Cluster).\n"
                  + " Expected:\n" + _infoCluster + "\n"
                  + " Found:\n" + _existingCluster);
        }
        // 29 columns, matching the user DDL. avatarFrame is the column user has and user_draft
        // lacks.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(29);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatarFrame", new TableInfo.Column("avatarFrame", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phone_code", new TableInfo.Column("phone_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("medal", new TableInfo.Column("medal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("call_price", new TableInfo.Column("call_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("balance", new TableInfo.Column("balance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("call_duration", new TableInfo.Column("call_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("sns_type", new TableInfo.Column("sns_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("verify_state", new TableInfo.Column("verify_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("call_background", new TableInfo.Column("call_background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("geo_switch", new TableInfo.Column("geo_switch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("followers_total", new TableInfo.Column("followers_total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("iduet_info", new TableInfo.Column("iduet_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("label_own", new TableInfo.Column("label_own", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("label_like", new TableInfo.Column("label_like", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_auditing", new TableInfo.Column("is_auditing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(me.zennerel.model.db.vo.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // 28 columns. There is no avatarFrame here, unlike user.
        final HashMap<String, TableInfo.Column> _columnsUserDraft = new HashMap<String, TableInfo.Column>(28);
        _columnsUserDraft.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("phone_code", new TableInfo.Column("phone_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("medal", new TableInfo.Column("medal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("call_price", new TableInfo.Column("call_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("balance", new TableInfo.Column("balance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("call_duration", new TableInfo.Column("call_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("sns_type", new TableInfo.Column("sns_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("verify_state", new TableInfo.Column("verify_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("call_background", new TableInfo.Column("call_background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("geo_switch", new TableInfo.Column("geo_switch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("followers_total", new TableInfo.Column("followers_total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("constellation", new TableInfo.Column("constellation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("iduet_info", new TableInfo.Column("iduet_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("label_own", new TableInfo.Column("label_own", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("label_like", new TableInfo.Column("label_like", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDraft.put("is_auditing", new TableInfo.Column("is_auditing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDraft = new TableInfo("user_draft", _columnsUserDraft, _foreignKeysUserDraft, _indicesUserDraft);
        final TableInfo _existingUserDraft = TableInfo.read(_db, "user_draft");
        if (! _infoUserDraft.equals(_existingUserDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "user_draft(me.zennerel.model.db.vo.UserDraft).\n"
                  + " Expected:\n" + _infoUserDraft + "\n"
                  + " Found:\n" + _existingUserDraft);
        }
        final HashMap<String, TableInfo.Column> _columnsUserRecently = new HashMap<String, TableInfo.Column>(3);
        // topic alone is the primary key, so storing a second row with the same topic replaces or
        // conflicts with the first rather than adding a row per userId.
        _columnsUserRecently.put("topic", new TableInfo.Column("topic", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRecently.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRecently.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRecently = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRecently = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRecently = new TableInfo("user_recently", _columnsUserRecently, _foreignKeysUserRecently, _indicesUserRecently);
        final TableInfo _existingUserRecently = TableInfo.read(_db, "user_recently");
        if (! _infoUserRecently.equals(_existingUserRecently)) {
          return new RoomOpenHelper.ValidationResult(false, "user_recently(me.zennerel.model.db.vo.UserRecently).\n"
                  + " Expected:\n" + _infoUserRecently + "\n"
                  + " Found:\n" + _existingUserRecently);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGuideDialog = new HashMap<String, TableInfo.Column>(4);
        _columnsUserGuideDialog.put("dialogType", new TableInfo.Column("dialogType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGuideDialog.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGuideDialog.put("showTimes", new TableInfo.Column("showTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGuideDialog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGuideDialog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserGuideDialog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserGuideDialog = new TableInfo("user_guide_dialog", _columnsUserGuideDialog, _foreignKeysUserGuideDialog, _indicesUserGuideDialog);
        final TableInfo _existingUserGuideDialog = TableInfo.read(_db, "user_guide_dialog");
        if (! _infoUserGuideDialog.equals(_existingUserGuideDialog)) {
          return new RoomOpenHelper.ValidationResult(false, "user_guide_dialog(me.zennerel.model.db.vo.UserGuideDialogEntity).\n"
                  + " Expected:\n" + _infoUserGuideDialog + "\n"
                  + " Found:\n" + _existingUserGuideDialog);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
        // keyword alone is the key, so the same keyword with a different type cannot be stored
        // twice.
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(me.zennerel.model.db.vo.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveRoomHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsLiveRoomHistory.put("ownerUid", new TableInfo.Column("ownerUid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveRoomHistory.put("accessTime", new TableInfo.Column("accessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveRoomHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveRoomHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveRoomHistory = new TableInfo("live_room_history", _columnsLiveRoomHistory, _foreignKeysLiveRoomHistory, _indicesLiveRoomHistory);
        final TableInfo _existingLiveRoomHistory = TableInfo.read(_db, "live_room_history");
        if (! _infoLiveRoomHistory.equals(_existingLiveRoomHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "live_room_history(me.zennerel.model.db.vo.LiveRoomHistory).\n"
                  + " Expected:\n" + _infoLiveRoomHistory + "\n"
                  + " Found:\n" + _existingLiveRoomHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsDiscoverHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsDiscoverHistory.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverHistory.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverHistory.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverHistory.put("reasons", new TableInfo.Column("reasons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverHistory.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverHistory = new TableInfo("discover_history", _columnsDiscoverHistory, _foreignKeysDiscoverHistory, _indicesDiscoverHistory);
        final TableInfo _existingDiscoverHistory = TableInfo.read(_db, "discover_history");
        if (! _infoDiscoverHistory.equals(_existingDiscoverHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "discover_history(me.zennerel.model.db.vo.DiscoverHistory).\n"
                  + " Expected:\n" + _infoDiscoverHistory + "\n"
                  + " Found:\n" + _existingDiscoverHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsDiscoverMatePerson = new HashMap<String, TableInfo.Column>(18);
        // Every column in discover_mate_person is NOT NULL. A null in any field makes the insert
        // fail.
        _columnsDiscoverMatePerson.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("interaction", new TableInfo.Column("interaction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("publicLabels", new TableInfo.Column("publicLabels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("reasons", new TableInfo.Column("reasons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("activeTime", new TableInfo.Column("activeTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("audio", new TableInfo.Column("audio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("constellation", new TableInfo.Column("constellation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("isFresh", new TableInfo.Column("isFresh", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("liveId", new TableInfo.Column("liveId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiscoverMatePerson.put("lastChangeTime", new TableInfo.Column("lastChangeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverMatePerson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverMatePerson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverMatePerson = new TableInfo("discover_mate_person", _columnsDiscoverMatePerson, _foreignKeysDiscoverMatePerson, _indicesDiscoverMatePerson);
        final TableInfo _existingDiscoverMatePerson = TableInfo.read(_db, "discover_mate_person");
        if (! _infoDiscoverMatePerson.equals(_existingDiscoverMatePerson)) {
          return new RoomOpenHelper.ValidationResult(false, "discover_mate_person(me.zennerel.model.db.vo.DiscoverMatePerson).\n"
                  + " Expected:\n" + _infoDiscoverMatePerson + "\n"
                  + " Found:\n" + _existingDiscoverMatePerson);
        }
        final HashMap<String, TableInfo.Column> _columnsImMatchingConversation = new HashMap<String, TableInfo.Column>(14);
        _columnsImMatchingConversation.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("last_timestamp", new TableInfo.Column("last_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("last_content", new TableInfo.Column("last_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("custom_timestamp", new TableInfo.Column("custom_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("is_limit", new TableInfo.Column("is_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // un_limit_uid is nullable, unlike the other counters and flags in this table.
        _columnsImMatchingConversation.put("un_limit_uid", new TableInfo.Column("un_limit_uid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("limit_send_msg_count", new TableInfo.Column("limit_send_msg_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingConversation.put("send_msg_count", new TableInfo.Column("send_msg_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMatchingConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMatchingConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImMatchingConversation = new TableInfo("im_matching_conversation", _columnsImMatchingConversation, _foreignKeysImMatchingConversation, _indicesImMatchingConversation);
        final TableInfo _existingImMatchingConversation = TableInfo.read(_db, "im_matching_conversation");
        if (! _infoImMatchingConversation.equals(_existingImMatchingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_conversation(me.zennerel.model.db.vo.ImMatchingConversation).\n"
                  + " Expected:\n" + _infoImMatchingConversation + "\n"
                  + " Found:\n" + _existingImMatchingConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsImMatchingMessage = new HashMap<String, TableInfo.Column>(10);
        // A message is keyed by client_msg_id alone. conversation_id has no index, so lookups by
        // conversation scan the table.
        _columnsImMatchingMessage.put("client_msg_id", new TableInfo.Column("client_msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("server_msg_id", new TableInfo.Column("server_msg_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("msg_body", new TableInfo.Column("msg_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("custom_int", new TableInfo.Column("custom_int", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMatchingMessage.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMatchingMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMatchingMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImMatchingMessage = new TableInfo("im_matching_message", _columnsImMatchingMessage, _foreignKeysImMatchingMessage, _indicesImMatchingMessage);
        final TableInfo _existingImMatchingMessage = TableInfo.read(_db, "im_matching_message");
        if (! _infoImMatchingMessage.equals(_existingImMatchingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_message(me.zennerel.model.db.vo.ImMatchingMessage).\n"
                  + " Expected:\n" + _infoImMatchingMessage + "\n"
                  + " Found:\n" + _existingImMatchingMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsImMatchingBlack = new HashMap<String, TableInfo.Column>(1);
        // The table holds only conversation ids, and the primary key keeps each id at most once.
        _columnsImMatchingBlack.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMatchingBlack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMatchingBlack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImMatchingBlack = new TableInfo("im_matching_black", _columnsImMatchingBlack, _foreignKeysImMatchingBlack, _indicesImMatchingBlack);
        final TableInfo _existingImMatchingBlack = TableInfo.read(_db, "im_matching_black");
        if (! _infoImMatchingBlack.equals(_existingImMatchingBlack)) {
          return new RoomOpenHelper.ValidationResult(false, "im_matching_black(me.zennerel.model.db.vo.ImMatchingBlack).\n"
                  + " Expected:\n" + _infoImMatchingBlack + "\n"
                  + " Found:\n" + _existingImMatchingBlack);
        }
        // Reached only when all sixteen tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty because onPreMigrate drops nothing that needs recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "03eb75f7228e18f54ada6c58844bf049", "1b9562ca7ff4d0565560fb71d7ed08d1");
    // A null configuration.name gives an in-memory database that is lost when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can be swapped
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked lazy init. The volatile read lets later calls skip the lock. The second null
   * check under the lock stops two threads that both saw null from creating two instances. The
   * result is cached in userDao.
   */
  @Override
  public LarkRecentPlayerDao getLarkRecentPlayerDao() {
    if (userDao != null) {
      return userDao;
    } else {
      // Locks on the database object itself. Every DAO getter shares this one lock.
      synchronized(this) {
        if(userDao == null) {
          userDao = new LarkRecentPlayerDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Same lazy pattern. The ContactDao is cached in followDao.
   */
  @Override
  public ContactDao getContactDao() {
    if (followDao != null) {
      return followDao;
    } else {
      synchronized(this) {
        if(followDao == null) {
          followDao = new ContactDaoImpl(this);
        }
        return followDao;
      }
    }
  }

  /**
   * The FollowDao is cached in contactDao, and its implementation is FollowDao2.
   */
  @Override
  public FollowDao getFollowDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new FollowDao2(this);
        }
        return contactDao;
      }
    }
  }

  /**
   * The FansDao is cached in fansDao.
   */
  @Override
  public FansDao getFansDao() {
    if (fansDao != null) {
      return fansDao;
    } else {
      synchronized(this) {
        if(fansDao == null) {
          fansDao = new FansDao2(this);
        }
        return fansDao;
      }
    }
  }

  /**
   * The ClusterDao is cached in clusterDao.
   */
  @Override
  public ClusterDao getClusterDao() {
    if (clusterDao != null) {
      return clusterDao;
    } else {
      synchronized(this) {
        if(clusterDao == null) {
          clusterDao = new ClusterDaoImpl(this);
        }
        return clusterDao;
      }
    }
  }

  /**
   * The UserDao is cached in userDraftDao.
   */
  @Override
  public UserDao getUserDao() {
    if (userDraftDao != null) {
      return userDraftDao;
    } else {
      synchronized(this) {
        if(userDraftDao == null) {
          userDraftDao = new UserDaoImpl(this);
        }
        return userDraftDao;
      }
    }
  }

  /**
   * The UserDraftDao is cached in userRecentlyDao.
   */
  @Override
  public UserDraftDao getUserDraftDao() {
    if (userRecentlyDao != null) {
      return userRecentlyDao;
    } else {
      synchronized(this) {
        if(userRecentlyDao == null) {
          userRecentlyDao = new UserDraftDaoImpl(this);
        }
        return userRecentlyDao;
      }
    }
  }

  /**
   * The UserRecentlyDao is cached in userGuideDialogDao.
   */
  @Override
  public UserRecentlyDao getUserRecentlyDao() {
    if (userGuideDialogDao != null) {
      return userGuideDialogDao;
    } else {
      synchronized(this) {
        if(userGuideDialogDao == null) {
          userGuideDialogDao = new UserRecentlyDao2(this);
        }
        return userGuideDialogDao;
      }
    }
  }

  /**
   * The UserGuideDialogDao is cached in searchHistoryDao.
   */
  @Override
  public UserGuideDialogDao getUserGuideDialogDao() {
    if (searchHistoryDao != null) {
      return searchHistoryDao;
    } else {
      synchronized(this) {
        if(searchHistoryDao == null) {
          searchHistoryDao = new UserGuideDialogDao2(this);
        }
        return searchHistoryDao;
      }
    }
  }

  /**
   * The SearchHistoryDao is cached in liveRoomHistoryDao.
   */
  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    if (liveRoomHistoryDao != null) {
      return liveRoomHistoryDao;
    } else {
      synchronized(this) {
        if(liveRoomHistoryDao == null) {
          liveRoomHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return liveRoomHistoryDao;
      }
    }
  }

  /**
   * The LiveRoomHistoryDao is cached in discoverHistoryDao.
   */
  @Override
  public LiveRoomHistoryDao getLiveRoomHistoryDao() {
    if (discoverHistoryDao != null) {
      return discoverHistoryDao;
    } else {
      synchronized(this) {
        if(discoverHistoryDao == null) {
          discoverHistoryDao = new LiveRoomHistoryDaoImpl(this);
        }
        return discoverHistoryDao;
      }
    }
  }

  /**
   * The DiscoverMatePersonDao is cached in discoverMatePersonDao.
   */
  @Override
  public DiscoverMatePersonDao getDiscoverMatePersonDao() {
    if (discoverMatePersonDao != null) {
      return discoverMatePersonDao;
    } else {
      synchronized(this) {
        if(discoverMatePersonDao == null) {
          discoverMatePersonDao = new DiscoverMatePersonDao2(this);
        }
        return discoverMatePersonDao;
      }
    }
  }

  /**
   * The ImMatchingConversationDao is cached in imMatchingConversationDao.
   */
  @Override
  public ImMatchingConversationDao getImMatchingConversationDao() {
    if (imMatchingConversationDao != null) {
      return imMatchingConversationDao;
    } else {
      synchronized(this) {
        if(imMatchingConversationDao == null) {
          imMatchingConversationDao = new ImMatchingConversationDaoImpl(this);
        }
        return imMatchingConversationDao;
      }
    }
  }

  /**
   * The ImMatchingMessageDao is cached in imMatchingMessageDao.
   */
  @Override
  public ImMatchingMessageDao getImMatchingMessageDao() {
    if (imMatchingMessageDao != null) {
      return imMatchingMessageDao;
    } else {
      synchronized(this) {
        if(imMatchingMessageDao == null) {
          imMatchingMessageDao = new ImMatchingMessageDaoImpl(this);
        }
        return imMatchingMessageDao;
      }
    }
  }

  /**
   * The ImMatchingBlackDao is cached in imMatchingBlackDao.
   */
  @Override
  public ImMatchingBlackDao getImMatchingBlackDao() {
    if (imMatchingBlackDao != null) {
      return imMatchingBlackDao;
    } else {
      synchronized(this) {
        if(imMatchingBlackDao == null) {
          imMatchingBlackDao = new ImMatchingBlackDao2(this);
        }
        return imMatchingBlackDao;
      }
    }
  }
}
