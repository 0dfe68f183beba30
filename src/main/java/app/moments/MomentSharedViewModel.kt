/*
 * Holds state shared by the moment screens: the new-moment dot flags and the tab values. A bus
 * subscription made at construction feeds tabTag and is disposed in onCleared. checkNewestMoment
 * compares the friends feed's newest moment with the id and time that MomentPagingSource stores.
 * syncNotificationSettings fetches push settings, saves them, and then sends a status update.
 */
package app.moments

import app.base.BaseViewModel
import app.callstate.UserSession
import app.rx.RxBus
import app.clock.ServerClock
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.model.event.call.SwitchTabEvent

class MomentSharedViewModel : BaseViewModel() {
    val newMomentFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val friendTabFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val tabTag: MutableLiveData<Int> = MutableLiveData<Int>()
    val tabSelected: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val tabPosition: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    private var switchTabDisposable: Disposable? = null
    init {
        // Events are delivered on the main thread, so setValue below is allowed.
        switchTabDisposable = RxBus.get().toObservable(SwitchTabEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<SwitchTabEvent> {
                    // Only events whose tag is 2 reach tabTag, and all others are dropped.
                    if (it.tag == 2) tabTag.setValue(it.tag)
                })
    }

    override fun onCleared() {
        // Disposing stops the bus from calling into this ViewModel after it is cleared.
        switchTabDisposable?.dispose()
        super.onCleared()
    }

    fun onTabChanged(index: Int) {
    }

    /**
     * The following feed calls this when it loads its first page: the new-moment dot goes off, and
     * true lets that page's newest moment be stored for the next check.
     */
    fun clearNewMoment(): Boolean {
        // postValue is allowed off the main thread, where the paging load may call this.
        newMomentFlag.postValue(false)
        friendTabFlag.postValue(false)
        return true
    }

    private fun updateSwitches(flag: Boolean) {
        // setValue must run on the main thread.
        newMomentFlag.setValue(flag)
        friendTabFlag.setValue(flag)
    }

    fun checkNewestMoment(momentType: MomentType) {
        // Once the dot is on, no request is made until clearNewMoment turns it off.
        if (newMomentFlag.value.booleanOrDefault()) return
        val timeStamp = AppSettings2.instance.momentFriendMomentTimeStamp
        launch {
            val moments = ApiRepository.shared.fetchMomentsPageSuspend(null, 0, momentType.featured, timestamp = timeStamp)
            // The stored time moves to now before the result is checked, so the next check sends
            // this later time.
            AppSettings2.instance.momentFriendMomentTimeStamp = ServerClock.now() / 1000L
            if (!moments.moments.isNullOrEmpty()) {
                moments.moments?.get(0)?.let {
                    // Both flags go on only if the newest moment differs from the stored id and is
                    // not the user's own. Otherwise they are set false.
                    updateSwitches(!(it.momentId == AppSettings2.instance.momentFriendMomentId) && !it.isOwner)
                }
            }
        }
    }

    fun syncNotificationSettings(status: Boolean) = launch {
        val settings = ApiRepository.shared.fetchNotificationSettingsSuspend()
        try {
            AppSettings2.instance.pushSettingsJson = Gson().toJson(settings)
            UserSession.notificationSettings.copy(settings)
        } catch (ex: Exception) {
            LogUtil.logError(ex.message.stringOrDefault(), ex)
        }
        // Runs after the try whether or not saving or copying threw, and sends the session's
        // current switch values.
        ApiRepository.shared.updateStatusSuspend(status, UserSession.notificationSettings.callSwitch,
                UserSession.notificationSettings.liveSwitch, UserSession.notificationSettings.emotionSwitch)
    }
}
