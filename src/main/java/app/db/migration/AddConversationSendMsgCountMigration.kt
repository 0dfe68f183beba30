/*
 * Upgrades 6 to 7 by adding im_matching_conversation.send_msg_count. Existing conversations start
 * at 0, the default the NOT NULL column requires.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 6 -> 7
 */
class AddConversationSendMsgCountMigration: Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE im_matching_conversation ADD COLUMN send_msg_count INTEGER DEFAULT 0 NOT NULL")
    }
}
