/*
 * Upgrades 2 to 3 by adding a nullable avatarFrame text column to user; existing rows get NULL.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 2 -> 3
 */
class AddUserAvatarFrameMigration: Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE user ADD COLUMN avatarFrame TEXT")
    }
}
