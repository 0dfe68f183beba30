/*
 * Opens a named SQLite database through SQLiteOpenHelper without defining any schema. onCreate and
 * onUpgrade only log the database name, so no tables are created and upgrades change nothing.
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.ui.util.logInfo

class DbHelper(context: Context, val dbName :String?,
               factory: SQLiteDatabase.CursorFactory?,
               version: Int) :
    SQLiteOpenHelper(context, dbName, factory, version) {
    override fun onCreate(database: SQLiteDatabase?) {
        logInfo("$dbName DBHelper : onCreate")
    }
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        logInfo("$dbName DBHelper : onUpgrade")
    }
}
