/*
 * Upgrades the user database from version 1 to 2 by adding contact.open_time_list and
 * contact.open_time.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 1 -> 2
 */
class AddContactOpenTimeMigration: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // A NOT NULL column added to a table with rows needs a default, so existing contacts get
        // '[]' and 0.
        database.execSQL("ALTER TABLE contact ADD COLUMN open_time_list TEXT DEFAULT '[]' NOT NULL")
        database.execSQL("ALTER TABLE contact ADD COLUMN open_time INTEGER DEFAULT 0 NOT NULL")
    }
}
