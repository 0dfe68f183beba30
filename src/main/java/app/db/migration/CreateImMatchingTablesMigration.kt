/*
 * Upgrades 5 to 6 by creating the three tables behind the discover chat DAOs. Conversations are
 * keyed by conversation_id, messages by client_msg_id, and the blocklist holds only conversation
 * ids.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 5 -> 6
 */
class CreateImMatchingTablesMigration: Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Booleans such as is_top and is_delete are stored as INTEGER 0 or 1; sender, receiver and
        // un_limit_uid may be NULL.
        database.execSQL("create table im_matching_conversation(conversation_id TEXT primary key not null,display_name TEXT not null,is_top INTEGER not null,is_delete INTEGER not null,unread INTEGER not null,last_timestamp INTEGER not null,last_content TEXT not null,custom_timestamp INTEGER not null,sender TEXT ,receiver TEXT ,is_limit INTEGER not null,un_limit_uid INTEGER,limit_send_msg_count INTEGER not null)")
        // conversation_id here has no foreign key, so deleting a conversation leaves its messages
        // until deleteByConversation removes them.
        database.execSQL("create table im_matching_message(client_msg_id TEXT primary key not null,conversation_id TEXT not null,server_msg_id TEXT not null,sender TEXT ,receiver TEXT ,msg_body TEXT ,status INTEGER not null,timestamp INTEGER not null,custom_int INTEGER not null,local_path TEXT)")
        database.execSQL("create table im_matching_black(conversation_id TEXT primary key not null)")
    }
}
