package app.user.auth

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.cache2.CacheCleaner
import app.callstate.CallBusyGuard
import app.callstate.CallBusiness
import app.callstate.Core
import app.callstate.UserSession
import app.rx.AppEventBus
import app.db.RoomDBRepository
import app.im.TimManager
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.settings.AppSettings2
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import com.bugtags.library.Bugtags
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import me.zennerel.core.service.SynchronizeService
import me.zennerel.model.data.setting.NotificationSettings
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.LogoutEvent

/**
 * 用户会话管理类，封装用户登录、登出及相关业务逻辑
 */
object SessionManager {
    val instance: SessionManager get() = this

    fun setVerifyCode(verifyCode: String?) {}

    /**
     * Codes 4 and 5 both map to 4, and 6 maps to 5. Any unlisted code, such as 7, gives -1.
     */
    fun mapLoginType(type: Int): Int {
        return when (type) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 4
            6 -> 5
            8 -> 8
            9 -> 9
            else -> -1
        }
    }

    fun initCurrentSession(context: Context) {
        try {
            // A missing or empty stored value makes Gson return null, so the settings stay
            // unchanged. Only parse errors are logged.
            val settings = Gson().fromJson(AppSettings2.instance.pushSettingsJson, NotificationSettings::class.java)
            settings?.let { UserSession.notificationSettings = it }
        } catch (e: JsonParseException) {
            LogUtil.logException(e)
        }
        // A TIM login failure is only logged, and the rest of the session setup runs anyway.
        TimManager.login2(UserSession.getCurrentUserId(), true, object : TIMCallBack {
            override fun onSuccess() {
                LogUtil.logInfo("tim login success")
                TimManager.clearInvalidConversations()
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.logInfo("tim login error")
            }
        })
        UserSession.refreshContactNotes()
        Bugtags.setUserData("uid", UserSession.getCurrentUserId().toString())
        SensorsTracker.instance.loginUser(UserSession.getCurrentUserId().toString())
    }

    fun logout2() {
        CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        CoreServiceConnector.stop()
        Core.AppContextHolder.getContext().stopService(Intent(Core.AppContextHolder.getContext(), SynchronizeService::class.java))
        // This reads the current user id, so it must stay before clearSession below.
        // The account stays stored (and listed for switching); only its logged-in mark goes.
        RoomDBRepository.updateAccountState(UserSession.getCurrentUserId(), 0)
        SensorsTracker.instance.onLogout()
        AppSettings2.instance.timToken = ""
        Core.AppContextHolder.onLogout()
        UserSession.clearSession()
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {}
        })
        // The event is posted after the session is cleared, so subscribers see the logged-out
        // state.
        AppEventBus.getInstance().post(LogoutEvent())
        cancelNotifications()
        Bugtags.removeAllUserData()
        // A call into an outside SDK under a shrunk name (f.e.a.c.d_2.m) stood here; no library in this build declares it.
    }

    fun logoutAndRestart() {
       logout2()
        val mainService = ServiceRegistry.ServiceLocator.getMainService()
        // If no main service is registered, logout has still completed, but nothing is opened.
        if (mainService != null) {
            mainService.openMainTab(Core.AppContextHolder.getContext(), Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    @SuppressLint("CheckResult")
    fun setUpCurrentUser(user: PWUser?) {
        // A known user starts the session directly. Otherwise the signed-in account is switched to,
        // and the session starts only when exactly one contact entry is returned.
        if (user != null) {
            initCurrentSession(Core.AppContextHolder.getContext())
        } else {
            CacheCleaner.migrateLegacyDatabases()
            // The signed-in account's id (not the number of accounts): the session's, else the
            // account that the database marks logged in.
            val userId = UserSession.getCurrentUserId().takeIf { it != 0 } ?: RoomDBRepository.getLoginAccountUsers().firstOrNull()?.userId ?: 0
            LogUtil.logInfo("current user is $userId")
            UserSession.switchUser(userId)
            CacheCleaner.migrateLegacyDatabases()
            val contactCount = RoomDBRepository.getContacts()
            if (contactCount.size == 1) {
                initCurrentSession(Core.AppContextHolder.getContext())
            }
        }
    }

    /**
     * 取消所有消息通知
     */
    fun cancelNotifications() {
        val notificationManager = Core.AppContextHolder.getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        // Failures are logged instead of rethrown, so logout2 carries on past this step.
        try {
            notificationManager.cancelAll()
        } catch (e: Exception) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }
}
