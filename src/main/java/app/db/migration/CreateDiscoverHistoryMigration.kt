/*
 * Upgrades 3 to 4 by creating discover_history, keyed by user_id; every other column is nullable.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 3 -> 4
 */
class CreateDiscoverHistoryMigration: Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("create table discover_history(user_id INTEGER primary key not null,user text,audio TEXT,reasons TEXT,time INTEGER)")
    }
}
