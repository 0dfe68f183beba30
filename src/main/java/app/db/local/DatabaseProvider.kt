/*
 * Hands out two lazily opened writable SQLite databases: one for whichever name was last
 * requested, and one fixed app database. Both getters use double-checked locking on this object,
 * so they share a single lock.
 */
package app.db.local

import android.database.sqlite.SQLiteDatabase
import app.callstate.Core
import app.database.DbHelper

object DatabaseProvider {

    /**
     * Filled lazily on first request, then reused by later calls for the same name; another name
     * opens that database in its place.
     */
    @Volatile
    var namedDatabase: SQLiteDatabase? = null
    @Volatile
    private var namedDatabaseName: String? = null
    @JvmField
    @Volatile
    var appDatabase: SQLiteDatabase? = null

    fun getNamedDatabase(dbName: String): SQLiteDatabase {
        if (namedDatabase == null || namedDatabaseName != dbName) {
            synchronized(this) {
                // Checked again under the lock because another thread may have opened the
                // requested database while this one waited.
                if (namedDatabase == null || namedDatabaseName != dbName) {
                    namedDatabase = DbHelper(Core.instance.getContext(), dbName, null, 6).writableDatabase
                    namedDatabaseName = dbName
                }
            }
        }
        return namedDatabase!!
    }

    fun getAppDatabase(): SQLiteDatabase {
        if (appDatabase == null) {
            synchronized(this) {
                // The same locked re-check keeps concurrent first callers from opening the app
                // database twice.
                if (appDatabase == null) appDatabase = DbHelper(Core.instance.getContext(), "app", null, 6).writableDatabase
            }
        }
        return appDatabase!!
    }
}
