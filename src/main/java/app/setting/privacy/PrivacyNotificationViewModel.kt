/*
 * Backs a privacy and notification settings screen. It exposes LiveData for the notification,
 * level and online settings, plus one LoadStatus holder per remote call. Loads and switch updates
 * go through the base launch with their matching status holder, and a fetched result replaces the
 * LiveData value. loadAllSettings first shows the notification settings held in UserSession, then
 * requests all three from the server. Saving notification switches runs on GlobalScope, outside
 * this view model's scope, and mirrors the change into UserSession and the stored push JSON only
 * when the request succeeds.
 */
package app.setting.privacy

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.Core
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import app.ui.util.booleanOrDefault
import app.ui.util.logError
import app.ui.util.withValue
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.zennerel.model.data.setting.LevelSettings
import me.zennerel.model.data.setting.NotificationSettings
import me.zennerel.model.data.setting.OnlineSettings

class PrivacyNotificationViewModel : BaseViewModel() {

  val onlineStatus = MutableLiveData<Boolean>()
  /**
   * Each LoadStatus holder is created on first access and starts with a default LoadStatus; the
   * five below serve the switch updates.
   */
  val notificationState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val notificationSettings = MutableLiveData<NotificationSettings>()
  val levelState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val levelSettings = MutableLiveData<LevelSettings>()
  val onlineState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val onlineSettings = MutableLiveData<OnlineSettings>()

  val kryptonState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val voiceState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val banGiftState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val onlineTodayState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
  val onlineToFriendState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

  fun refreshNotificationSettings() {
    notificationSettings.value = UserSession.notificationSettings
  }

  // whether the system lets this app post notifications
  fun fetchOnlineStatus() {
    onlineStatus.value = NotificationManagerCompat.from(Core.appContextHolder.context).areNotificationsEnabled()
  }

  fun refreshOnlineStatus() {
    fetchOnlineStatus()
  }

  /**
   * The cached session copy appears immediately, and the server fetch then overwrites
   * notificationSettings when it returns.
   */
  fun loadAllSettings() {
    refreshNotificationSettings()
    loadNotificationSettings()
    loadLevelSettings()
    loadOnlineSettings()
  }

  fun loadNotificationSettings() = launch(notificationState) {
    notificationSettings.value = ApiRepository.fetchNotificationSettingsSuspend()
  }

  fun saveNotificationSettings(cs: Boolean, ls: Boolean, es: Boolean) {
    // Read on the calling thread before launching, so the request carries the system notification
    // permission as known when save was called.
    val onlineStatus = booleanOrDefault(this.onlineStatus.value)
    GlobalScope.launch {
      try {
        // A 10000 ms limit. On timeout or any thrown error the catch only logs, and UserSession
        // and the stored JSON keep their old values because they are written after the request.
        withTimeout(10000) {
          ApiRepository.updateStatusSuspend(onlineStatus, cs, ls, es)
          UserSession.notificationSettings.apply {
            callSwitch = cs
            liveSwitch = ls
            emotionSwitch = es
          }
          AppSettings2.instance.pushSettingsJson = Gson().toJson(UserSession.notificationSettings)
        }
      } catch (e: Exception) {
        logError("set notification settings error", e)
      }
    }
  }

  fun loadLevelSettings() = launch(levelState) {
    levelSettings.value = ApiRepository.fetchLevelSettingsSuspend()
  }

  fun loadOnlineSettings() = launch(onlineState) {
    onlineSettings.value = ApiRepository.fetchOnlineSettingsSuspend()
  }

  /**
   * Both online switches call the same endpoint and differ only in the second argument, 1 here and
   * 2 below.
   */
  fun updateOnlineTodaySetting(status: Boolean) = launch(onlineTodayState) {
    ApiRepository.updateSwitchSuspend(status, 1)
  }

  fun updateOnlineToFriendSetting(status: Boolean) = launch(onlineToFriendState) {
    ApiRepository.updateSwitchSuspend(status, 2)
  }

  /**
   * The three hide updates share one call, passing 3, 1 and 2 respectively, each tracked by its
   * own status holder.
   */
  fun updateBanGiftLevelSetting(status: Boolean) = launch(banGiftState) {
    ApiRepository.updateHideSettings(status, 3)
  }

  fun updateVoiceLevelSetting(status: Boolean) = launch(voiceState) {
    ApiRepository.updateHideSettings(status, 1)
  }

  fun updateKryptonLevelSetting(status: Boolean) = launch(kryptonState) {
    ApiRepository.updateHideSettings(status, 2)
  }
}
