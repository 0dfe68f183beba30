/*
 * Reads and writes User rows in the `user` table of a Room database. The constructor builds every
 * adapter and shared statement once against __db. Each write method then opens and ends its own
 * transaction around one of them, and findById maps the first matching row back into a User. Five
 * converters turn list, array and object fields into strings for storage and back again on read,
 * so a change to a converter's format affects both directions. Each single-column update method
 * binds a value and a user id into its own reusable statement, and the column that statement
 * changes is fixed by its SQL, not by the method's name.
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
import androidx.room.SharedSQLiteStatement;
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
import me.zennerel.model.db.vo.User;

@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
    /**
     * Every adapter and shared statement in this class is built on this one database, and each
     * write method opens and ends its transactions through it.
     */
    public final RoomDatabase __db;

    /**
     * Used by both insert and update. Its INSERT OR REPLACE query lets one call either add a new
     * row or overwrite the row that conflicts with it on a unique key.
     */
    public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    /**
     * Rewrites all 29 columns of a row and binds the user_id a second time for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    /**
     * Tags, medal, photos, level and both label lists are stored as strings. Each converter's set
     * method is used when binding and its get method in findById, and the two must undo each other
     * for a row to read back the way it was written.
     */
    public final TagsConverter __tagsConverter = new TagsConverter();

    public final MedalConverter __medalConverter = new MedalConverter();

    public final PhotoConverter __photoConverter = new PhotoConverter();

    public final LevelConverter __levelConverter = new LevelConverter();

    /**
     * One instance serves both label_own and label_like, in binding and in reading.
     */
    public final LabelConverter __labelConverter = new LabelConverter();

    /**
     * Each of these six fields holds one UPDATE that changes a single column for one user_id. The
     * query string in the constructor, not the name of the method that uses it, decides which
     * column changes.
     */
    public final SharedSQLiteStatement __updateCallPriceStatement;

    public final SharedSQLiteStatement __updateBalanceStatement;

    public final SharedSQLiteStatement __updateCallBackgroundStatement;

    public final SharedSQLiteStatement __updateMobileStatement;

    public final SharedSQLiteStatement __updateLabelOwnStatement;

    public final SharedSQLiteStatement __updateLabelLikeStatement;

    /**
     * Only builds the adapters and statements; no SQL runs here, because each createQuery string
     * is asked for later, when a statement is first needed.
     */
    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The 29 placeholders in createQuery match the 29 bind indexes below one to one and in the
        // same column order, from user_id at 1 to is_auditing at 29.
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`user_id`,`name`,`gender`,`avatar`,`avatarFrame`,`phone_code`,`mobile`,`birthday`,`province`,`city`,`tags`,`medal`,`motto`,`photos`,`call_price`,`balance`,`level`,`call_duration`,`state`,`sns_type`,`verify_state`,`call_background`,`geo_switch`,`followers_total`,`constellation`,`iduet_info`,`label_own`,`label_like`,`is_auditing`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                    // user_id is bound directly with no null branch, while every other column
                    // below has one. Number fields use bindLong and text fields bindString.
                    stmt.bindLong(1, value.getUser_id());
                    if (value.getName() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getName());
                    }
                    if (value.getGender() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindLong(3, value.getGender());
                    }
                    if (value.getAvatar() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getAvatar());
                    }
                    if (value.getAvatarFrame() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getAvatarFrame());
                    }
                    if (value.getPhone_code() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getPhone_code());
                    }
                    if (value.getMobile() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getMobile());
                    }
                    if (value.getBirthday() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.getBirthday());
                    }
                    if (value.getProvince() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getProvince());
                    }
                    if (value.getCity() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.getCity());
                    }
                    final String _tmp;
                    // The null check is on the converter's output rather than on the tags field,
                    // so whatever the converter returns decides whether column 11 holds text or
                    // NULL.
                    _tmp = __tagsConverter.setTags(value.getTags());
                    if (_tmp == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmp);
                    }
                    final String _tmp_1;
                    _tmp_1 = __medalConverter.setMedal(value.getMedal());
                    if (_tmp_1 == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmp_1);
                    }
                    if (value.getMotto() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, value.getMotto());
                    }
                    final String _tmp_2;
                    _tmp_2 = __photoConverter.setPhoto(value.getPhotos());
                    if (_tmp_2 == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmp_2);
                    }
                    if (value.getCall_price() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindLong(15, value.getCall_price());
                    }
                    if (value.getBalance() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindLong(16, value.getBalance());
                    }
                    final String _tmp_3;
                    _tmp_3 = __levelConverter.setLevel(value.getLevel());
                    if (_tmp_3 == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmp_3);
                    }
                    if (value.getCall_duration() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindLong(18, value.getCall_duration());
                    }
                    if (value.getState() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, value.getState());
                    }
                    if (value.getSns_type() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindLong(20, value.getSns_type());
                    }
                    if (value.getVerify_state() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindLong(21, value.getVerify_state());
                    }
                    if (value.getCall_background() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, value.getCall_background());
                    }
                    if (value.getGeo_switch() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindLong(23, value.getGeo_switch());
                    }
                    if (value.getFollowers_total() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, value.getFollowers_total());
                    }
                    if (value.getConstellation() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, value.getConstellation());
                    }
                    if (value.getIduet_info() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, value.getIduet_info());
                    }
                    final String _tmp_4;
                    _tmp_4 = __labelConverter.setLabel(value.getLabel_own());
                    if (_tmp_4 == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmp_4);
                    }
                    final String _tmp_5;
                    _tmp_5 = __labelConverter.setLabel(value.getLabel_like());
                    if (_tmp_5 == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmp_5);
                    }
                    final Integer _tmp_6;
                    // The Boolean becomes 1 for true and 0 for false, and null stays null, so
                    // is_auditing is kept as an integer. findById reverses this and reads any
                    // nonzero value as true.
                    _tmp_6 = value.is_auditing() == null ? null : (value.is_auditing() ? 1 : 0);
                    if (_tmp_6 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindLong(29, _tmp_6);
                    }
                }
        };
        // The deletion adapter is built but not kept.
        new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                    stmt.bindLong(1, value.getUser_id());
                }
        };
        // Finds the row by the id it holds and sets every column, user_id included, from the given
        // User.
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint failure stops this statement and raises an error.
                // Changes made earlier in the same transaction stay in place until the transaction
                // is ended.
                return "UPDATE OR ABORT `user` SET `user_id` = ?,`name` = ?,`gender` = ?,`avatar` = ?,`avatarFrame` = ?,`phone_code` = ?,`mobile` = ?,`birthday` = ?,`province` = ?,`city` = ?,`tags` = ?,`medal` = ?,`motto` = ?,`photos` = ?,`call_price` = ?,`balance` = ?,`level` = ?,`call_duration` = ?,`state` = ?,`sns_type` = ?,`verify_state` = ?,`call_background` = ?,`geo_switch` = ?,`followers_total` = ?,`constellation` = ?,`iduet_info` = ?,`label_own` = ?,`label_like` = ?,`is_auditing` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                    stmt.bindLong(1, value.getUser_id());
                    if (value.getName() == null) {
                        stmt.bindNull(2);
                    } else {
                        stmt.bindString(2, value.getName());
                    }
                    if (value.getGender() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindLong(3, value.getGender());
                    }
                    if (value.getAvatar() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getAvatar());
                    }
                    if (value.getAvatarFrame() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getAvatarFrame());
                    }
                    if (value.getPhone_code() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getPhone_code());
                    }
                    if (value.getMobile() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getMobile());
                    }
                    if (value.getBirthday() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value.getBirthday());
                    }
                    if (value.getProvince() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value.getProvince());
                    }
                    if (value.getCity() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value.getCity());
                    }
                    final String _tmp;
                    _tmp = __tagsConverter.setTags(value.getTags());
                    if (_tmp == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmp);
                    }
                    final String _tmp_1;
                    _tmp_1 = __medalConverter.setMedal(value.getMedal());
                    if (_tmp_1 == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmp_1);
                    }
                    if (value.getMotto() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, value.getMotto());
                    }
                    final String _tmp_2;
                    _tmp_2 = __photoConverter.setPhoto(value.getPhotos());
                    if (_tmp_2 == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmp_2);
                    }
                    if (value.getCall_price() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindLong(15, value.getCall_price());
                    }
                    if (value.getBalance() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindLong(16, value.getBalance());
                    }
                    final String _tmp_3;
                    _tmp_3 = __levelConverter.setLevel(value.getLevel());
                    if (_tmp_3 == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmp_3);
                    }
                    if (value.getCall_duration() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindLong(18, value.getCall_duration());
                    }
                    if (value.getState() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, value.getState());
                    }
                    if (value.getSns_type() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindLong(20, value.getSns_type());
                    }
                    if (value.getVerify_state() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindLong(21, value.getVerify_state());
                    }
                    if (value.getCall_background() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, value.getCall_background());
                    }
                    if (value.getGeo_switch() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindLong(23, value.getGeo_switch());
                    }
                    if (value.getFollowers_total() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, value.getFollowers_total());
                    }
                    if (value.getConstellation() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, value.getConstellation());
                    }
                    if (value.getIduet_info() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, value.getIduet_info());
                    }
                    final String _tmp_4;
                    _tmp_4 = __labelConverter.setLabel(value.getLabel_own());
                    if (_tmp_4 == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmp_4);
                    }
                    final String _tmp_5;
                    _tmp_5 = __labelConverter.setLabel(value.getLabel_like());
                    if (_tmp_5 == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmp_5);
                    }
                    final Integer _tmp_6;
                    _tmp_6 = value.is_auditing() == null ? null : (value.is_auditing() ? 1 : 0);
                    if (_tmp_6 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindLong(29, _tmp_6);
                    }
                    // Index 30 is the WHERE placeholder and gets the same id as index 1, so the
                    // row is matched by the user_id it already has.
                    stmt.bindLong(30, value.getUser_id());
                }
        };
        // Each of the six statements has two placeholders: the new value first, then the user_id
        // that picks the row. The methods below bind them in that order.
        this.__updateCallPriceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET call_price = ? WHERE user_id = ?";
                return _query;
            }
        };
        this.__updateBalanceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET balance = ? WHERE user_id = ?";
                return _query;
            }
        };
        this.__updateCallBackgroundStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET call_background = ? WHERE user_id = ?";
                return _query;
            }
        };
        this.__updateMobileStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET mobile = ? WHERE user_id = ?";
                return _query;
            }
        };
        this.__updateLabelOwnStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET label_own = ? WHERE user_id = ?";
                return _query;
            }
        };
        this.__updateLabelLikeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE user SET label_like = ? WHERE user_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final User user) {
        // __db.setTransactionSuccessful() runs only if the adapter call returns without throwing. __db.endTransaction() runs in every
        // case.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One user goes to the adapter. Because its query is INSERT OR REPLACE, an existing
            // row with a conflicting key is replaced, not kept.
            __insertionAdapterOfUser.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final User user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Writes through the insertion adapter, so this runs INSERT OR REPLACE. A user with no
            // row yet is added rather than skipped, and an existing row is replaced as a whole.
            __insertionAdapterOfUser.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSignature(final int userId, final String labelOwn) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken and bound before __db.beginTransaction(), and is passed back to the same holder
        // in finally, so that also happens when the update throws.
        final SupportSQLiteStatement _stmt = __updateLabelOwnStatement.acquire();
        // A null labelOwn sets label_own to NULL. The string is stored as given, without passing
        // through __labelConverter, and findById later parses it with getLabel.
        if (labelOwn == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, labelOwn);
        }
        // The user id goes into the WHERE placeholder. If no row has this id, the update changes
        // nothing and raises no error.
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Skipped when executeUpdateDelete throws. __db.endTransaction() still runs in finally.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Handing the statement back lets the next call reuse it. This runs after
            // endTransaction, so the statement is not held past the transaction.
            __updateLabelOwnStatement.release(_stmt);
        }
    }

    /**
     * Same steps as updateSignature but on label_like. A null labelLike writes NULL, and the text
     * is stored without going through the label converter.
     */
    @Override
    public void updateRemark(final int userId, final String labelLike) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateLabelLikeStatement.acquire();
        if (labelLike == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, labelLike);
        }
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateLabelLikeStatement.release(_stmt);
        }
    }

    /**
     * Writes callPrice into call_price for the row whose user_id equals userId. The int is widened
     * to a long for binding, so a negative value such as -5 is stored as -5.
     */
    @Override
    public void updateLevel(final int userId, final int callPrice) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateCallPriceStatement.acquire();
        _stmt.bindLong(1, callPrice);
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs in finally, so the statement is handed back for reuse even when
            // executeUpdateDelete throws.
            __updateCallPriceStatement.release(_stmt);
        }
    }

    /**
     * Sets call_background from callBackground. Both the column and the argument are text, and
     * null writes NULL.
     */
    @Override
    public void updateAvatar(final int userId, final String callBackground) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateCallBackgroundStatement.acquire();
        if (callBackground == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, callBackground);
        }
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateCallBackgroundStatement.release(_stmt);
        }
    }

    /**
     * Returns the number of changed rows that executeUpdateDelete reports, for example 1 when one
     * row has userId and 0 when none does.
     */
    @Override
    public int updateTimestamp(final int userId, final long balance) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateBalanceStatement.acquire();
        // balance is bound as a long, which matches findById reading this column back with getLong
        // into a Long.
        _stmt.bindLong(1, balance);
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            // The count is read before __db.setTransactionSuccessful() and returned only if both calls succeed. An
            // exception leaves through finally with no return value.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __updateBalanceStatement.release(_stmt);
        }
    }

    /**
     * Stores the mobile argument in the mobile column, following the same acquire, bind,
     * transaction and release steps as the other text updates, with null writing NULL.
     */
    @Override
    public void updateNickname(final int userId, final String mobile) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateMobileStatement.acquire();
        if (mobile == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, mobile);
        }
        _stmt.bindLong(2, userId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __updateMobileStatement.release(_stmt);
        }
    }

    @Override
    public User findById(final int userId) {
        // Looks the user up by user_id. Only the first row of the result becomes a User, so any
        // further matching rows are ignored.
        final String _sql = "SELECT * FROM user WHERE user_id = ?";
        // The query object is taken from Room's pool with room for one argument and goes back to
        // it through release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        __db.assertNotSuspendingTransaction();
        // Runs the bound query without an explicit transaction. The finally block below closes the
        // returned cursor even if mapping the row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column index is looked up by name before any row is read, so a missing column
            // throws here even when no row matches.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfAvatarFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFrame");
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
            final User _result;
            // moveToFirst returns false for an empty result, so an unknown userId gives null
            // rather than an exception.
            if(_cursor.moveToFirst()) {
                final int _tmpUser_id;
                _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Integer _tmpGender;
                // Nullable number columns are tested with isNull first, because getInt returns a
                // primitive int and cannot yield a null Integer. Text columns are read straight
                // with getString.
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpAvatarFrame;
                _tmpAvatarFrame = _cursor.getString(_cursorIndexOfAvatarFrame);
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
                final String _tmp;
                // The raw text is handed to the converter, which decides what a NULL or unexpected
                // value turns into. The same two-step read is repeated for medal, photos, level
                // and both label columns.
                _tmp = _cursor.getString(_cursorIndexOfTags);
                final String[] _tmpTags;
                _tmpTags = __tagsConverter.getTags(_tmp);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfMedal);
                final ArrayList<UserAchievement> _tmpMedal;
                _tmpMedal = __medalConverter.getMedal(_tmp_1);
                final String _tmpMotto;
                _tmpMotto = _cursor.getString(_cursorIndexOfMotto);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
                final List<Image> _tmpPhotos;
                _tmpPhotos = __photoConverter.getPhoto(_tmp_2);
                final Integer _tmpCall_price;
                if (_cursor.isNull(_cursorIndexOfCallPrice)) {
                    _tmpCall_price = null;
                } else {
                    _tmpCall_price = _cursor.getInt(_cursorIndexOfCallPrice);
                }
                // balance and call_duration are read with getLong into Long, while the other
                // number columns use getInt into Integer.
                final Long _tmpBalance;
                if (_cursor.isNull(_cursorIndexOfBalance)) {
                    _tmpBalance = null;
                } else {
                    _tmpBalance = _cursor.getLong(_cursorIndexOfBalance);
                }
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfLevel);
                final UserLevel _tmpLevel;
                _tmpLevel = __levelConverter.getLevel(_tmp_3);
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
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfLabelOwn);
                final List<UserLabelModel> _tmpLabel_own;
                _tmpLabel_own = __labelConverter.getLabel(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfLabelLike);
                final List<UserLabelModel> _tmpLabel_like;
                _tmpLabel_like = __labelConverter.getLabel(_tmp_5);
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfIsAuditing)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfIsAuditing);
                }
                final Boolean _tmpIs_auditing;
                // Any nonzero stored value reads as true: 1 or 5 gives true, 0 gives false, and
                // NULL gives null.
                _tmpIs_auditing = _tmp_6 == null ? null : _tmp_6 != 0;
                // Arguments are passed by position, so their order here, not the table's column
                // order, decides which User field receives each value.
                _result = new User(_tmpUser_id,_tmpName,_tmpGender,_tmpAvatar,_tmpAvatarFrame,_tmpPhone_code,_tmpMobile,_tmpBirthday,_tmpProvince,_tmpCity,_tmpTags,_tmpMedal,_tmpMotto,_tmpPhotos,_tmpCall_price,_tmpBalance,_tmpLevel,_tmpCall_duration,_tmpState,_tmpSns_type,_tmpVerify_state,_tmpCall_background,_tmpGeo_switch,_tmpFollowers_total,_tmpConstellation,_tmpIduet_info,_tmpLabel_own,_tmpLabel_like,_tmpIs_auditing);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool. Both steps run whether
            // the method returns a User, returns null or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
