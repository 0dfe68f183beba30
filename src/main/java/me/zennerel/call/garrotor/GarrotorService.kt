/*
 * Runs one anonymous call session as a bound service. startMatching starts a one-second match
 * timer that resends a report every 20 seconds, and server events (start and change responses,
 * created notify, light and hang-up notifies) then fill the call fields, with handleCreatedNotify
 * joining the RTC channel. The remote join reported by callListener stops matching and starts the
 * duration timer. Any partner change, whether from changeCall, handleChangeNotify or the remote
 * offline timer, clears per-call state in resetCallState and either restarts matching or, after
 * frequent quick changes or with the edit-tag flag set, hangs up and shows a dialog.
 * attachActivity subscribes to the EventBus and registers callListener with AgoraManager, and
 * every activity update goes through a SoftReference that yields null once cleared. endCall
 * disposes the timers, releases the sound pool and stops the service.
 */
package me.zennerel.call.garrotor

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.callstate.Core
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.rx.EventBus
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.settings.AppSettings
import app.callstate.CallBusiness
import app.callstate.CallBusyGuard
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.download.DateUtil
import app.ui.util.LogUtil
import app.ui.util.orFalse
import app.ui.util.orDefault
import app.ui.util.toastLongRes
import app.ui.util.vibrateOneShot
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.call.R
import me.zennerel.call.service.BaseCallService
import me.zennerel.model.data.call.GarrotorSettings
import me.zennerel.model.data.call.GarrotorSignals
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.LogoutEvent
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.event.call.GarrotorChangeNotify
import me.zennerel.model.event.call.GarrotorChangeResponse
import me.zennerel.model.event.call.GarrotorContinue
import me.zennerel.model.event.call.GarrotorCreatedNotify
import me.zennerel.model.event.call.GarrotorLightNotify
import me.zennerel.model.event.call.GarrotorLightResponse
import me.zennerel.model.event.call.GarrotorStartResponse
import me.zennerel.model.event.call.GarrotorUser
import me.zennerel.model.event.call.BaseCallEvent
import me.zennerel.model.event.call.CallBackgroundEvent
import me.zennerel.model.event.call.CallHangUpNotify
import me.zennerel.model.event.call.CallQuitEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit

/**
 * Bound service that runs the anonymous call. It handles the matching loop, the joined call, the
 * reconnect timers and the sounds. An attached GarrotorActivity only mirrors this state, and
 * updates to it are skipped while in background.
 */
class GarrotorService : BaseCallService() {

    /**
     * Keeps the signal comment to one showing per call. The duration timer at beatTime or
     * onForeground sets it, and resetCallState clears it.
     */
    private var signalsShown = false
    /**
     * A soft reference does not keep the activity alive. Once it is cleared, attachedActivity()
     * returns null and every UI update below silently does nothing.
     */
    private var activityRef: SoftReference<GarrotorActivity>? = null
    /**
     * Becomes true only after a GarrotorLightResponse with code 0 for the current call. It stops
     * the duration timer's rotating tips and is cleared on each change.
     */
    private var lightSent = false
    private var remoteLightReceived = false
    /**
     * Set when callDuration reaches beatTime. It switches the tip pool from confirmText to
     * infiniteText and lets volume indications reach the activity.
     */
    private var matchTimedOut = false
    /**
     * Only the first successful channel join turns the speaker on. onJoinChannelSuccess then
     * sets this to false.
     */
    private var startCallOnJoin = true

    private var userAge = 0
    private var remoteAvatar: String? = ""
    private var remoteLocation: String? = ""
    private var relationship = UserRelationship.UNKNOWN.value
    private var durationTimer: Disposable? = null
    private var matchTimer: Disposable? = null
    private var matchingSoundTimer: Disposable? = null
    /**
     * Holds the stream id from SoundPool.play for the looping matching sound, which stopSound
     * needs to stop that exact stream. It is 0 when there is no pool.
     */
    private var matchingStreamId = 0
    private var remoteOfflineTimer: Disposable? = null
    private var selfOfflineTimer: Disposable? = null
    /**
     * The match timer resends a call report on each positive multiple of this many seconds while
     * still unmatched.
     */
    private val resendIntervalSec = 20L
    /**
     * Either side may stay offline this many seconds before the self timer ends the call or the
     * remote timer changes partner.
     */
    private val reconnectTimeoutSec = 40L
    /**
     * Call second at which matchTimedOut is set; each created notify replaces it with its own
     * beatTime.
     */
    private var beatTime = 60L
    /**
     * Wait second at which the last hint is shown and isMaxWaitReached turns true.
     */
    private val maxDurationSec = 90L
    /**
     * On the first positive multiple of this many waiting seconds, the match timer ends the call
     * and schedules a match timeout; endCall disposes the timer, so later multiples never fire.
     */
    private val heartbeatIntervalSec = 300L
    /**
     * Stamp of the last poor-network toast, used to keep such toasts at least five seconds apart.
     */
    private var poorNetworkToastTime: Long = 0
    private var matchStartTime: Long = 0      //开始匹配时间
    private var changeTime: Long = 0          //发起匹配时间
    private var createdTime: Long = 0         //匹配回调时间
    private var remoteJoinStamp: Long = 0     //远端加入成功时间
    private var selfJoinStamp: Long = 0       //自己加入成功时间
    private var resendCount = 0               //发起匹配次数
    private var changeSource: Int = 0        //匹配触发方式，1为被对方切换，0为其他情况

    private var showEditTagAlert = false
    private var changeCount = 0   //匹配次数统计
    private var changeWindowStart = 0L  //匹配次数统计窗口起始时间
    /**
     * Set by checkFrequentChanging. The next change handler consumes it, shows signal dialog 3
     * instead of rematching and clears it again.
     */
    private var frequentChanging = false

    /**
     * These are fallback ids for a null soundPool; onCreate replaces them with the ids that
     * SoundPool.load returns.
     */
    private var matchedSoundId = 0
    private var matchingSoundId = 1
    private var changedSoundId = 2
    private var lightSoundId = 3
    /**
     * Mirrors activity visibility through setInForeground and decides whether the matching sound
     * plays now or is deferred.
     */
    private var inForeground = true
    /**
     * False when matching started out of the foreground, so a later setInForeground(true) starts
     * the sound instead of resuming a stream that never played.
     */
    private var matchingSoundStarted = true
    /**
     * Notify of the current matched call and the source of remote user data, the tip and matched
     * signals; resetCallState sets it to null.
     */
    private var createdNotify: GarrotorCreatedNotify? = null
    /**
     * Call and user of the last created call, shown once through showLastCall when the next
     * matching interval starts in the foreground. A report or clearPendingCall clears them.
     */
    private var pendingCallId: Long = 0
    private var pendingUserId = 0
    /**
     * Server-announced waiting seconds before matching runs; the countdown shows costTime minus
     * elapsed seconds, and 0 skips the countdown.
     */
    private var costTime = 0L
    /**
     * Seconds counted by the current match timer; cancelMatchTimer resets it.
     */
    private var elapsedWaitTime = 0L
    /**
     * Rotating matching tips. It starts with one default string and is replaced only by non-empty
     * hint arrays from start responses, change responses and change notifies.
     */
    private var hints = arrayOf(Core.contextStr.getString(R.string.garrotor_matching_tips_default))
    private var settings = GarrotorSettings()
    private var callSignals: MutableList<GarrotorSignals.Signal> = mutableListOf()
    /**
     * While true, a freshly loaded matching sound is not auto-played; startComet and stopComet
     * toggle it.
     */
    private var ringtoneAllowed = false
    private val binder = LocalBinder()
    var callId = 0L
    var remoteUid = 0
    var callDuration = 0L
    /**
     * True from the remote join until leaveChannel. The match timer disposes itself on its next
     * tick while it is set, and trackMatchLeave skips tracking.
     */
    private var onPhone = false

    private fun isInBackground() = inBackground

    private fun isOnPhone() = onPhone

    private fun prepareTalking() {
        onPhone = true
        setIdleMode()
    }

    private fun leaveChannel() {
        leaveRtcChannel()
        onPhone = false
        setActiveMode()
    }

    /**
     * Cancels a pending delayed start, stops the looping stream, then pauses every other active
     * stream of the pool.
     */
    private fun stopSound() {
        matchingSoundTimer?.dispose()
        matchingSoundTimer = null
        soundPool?.stop(matchingStreamId)
        soundPool?.autoPause()
    }

    val beatTimeSec: Int
        get() = beatTime.toInt()

    val reasons: ArrayList<Reason>
        get() = Core.reportReasons()

    val userAgeInt: Int
        get() = this.userAge
    val remoteAvatarStr: String?
        get() = this.remoteAvatar
    val remoteFreshBoolean: Boolean
        get() = createdNotify?.user?.isFresh().orFalse()
    val remoteLocationStr: String?
        get() = this.remoteLocation
    val relationshipInt: Int
        get() = this.relationship
    val remoteLabels: List<GarrotorUser.GarrotorLabel>?
        get() = createdNotify?.user?.labels

    val remoteVipBoolean: Boolean
        get() = createdNotify?.user?.isVIP().orFalse()
    val lightSentBoolean: Boolean
        get() = this.lightSent
    val inForegroundBoolean: Boolean
        get() = this.inForeground

    /**
     * True once waiting reaches the server cost time or 60 seconds, whichever comes first; with
     * costTime 0 it is true from the first tick.
     */
    fun isCostTimeReached(): Boolean {
        return elapsedWaitTime >= costTime || elapsedWaitTime >= 60
    }

    val remoteLightReceivedBoolean: Boolean
        get() = this.remoteLightReceived
    val matchTimedOutBoolean: Boolean
        get() = this.matchTimedOut

    val isMaxWaitReached: Boolean
        get() = this.elapsedWaitTime >= maxDurationSec

    /**
     * Duration is whole seconds between matchStartTime and now, truncated; a start at 1000 ms and
     * leave at 46900 ms gives 45.
     */
    fun trackMatchLeave() {
        if (isOnPhone()) {
            LogUtil.logInfo("is on phone, no statistics")
            return
        }
        val leaveTimeStamp = System.currentTimeMillis()
        val startMatchTimeStamp = matchStartTime
        val duration = (leaveTimeStamp - startMatchTimeStamp) / 1000
        SensorsTracker.trackMatchingDuration(
            duration,
            DateUtil.formatDateTimeMillis(startMatchTimeStamp),
            DateUtil.formatDateTimeMillis(leaveTimeStamp),
            changeSource
        )
    }

    /**
     * Sends all connection stamps together and then zeroes them, so a rejoin or later report does
     * not reuse stale stamps; resetCallState sets matchStartTime again for the next wait.
     */
    private fun trackCallConnected() {
        SensorsTracker.trackCallConnect(
            callId.toString(), createdNotify?.channelId,
            matchStartTime, changeTime, createdTime, remoteJoinStamp, selfJoinStamp, resendCount
        )
        matchStartTime = 0L
        changeTime = 0L
        createdTime = 0L
        remoteJoinStamp = 0L
        selfJoinStamp = 0L
        resendCount = 0
    }

    /**
     * Restarts matching with the sound played at once. It runs after the edit-label guide finishes
     * or on a GarrotorContinue event.
     */
    fun resendStartCall() {
        SensorsTracker.trackGarrotorDetail(
            callId.toString(), channelId,
            EntryPoint.GARROTOR.value, MatchTrigger.MANUAL.value,
            "edit label guide finish, resend start call"
        )
        CoreServiceConnector.sendTimedRequest()
        startMatchingInterval(false)
    }

    private fun attachedActivity(): GarrotorActivity? {
        return activityRef?.get()
    }

    private fun onMainAction() {
        if (isForegroundState) {
            this.setBackgroundState()
        } else {
            this.resetToForeground()
        }
    }

    /**
     * Only sends the request. lightSent is set later by handleLightResponse when a reply for this
     * call arrives with code 0.
     */
    fun sendLight() {
        SensorsTracker.trackGarrotorDetail(
            callId.toString(),
            channelId,
            EntryPoint.GARROTOR.value,
            MatchTrigger.MANUAL.value,
            "click light to show self info, send light"
        )
        CoreServiceConnector.sendRemoteUpdate(callId, remoteUid)
    }

    /**
     * Clears everything tied to the previous partner and leaves the RTC channel, so a new match
     * starts clean. matchStartTime becomes now because waiting starts again. costTime, hints, the
     * match timer and startCallOnJoin are left alone, and the caller decides whether matching
     * restarts.
     */
    fun resetCallState() {
        leaveChannel()
        createdNotify = null
        remoteUid = 0
        remoteName = ""
        remoteAvatar = ""
        userAge = 0
        remoteLocation = ""
        lightSent = false
        remoteLightReceived = false
        matchTimedOut = false
        callDuration = 0L
        signalsShown = false
        stopSound()
        unmuteLocalAudio()
        cancelDurationTimer()
        cancelRemoteOfflineTimer()
        matchStartTime = System.currentTimeMillis()
        changeTime = 0L
        createdTime = 0L
        remoteJoinStamp = 0L
        selfJoinStamp = 0L
        resendCount = 0
        callId = 0L
        channelId = null
        attachedActivity()?.runOnUiThread { attachedActivity()?.hideSignals() }
    }

    /**
     * Loop count -1 repeats the matching sound until stopped. The stream id is kept for stopSound,
     * and with no pool it becomes 0.
     */
    private fun playMatchingSound() {
        matchingSoundStarted = true
        matchingStreamId = soundPool?.play(matchingSoundId, 1f, 1f, 0, -1, 1f) ?: 0
    }

    fun clearPendingCall() {
        pendingCallId = 0L
        pendingUserId = 0
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        callType = TYPE_ANONYMOUS
        // Handlers for RTC engine callbacks; attachActivity is where this listener is handed to
        // AgoraManager.
        callListener = object : RtcEventListener() {

            override fun onAudioVolumeIndication(
                speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                // Volume levels reach the activity only after beatTime has passed, while in the
                // foreground, and when at least one speaker is reported.
                if (!isInBackground() && matchTimedOutBoolean && speakers != null && speakers.isNotEmpty()) {
                    attachedActivity()?.runOnUiThread { attachedActivity()?.onAudioVolume(speakers) }
                }
            }

            override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                // Only this user's rejoin of the current channel counts as recovery and cancels
                // the self offline timer.
                if (uid == UserSession.currentUserId && channel == this@GarrotorService.channelId) {
                    cancelSelfOfflineTimer()
                }
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                // The remote join ends matching. The stamps are reported and cleared first, then
                // onRemoteUserJoinEvent switches to talking.
                remoteJoinStamp = System.currentTimeMillis()
                SensorsTracker.trackGarrotorDetail(
                    callId.toString(), channelId,
                    EntryPoint.GARROTOR.value, MatchTrigger.AGORA_SIGNAL.value,
                    "remote $uid join channel success, start talking"
                )
                trackCallConnected()
                onRemoteUserJoinEvent(uid)
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                if (uid == remoteUid) {
                    // Reason 1 starts the reconnect wait, and the toast appears only in the
                    // foreground. Reason 0 during a call becomes a change notify marked as coming
                    // from the RTC layer, which handleChangeNotify accepts without a call id
                    // match.
                    if (1 == reason) {
                        onRemoteOfflineStart()
                        if (isInBackground()) return
                        attachedActivity()?.runOnUiThread { attachedActivity()?.showToastResource(R.string.garrotor_network_lost_remote) }
                    } else if (reason == 0 && isOnPhone()) {
                        val changeEvent = GarrotorChangeNotify()
                        changeEvent.isFromAgora = true
                        EventBus.getDefault().post(changeEvent)
                    }
                }
            }

            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                selfJoinStamp = System.currentTimeMillis()
                SensorsTracker.trackGarrotorDetail(
                    callId.toString(), channelId,
                    EntryPoint.GARROTOR.value, MatchTrigger.AGORA_SIGNAL.value,
                    "self join channel success, send call begin"
                )
                // Sent on every own join, rejoins included.
                CoreServiceConnector.sendCallAccept(callId)
                // The first own join turns the speaker on. Later joins toggle it through onMainAction.
                if (startCallOnJoin) {
                    this@GarrotorService.resetToForeground()
                } else {
                    onMainAction()
                }
                startCallOnJoin = false
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                if (state == 4) {    //自己网络断开
                    if (isInBackground()) return
                    attachedActivity()?.runOnUiThread { attachedActivity()?.showToastResource(R.string.garrotor_network_lost_me) }
                }
            }

            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                //网络差提示至少间隔5秒
                if (txQuality >= 3 && System.currentTimeMillis() - poorNetworkToastTime > 5000) {
                    poorNetworkToastTime = System.currentTimeMillis()
                    if (isInBackground()) return
                    attachedActivity()?.runOnUiThread { attachedActivity()?.showToastResource(R.string.garrotor_network_poor) }
                }
            }

            override fun onConnectionLost() {
                // The 40 second self offline timer starts even in the background; only the toast
                // depends on the foreground.
                onSelfOffline()
                if (isInBackground()) return
                attachedActivity()?.runOnUiThread {
                    attachedActivity()?.let { toastLongRes(it, R.string.network_disabled) }
                }
            }
        }

        // Autoplay on load applies only to the matching sound, only in active mode and only while
        // ringtoneAllowed is false; the other sounds just load.
        soundPool?.setOnLoadCompleteListener { _, sampleId, _ ->
            if (sampleId == matchingSoundId && isActiveMode && !ringtoneAllowed) {
                playMatchingSound()
            }
        }
        // A null pool keeps the default ids, which still match the checks above.
        matchedSoundId = soundPool?.load(this, R.raw.garrotor_matched, 1) ?: 0
        matchingSoundId = soundPool?.load(this, R.raw.garrotor_matching, 1) ?: 1
        changedSoundId = soundPool?.load(this, R.raw.garrotor_be_change, 1) ?: 2
        lightSoundId = soundPool?.load(this, R.raw.garrotor_light, 1) ?: 3
        fetchWildCallSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef?.clear()
    }

    /**
     * Settings load through RxJava and signals through a coroutine, independently of each other.
     * An API error keeps the default GarrotorSettings, so the tip lists may stay null and the
     * duration timer then skips tips.
     */
    private fun fetchWildCallSetting() {
        ApiRepository.fetchGarrotorSettings()
            .subscribe(object : ApiErrorObserver<GarrotorSettings>() {
                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

                override fun onNext(garrotorSettings: GarrotorSettings) {
                    settings = garrotorSettings
                }

                override fun onApiError(error: PwError) {
                }
            })

        launch {
            ApiRepository.fetchGarrotorSignalsSuspend().also {
                // Only selected match signals are appended, plus every custom signal. The list is
                // appended to, not replaced, before the activity redraws on the main thread.
                it.matchSignals?.forEach { signal ->
                    if (signal.selected) callSignals.add(signal)
                }
                it.customSignals?.forEach { signal -> callSignals.add(signal) }
                withContext(Dispatchers.Main) {
                    attachedActivity()?.hideSignals()
                    attachedActivity()?.showSignalMatch(callSignals, true)
                }
            }
        }
    }

    fun stopComet() {
        ringtoneAllowed = false
    }

    fun startComet() {
        ringtoneAllowed = true
    }

    /**
     * Counts call seconds on the main thread. Observable.interval first emits 0 after one second,
     * so callDuration trails the real call by a second; the emission 5 arrives at six seconds. At
     * beatTime it flags the timeout and shows the tip and, once, the signal comment.
     */
    private fun startDurationTimer() {
        LogUtil.logInfo("start duration interval")
        cancelDurationTimer()
        durationTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callDuration = it
                if (it == beatTime) {
                    setMatchTimedOut(true)
                    if (isInBackground()) return@subscribe
                    attachedActivity()?.runOnUiThread {
                        attachedActivity()?.showLabelDesc(createdNotify?.tip)
                        if (!signalsShown) {
                            signalsShown = true
                            attachedActivity()?.showSignalComment(
                                createdNotify?.matchedSignals,
                                createdNotify?.user?.userId.orDefault()
                            )
                        }
                    }
                }

                if (isInBackground()) return@subscribe
                // Formats minutes and seconds, so 75 shows as 01:15.
                attachedActivity()?.setDuration(String.format("%02d:%02d", it / 60, it % 60))
                if (lightSentBoolean) return@subscribe

                // Every fifth emission, starting with 0, shows a random tip until a light
                // succeeds: confirmText before beatTime and infiniteText after.
                if (it % 5 == 0L) {
                    if (matchTimedOutBoolean) {
                        val infiniteText = settings.infiniteText
                        if (!infiniteText.isNullOrEmpty()) {
                            attachedActivity()?.setMatchedTips(infiniteText.random())
                        }
                    } else {
                        val confirmText = settings.confirmText
                        if (!confirmText.isNullOrEmpty()) {
                            attachedActivity()?.setMatchedTips(confirmText.random())
                        }
                    }
                }
            }
        // Keeping the disposable in the shared container lets the base class dispose it together
        // with the rest.
        disposables?.add(durationTimer!!)
    }

    fun setRemoteAvatar(remoteAvatar: String?) {
        this.remoteAvatar = remoteAvatar
    }

    fun setRemoteLocation(remoteLocation: String?) {
        this.remoteLocation = remoteLocation
    }

    /**
     * Starts a session: marks the app busy with a GARROTOR call, stamps matchStartTime and starts
     * the match interval with the sound played at once.
     */
    fun startMatching() {
        setActiveMode()
        setAppCallStatus(true, CallBusiness.GARROTOR)
        matchStartTime = System.currentTimeMillis()
        CoreServiceConnector.sendTimedRequest()
        CoreServiceConnector.requestCallInfo(10L)
        startMatchingInterval(false)
        SensorsTracker.trackGarrotorDetail(
            null, null,
            EntryPoint.GARROTOR.value,
            MatchTrigger.AUTO.value, "start matching, send start call"
        )
    }

    /**
     * 自己断网，启动40s定时器，重新加入频道成功时取消定时器，否则退出。
     */
    private fun onSelfOffline() {
        LogUtil.logInfo("self offline, start timer to waiting reconnect")
        // A running timer is kept, so repeated connection-lost callbacks do not push the 40 second
        // deadline back.
        if (selfOfflineTimer?.isDisposed == false) return
        cancelSelfOfflineTimer()
        selfOfflineTimer = Observable.timer(reconnectTimeoutSec, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showToastRes(R.string.garrotor_stop_because_network_lost)
                SensorsTracker.trackGarrotorDetail(
                    callId.toString(), channelId,
                    EntryPoint.GARROTOR.value, MatchTrigger.AGORA_SIGNAL.value,
                    "self connection lost 40s, quit"
                )
                // False is passed here as well as for logout and server hang-up, while quit events
                // and a missing channel pass true.
                endCall(false)
            }
        disposables?.add(selfOfflineTimer!!)
    }

    /**
     * 对端断网40秒后自动切换
     */
    private fun onRemoteOfflineStart() {
        LogUtil.logInfo("remote user offline, start timer to waiting reconnect")
        // As with the self timer, a pending remote timer is not restarted by repeated offline
        // callbacks.
        if (remoteOfflineTimer?.isDisposed == false) return
        cancelRemoteOfflineTimer()
        remoteOfflineTimer = Observable.timer(reconnectTimeoutSec, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                toastLongRes(this@GarrotorService, R.string.garrotor_stop_because_network_lost)
                // Treated as an offline change: reason 0, not a report, no tag.
                changeCall(0, false, null, true)
                attachedActivity()?.runOnUiThread {
                    attachedActivity()?.showMatchingState(false, false)
                }
            }
        disposables?.add(remoteOfflineTimer!!)
    }

    fun cancelDurationTimer() {
        attachedActivity()?.runOnUiThread { attachedActivity()?.setDuration("00:00") }
        durationTimer?.dispose()
        durationTimer = null
    }

    /**
     * Zeroes resendCount, waited seconds and costTime together with the timer. The next interval
     * therefore counts from zero, and handleChangeResponse again accepts a new cost time.
     */
    fun cancelMatchTimer() {
        resendCount = 0
        elapsedWaitTime = 0L
        costTime = 0L
        matchTimer?.dispose()
        matchTimer = null
    }

    private fun cancelSelfOfflineTimer() {
        selfOfflineTimer?.dispose()
        selfOfflineTimer = null
    }

    fun cancelRemoteOfflineTimer() {
        remoteOfflineTimer?.dispose()
        remoteOfflineTimer = null
    }

    /**
     * Foreground resumes the paused matching sound, or starts it if matching began in the
     * background. Background pauses all streams.
     */
    fun setInForeground(inForeground: Boolean) {
        this.inForeground = inForeground
        if (this.inForeground) {
            if (matchingSoundStarted) {
                soundPool?.autoResume()
            } else {
                playMatchingSound()
            }
        } else {
            soundPool?.autoPause()
        }
    }

    /**
     * A rejoin by the same uid is a reconnect: only the remote offline timer is cancelled and the
     * duration keeps running. A new uid plays the matched sound, vibrates for 500 ms and restarts
     * the duration timer from zero.
     */
    private fun onRemoteUserJoinEvent(uid: Int) {
        prepareTalking()
        cancelMatchTimer()
        if (remoteUid == uid) {
            LogUtil.logInfo("the same remote user $remoteUid rejoin")
            cancelRemoteOfflineTimer()
        } else {
            remoteUid = uid
            soundPool?.play(matchedSoundId, 1f, 1f, 0, 0, 1f)
            vibrateOneShot(500L)
            startDurationTimer()
            if (!isInBackground()) {
                attachedActivity()?.runOnUiThread {
                    attachedActivity()?.showMatchedState(beatTime)
                }
            }
        }
    }

    fun setRelation(relation: Int) {
        LogUtil.logInfo("update relation=$relation")
        relationship = relation
        // The copy in createdNotify is also updated, because showRemoteInfo and other readers take
        // data from there.
        createdNotify?.user?.relationship = relation
    }

    /**
     * Shows matched signals that were deferred while in the background, at most once per call.
     */
    fun onForeground() {
        val matchedSignals = createdNotify?.matchedSignals
        if (matchedSignals != null && !signalsShown) {
            signalsShown = true
            attachedActivity()?.showSignalComment(matchedSignals, createdNotify?.user?.userId.orDefault())
        }
    }

    /**
     * Restarts the one-second wait timer. After a change the matching sound starts 1.5 seconds
     * later, otherwise at once; out of the foreground it only records that the sound has not
     * started yet.
     */
    fun startMatchingInterval(afterChange: Boolean) {
        LogUtil.logInfo("start matching interval")
        cancelMatchTimer()
        if (inForeground) {
            if (afterChange) {
                matchingSoundTimer?.dispose()
                matchingSoundTimer = Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { playMatchingSound() }
                disposables?.add(matchingSoundTimer!!)
            } else {
                playMatchingSound()
            }
        } else {
            matchingSoundStarted = false
        }
        matchTimer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A match can arrive between ticks, so the timer ends itself on the first tick
                // after onPhone is set.
                if (isOnPhone()) {
                    LogUtil.logInfo("has matched, dispose")
                    matchTimer?.dispose()
                    return@subscribe
                }
                elapsedWaitTime = it
                //每20秒重新发起匹配
                if (it > 0L && it % resendIntervalSec == 0L) {
                    LogUtil.logInfo("unmatch or userjoined timeout, resend wildcall message")
                    // Counts resends; ticks 20, 40 and 60 raise it to 1, 2 and 3.
                    resendCount++
                    SensorsTracker.trackGarrotorDetail(
                        null, null,
                        EntryPoint.GARROTOR.value, MatchTrigger.AUTO.value,
                        "matching 20s, ticker is $resendCount, resend change"
                    )
                    CoreServiceConnector.sendCallReport(callId, 0, false)
                }
                if (isInBackground()) return@subscribe
                attachedActivity()?.setChronometer(String.format("%02d:%02d", it / 60, it % 60))
                if (it % 5 == 0L && hints.isNotEmpty()) {
                    // The index advances every 5 seconds and wraps around. With 3 hints, second 25
                    // gives 25 / 5 % 3 = 2.
                    val index = it.toInt() / 5 % hints.size
                    attachedActivity()?.setMatchingTips(hints[index])
                }
                // The branches are exclusive. With costTime 8, second 3 shows 5 and second 8
                // starts the running state. The last hint appears at second 90, and the call ends
                // on a 300 second multiple.
                if (it < costTime && costTime > 0L) {
                    attachedActivity()?.setCountdown((costTime - it).toString())
                } else if (it == costTime && costTime > 0L) {
                    attachedActivity()?.startMatchingRunning()
                } else if (it == maxDurationSec) {
                    attachedActivity()?.setMatchingTips(hints.last())
                } else if (it > 0L && it % heartbeatIntervalSec == 0L) {
                    endCall(true)
                    CallBusyGuard.scheduleMatchTimeout(true)
                }
            }, ErrorLogger)
        // Shows the previous call's card once, then forgets it.
        if (pendingCallId > 0L && pendingUserId > 0 && !isInBackground()) {
            attachedActivity()?.showLastCall(pendingCallId, pendingUserId)
            pendingCallId = 0L
            pendingUserId = 0
        }
        if (!isInBackground()) {
            attachedActivity()?.runOnUiThread {
                attachedActivity()?.hideSignals()
                attachedActivity()?.showSignalMatch(callSignals, true)
            }
        }
    }

    fun setMatchTimedOut(timedOut: Boolean) {
        matchTimedOut = timedOut
    }

    /**
     * Replaces only the activity reference. attachActivity never removes earlier subscriptions, so
     * calling it again would handle each event twice.
     */
    fun rebindActivity(act: GarrotorActivity) {
        activityRef?.clear()
        activityRef = SoftReference(act)
    }

    /**
     * Events are observed on the main thread, so handlers can touch the activity directly.
     * callListener must already exist from onCreate for the forced unwrap to succeed.
     */
    fun attachActivity(activity: GarrotorActivity) {
        activityRef = SoftReference(activity)
        val callEventDisposable = EventBus.getDefault().toObservable(BaseCallEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { callEvent -> onCallEvent(callEvent) }
        disposables?.add(callEventDisposable)
        val logoutDisposable = EventBus.getDefault().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                SensorsTracker.trackGarrotorDetail(
                    callId.toString(), channelId,
                    EntryPoint.GARROTOR.value, MatchTrigger.AUTO.value,
                    "account be kicked out, quit"
                )
                endCall(false)
            }
        disposables?.add(logoutDisposable)
        val relationDisposable = EventBus.getDefault().toObservable(RelationshipEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { likeEvent -> handleRelationshipEvent(likeEvent) }
        disposables?.add(relationDisposable)
        AgoraManager.setAgoraEventListener(callListener!!)
    }

    //10秒内结束的通话计为快速切换，60秒内超过5次视为频繁切换
    private fun checkFrequentChanging(duration: Long) {
        // Calls longer than 10 seconds do not count. The first quick change, or one after the 60
        // second window expired, opens a new window with count 1. The sixth quick change inside it
        // sets frequentChanging and resets the window: quick changes at seconds 0, 5, 10, 15, 20
        // and 25 reach 6 at second 25.
        if (duration > 10L) return
        changeCount++
        if (changeCount == 1 || System.currentTimeMillis() - changeWindowStart >= 60000L) {
            changeCount = 1
            changeWindowStart = System.currentTimeMillis()
        }
        if (changeCount > 5 && System.currentTimeMillis() - changeWindowStart < 60000L) {
            frequentChanging = true
            changeCount = 0
            changeWindowStart = 0L
        }
    }

    /**
     * Dispatches EventBus call events on the main thread; event types not listed are ignored.
     */
    private fun onCallEvent(event: BaseCallEvent) {
        when (event) {
            is GarrotorStartResponse -> handleStartResponse(event)
            is GarrotorCreatedNotify -> handleCreatedNotify(event)
            is GarrotorChangeResponse -> handleChangeResponse(event)
            is GarrotorChangeNotify -> handleChangeNotify(event)
            is GarrotorLightResponse -> handleLightResponse(event)
            is GarrotorLightNotify -> handleLightNotify(event)
            is GarrotorContinue -> resendStartCall()
            is CallHangUpNotify -> handleHangUpNotify(event)
            is CallQuitEvent -> endCall(true)
            is CallBackgroundEvent -> onCallBackground(event)
        }
    }

    /**
     * Disposes the match, offline and duration timers before hanging up and releasing the sound
     * pool. The released pool cannot play again, and the service then stops itself.
     */
    override fun endCall(pushDown: Boolean) {
        super.endCall(pushDown)
        matchTimer?.dispose()
        matchTimer = null
        remoteOfflineTimer?.dispose()
        remoteOfflineTimer = null
        selfOfflineTimer?.dispose()
        selfOfflineTimer = null
        durationTimer?.dispose()
        durationTimer = null
        CoreServiceConnector.sendCallHangup(callId)
        soundPool?.release()
        attachedActivity()?.runOnUiThread {
            attachedActivity()?.finishAndRemoveTask()
        }
        stopSelf()
    }

    /**
     * If waiting already passed costTime when the reply arrives, the running state starts here,
     * because the timer only reacts when the second equals costTime.
     */
    fun handleStartResponse(response: GarrotorStartResponse) {
        LogUtil.logInfo("receive garrotor start response event waiting : " + response.costTime)
        SensorsTracker.trackGarrotorDetail(
            null, null,
            EntryPoint.GARROTOR.value,
            MatchTrigger.SERVER_SIGNAL.value, "receive start match response, waiting call created"
        )
        costTime = response.costTime.toLong()
        val hint = response.hint
        if (hint != null && hint.isNotEmpty()) {
            this.hints = hint
        }
        if (elapsedWaitTime >= costTime) {
            attachedActivity()?.startMatchingRunning()
        }
    }

    /**
     * The server assigned a partner. This stores the call and remote profile, stops the matching
     * sound and joins the channel with the own user id as both account and uid. The match timer
     * keeps running until the remote join, and a missing channel or own user id ends the call.
     */
    fun handleCreatedNotify(notify: GarrotorCreatedNotify) {
        LogUtil.logInfo("receive garrotor ready event user is " + notify.user?.userId + " relation " + notify.user?.relationship)
        SensorsTracker.trackGarrotorDetail(
            notify.callId.toString(), notify.channelId, EntryPoint.GARROTOR.value,
            MatchTrigger.SERVER_SIGNAL.value, "receive call created notify, join channel")
        createdTime = System.currentTimeMillis()
        this.createdNotify = notify
        callId = notify.callId
        channelId = notify.channelId
        showEditTagAlert = notify.isShowEditTagAlert
        pendingCallId = notify.callId
        val user = notify.user
        if (user != null) {
            remoteName = user.nickname
            remoteAvatar = user.avatar
            userAge = DateUtil.getAge(user.birthday)
            relationship = user.relationship
            // An empty or null city falls back to the default location string.
            remoteLocation = user.city.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.garrotor_remote_location_default)
            pendingUserId = user.userId
        }
        beatTime = notify.beatTime
        stopSound()
        if (channelId.isNullOrEmpty() || UserSession.currentUserId == 0) {
            this.endCall(true)
        } else {
            joinChannel(channelId, UserSession.currentUserId.toString(), UserSession.currentUserId)
        }

        attachedActivity()?.runOnUiThread {
            attachedActivity()?.apply {
                hideSignals()
                showSignalMatch(notify.matchedSignals, false)
                showFeedbackButton()
                showSignalGuide()
                // Signal dialog 2 appears only while the AppSettings flag is unset, which is set
                // first.
                if (!AppSettings.garrotorSignalEnter) {
                    AppSettings.garrotorSignalEnter = true
                    showSignalDialog(2)
                }
            }
        }
    }

    fun handleChangeResponse(response: GarrotorChangeResponse) {
        LogUtil.logInfo("receive garrotor change response")
        changeSource = 0
        changeTime = System.currentTimeMillis()
        SensorsTracker.trackGarrotorDetail(
            response.callId.toString(), null,
            EntryPoint.GARROTOR.value, MatchTrigger.SERVER_SIGNAL.value,
            "receive change response, waiting call created"
        )
        // Cost time and hints apply only while resendCount is 0, so replies that arrive after a
        // periodic resend leave the running countdown alone.
        if (resendCount == 0) {
            costTime = response.costTime.toLong()
            val hint = response.hint
            if (hint != null && hint.isNotEmpty()) {
                this.hints = hint
            }
            if (elapsedWaitTime >= costTime) {
                attachedActivity()?.startMatchingRunning()
            }
        }
    }

    fun handleChangeNotify(notify: GarrotorChangeNotify) {
        LogUtil.logInfo("receive garrotor change notify from_agora=" + notify.isFromAgora)
        if (notify.isFromAgora) {
            SensorsTracker.trackGarrotorDetail(
                callId.toString(), channelId,
                EntryPoint.GARROTOR.value, MatchTrigger.AGORA_SIGNAL.value,
                "remote quit channel, send change")
        } else SensorsTracker.trackGarrotorDetail(
            notify.callId.toString(), channelId,
            EntryPoint.GARROTOR.value, MatchTrigger.SERVER_SIGNAL.value,
            "receive be changed notify, leave channel and re-match")
        // Ignored when already waiting, or when the call id differs and the notify did not come
        // from the RTC layer; a stale notify for an earlier call therefore cannot reset a newer
        // one.
        if (isActiveMode
            || !(notify.callId == this.callId || notify.isFromAgora)
        ) {
            LogUtil.logInfo("receive garrotor change notify from_agora=" + notify.isFromAgora + ", but already switch to waiting, do nothing")
            return
        }
        // Must run before resetCallState, which zeroes callDuration.
        checkFrequentChanging(callDuration)
        this.resetCallState()
        // Priority 1 plays this sound above the zero-priority streams of the pool.
        soundPool?.play(changedSoundId, 1f, 1f, 1, 0, 1f)
        changeSource = 1
        changeTime = System.currentTimeMillis()
        costTime = notify.costTime.toLong()
        val hint = notify.hint
        if (hint != null && hint.isNotEmpty()) {
            this.hints = hint
        }
        attachedActivity()?.showMatchingState(true, false)
        if (frequentChanging) {
            // callId is already 0 here after resetCallState.
            CoreServiceConnector.sendCallHangup(0L)
            frequentChanging = false
            showEditTagAlert = false
            attachedActivity()?.showSignalDialog(3)
            return
        }
        if (showEditTagAlert) {
            CoreServiceConnector.sendCallHangup(0L)
            attachedActivity()?.requestLabelSettings()
            return
        }
        // With the delayed sound, the changed sound is heard first.
        this.startMatchingInterval(true)
    }

    fun handleHangUpNotify(notify: CallHangUpNotify) {
        LogUtil.logInfo("receive garrotor hangup by server event")
        if (!notify.msg.isNullOrEmpty()) {
            showToastMessage(notify.msg)
        }
        SensorsTracker.trackGarrotorDetail(
            notify.callId.toString(), channelId,
            EntryPoint.GARROTOR.value, MatchTrigger.SERVER_SIGNAL.value,
            "receive hang up by server notify, quit"
        )
        endCall(false)
    }

    fun handleLightResponse(response: GarrotorLightResponse) {
        LogUtil.logInfo("receive light response : " + response.code)
        SensorsTracker.trackGarrotorDetail(
            response.callId.toString(), channelId,
            EntryPoint.GARROTOR.value, MatchTrigger.SERVER_SIGNAL.value,
            "receive light response, show light success dialog"
        )
        // Tracking runs even for other calls; replies for another call stop here, and a nonzero
        // code shows the server message and leaves lightSent false.
        if (response.callId != this.callId) {
            return
        }
        if (response.code != 0) {
            showToastMessage(response.msg)
            return
        }
        lightSent = true
        if (isInBackground()) return
        attachedActivity()?.runOnUiThread {
            attachedActivity()?.hideLightAndSpace()
            attachedActivity()?.showLightDialog(UserSession.currentAvatar, true)
        }
    }

    fun handleLightNotify(notify: GarrotorLightNotify) {
        LogUtil.logInfo("receive remote light event")
        SensorsTracker.trackGarrotorDetail(
            notify.callId.toString(), channelId,
            EntryPoint.GARROTOR.value, MatchTrigger.SERVER_SIGNAL.value,
            "receive remote light, show remote info"
        )
        if (notify.callId != this.callId) {
            return
        }
        soundPool?.play(lightSoundId, 1f, 1f, 0, 0, 1f)
        remoteLightReceived = true
        // Once the partner lights, remoteName switches from the nickname to the user's name field.
        remoteName = createdNotify?.user?.name
        if (isInBackground()) return
        attachedActivity()?.runOnUiThread {
            attachedActivity()?.hideSignals()
            attachedActivity()?.showSignalMatch(createdNotify?.matchedSignals, false)
            attachedActivity()?.showRemoteInfo(
                remoteName,
                remoteAvatarStr,
                remoteFreshBoolean,
                remoteVipBoolean,
                relationshipInt,
                lightSentBoolean
            )
        }
    }

    private fun handleRelationshipEvent(event: RelationshipEvent) {
        LogUtil.logInfo("receive relation event relation=" + event.relationship)
        // Applies only to events about the current remote uid with a nonzero userId. FRIEND opens
        // the friend dialog, FOLLOWER blinks the like button, and other values post NoOpRunnable.
        if (event.userId != 0 && event.friendId == remoteUid) {
            relationship = event.relationship
            createdNotify?.user?.relationship = relationship
            if (isInBackground()) return
            attachedActivity()?.updateLikeButton(event.relationship)
            when (event.relationship) {
                UserRelationship.FRIEND.value -> attachedActivity()?.runOnUiThread {
                    attachedActivity()?.showFriendDialog(UserSession.currentAvatar, remoteAvatarStr)
                }
                UserRelationship.FOLLOWER.value -> attachedActivity()?.runOnUiThread {
                    attachedActivity()?.startLikeBlink()
                }
                else -> attachedActivity()?.runOnUiThread(NoOpRunnable)
            }
        }
    }

    /**
     * Handles a change from the user, a report or the remote offline timer. Tracking comes first,
     * then an optional report, then the quick-change check. Frequent changes or the edit-tag flag
     * hang up and show a dialog instead of rematching; otherwise the server gets a call report and
     * matching restarts with the sound at once.
     */
    fun changeCall(reason: Int, isReport: Boolean, tagId: String?, isOffline: Boolean) {
        if (isOffline) {
            SensorsTracker.trackGarrotorDetail(
                callId.toString(), channelId,
                EntryPoint.GARROTOR.value, MatchTrigger.AGORA_SIGNAL.value,
                "remote connection lost 40s, send change")
        } else if (isReport) {
            SensorsTracker.trackGarrotorDetail(
                callId.toString(), channelId,
                EntryPoint.GARROTOR.value, MatchTrigger.MANUAL.value,
                "click report to change $remoteUid, reason is $reason, send change")
        } else {
            SensorsTracker.trackGarrotorDetail(
                callId.toString(), channelId,
                EntryPoint.GARROTOR.value, MatchTrigger.MANUAL.value,
                "click change to change $remoteUid, send change")
        }
        changeSource = 0
        // A report is sent only when the settings carry change reasons and the reason equals some
        // local reason's textId. The labeled return stops at the first hit, so at most one report
        // goes out.
        if (settings.changeReason != null) {
            if (isReport) {
                run lable@{
                    Core.reportReasons().forEach { res ->
                        if (reason == res.textId) {
                            reportChangeReason(reason, tagId)
                            return@lable
                        }
                    }
                }
            }
        }
        // A reported partner is not offered later as the last call.
        if (isReport) {
            pendingCallId = 0L
            pendingUserId = 0
        }
        // Uses the duration of the call being left, before resetCallState zeroes it.
        checkFrequentChanging(callDuration)
        if (frequentChanging) {
            // Here the real callId goes with the hang-up, because resetCallState runs afterwards.
            CoreServiceConnector.sendCallHangup(callId)
            resetCallState()
            frequentChanging = false
            showEditTagAlert = false
            attachedActivity()?.showSignalDialog(3)
            return
        }
        if (showEditTagAlert) {
            CoreServiceConnector.sendCallHangup(callId)
            resetCallState()
            attachedActivity()?.runOnUiThread { attachedActivity()?.requestLabelSettings() }
            return
        }
        CoreServiceConnector.sendCallReport(callId, reason, isReport)
        resetCallState()
        startMatchingInterval(false)
    }

    /**
     * Results and API errors are ignored; only the subscription is kept so it is disposed with the
     * service.
     */
    fun reportChangeReason(what: Int, tagId: String?) {
        ApiRepository.reportContent(remoteUid.toString(), 1, 1, arrayListOf(), tagId, what, null, null)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

                override fun onApiError(error: PwError) {
                }

                override fun onNext(t: JSONObject) {
                }
            })
    }

    /**
     * Gives clients bound in the same process direct access to this service instance.
     */
    inner class LocalBinder : Binder() {
        val service: GarrotorService
            get() = this@GarrotorService
    }

    /**
     * Null keeps the current list; otherwise the contents are replaced wholesale.
     */
    fun setCallSignals(signals: List<GarrotorSignals.Signal>?) {
        signals?.run {
            callSignals.clear()
            callSignals.addAll(this)
        }
    }
}
