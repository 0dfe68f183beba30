/*
 * Moves cached data into the user and app databases from DatabaseHolder, then deletes the database
 * files named "app" and "user_<current user id>". migrateLegacyDatabases drives the flow. It
 * copies user data only when the user file exists and shared data only when the app file exists,
 * then deletes both. Every copy step goes through runSafely, so a failing table is reported to
 * Bugtags and the remaining steps still run.
 */
package app.cache2

import app.callstate.Core
import app.callstate.UserSession
import app.db.DatabaseHolder
import app.db.local.LocalDataDao
import com.bugtags.library.Bugtags

object CacheCleaner {

    /**
     * 保留用户数据, 感觉保留上次登录用户的信息
     */
    fun saveUserCaches(key: String = "user_${UserSession.getCurrentUserId()}"){
        // Each table gets its own runSafely block, so an exception in, say, the cluster copy skips
        // only that table; the default key matches the user database file name checked by
        // hasUserDatabase.
        runSafely { DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).clusterDao.insertAll(LocalDataDao.getClusters(key)) }
        runSafely {  DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).contactDao.insertAll(LocalDataDao.getContacts(key)) }
        runSafely {  DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).fansDao.insertAll(LocalDataDao.getFans(key)) }
        runSafely {  DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).followDao.insertAll(LocalDataDao.getFollows(key)) }
        runSafely {  DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).larkRecentPlayerDao.insertAll(LocalDataDao.getLarkRecentPlayers(key)) }
        runSafely {
            // A null user or draft means there is nothing to insert, so the insert is skipped
            // without error.
            LocalDataDao.getUser(key)?.let {
                DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).userDao.insert(it) }
        }
        runSafely {
            LocalDataDao.getUserDraft(key)?.let {
                DatabaseHolder.getUserDb(UserSession.getCurrentUserId()).userDraftDao.insert(it)
            } }
    }

    /**
     * 判断app中数据库是否存在
     */
    fun hasAppDatabase(): Boolean{
        return Core.application.getDatabasePath("app").exists()
    }

    /**
     * 判断用户数据库是否存在
     */
    fun hasUserDatabase(): Boolean{
        return Core.application.getDatabasePath("user_${UserSession.getCurrentUserId()}").exists()
    }

    /**
     * 保存账号、礼物和红包皮肤到数据库
     */
    fun saveSharedCaches(){
        // 保存账号数据到数据库
        runSafely { DatabaseHolder.getAppDb().getAccountDao().insertAll(LocalDataDao.getAccounts()) }
        // 保存礼物数据到数据库
        runSafely { DatabaseHolder.getAppDb().getGiftDao().insertAll(LocalDataDao.getGifts()) }
        // 保存红包皮肤信息到数据库
        runSafely { DatabaseHolder.getAppDb().getMiscDao().insertAll(LocalDataDao.getRedThemes()) }
    }

    /**
     * 执行缓存数据搬移
     */
    fun migrateLegacyDatabases(){
        if (hasUserDatabase()){
            saveUserCaches()
        }
        if (hasAppDatabase()){
            saveSharedCaches()
        }
        // Deletion runs even when neither file existed or a copy failed, because runSafely
        // swallows the exceptions; it comes after both save calls, so the copies happen before the
        // files checked by hasUserDatabase and hasAppDatabase are removed.
        deleteDatabases()
    }

    /**
     * 删除数据库文件
     */
    fun deleteDatabases(){
        val application = Core.application
        application.getDatabasePath("user_${UserSession.getCurrentUserId()}").let {
            if (it.exists()){
                it.delete()
            }
        }
        application.getDatabasePath("app").let {
            if (it.exists()){
                it.delete()
            }
        }
    }

    /**
     * Catches only Exception, so Errors still propagate; the failure is sent to Bugtags and the
     * caller carries on.
     */
    fun runSafely(block: () -> Unit) {
        try {
            block.invoke()
        } catch (e: Exception) {
            Bugtags.sendException(e)
        }
    }
}
