/*
 * Joins GarrotorActivity to GarrotorService. Screen actions go to the service, and call state is
 * read back from the service's fields into the view. The constructor both starts and binds the
 * service. Until onServiceConnected assigns `service`, every method that goes through `service?.`
 * does nothing, and restoreView and updateUi return early. sendLike is the only call that goes
 * past the service: it sends a follow request through ApiRepository and posts a RelationshipEvent
 * on the EventBus. Teardown runs through unbindCallService, which clears pending subscriptions and
 * unbinds at most once, guarded by `bound`.
 */
package garrotor.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.call.presenter.BaseCallPresenter
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.EventBus
import app.service.ServiceRegistry
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.call.garrotor.GarrotorService
import me.zennerel.lark.setting.activity.CallSettingActivity
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.exception.PwError

/**
 * Drives GarrotorActivity from the bound GarrotorService. isInitial true starts matching once the
 * service connects; false only reattaches the running service and restores the screen from it.
 */
class GarrotorPresenter(activity: GarrotorActivity, private val isInitial: Boolean) : BaseCallPresenter<GarrotorActivity>(activity) {
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected, so every caller must
     * handle null, which is why each use is a safe call.
     */
    private var service: GarrotorService? = null
    /**
     * Guards unbindCallService. Android's unbindService throws IllegalArgumentException for a
     * connection that is not registered, so the flag is cleared before the first unbind and blocks
     * a second one.
     */
    private var bound = false

    init {
        // Assigns the `connection` inherited from BaseCallPresenter. bindService below and
        // unbindCallService both use this same instance.
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // The cast holds only for a binder returned by GarrotorService in this process.
                // Any other binder type throws ClassCastException here.
                service = (binder as GarrotorService.LocalBinder).service
                bound = true
                // If the view is already gone, the service stays stored and bound but is neither
                // attached nor told to match.
                val view = view ?: return
                if (isInitial) {
                    // attachActivity runs before startMatching, so the service already holds this
                    // view when matching begins.
                    service?.attachActivity(view)
                    view.showMatchingState(true, false)
                    service?.startMatching()
                } else {
                    service?.rebindActivity(view)
                    // Runs after `service` is assigned, because restoreView returns at once while
                    // it is null.
                    restoreView()
                }
            }

            // Clearing `bound` here makes a later unbindCallService skip unbindService for this
            // connection.
            override fun onServiceDisconnected(name: ComponentName) {
                service = null
                bound = false
            }
        }
        val intent = Intent(activity, GarrotorService::class.java)
        // Starting the service before binding keeps it running after this presenter unbinds,
        // because a started Android service lives until it is stopped. A later presenter built
        // with isInitial false can then rebind to the same instance.
        activity.startService(intent)
        activity.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
    }

    fun getWildCallService(): GarrotorService? = service

    fun getReasons(): ArrayList<Reason>? = service?.reasons

    /**
     * If the service is already running, startService delivers this intent to the existing
     * instance instead of creating a new one. The "action" extra is read there.
     */
    override fun startCallService() {
        view?.startService(Intent(view, GarrotorService::class.java).putExtra("action", 1))
    }

    override fun stopCallService() {
        view?.startService(Intent(view, GarrotorService::class.java).putExtra("action", 2))
    }

    override fun onCallResume() {
        super.onCallResume()
        service?.onForeground()
    }

    fun onCallPause() {
    }

    fun onCallStop() {
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putBoolean("garrotor_restored", true)
    }

    fun restoreInstanceState(savedInstanceState: Bundle? = null) {
        restoreView()
    }

    /**
     * Rebuilds the screen from the service: the matched call with its remote, or the matching state.
     */
    fun restoreView() {
        val s = service ?: return
        val v = view ?: return
        // remoteUid selects the branch. A value of 0 shows the matching state, and any other value
        // rebuilds the matched call and then refreshes its labels through updateUi.
        if (s.remoteUid != 0) {
            v.restoreState(s.matchTimedOutBoolean, s.lightSentBoolean, s.remoteLightReceivedBoolean, s.remoteAvatarStr,
                    s.relationshipInt, s.callDuration, s.beatTimeSec.toLong())
            updateUi()
        } else {
            v.showMatchingState(true, false)
        }
    }

    fun updateUi() {
        val s = service ?: return
        view?.setNickname(s.remoteName)
        // Blank parts are dropped before joining. For example, age 23 with "Oslo" gives "23 ·
        // Oslo", age 0 with "Oslo" gives "Oslo", and age 0 with a null location gives an empty
        // string.
        view?.setAgeLocation(listOf(if (s.userAgeInt > 0) s.userAgeInt.toString() else null, s.remoteLocationStr)
                .filter { !it.isNullOrEmpty() }.joinToString(" · "))
        view?.showLabels(s.remoteLabels)
        view?.updateLikeButton(s.relationshipInt)
    }

    fun onAudioVolume(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>) {
        // In Agora volume callbacks uid 0 is the local user. The avatar therefore breathes only
        // when some remote speaker reports a volume above 0.
        if (speakers.any { it.uid != 0 && it.volume > 0 }) view?.startAvatarBreath()
    }

    fun unbindCallService() {
        // Runs first, so a followUser result still in flight is disposed and never reaches a
        // closing view.
        clearDisposables()
        connection?.let {
            if (bound) {
                bound = false
                view?.unbindService(it)
            }
        }
    }

    /** -1 changes the partner; a reason reports the partner and changes. */
    fun reportReason(reason: Int, isCustom: Boolean, customReason: String) {
        // For example, reason -1 passes false as the second argument, and reason 3 passes true.
        // The custom text is passed only when isCustom is true, otherwise null.
        service?.changeCall(reason, reason != -1, if (isCustom) customReason else null, false)
    }

    fun pauseServices() {
        service?.cancelMatchTimer()
        service?.setInForeground(false)
    }

    fun openSettings() {
        view?.let { it.startActivity(Intent(it, CallSettingActivity::class.java)) }
    }

    fun openMusicSettings() {
        // Returns without change when there is no service. Otherwise it flips the current flag, so
        // true becomes setInForeground(false).
        val music = service?.inForegroundBoolean ?: return
        setMusicEnabled(!music)
    }

    fun showLabelSettings(type: Int, fromGuide: Boolean) {
        // type is added to 1003 to form the code passed to the label screen, so type 2 passes
        // 1005. resendStartCall runs even when there is no view.
        view?.let { ServiceRegistry.userService?.openUserMateLabelActivity(it, 1003 + type) }
        if (fromGuide) service?.resendStartCall()
    }

    fun onDragStateChanged(state: Int) {
        // Dragging is enabled only for state 0 and disabled for every other value.
        view?.setDragEnabled(state == 0)
    }

    fun toggleMute() {
        // With no service, `== true` is false and the else branch's safe call does nothing.
        if (service?.localAudioMuted == true) service?.unmuteLocalAudio() else service?.muteLocalAudio()
    }

    fun toggleSpeaker() {
        if (service?.isForegroundState == true) service?.setBackgroundState() else service?.resetToForeground()
    }

    fun openAvatarProfile() {
        // Returns only when the service is missing. The uid is read once, before the view is
        // checked.
        val uid = service?.remoteUid ?: return
        view?.let { ServiceRegistry.userService?.openUserProfile(it, uid) }
    }

    /** The light button: shows the own profile to the partner. */
    fun resetService() {
        service?.sendLight()
    }

    fun sendLike() {
        // The uid is captured before the request starts, so the posted event names the partner at
        // the time of the tap even if the service has moved on.
        val uid = service?.remoteUid ?: return
        ApiRepository.followUser(uid).subscribe(object : ApiErrorObserver<RelationshipResult>() {
            override fun onSubscribe(d: Disposable) {
                // Added to the inherited disposables, so clearDisposables in unbindCallService
                // cancels the request.
                disposables.add(d)
            }

            override fun onNext(result: RelationshipResult) {
                val event = RelationshipEvent()
                // The event carries this user, the captured partner and the relationship returned
                // by the server, for EventBus subscribers elsewhere.
                event.userId = UserSession.currentUserId
                event.friendId = uid
                event.relationship = result.relationship
                EventBus.getDefault().post(event)
            }

            override fun onApiError(error: PwError) {
                // The error text is shown only while the view still exists.
                view?.toast(error.msg)
            }
        })
    }

    fun openFeedback() {
        view?.showReport()
    }

    fun setMusicEnabled(enabled: Boolean) {
        service?.setInForeground(enabled)
    }

    fun quitCall(notify: Boolean) {
        // The leave is tracked and the call ended while still bound. Only then is the service
        // unbound and the activity finished.
        service?.trackMatchLeave()
        service?.endCall(notify)
        unbindCallService()
        view?.finish()
    }
}
