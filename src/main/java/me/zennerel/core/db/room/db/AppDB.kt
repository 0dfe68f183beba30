/*
 * Declares the Room database base class that exposes the RedThemeDao, AccountDao and GiftDao
 * instances.
 */
package me.zennerel.core.db.room.db

import androidx.room.RoomDatabase
import app.db.dao.AccountDao
import app.db.dao.GiftDao
import app.db.dao.RedThemeDao

abstract class AppDB : RoomDatabase() {
    abstract fun getMiscDao(): RedThemeDao
    abstract fun getAccountDao(): AccountDao
    abstract fun getGiftDao(): GiftDao
}
