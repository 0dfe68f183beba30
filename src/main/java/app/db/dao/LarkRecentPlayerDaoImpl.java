/*
 * Writes recent-player rows into lark_recent_player with INSERT OR REPLACE, so a row whose key
 * conflicts replaces the stored one, and a whole list is inserted in one transaction off the main
 * thread.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import me.zennerel.model.db.vo.LarkRecentPlayer;

public final class LarkRecentPlayerDaoImpl implements LarkRecentPlayerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LarkRecentPlayer> __insertionAdapterOfLarkRecentPlayer;

  public LarkRecentPlayerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLarkRecentPlayer = new EntityInsertionAdapter<LarkRecentPlayer>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lark_recent_player` (`user_id`,`update_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LarkRecentPlayer value) {
        stmt.bindLong(1, value.getUser_id());
        // A null update_time is stored as SQL NULL; user_id is a primitive and is always bound as
        // a number.
        if (value.getUpdate_time() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdate_time());
        }
      }
    };
    // Created but not referenced by any method
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lark_recent_player WHERE julianday('now') - julianday(update_time)>3";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<LarkRecentPlayer> players) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so if any insert throws, none of the batch is
      // kept; an empty list inserts nothing.
      __insertionAdapterOfLarkRecentPlayer.insert(players);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
