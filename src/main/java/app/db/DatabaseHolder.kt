/*
 * Opens and caches the Room databases: one shared app database and one database per user id, both
 * encrypted through SQLCipher's SupportFactory with the key bytes from Core.dbKey(). The app
 * database is built lazily on first access through getAppDb. User databases are built on first
 * request in getUserDb and then reused from a map guarded by the object's monitor. Both builders
 * allow main-thread queries, so DAO calls may run on the UI thread.
 */
package app.db

import androidx.room.Room
import app.callstate.Core
import me.zennerel.core.db.room.db.AppDB
import me.zennerel.core.db.room.db.UserDB
import app.db.migration.AddContactOpenTimeMigration
import app.db.migration.AddUserAvatarFrameMigration
import app.db.migration.CreateDiscoverHistoryMigration
import app.db.migration.CreateDiscoverMatePersonMigration
import app.db.migration.CreateImMatchingTablesMigration
import app.db.migration.AddConversationSendMsgCountMigration
import net.sqlcipher.database.SupportFactory

/**
 * 数据库管理
 */
object DatabaseHolder {

    /**
     * Open user databases keyed by user id; touched only inside the synchronized getUserDb, so
     * each id gets one instance.
     */
    private val userDbMap = HashMap<Int, UserDB>()

    /**
     * 获取应用数据库
     */
    @get:JvmName("lazyAppDb")
    private val appDb: AppDB by lazy {
        // The file name is fixed, so every user shares this one database, and no migrations are
        // registered for it.
        val builder = Room.databaseBuilder<AppDB>(Core.context(), AppDB::class.java, "room_app")
        builder.openHelperFactory(SupportFactory(Core.dbKey().toByteArray()))
        builder.allowMainThreadQueries()
        builder.build()
    }

    /**
     * 获取用户数据库
     *
     * @param userId
     */
    @Synchronized
    fun getUserDb(userId: Int): UserDB {
        var db = userDbMap[userId]
        if (db == null) {
            // The file name comes from the id, e.g. user 42 opens room_user_42, so each user's
            // data stays in a separate file.
            val builder = Room.databaseBuilder(Core.context(),
                    UserDB::class.java, "room_user_" + userId)

            builder.allowMainThreadQueries()
            // 加密db
            builder.openHelperFactory(SupportFactory(Core.dbKey().toByteArray()))
            // 升级数据库表
            builder.addMigrations(AddContactOpenTimeMigration())
            // With the line above these register the steps 1→2 through 6→7, e.g. a file at version
            // 3 runs 3→4, 4→5, 5→6 and 6→7 in turn.
            builder.addMigrations(AddUserAvatarFrameMigration())
            builder.addMigrations(CreateDiscoverHistoryMigration())
            builder.addMigrations(CreateDiscoverMatePersonMigration())
            builder.addMigrations(CreateImMatchingTablesMigration())
            builder.addMigrations(AddConversationSendMsgCountMigration())
            db = builder.build()
            userDbMap[userId] = db
        }
        return db
    }

    fun getAppDb(): AppDB {
        return appDb
    }
}
