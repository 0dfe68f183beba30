/*
 * Saves, deletes and looks up one user's draft profile in the `user_draft` table through a Room
 * database. The constructor builds two statement adapters on the shared `RoomDatabase`: an
 * insert-or-replace that binds 28 columns, and a delete keyed on `user_id`. `insert` and `update`
 * each wrap one adapter call in a transaction. `findByUser` runs a query with the user id bound
 * and maps the first row back into a `UserDraft`, or returns null when no row matches. The
 * converter fields are used in both directions, turning list and object fields into strings when
 * binding and back when reading, so each converter's write and read formats must stay in step.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import me.zennerel.model.data.media.Image;
import me.zennerel.model.data.user.UserAchievement;
import me.zennerel.model.data.user.UserLabelModel;
import me.zennerel.model.data.user.UserLevel;
import me.zennerel.model.db.typeconverter.LabelConverter;
import me.zennerel.model.db.typeconverter.LevelConverter;
import me.zennerel.model.db.typeconverter.MedalConverter;
import me.zennerel.model.db.typeconverter.PhotoConverter;
import me.zennerel.model.db.typeconverter.TagsConverter;
import me.zennerel.model.db.vo.UserDraft;

/**
 * Implements `UserDraftDao` by binding `UserDraft` fields to SQL placeholders by position and
 * reading them back by column name. The column order in the insert statement, the bind indices and
 * the constructor argument order in `findByUser` must all agree.
 */
public final class UserDraftDaoImpl implements UserDraftDao {
    /**
     * The database that runs every statement and transaction here; both adapters are created
     * against it in the constructor.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert; it supplies the SQL and binds one
     * `UserDraft` to it per call.
     */
    public final EntityInsertionAdapter<UserDraft> __insertionAdapterOfUserDraft;

    /**
     * Turns the tags array into one string for column 10 and back; the same instance serves both
     * `bind` and `findByUser`.
     */
    public final TagsConverter tagsConverter = new TagsConverter();

    public final MedalConverter medalConverter = new MedalConverter();

    public final PhotoConverter photoConverter = new PhotoConverter();

    /**
     * Delete adapter whose statement matches only on `user_id`, so just that one field of the
     * passed draft is used.
     */
    public final EntityDeletionOrUpdateAdapter<UserDraft> __deletionAdapterOfUserDraft;

    public final LevelConverter levelConverter = new LevelConverter();

    /**
     * Shared by two columns, `label_own` (26) and `label_like` (27), so both label lists use one
     * string format.
     */
    public final LabelConverter labelConverter = new LabelConverter();

    public UserDraftDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The SQL comes from `createQuery` and `bind` fills its placeholders for each entity
        // passed to `insert`.
        this.__insertionAdapterOfUserDraft = new EntityInsertionAdapter<UserDraft>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with the new one be removed and replaced
                // instead of failing the insert. The 28 placeholders follow this column list, and
                // `bind` must use the same order, index 1 being `user_id`.
                return "INSERT OR REPLACE INTO `user_draft` (`user_id`,`name`,`gender`,`avatar`,`phone_code`,`mobile`,`birthday`,`province`,`city`,`tags`,`medal`,`motto`,`photos`,`call_price`,`balance`,`level`,`call_duration`,`state`,`sns_type`,`verify_state`,`call_background`,`geo_switch`,`followers_total`,`constellation`,`iduet_info`,`label_own`,`label_like`,`is_auditing`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDraft value) {
                // Placeholder indices are 1-based. `user_id` comes from a primitive getter, so it
                // has no null branch and is always bound.
                stmt.bindLong(1, value.getUser_id());
                // Each nullable field gets an explicit `bindNull`, because the statement rejects a
                // null passed to `bindString` or `bindLong`.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(3);
                } else {
                    // The `Integer` is unboxed and widened to long, so a gender of 2 is stored as
                    // the integer 2.
                    stmt.bindLong(3, value.getGender());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAvatar());
                }
                if (value.getPhone_code() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone_code());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMobile());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBirthday());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCity());
                }
                // The converter yields a string, or null, which is stored as SQL NULL;
                // `findByUser` hands that same string back to `getTags`.
                final String _tmp = UserDraftDaoImpl.this.tagsConverter.setTags(value.getTags());
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp);
                }
                // Medal list serialized into column 11; `getMedal` in `findByUser` reverses it.
                final String _tmp_1 = UserDraftDaoImpl.this.medalConverter.setMedal(value.getMedal());
                if (_tmp_1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_1);
                }
                if (value.getMotto() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMotto());
                }
                // Photos list serialized into column 13, read back by `getPhoto` as a
                // `List<Image>`.
                final String _tmp_2 = UserDraftDaoImpl.this.photoConverter.setPhoto(value.getPhotos());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                if (value.getCall_price() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getCall_price());
                }
                if (value.getBalance() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getBalance());
                }
                // The level object is stored as a string in column 16 and rebuilt by `getLevel` on
                // read.
                final String _tmp_3 = UserDraftDaoImpl.this.levelConverter.setLevel(value.getLevel());
                if (_tmp_3 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_3);
                }
                if (value.getCall_duration() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getCall_duration());
                }
                if (value.getState() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getState());
                }
                if (value.getSns_type() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getSns_type());
                }
                if (value.getVerify_state() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getVerify_state());
                }
                if (value.getCall_background() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCall_background());
                }
                if (value.getGeo_switch() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getGeo_switch());
                }
                if (value.getFollowers_total() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getFollowers_total());
                }
                if (value.getConstellation() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getConstellation());
                }
                if (value.getIduet_info() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getIduet_info());
                }
                // The own-label list goes to column 26 and the liked-label list (next) to column
                // 27, both through the same converter.
                final String _tmp_4 = UserDraftDaoImpl.this.labelConverter.setLabel(value.getLabel_own());
                if (_tmp_4 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_4);
                }
                final String _tmp_5 = UserDraftDaoImpl.this.labelConverter.setLabel(value.getLabel_like());
                if (_tmp_5 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_5);
                }
                // SQLite has no boolean type, so the flag is stored as an integer: true binds 1,
                // false binds 0, and null binds NULL, keeping three states.
                final Integer _tmp_6 = value.is_auditing() == null ? null : (value.is_auditing() ? 1 : 0);
                if (_tmp_6 == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, _tmp_6);
                }
            }
        };
        // Used by `update`; its `handle` call binds one entity and runs the delete.
        this.__deletionAdapterOfUserDraft = new EntityDeletionOrUpdateAdapter<UserDraft>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user_draft` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDraft value) {
                // Only the key is bound; the other 27 fields of the draft do not affect which row
                // is removed.
                stmt.bindLong(1, value.getUser_id());
            }
        };
    }

    @Override
    public void insert(final UserDraft userDraft) {
        // Room check that this blocking call is not made from inside a suspending (coroutine)
        // transaction, where it could deadlock.
        this.__db.assertNotSuspendingTransaction();
        // If the adapter throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
        // finally block rolls the insert back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUserDraft.insert(userDraft);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Removes the stored draft row of this user.
    @Override
    public void update(final UserDraft userDraft) {
        // Same transaction pattern as `insert`: the delete is committed only when `handle` returns
        // normally.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Binds this draft's `user_id` and runs the delete; the count of removed rows that
            // `handle` returns is not used.
            this.__deletionAdapterOfUserDraft.handle(userDraft);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the draft stored for `userId`, or null when the query finds no row.
     */
    @Override
    public UserDraft findByUser(final int userId) {
        final String _sql = "SELECT * FROM user_draft WHERE user_id = ?";
        // Takes a pooled query object sized for one argument; it must be released, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding; index 1 is the single `?` in the SQL.
        _statement.bindLong(_argIndex, userId);
        this.__db.assertNotSuspendingTransaction();
        // `false` asks for the cursor as returned rather than a copied one, and `null` means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Every column index is resolved by name once, before reading. A missing column throws
            // here, which shows the table schema and this mapping have diverged.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfPhoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_code");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "medal");
            final int _cursorIndexOfMotto = CursorUtil.getColumnIndexOrThrow(_cursor, "motto");
            final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
            final int _cursorIndexOfCallPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_price");
            final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "call_duration");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfSnsType = CursorUtil.getColumnIndexOrThrow(_cursor, "sns_type");
            final int _cursorIndexOfVerifyState = CursorUtil.getColumnIndexOrThrow(_cursor, "verify_state");
            final int _cursorIndexOfCallBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "call_background");
            final int _cursorIndexOfGeoSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_switch");
            final int _cursorIndexOfFollowersTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "followers_total");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfIduetInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "iduet_info");
            final int _cursorIndexOfLabelOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "label_own");
            final int _cursorIndexOfLabelLike = CursorUtil.getColumnIndexOrThrow(_cursor, "label_like");
            final int _cursorIndexOfIsAuditing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_auditing");
            final UserDraft _result;
            // Only the first row is read; with no rows the method skips mapping and returns null.
            if (_cursor.moveToFirst()) {
                final int _tmpUser_id;
                // Read as a plain int with no null check, matching the primitive `user_id` that
                // `bind` writes.
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpName;
                // `getString` already returns null for an SQL NULL, so string columns need no
                // `isNull` check.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Integer _tmpGender;
                // Numeric columns are checked with `isNull` first, because `getInt` would turn
                // NULL into 0 and a missing gender would look like a stored 0.
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpPhone_code;
                _tmpPhone_code = _cursor.getString(_cursorIndexOfPhoneCode);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                // The raw column text, possibly null, is passed straight to the converter, which
                // decides what an absent value becomes.
                final String _cursorStr = _cursor.getString(_cursorIndexOfTags);
                final String[] _tmpTags;
                _tmpTags = this.tagsConverter.getTags(_cursorStr
                );
                final String _cursorStr_1 = _cursor.getString(_cursorIndexOfMedal);
                final ArrayList<UserAchievement> _tmpMedal;
                _tmpMedal = this.medalConverter.getMedal(_cursorStr_1
                );
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final String _cursorStr_2 = _cursor.getString(_cursorIndexOfPhotos);
                final List<Image> _tmpPhotos;
                _tmpPhotos = this.photoConverter.getPhoto(_cursorStr_2
                );
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                // `balance` is read as a `Long` with `getLong`, whereas `call_price` above is read
                // with `getInt`; the getter must fit the field's type.
                final Long _tmpBalance;
                if (_cursor.isNull(_cursorIndexOfBalance)) {
                    _tmpBalance = null;
                } else {
                    _tmpBalance = _cursor.getLong(_cursorIndexOfBalance);
                }
                final String _cursorStr_3 = _cursor.getString(_cursorIndexOfLevel);
                final UserLevel _tmpLevel;
                _tmpLevel = this.levelConverter.getLevel(_cursorStr_3
                );
                final Long _tmpCall_duration;
                if (_cursor.isNull(_cursorIndexOfCallDuration)) {
                    _tmpCall_duration = null;
                } else {
                    _tmpCall_duration = _cursor.getLong(_cursorIndexOfCallDuration);
                }
                final Integer _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getInt(_cursorIndexOfState);
                }
                final Integer _tmpSns_type;
                if (_cursor.isNull(_cursorIndexOfSnsType)) {
                    _tmpSns_type = null;
                } else {
                    _tmpSns_type = _cursor.getInt(_cursorIndexOfSnsType);
                }
                final Integer _tmpVerify_state;
                if (_cursor.isNull(_cursorIndexOfVerifyState)) {
                    _tmpVerify_state = null;
                } else {
                    _tmpVerify_state = _cursor.getInt(_cursorIndexOfVerifyState);
                }
                final String _tmpCall_background;
                _tmpCall_background = _cursor.getString(_cursorIndexOfCallBackground);
                final Integer _tmpGeo_switch;
                if (_cursor.isNull(_cursorIndexOfGeoSwitch)) {
                    _tmpGeo_switch = null;
                } else {
                    _tmpGeo_switch = _cursor.getInt(_cursorIndexOfGeoSwitch);
                }
                final Integer _tmpFollowers_total;
                if (_cursor.isNull(_cursorIndexOfFollowersTotal)) {
                    _tmpFollowers_total = null;
                } else {
                    _tmpFollowers_total = _cursor.getInt(_cursorIndexOfFollowersTotal);
                }
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final String _tmpIduet_info;
                _tmpIduet_info = _cursor.getString(_cursorIndexOfIduetInfo);
                // Both label columns are parsed by the same converter into separate lists for
                // `label_own` and `label_like`.
                final String _cursorStr_4 = _cursor.getString(_cursorIndexOfLabelOwn);
                final List<UserLabelModel> _tmpLabel_own;
                _tmpLabel_own = this.labelConverter.getLabel(_cursorStr_4
                );
                final String _cursorStr_5 = _cursor.getString(_cursorIndexOfLabelLike);
                final List<UserLabelModel> _tmpLabel_like;
                _tmpLabel_like = this.labelConverter.getLabel(_cursorStr_5
                );
                final Integer _tmpIs_auditing_int;
                if (_cursor.isNull(_cursorIndexOfIsAuditing)) {
                    _tmpIs_auditing_int = null;
                } else {
                    _tmpIs_auditing_int = _cursor.getInt(_cursorIndexOfIsAuditing);
                }
                final Boolean _tmpIs_auditing;
                // Reverses the encoding in `bind`: a stored 1 gives true, 0 gives false, and NULL
                // stays null. Any other nonzero value also reads as true.
                _tmpIs_auditing = _tmpIs_auditing_int == null ? null : _tmpIs_auditing_int != 0;
                // Arguments follow the `UserDraft` constructor's parameter order, which matches
                // the column order used in the insert.
                _result = new UserDraft(_tmpUser_id,_tmpName,_tmpGender,_tmpAvatar,_tmpPhone_code,_tmpMobile,_tmpBirthday,_tmpProvince,_tmpCity,_tmpTags,_tmpMedal,_tmpMotto,_tmpPhotos,_tmpCall_price,_tmpBalance,_tmpLevel,_tmpCall_duration,_tmpState,_tmpSns_type,_tmpVerify_state,_tmpCall_background,_tmpGeo_switch,_tmpFollowers_total,_tmpConstellation,_tmpIduet_info,_tmpLabel_own,_tmpLabel_like,_tmpIs_auditing);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the query object
            // returned to its pool.
            _cursor.close();
            _statement.release();
        }
    }
}
