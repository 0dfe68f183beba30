/*
 * Runs the caller side of a one-to-one call as a bound service, driving the RTC channel, the
 * sounds, the timers and the screen. A bound activity calls attachToActivity to hand over user
 * data, subscribe to call, charge and logout events and register callListener, and then calls
 * startCall to send the request and start the ring. Bus events reach dispatchEvent on the main
 * thread, while RTC callbacks join the channel, mark the call connected and watch the link. Three
 * timers read the shared answered and callStarted flags and set callStatus: the call timeout, the
 * reconnect timeout and the per-second duration timer. endCall releases the sounds, closes the
 * activity and stops the service.
 */
package me.zennerel.call.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.call.nav.CallEndReason
import app.callstate.CallBusiness
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.rx.EventBus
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
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.LogoutEvent
import me.zennerel.model.event.call.BaseCallEvent
import me.zennerel.model.event.call.CallBackgroundEvent
import me.zennerel.model.event.call.CallCreatedNotify
import me.zennerel.model.event.call.CallHangUpNotify
import me.zennerel.model.event.call.CallQuitEvent
import me.zennerel.model.event.call.CallStartResponse
import me.zennerel.model.event.call.CallStopNotify

class CallOutService : BaseCallService() {

    /**
     * Set on the first peer join; it guards onCall so that a rejoin neither restarts the timer nor
     * replays the connect sound.
     */
    private var callStarted = false
    /**
     * Once true, a stop event or the call timeout ends the call at once instead of first playing
     * the reject or timeout sound.
     */
    private var answered = false
    /**
     * Taken from the peer in a successful CallStartResponse, or 0 when missing. A value of 0
     * disables balance checks and reaches onCallConnected as price == 0.
     */
    private var price = 0

    private val binder = LocalBinder()

    /**
     * 计时
     */
    private var timerDisposable: Disposable? = null
    /**
     * 重连超时
     */
    private var reconnectTimeout: Disposable? = null
    /**
     * 呼叫超时
     */
    private var callTimeout: Disposable? = null

    /**
     * 挂断音效ID
     */
    private var rejectSoundId = 2

    /**
     * 音效播放多久后结束通话（s）
     */
    private var stopDelaySeconds: Long = 3
    /**
     * 铃声ID
     */
    private var ringSoundId = 0
    /**
     * 铃声播放流ID
     */
    private var ringStreamId = 0
    /**
     * 对方接通音效ID
     */
    private var matchedSoundId = 1
    /**
     * 无人接听
     */
    private var timeoutSoundId = 3

    /**
     * Stored only when the code is 0; avatarUrl and tagsText read from it.
     */
    private var response: CallStartResponse? = null

    /**
     * Held softly, so every UI call goes through activity and is skipped once the reference is
     * cleared or collected.
     */
    private var activityRef: SoftReference<CallOutActivity>? = null
    private val activity: CallOutActivity?
        get() = activityRef?.get()

    /**
     * Starts true so the first low-balance check can warn. checkBalance clears it, and
     * setBalanceWarned sets it again.
     */
    private var balanceWarned = true

    /**
     * Set by attachToActivity; the value 1 marks a private call.
     */
    private var callType2 = 0
    val isPrivateCall: Boolean
        get() = callType2 == 1

    val avatarUrl: String?
        get() = response?.user?.avatar

    val tagsText: String
        get() = formatTags(response?.user?.tags)

    /**
     * Runs at the end of attachToActivity, so the countdown starts when the screen attaches, not
     * when the service is created.
     */
    fun onServiceReady() {

        // 开始无人接听倒计时
        startCallTimeout()
    }

    /**
     * Takes half of price off selfUid per check, so with price 10 each 30-second check deducts 5.
     * It warns once per arming when the remainder is above 0 and below twice price, 1 to 19 here.
     * A price under 2 rounds the deduction to 0 and skips the check.
     */
    private fun checkBalance() {
        // This local shadows the field; this.price below still means the full price.
        val price = (this.price * 0.5f).toInt()
        if (price == 0) return
        selfUid -= price
        if (balanceWarned && selfUid > 0 && selfUid < this.price.times(2)) {
            balanceWarned = false
            // In the background only a toast is possible; in the foreground the screen shows a
            // dialog instead.
            if (inBackground) {
                showToastRes(R.string.call_balance_not_enough_dialog_message)
            } else {
                activity?.showBalanceDialog()
            }
        }
    }

    /**
     * Called from the bus subscription on the main thread. Any other BaseCallEvent subtype is
     * ignored.
     */
    private fun dispatchEvent(event: BaseCallEvent) {
        when (event) {
            is CallStartResponse -> onCallStarted(event)
            is CallCreatedNotify -> onCallCreated(event)
            is CallStopNotify -> onCallStopped(event.msg)
            is CallHangUpNotify -> onCallStopped(event.content)
            is CallQuitEvent -> endCall(true)
            is CallBackgroundEvent -> onCallBackground(event)
        }
    }

    /**
     * Hang-up entry for the screen; it always counts as manual, so the reject notice is sent.
     */
    fun endCall() {
        endCall(true)
    }

    /**
     * The super call runs first. A manual end then reports the reject with callStartTime and the
     * status ordinal, and after that the sound pool is released, the activity finished and the
     * service stopped.
     */
    override fun endCall(manual: Boolean) {
        super.endCall(manual)
        if (manual) CoreServiceConnector.sendCallReject(callStartTime, callStatus.ordinal)
        soundPool?.release()

        activity?.runOnUiThread {
            activity?.finishAndRemoveTask()
        }
        stopSelf()
    }

    fun isCallStarted(): Boolean {
        return callStarted
    }

    /**
     * Runs on every onUserJoined. The steps up to the guard repeat on each join, cancelling the
     * reconnect timeout among them. The timer, ring stop, connect sound and vibration run only on
     * the first join.
     */
    private fun onCall() {
        setActiveMode()
        setAppCallStatus(true, CallBusiness.CALL) // 刷新App的通话状态
        CoreServiceConnector.sendCallHangup(callStartTime)
        disposeReconnectTimeout()
        setBackgroundState()
        if (callStarted) return
        callStarted = true
        answered = true
        startTimer()
        soundPool?.stop(ringStreamId)
        soundPool?.play(matchedSoundId, 1f, 1f, 0, 0, 1f)
        vibrateOneShot(500L)
        if (!inBackground) {
            activity?.runOnUiThread {
                activity?.onCallConnected(price == 0)
            }
        }
    }

    /**
     * Code 0 means the request was accepted. Any other code shows the server message, or a busy
     * toast when there is none, then ends after the reject sound.
     */
    private fun onCallStarted(response: CallStartResponse) {
        if (response.code == 0) {
            this.response = response
            callStartTime = response.callId
            this.selfUid = response.balance
            price = response.user?.price ?: 0
            if (!inBackground) {
                activity?.runOnUiThread {
                    activity?.updateCallInfo()
                }
            }
        } else {
            if (response.msg.isNullOrEmpty()) {
                showToastRes(R.string.call_is_busy2)
            } else {
                showToastMessage(response.msg)
            }
            playRejectAndEnd()
        }
    }

    /**
     * A missing channel id or a user id of 0 ends the call without the reject notice. Otherwise
     * the user id is passed to joinChannel both as a string and as an int.
     */
    private fun onCallCreated(notify: CallCreatedNotify) {
        LogUtil.logInfo("receive call ready event")
        val channelId = notify.channelId
        callStartTime = notify.callId
        // 加入房间
        if (channelId.isNullOrEmpty() || UserSession.currentUserId == 0) {
            showToastRes(R.string.call_error)
            endCall(false)
        } else {
            // Timeout paths later overwrite this with CALL_TIMEOUT.
            callStatus = CallEndReason.CALL_END
            val uid = UserSession.currentUserId
            joinChannel(channelId, uid.toString(), uid)
        }
    }

    /**
     * A server message takes precedence over the local toasts. A stop after the answer ends the
     * call at once; before the answer, the reject sound plays and the call ends after
     * stopDelaySeconds.
     */
    private fun onCallStopped(exitMsg: String?) {
        LogUtil.logInfo("receive call stop call event")
        when {
            !exitMsg.isNullOrEmpty() -> showToastMessage(exitMsg)
            answered -> showToastRes(R.string.call_is_hung_up)
            else -> showToastRes(R.string.call_no_answer)
        }
        if (answered) {
            endCall(false)
        } else {
            playRejectAndEnd()
        }
    }

    /**
     * Only reacts to the uid held in callOrigin. Status 0 ends the call as manual with
     * CALL_TIMEOUT. Status 1 arms the 40-second reconnect timeout, which onCall cancels if the
     * peer joins again. Any other status is ignored.
     */
    private fun onCallStatus(uid: Int, status: Int) {
        if (uid != callOrigin) {
            return
        }
        if (status == 0) {
            activity?.runOnUiThread {
                activity?.showToastResource(R.string.call_is_hung_up)
            }
            callStatus = CallEndReason.CALL_TIMEOUT
            endCall(true)
        } else if (1 == status) {
            startReconnectTimeout()
            if (inBackground) return
            activity?.runOnUiThread {
                activity?.showToastResource(R.string.call_network_reconnect)
            }
        }
    }

    /**
     * Overwrites selfUid with the event amount rather than adding to it.
     */
    private fun onCharge(event: ChargeEvent) {
        selfUid = event.money
    }

    /**
     * The base handler runs first; the background goes to the screen only when in the foreground.
     */
    override fun onCallBackground(event: CallBackgroundEvent) {
        super.onCallBackground(event)
        if (inBackground) return
        activity?.runOnUiThread {
            activity?.setCallingBg(selfBackgroundUrl)
        }
    }

    /**
     * Ticks 0, 1, 2 and so on, one per second, on the main thread. Every tick divisible by 30,
     * tick 0 included, runs checkBalance when price is above 0. With price 10, the first 5 is
     * deducted after one second. Tick 75 shows "01:15" and tick 3725 shows "01:02:05".
     */
    fun startTimer() {
        // Disposing first keeps only one timer alive if startTimer runs again.
        disposeTimer()
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    remoteUserId = it
                    if (price > 0 && it % 30 == 0L) {
                        checkBalance()
                    }
                    // Being in the background skips only the display; the balance check above has
                    // already run.
                    if (inBackground) return@Consumer
                    if (it < 3600) {
                        activity?.setDurationText(String.format("%02d:%02d",
                                it / 60, it % 60))
                    } else {
                        activity?.setDurationText(String.format("%02d:%02d:%02d",
                                it / 3600, it % 3600 / 60, it % 60))
                    }
                }, Consumer<Throwable> { })
        disposables?.add(timerDisposable!!)
    }

    /**
     * A running timer is left alone, so repeated status-1 events do not extend the 40-second
     * window. When it fires, the timeout sound plays and the call ends after stopDelaySeconds.
     */
    private fun startReconnectTimeout() {
        if (reconnectTimeout?.isDisposed == false) return
        disposeReconnectTimeout()

        reconnectTimeout = Observable.timer(40, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callStatus = CallEndReason.CALL_TIMEOUT
                    playTimeoutAndEnd()
                })
        disposables?.add(reconnectTimeout!!)
    }

    /**
     * Ends as manual, so unlike playRejectAndEnd this path sends the reject notice.
     */
    private fun playTimeoutAndEnd() {
        soundPool?.stop(ringStreamId)
        soundPool?.play(timeoutSoundId, 1f, 1f, 0, 0, 1f)
        val endDisposable = Observable.timer(stopDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    endCall(true)
                })
        disposables?.add(endDisposable)
    }

    /**
     * A loop count of -1 repeats the ring until it is stopped. The stream id is kept so later
     * steps can stop it, and it becomes 0 without a sound pool.
     */
    fun playRing() {
        ringStreamId = soundPool?.play(ringSoundId, 1f, 1f, 0, -1, 1f) ?: 0
    }

    /**
     * Waits stopDelaySeconds so the reject sound can finish, then ends as not manual.
     */
    private fun playRejectAndEnd() {
        soundPool?.stop(ringStreamId)
        soundPool?.play(rejectSoundId, 1f, 1f, 0, 0, 1f)
        val endDisposable = Observable.timer(stopDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    endCall(false)
                })
        disposables?.add(endDisposable)
    }

    /**
     * Armed by onServiceReady and again by onConnectionLost, and cancelled by the own join or
     * rejoin. For example, with no successful join an unanswered call hears the timeout sound at
     * 40 s and ends at 43 s, or at 45 s when stopDelaySeconds is 5.
     */
    private fun startCallTimeout() {
        if (callTimeout?.isDisposed == false) return
        disposeCallTimeout()

        callTimeout = Observable.timer(40, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    callStatus = CallEndReason.CALL_TIMEOUT
                    if (answered) {
                        endCall(true)
                    } else {
                        playTimeoutAndEnd()
                    }
                })
        disposables?.add(callTimeout!!)
    }

    private fun cancelCallTimeout() {
        disposeCallTimeout()
    }

    private fun disposeTimer() {
        if (timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
        timerDisposable = null
    }

    private fun disposeReconnectTimeout() {
        reconnectTimeout?.dispose()
        reconnectTimeout = null
    }

    private fun disposeCallTimeout() {
        callTimeout?.dispose()
        callTimeout = null
    }

    /**
     * Returns LocalBinder so that in-process clients reach this instance directly.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Builds callListener here; attachToActivity later registers it with AgoraManager.
     */
    override fun onCreate() {
        super.onCreate()
        callType = TYPE_CALL_OUT
        callListener = (object : RtcEventListener() {
            override fun onUserJoined(uid: Int, elapsed: Int) {
                onCall()
            }

            // A successful own join cancels the call timeout started at attach.
            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                cancelCallTimeout()
            }

            override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                onPeerLeft(uid)
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                onCallStatus(uid, reason)
            }

            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                // Only txQuality is checked: a value of 3 or more shows the weak-network toast.
                if (txQuality >= 3) {
                    if (inBackground) return
                    activity?.runOnUiThread {
                        activity?.showToastResource(R.string.call_network_low)
                    }
                }
            }

            // Re-arms the call timeout, which a later join or rejoin cancels again.
            override fun onConnectionLost() {
                startCallTimeout()
                if (inBackground) return
                activity?.runOnUiThread {
                    activity?.showToastResource(R.string.call_network_disconnect)
                }
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                // Only state 4 shows the reconnect toast; reason is not used.
                if (state == 4) {
                    if (inBackground) return
                    activity?.runOnUiThread {
                        activity?.showToastResource(R.string.call_network_reconnect)
                    }
                }
            }
        })

        // startCall can play the ring before the clip has loaded, so the ring is started again
        // here once it finishes loading while isIdleMode holds.
        soundPool?.setOnLoadCompleteListener { _, sampleId, _ ->
            if (sampleId == ringSoundId && isIdleMode) {
                playRing()
            }
        }
        // The loaded ids replace the field defaults; the fallbacks after ?: apply only when there
        // is no sound pool.
        ringSoundId = soundPool?.load(this, R.raw.call_ring, 1) ?: 0
        matchedSoundId = soundPool?.load(this, R.raw.garrotor_matched, 1) ?: 1
        // Gender selects the reject and timeout clips and the wait before ending: 3 s for female,
        // 5 s otherwise.
        if (UserSession.gender == UserGender.FEMALE.value) {
            rejectSoundId = soundPool?.load(this, R.raw.call_reject1, 1) ?: 2
            timeoutSoundId = soundPool?.load(this, R.raw.call_timeout1, 1) ?: 3
            stopDelaySeconds = 3
        } else {
            rejectSoundId = soundPool?.load(this, R.raw.call_reject2, 1) ?: 2
            timeoutSoundId = soundPool?.load(this, R.raw.call_timeout2, 1) ?: 3
            stopDelaySeconds = 5
        }
    }

    /**
     * The local selfUid here is the current user id and shadows the field. Only the user's own
     * rejoin cancels the call timeout.
     */
    private fun onPeerLeft(uid: Int) {
        val selfUid = UserSession.currentUserId
        if (selfUid == uid) {
            cancelCallTimeout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef?.clear()
    }

    /**
     * Lets the screen re-arm or suppress the one-shot warning in checkBalance.
     */
    fun setBalanceWarned(warned: Boolean) {
        this.balanceWarned = warned
    }

    /**
     * Sends callOrigin, which attachToActivity sets.
     */
    fun startCall(uid: Int) {
        setAppCallStatus(true, CallBusiness.CALL)
        CoreServiceConnector.sendCallRequest(callOrigin, uid)
        CoreServiceConnector.requestCallInfo(10)
        playRing()
    }

    /**
     * The balance starts from user, or 0 without one, and is later replaced by the
     * CallStartResponse balance and by charge events. The listener registration needs callListener
     * from onCreate, and the last step starts the call timeout.
     */
    fun attachToActivity(activity: CallOutActivity, user: PWUser?, origin: Int, remoteName: String?, callType: Int) {
        activityRef = SoftReference(activity)
        this.callType2 = callType
        selfUid = (user?.balance ?: 0).toLong()
        selfBackgroundUrl = user?.callBackground
        callOrigin = origin
        this.remoteName = remoteName
        // 通话事件通知
        val callOutDisposable = EventBus.instance().bindUntilEvent(BaseCallEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    dispatchEvent(event)
                }
        disposables?.add(callOutDisposable)
        // 余额变化通知
        val chargeDisposable = EventBus.instance().bindUntilEvent(ChargeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    onCharge(event)
                }
        disposables?.add(chargeDisposable)
        // 登出通知
        val logoutDisposable = EventBus.instance().bindUntilEvent(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    endCall(true)
                }
        disposables?.add(logoutDisposable)
        // 通知UI回调
        AgoraManager.setAgoraEventListener(callListener!!)
        // 通知App就绪
        onServiceReady()
    }

    /**
     * Keeps only the first tag, so ["a", "b"] gives "#a", and a null or empty array gives an empty
     * string.
     */
    private fun formatTags(tags: Array<String>?): String {
        return if (tags == null || tags.isEmpty()) {
            ""
        } else "#" + tags[0]
    }

    /**
     * Replaces only the screen reference; the event subscriptions from attachToActivity stay as
     * they are.
     */
    fun setActivity(act: CallOutActivity) {
        activityRef?.clear()
        activityRef = SoftReference(act)
    }

    /**
     * Hands the service instance to in-process clients that bind to it.
     */
    inner class LocalBinder : Binder() {
        val service: CallOutService
            get() = this@CallOutService
    }
}
