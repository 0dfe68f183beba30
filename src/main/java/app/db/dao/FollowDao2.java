/*
 * Writes batches of Follow objects into the follow table with INSERT OR REPLACE, using the same
 * seven columns in the same order as the fans table. insertAll refuses the main thread and wraps
 * the batch in one transaction, so either every object of the call is stored or, on an exception,
 * none is.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import me.zennerel.model.db.vo.Follow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowDao2 implements FollowDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Follow> __insertionAdapterOfFollow;

    public FollowDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFollow = new EntityInsertionAdapter<Follow>(__db) {
            @Override
            public String createQuery() {
                // If a new row clashes with a stored one on a unique or primary key, OR REPLACE
                // drops the stored row and keeps the new values.
                return "INSERT OR REPLACE INTO `follow` (`user_id`,`name`,`gender`,`avatar`,`motto`,`relationship`,`constellation`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Follow value) {
                statement.bindLong(1, value.getUser_id());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                // gender and relationship come back boxed, so a null must be caught before
                // bindLong unboxes it. A null is written as SQL NULL instead.
                if (value.getGender() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getGender());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAvatar());
                }
                if (value.getMotto() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMotto());
                }
                if (value.getRelationship() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getRelationship());
                }
                if (value.getConstellation() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getConstellation());
                }
            }
        };
    }

    @Override
    public void insertAll(List<Follow> list) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The list is written with one reused statement inside the transaction opened above.
            // An exception from any element rolls back the whole batch.
            __insertionAdapterOfFollow.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
