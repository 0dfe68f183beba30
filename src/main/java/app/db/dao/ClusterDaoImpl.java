/*
 * Stores batches of Cluster objects in the `cluster` table through one Room insertion adapter
 * built once in the constructor. The adapter's statement fills seven columns and, when a row
 * conflicts with an existing row on a unique key, replaces that row instead of failing. insertAll
 * gives the whole list to the adapter inside a single database transaction, so a failure part way
 * through leaves none of the batch written.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import me.zennerel.model.db.vo.Cluster;

@SuppressWarnings("unchecked")
public final class ClusterDaoImpl implements ClusterDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Cluster> __insertionAdapterOfCluster;

  public ClusterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCluster = new EntityInsertionAdapter<Cluster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cluster` (`room_id`,`name`,`icon`,`notice`,`owner_id`,`member_type`,`member_total`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cluster value) {
        // Each null value becomes SQL NULL instead of a bound value. Placeholder numbers follow
        // the column order in createQuery, with room_id at 1 and member_total at 7, so moving one
        // without the other writes values into the wrong columns.
        if (value.getRoom_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRoom_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotice());
        }
        if (value.getOwner_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOwner_id());
        }
        if (value.getMember_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMember_type());
        }
        if (value.getMember_total() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMember_total());
        }
      }
    };
  }

  /**
   * The whole list goes to one adapter call. __db.setTransactionSuccessful() runs only after all items are written
   * without an exception.
   */
  @Override
  public void insertAll(final List<Cluster> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCluster.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
