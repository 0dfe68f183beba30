/*
 * Maps DiscoverMatePerson objects to rows of the discover_mate_person table and back. The
 * constructor builds the statement holders once, tied to the given database. Each blocking write
 * wraps its work in a transaction, which commits only if setTransactionSuccessful is reached
 * before endTransaction. findAll turns a cursor back into objects column by column. Writes use
 * INSERT OR REPLACE, so a row that clashes with a stored row on a unique or primary key replaces
 * it. Every blocking method checks first that it is off the main thread, so callers must run them
 * on a background thread.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import me.zennerel.model.db.vo.DiscoverMatePerson;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiscoverMatePersonDao2 implements DiscoverMatePersonDao {
    // The database that every statement in this class is compiled against and that every
    // transaction is opened on.
    public final RoomDatabase __db;

    // Insert holder that binds all 18 fields in the order of the INSERT column list. Field
    // positions must stay aligned with the placeholders.
    public final EntityInsertionAdapter<DiscoverMatePerson> __insertionAdapterOfDiscoverMatePerson;

    // Holder whose statement removes one row per object, matched by userId. It reads only that
    // getter from the object.
    public final EntityDeletionOrUpdateAdapter<DiscoverMatePerson> __deletionAdapterOfDiscoverMatePerson;

    // Reusable delete-by-userId statement. deleteByUserId takes it with acquire and gives it back
    // with release.
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    public DiscoverMatePersonDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDiscoverMatePerson = new EntityInsertionAdapter<DiscoverMatePerson>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a list that holds an entity clashing with a stored row on a
                // unique or primary key overwrites that row instead of failing. The 18
                // placeholders are filled by bind below.
                return "INSERT OR REPLACE INTO `discover_mate_person` (`userId`,`interaction`,`publicLabels`,`reasons`,`activeTime`,`age`,`audio`,`avatar`,`city`,`constellation`,`gender`,`isFresh`,`isOnline`,`isVip`,`liveId`,`name`,`photos`,`lastChangeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DiscoverMatePerson value) {
                // Positions follow the column list, from 1 for userId to 18 for lastChangeTime.
                // Adding a column means extending the query and renumbering here together.
                // Primitive getters bind directly.
                statement.bindLong(1, value.getUserId());
                // Each nullable string is checked first because bindString does not accept null. A
                // missing value is stored as SQL NULL, and findAll reads it back as null through
                // getString.
                if (value.getInteraction() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getInteraction());
                }
                if (value.getPublicLabels() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPublicLabels());
                }
                if (value.getReasons() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getReasons());
                }
                if (value.getActiveTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getActiveTime());
                }
                statement.bindLong(6, value.getAge());
                if (value.getAudio() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAudio());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getAvatar());
                }
                if (value.getCity() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getCity());
                }
                if (value.getConstellation() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getConstellation());
                }
                statement.bindLong(11, value.getGender());
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false. findAll reverses this with a nonzero test.
                _tmp = value.isFresh() ? 1 : 0;
                statement.bindLong(12, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isOnline() ? 1 : 0;
                statement.bindLong(13, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isVip() ? 1 : 0;
                statement.bindLong(14, _tmp_2);
                if (value.getLiveId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getLiveId());
                }
                if (value.getName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getName());
                }
                if (value.getPhotos() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPhotos());
                }
                statement.bindLong(18, value.getLastChangeTime());
            }
        };
        this.__deletionAdapterOfDiscoverMatePerson = new EntityDeletionOrUpdateAdapter<DiscoverMatePerson>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on userId alone, so the other fields of the passed object play
                // no part.
                return "DELETE FROM `discover_mate_person` WHERE `userId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DiscoverMatePerson value) {
                statement.bindLong(1, value.getUserId());
            }
        };
        // Statement deleting by lastChangeTime is created but never kept or used.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM discover_mate_person WHERE lastChangeTime = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM discover_mate_person WHERE userId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<DiscoverMatePerson> list) {
        // Room throws IllegalStateException here when called on the main thread, unless the
        // database was built to allow main-thread queries.
        __db.assertNotMainThread();
        // One transaction covers the whole list. If any insert throws, endTransaction runs without
        // the success mark and every row of this call is rolled back. An empty list commits a
        // transaction with no rows.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDiscoverMatePerson.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction in finally closes the transaction on both the success and the failure
            // path. Without it the connection would stay inside an open transaction.
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(List<DiscoverMatePerson> list, Continuation<? super Unit> continuation) {
        // Runs the callable through Room's coroutine helper. The true flag marks it as a
        // transactional call, and the continuation resumes the caller. The returned Object is
        // either Unit or the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfDiscoverMatePerson.handleMultiple(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void deleteByUserId(int userId) {
        __db.assertNotMainThread();
        // acquire hands out the cached compiled statement when it is free. The release in finally
        // returns it, so binding must happen after acquire and the release must always run.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
        int _argIndex = 1;
        // userId is the only placeholder. An id that matches no row deletes nothing and raises no
        // error.
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
            // The count of removed rows is returned by this call but dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserId.release(_stmt);
        }
    }

    // Returns every row with no filter, oldest change first. An empty table yields an empty list,
    // never null.
    @Override
    public List<DiscoverMatePerson> findAll() {
        // Rows with equal lastChangeTime come back in no defined order relative to one another.
        final String _sql = "select * from discover_mate_person order by lastChangeTime asc";
        // The query object is taken from a shared pool with zero bound arguments. The release in
        // finally gives it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        // false means the cursor is not first copied into memory, and null means no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once by name, so the loop does not depend on the
            // column order of select *. A renamed or dropped column throws
            // IllegalArgumentException here, before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfInteraction = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction");
            final int _cursorIndexOfPublicLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "publicLabels");
            final int _cursorIndexOfReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "reasons");
            final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTime");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfIsFresh = CursorUtil.getColumnIndexOrThrow(_cursor, "isFresh");
            final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "liveId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
            final int _cursorIndexOfLastChangeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChangeTime");
            // The list is sized to the cursor's row count, so adding rows never makes it grow.
            final List<DiscoverMatePerson> _result = new ArrayList<DiscoverMatePerson>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DiscoverMatePerson _item;
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpInteraction;
                _tmpInteraction = _cursor.getString(_cursorIndexOfInteraction);
                final String _tmpPublicLabels;
                _tmpPublicLabels = _cursor.getString(_cursorIndexOfPublicLabels);
                final String _tmpReasons;
                _tmpReasons = _cursor.getString(_cursorIndexOfReasons);
                final String _tmpActiveTime;
                _tmpActiveTime = _cursor.getString(_cursorIndexOfActiveTime);
                final int _tmpAge;
                _tmpAge = _cursor.getInt(_cursorIndexOfAge);
                final String _tmpAudio;
                _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                final String _tmpAvatar;
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                final String _tmpConstellation;
                _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
                final int _tmpGender;
                _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                final boolean _tmpIsFresh;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFresh);
                // Any nonzero stored value counts as true, so a row written with 1 reads back as
                // true. The same rule applies to isOnline and isVip below.
                _tmpIsFresh = _tmp != 0;
                final boolean _tmpIsOnline;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp_1 != 0;
                final boolean _tmpIsVip;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
                _tmpIsVip = _tmp_2 != 0;
                final String _tmpLiveId;
                _tmpLiveId = _cursor.getString(_cursorIndexOfLiveId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPhotos;
                _tmpPhotos = _cursor.getString(_cursorIndexOfPhotos);
                final long _tmpLastChangeTime;
                _tmpLastChangeTime = _cursor.getLong(_cursorIndexOfLastChangeTime);
                // Constructor arguments follow the same order as the table's column list, from
                // userId to lastChangeTime.
                _item = new DiscoverMatePerson(_tmpUserId,_tmpInteraction,_tmpPublicLabels,_tmpReasons,_tmpActiveTime,_tmpAge,_tmpAudio,_tmpAvatar,_tmpCity,_tmpConstellation,_tmpGender,_tmpIsFresh,_tmpIsOnline,_tmpIsVip,_tmpLiveId,_tmpName,_tmpPhotos,_tmpLastChangeTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps both from leaking
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
