/*
 * Upgrades 4 to 5 by creating discover_mate_person, with userId as primary key and every column
 * NOT NULL.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * version = 4 -> 5
 */
class CreateDiscoverMatePersonMigration: Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room checks the created table against the entity when it opens the database. These
        // column names, types and null rules must therefore match DiscoverMatePerson exactly.
        database.execSQL("create table discover_mate_person(userId INTEGER primary key not null,interaction TEXT not null,publicLabels TEXT not null,reasons TEXT not null,activeTime TEXT not null,age INTEGER not null,audio TEXT not null,avatar TEXT not null,city TEXT not null,constellation TEXT not null,gender INTEGER not null,isFresh INTEGER not null,isOnline INTEGER not null,isVip INTEGER not null,liveId TEXT not null,name TEXT not null,photos TEXT not null,lastChangeTime INTEGER not null)")
    }
}
