/*
 * Records conversation ids in the im_matching_black table and reports how many stored rows match a
 * given id. insert writes one row inside a transaction with INSERT OR REPLACE. query counts
 * matches with an aggregate, so a result above zero means the id has been recorded. Both methods
 * refuse the main thread.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import me.zennerel.model.db.vo.ImMatchingBlack;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImMatchingBlackDao2 implements ImMatchingBlackDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ImMatchingBlack> __insertionAdapterOfImMatchingBlack;

    public ImMatchingBlackDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImMatchingBlack = new EntityInsertionAdapter<ImMatchingBlack>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `im_matching_black` (`conversation_id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ImMatchingBlack value) {
                // A null id is stored as SQL NULL, because bindString does not accept null.
                if (value.getConversation_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getConversation_id());
                }
            }
        };
    }

    @Override
    public void insert(ImMatchingBlack imMatchingBlack) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfImMatchingBlack.insert(imMatchingBlack);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int query(String conversationId) {
        // COUNT(conversation_id) skips NULL values, and conversation_id=? is never true when the
        // bound argument is NULL. A null conversationId therefore always yields 0.
        final String _sql = "SELECT COUNT(conversation_id) FROM im_matching_black WHERE conversation_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (conversationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conversationId);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY returns exactly one row. The else branch is only a
            // fallback that also yields 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
