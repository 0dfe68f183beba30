package app.moments

import app.base.BaseViewModel
import app.callstate.UserSession
import app.callstate.event.EventBus
import app.clock.ServerClock
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import e.o.t
import g.a.a.a.d.b
import g.a.a.e.f_2
import me.zennerel.model.event.call.SwitchTabEvent

class MomentSharedViewModel : BaseViewModel() {
    val newMomentFlag: t<Boolean> by lazy { t<Boolean>() }
    val friendTabFlag: t<Boolean> by lazy { t<Boolean>() }
    val tabTag: t<Int> = t<Int>()
    val tabSelected: t<Int> by lazy { t<Int>() }
    val tabPosition: t<Int> by lazy { t<Int>() }
    init {
        EventBus.get().toObservable(SwitchTabEvent::class.java).a(b.b())
                .a(f_2<SwitchTabEvent> {
                    if (it.tag == 2) tabTag.setValue(it.tag)
                })
    }

    fun onTabChanged(index: Int) {
    }

    private fun updateSwitches(flag: Boolean) {
        newMomentFlag.setValue(flag)
        friendTabFlag.setValue(flag)
    }

    fun checkNewestMoment(momentType: MomentType) {
        // While the flag is set, no request is made; only updateSwitches(false) lets checks
        // resume.
        if (newMomentFlag.a().booleanOrDefault()) return
        val timeStamp = AppSettings.instance.momentFriendMomentTimeStamp
        launch {
            val moments = ApiRepository.shared.fetchMomentsPageSuspend(null, 0, momentType.featured, timestamp = timeStamp)
            // The stored time moves forward before the result is checked, so the next check asks
            // only for moments after this one, whatever happens here.
            AppSettings.instance.momentFriendMomentTimeStamp = ServerClock.now() / 1000L
            if (!moments.moments.isNullOrEmpty()) {
                moments.moments?.get(0)?.let {
                    // Flag only when the newest moment differs from the stored one and isOwner is
                    // false.
                    updateSwitches(!(it.momentId == AppSettings.instance.momentFriendMomentId) && !it.isOwner)
                }
            }
        }
    }

    fun syncNotificationSettings(status: Boolean) = launch {
        val settings = ApiRepository.shared.fetchNotificationSettingsSuspend()
        // A failure while saving or copying the settings is only logged; the status update below
        // still runs.
        try {
            AppSettings.instance.pushSettingsJson = Gson().toJson(settings)
            UserSession.UserManager.notificationSettings.copy(settings)
        } catch (ex: Exception) {
            LogUtil.logError(ex.message.stringOrDefault(), ex)
        }
        ApiRepository.shared.updateStatusSuspend(status, UserSession.UserManager.notificationSettings.callSwitch,
                UserSession.UserManager.notificationSettings.liveSwitch, UserSession.UserManager.notificationSettings.emotionSwitch)
    }
}
