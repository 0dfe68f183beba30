/*
 * Stores batches of Cluster rows, replacing any row whose primary key matches.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import me.zennerel.model.db.vo.Cluster

/**
 * 扩列人脉节点缓存
 */
@Dao
interface ClusterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(clusters: List<Cluster>)
}
