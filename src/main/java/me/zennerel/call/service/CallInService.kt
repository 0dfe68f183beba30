/*
 * Runs one incoming call inside a bound service that CallInActivity reaches through ServiceBinder.
 * attachCall must run first: it stores the caller details from the CallNotify, subscribes to call,
 * charge and logout events on the event bus, and registers the RTC listener built in onCreate.
 * Ringing starts once the ring sample has loaded and the service is idle. When the remote user
 * joins the channel, a per-second ticker starts, and two 40-second timers end the call if a
 * reconnect or a lost connection does not recover. Every ending path goes through endCall, which
 * releases the SoundPool, finishes the activity and stops the service.
 */
package me.zennerel.call.service

import android.content.Intent
import android.media.SoundPool
import android.os.Binder
import android.os.IBinder
import app.call.nav.CallEndReason
import app.callstate.CallBusiness
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.rx.EventBus
import app.im.ImMessageSender
import app.im.TimManager
import app.im.link.CoreServiceConnector
import app.ui.util.LogUtil
import app.ui.util.vibrateOneShot
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit
import me.zennerel.call.R
import me.zennerel.call.activity.CallInActivity
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.LogoutEvent
import me.zennerel.model.event.call.BaseCallEvent
import me.zennerel.model.event.call.CallBackgroundEvent
import me.zennerel.model.event.call.CallCreatedNotify
import me.zennerel.model.event.call.CallHangUpNotify
import me.zennerel.model.event.call.CallNotify
import me.zennerel.model.event.call.CallQuitEvent
import me.zennerel.model.event.call.CallRejectNotify
import me.zennerel.model.event.call.CallStopNotify

class CallInService: BaseCallService() {

    /**
     * Set once by onCallAccepted, so repeated onUserJoined callbacks do not restart the ticker,
     * the sounds or the vibration.
     */
    var connected = false
        private set
    /**
     * True from acceptCall until the next onCallAccepted; acceptCall only sends a request, and the
     * accepted state arrives later through the RTC callback.
     */
    var accepting = false
        private set
    var matched = false
        private set
    private var tickDisposable: Disposable? = null
    private var reconnectTimeoutDisposable: Disposable? = null
    private var disconnectTimeoutDisposable: Disposable? = null
    /**
     * Shared by the reconnect timeout and the disconnect timeout.
     */
    private val callTimeoutSeconds: Long = 40

    private var ringSoundId = 0
    /**
     * Stream returned by the looping ringtone play; onCallAccepted stops it when the call
     * connects.
     */
    private var ringStreamId = 0
    private var matchedSoundId = 1

    private var callNotify: CallNotify? = null

    /**
     * Soft reference, so the service does not strongly hold the activity; it is cleared in
     * onDestroy.
     */
    private var activityRef: SoftReference<CallInActivity>? = null
    private val activity: CallInActivity?
        get() = activityRef?.get()

    val callerAvatar: String?
        get() = callNotify?.user?.avatar

    /**
     * Shows only the first tag with a "#" prefix, e.g. ["music","travel"] gives "#music"; null or
     * empty tags give "".
     */
    val tagsText: String
        get() {
            val tags = callNotify?.user?.tags
            return joinTags(tags)
        }

    /**
     * Loop -1 repeats until stopped. Called from onCallRinging and from the load-complete
     * listener, so the ring starts whether the sample finishes loading before or after ringing
     * begins.
     */
    fun playRingtone() {
        if (isCallEnabled) {
            ringStreamId = soundPool?.play(ringSoundId, 1f, 1f, 0, -1, 1f) ?: 0
        }
    }

    fun acceptCall() {
        accepting = true
        CoreServiceConnector.sendCallAction()
    }

    /**
     * The mode, status and timeout steps run on every join. The ticker, sound swap and vibration
     * run only the first time, because the connected check returns early.
     */
    private fun onCallAccepted() {
        setActiveMode()
        setAppCallStatus(true, CallBusiness.CALL)
        CoreServiceConnector.sendCallHangup(callStartTime)
        disposeReconnectTimeout()
        setBackgroundState()

        accepting = false
        if (connected) return
        connected = true
        startTicker()
        soundPool?.stop(ringStreamId)
        soundPool?.play(matchedSoundId, 1f, 1f, 0, 0, 1f)
        vibrateOneShot(500)
        if (!inBackground) {
            activity?.runOnUiThread { activity?.showConnectedUi(true) }
        }
    }

    /**
     * Any previous ticker is disposed first. interval emits 0 after one second, then 1, 2 and so
     * on: 75 shows "01:15" and 3725 shows "01:02:05". Errors go to the empty consumer.
     */
    private fun startTicker() {
        disposeTickTimer()
        tickDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { time ->
                    remoteUserId = time
                    if (inBackground) return@Consumer
                    if (time < 3600) {
                        activity?.setCallDuration(String.format("%02d:%02d", time / 60, time % 60))
                    } else {
                        activity?.setCallDuration(String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60))
                    }
                }, Consumer { })

        disposables?.add(tickDisposable!!)
    }

    /**
     * Starts only if no timer is pending, so repeated reconnecting states do not reset the
     * 40-second countdown; onCallAccepted cancels it.
     */
    private fun startReconnectTimeout() {
        if (reconnectTimeoutDisposable == null || reconnectTimeoutDisposable!!.isDisposed) {
            disposeReconnectTimeout()
            reconnectTimeoutDisposable = Observable.timer(callTimeoutSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        callStatus = CallEndReason.CALL_TIMEOUT
                        endCall(true)
                    })

            disposables?.add(reconnectTimeoutDisposable!!)
        }
    }

    fun onCallRinging() {
        setAppCallStatus(true, CallBusiness.CALL)
        CoreServiceConnector.requestCallInfo(10)
        playRingtone()
    }

    /**
     * Reached from onRejoinChannelSuccess. A rejoin by the current user cancels the countdown that
     * onConnectionLost started.
     */
    private fun onUserOffline(uid: Int) {
        if (UserSession.getCurrentUserId() == uid) {
            disposeDisconnectTimeout()
        }
    }

    /**
     * Same guard as the reconnect timer: a second connection loss while the countdown runs keeps
     * the original deadline.
     */
    private fun startDisconnectTimeout() {
        if (disconnectTimeoutDisposable == null || disconnectTimeoutDisposable!!.isDisposed) {
            disposeDisconnectTimeout()
            disconnectTimeoutDisposable = Observable.timer(callTimeoutSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        callStatus = CallEndReason.CALL_TIMEOUT
                        endCall(true)
                    })

            disposables?.add(disconnectTimeoutDisposable!!)
        }
    }

    /**
     * The field is always nulled, so startTicker can create a fresh subscription.
     */
    private fun disposeTickTimer() {
        if (tickDisposable == null || !tickDisposable!!.isDisposed) {
            tickDisposable?.dispose()
        }
        tickDisposable = null
    }

    private fun disposeReconnectTimeout() {
        reconnectTimeoutDisposable?.dispose()
        reconnectTimeoutDisposable = null
    }

    private fun disposeDisconnectTimeout() {
        disconnectTimeoutDisposable?.dispose()
        disconnectTimeoutDisposable = null
    }

    /**
     * Returned from onBind; ServiceBinder.service gives the bound activity direct access to this
     * instance.
     */
    private val binder = ServiceBinder()

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        callType = TYPE_CALL_IN
        // Only stored here; AgoraManager receives it in attachCall.
        callListener = (object : RtcEventListener() {
            override fun onUserJoined(uid: Int, elapsed: Int) {
                onCallAccepted()
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                onRemoteStateChanged(uid, reason)
            }

            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                if (txQuality >= 3) {
                    LogUtil.logInfo("network poor")
                    if (inBackground) return
                    activity?.runOnUiThread(Runnable { activity?.showToastResource(R.string.call_network_low) })
                }
            }

            override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                this@CallInService.onUserOffline(uid)
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                // 4: reconnecting
                if (state == 4) {
                    if (inBackground) return
                    activity?.runOnUiThread { activity?.showToastResource(R.string.call_network_reconnect) }
                }
            }

            override fun onConnectionLost() {
                startDisconnectTimeout()
                if (inBackground) return
                activity?.runOnUiThread { activity?.showToastResource(R.string.call_network_disconnect) }
            }
        })

        soundPool?.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
            override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
                // The listener is set before the load calls so that no completion is missed. Only
                // the ring sample triggers playback, and only once attachCall has set idle mode.
                if (sampleId == ringSoundId && isIdleMode) {
                    playRingtone()
                }
            }
        })
        ringSoundId = soundPool?.load(this, R.raw.call_ring, 1) ?: 0
        // Falls back to 1 when there is no SoundPool, the same as the field's initial value.
        matchedSoundId = soundPool?.load(this, R.raw.garrotor_matched, 1) ?: 1
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef?.clear()
    }

    /**
     * 通话结束，msg 为空时提示默认的挂断文案
     */
    private fun onCallStopped(msg: String?) {
        // Ends with quit false, so endCall sends no reject for a stop or hang-up that came from
        // the other side.
        LogUtil.logInfo("receive call stop event")
        if (!msg.isNullOrEmpty()) {
            showToastMessage(msg)
        } else {
            showToastRes(R.string.call_is_hung_up)
        }
        endCall(false)
    }

    /**
     * Replaces the activity reference and clears the old one; attachCall sets the reference
     * without clearing.
     */
    fun attachActivity(act: CallInActivity) {
        activityRef?.clear()
        activityRef = SoftReference<CallInActivity>(act)
    }

    /**
     * Each call adds three more event-bus subscriptions, so it should run once per call.
     */
    fun attachCall(activity: CallInActivity, user: PWUser?, callNotify: CallNotify) {
        activityRef = SoftReference<CallInActivity>(activity)
        if (user != null) {
            selfUid = user.balance.toLong()
            selfBackgroundUrl = user.callBackground
        }

        this.callNotify = callNotify
        callStartTime = callNotify.callId
        callOrigin = callNotify.user?.userId ?: 0
        sessionId = callNotify.sessionId

        remoteName = callNotify.user?.name
        matched = callNotify.isMatch == 1
        // A non-empty contact note replaces the caller's name; for example, a note "Mom" is shown
        // instead of the profile name.
        val remarkName = UserSession.getContactNote(callOrigin)
        if (remarkName.isNotEmpty()) {
            remoteName = remarkName
        }

        val disposable = EventBus.getDefault().toObservable(BaseCallEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onCallEvent(it) })

        disposables?.add(disposable)

        val chargeDisposable = EventBus.getDefault().toObservable(ChargeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onCharge(it) })

        disposables?.add(chargeDisposable)

        val logoutDisposable = EventBus.getDefault().toObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { endCall(true) })

        disposables?.add(logoutDisposable)

        // callListener was set in onCreate, so it is non-null here.
        AgoraManager.setAgoraEventListener(callListener!!)
        setIdleMode()
    }

    /**
     * Event types not matched here are ignored. Stop and hang-up events carry their text in
     * different fields, but both reach onCallStopped.
     */
    private fun onCallEvent(event: BaseCallEvent) {
        if (event is CallCreatedNotify) {
            onCallCreated(event)
        } else if (event is CallStopNotify) {
            onCallStopped(event.msg)
        } else if (event is CallHangUpNotify) {
            onCallStopped(event.content)
        } else if (event is CallQuitEvent) {
            endCall(true)
        } else if (event is CallBackgroundEvent) {
            onCallBackground(event)
        }
    }

    /**
     * With quit true, the reject is sent with callStatus's ordinal as the reason. The SoundPool is
     * released, so no sound can play afterwards.
     */
    override fun endCall(quit: Boolean) {
        super.endCall(quit)
        if (quit) CoreServiceConnector.sendCallReject(callStartTime, callStatus.ordinal)
        soundPool?.release()
        activity?.runOnUiThread { activity?.finishAndRemoveTask() }
        stopSelf()
    }

    /**
     * callStartTime is replaced by the created event's callId before validation. A null or empty
     * channel, or current user id 0, ends the call with quit.
     */
    private fun onCallCreated(notify: CallCreatedNotify) {
        LogUtil.logInfo("receive call created event")
        val channelId = notify.channelId
        callStartTime = notify.callId
        if (channelId == null || channelId.isEmpty() || UserSession.getCurrentUserId() == 0) {
            endCall(true)
            return
        }
        // From here on, a quitting endCall reports CALL_END unless a timeout overwrites the
        // status.
        callStatus = CallEndReason.CALL_END
        joinChannel(channelId, UserSession.getCurrentUserId().toString(), UserSession.getCurrentUserId())
    }

    /**
     * Only the caller's uid counts. State 0 ends the call as a timeout, state 1 starts the
     * reconnect countdown, and other states are ignored.
     */
    private fun onRemoteStateChanged(uid: Int, state: Int) {
        if (uid != callOrigin) return
        if (state == 0) {
            activity?.runOnUiThread { activity?.showToastResource(R.string.call_is_hung_up) }
            callStatus = CallEndReason.CALL_TIMEOUT
            endCall(true)
        } else if (1 == state) {
            startReconnectTimeout()
            if (inBackground) return
            activity?.runOnUiThread { activity?.showToastResource(R.string.call_network_reconnect) }
        }
    }

    private fun onCharge(event: ChargeEvent) {
        selfUid = event.money
    }

    /**
     * The base class handles the event first; the background image is pushed to the UI only while
     * in the foreground.
     */
    override fun onCallBackground(event: CallBackgroundEvent) {
        super.onCallBackground(event)
        if (inBackground) return
        activity?.runOnUiThread { activity?.setCallingBg(selfBackgroundUrl) }
    }

    private fun joinTags(tags: Array<String>?): String {
        return if (tags != null && tags.isNotEmpty()) "#" + tags[0] else ""
    }

    /**
     * Empty or null content sends the literal "reject". The IM message goes out only with
     * non-empty content and a known caller, through the server path or TimManager depending on
     * serverSide. This method does not end the call itself.
     */
    fun rejectCall(content: String?, serverSide: Boolean) {
        if (content == null || content.isEmpty()) {
            CoreServiceConnector.sendRejectCall("reject", 0)
        } else {
            CoreServiceConnector.sendRejectCall(content, 0)
        }
        if (content != null && content.isNotEmpty() && callOrigin != 0) {
            if (serverSide) {
                val rejectNotify = CallRejectNotify()
                rejectNotify.sessionId = sessionId
                rejectNotify.calleeId = callOrigin
                rejectNotify.content = content
                ImMessageSender.sendCallHistory(rejectNotify)
            } else {
                TimManager.sendRejectCallMessage(content, callOrigin, UserSession.currentName.orEmpty())
            }
        }
    }

    inner class ServiceBinder : Binder() {
        val service: CallInService
            get() = this@CallInService

    }
}
