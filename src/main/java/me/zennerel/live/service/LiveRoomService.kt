package me.zennerel.live.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMGroupManager
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.callstate.CallBusyGuard
import app.callstate.CallScene
import app.callstate.Core
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.im.TimMessageFilter
import app.live.launcher.LiveLauncher
import app.callstate.notify.builder.toBuilder
import app.callstate.room.RoomMode
import app.rx.RxBus
import app.callstate.timer.TaskTimer
import app.match.type.SensorsTracker
import app.callstate.wallet.balance.BalanceManager
import app.live.util.ClientPlatform
import app.live.util.LiveStatus2
import app.share.platform.TimChatRoomJoinCallback
import app.live.notify.LiveIntentNotification
import app.live.plugin.LivePlugState
import app.module.live.presenter.LivePresenter
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.common.widget.FloatBallView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestList
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LivePKStart
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.live.UserWord
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.live.ILiveEvent
import me.zennerel.model.event.live.LiveStatus
import me.zennerel.model.exception.PwError

/**
 * 直播间后台服务（Service）
 */
class LiveRoomService : Service(), TimMessageFilter {

    /**
     * Hands bound clients the service instance itself, so binding only works within the same
     * process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): LiveRoomService {
            return this@LiveRoomService
        }
    }

    var startTime: Long = 0L
    var userWords: List<UserWord>? = null
    var pkId: String? = null
    var pkStart: LivePKStart? = null
    var isPkMode = false
    var isPkStarted = false
    var liveStatus: LiveStatus? = null
    var guestList: LiveGuestList? = null
    var timerDisposable: Disposable? = null
    var countDownTimer: CountDownTimer? = null
    var moleTimer: CountDownTimer? = null
    var isRedEnvelopeShowing = false
    var delayDisposable: Disposable? = null
    var isTeamMode = false
    var teamCount = 0
    var teamId: String? = null
    private var isClosed = false
    var isTeamJoined = false
    var floatBallView: FloatBallView? = null
    var conversation: TIMConversation? = null
    var giftCount = 0
    /**
     * Held weakly so the service does not keep a finished activity in memory.
     */
    private var activityRef: WeakReference<LiveActivity>? = null
    var chatCount = 0
    var lightingCount = 0
    var liveGuest: LiveGuest? = null
    var memberCount = 0
    var isMuted = false
    var isLinkApplying = false
    var isVideoLink = false
    var isBackground = false
    private var retryCount = 0
    var heatValue = 0
    var lastHeartbeatTime: Long = 0L
    var redEnvelope: LiveRedEnvelope? = null
    var redEnvelopeRecord: LiveRedEnvelopeRecord? = null
    var isRedEnvelopeOpened = false
    private var disposables = CompositeDisposable()
    val binder = LocalBinder()
    var isFirstJoin = true
    var liveInfo = LiveInfo()
    var selfUser = PWUser()
    private var roomMode = RoomMode.DEFAULT
    /**
     * NONE skips locking, so the first access must happen on a single thread.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    val messages = ArrayList<LiveMessage>()
    var wordList = ArrayList<String>()
    var isShowFloat = true
    var teamInfo = LiveTeamInfo()
    var countdownMillis = 60000L
    var volumeThreshold = 70
    var pluginState = LivePlugState.NO_PLUGIN
    /**
     * Atomic because the RTC callbacks that set and clear it run outside the block that
     * runOnUiThread hands to the UI.
     */
    private var isSelfJoined = AtomicBoolean(false)
    var isSoundOn = true
    private var pkDisposables = CompositeDisposable()
    private var redEnvelopes: MutableList<LiveRedEnvelope> = ArrayList()

    /**
     * 显示直播中的常驻通知
     */
    fun showNotification() {
        val title = if (isOwner) {
            Core.contextStr.getString(R.string.live_interacting)
        } else {
            Core.contextStr.getString(R.string.live_listening)
        }
        val content = if (isOwner) {
            Core.contextStr.getString(R.string.live_interacting_omit)
        } else {
            Core.contextStr.getString(R.string.live_listening_omit)
        }
        val intent = Intent(this, NotificationBroadcastReceiver::class.java)
        // The notification id comes from the current time rather than a fixed value, so separate
        // calls use different ids.
        LiveIntentNotification(this, title, content, intent).toBuilder(this)
            .show(this, System.currentTimeMillis().toString().hashCode())
    }

    /**
     * 60 秒后发送推广消息
     */
    fun startPromotionTimer() {
        val promotion = liveInfo.promotion
        if (promotion != null && promotion.enable) {
            disposables.add(
                Observable.timer(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    val currentPromotion = liveInfo.promotion
                    addSystemMessage(currentPromotion?.content, 905)
                }
            )
        }
    }

    fun startRefreshTimer() {
        disposables.add(
            Observable.timer(3L, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (liveGuest != null) {
                    presenter?.refreshGuests()
                }
            }, { })
        )
    }

    /**
     * 20 秒倒计时，每秒刷新提示文字
     */
    fun startMoleCountDown() {
        // If moleTimer is still set after resetMole, the running countdown is kept and no second
        // timer is created.
        resetMole()
        if (moleTimer != null) {
            return
        }
        // 20 000 ms at 1 000 ms ticks gives about twenty updates before endMole runs.
        moleTimer = object : CountDownTimer(20000L, 1000L) {
            override fun onFinish() {
                endMole()
            }

            override fun onTick(millisUntilFinished: Long) {
                val activity = liveActivity
                if (activity != null) {
                    // Integer division truncates, so 19 650 ms left shows "19 s".
                    val text = activity.getString(R.string.live_mole_info_end, "${millisUntilFinished / 1000} s")
                    activity.setMoleText(text)
                }
            }
        }
        moleTimer?.start()
    }

    private fun cancelDelayTask() {
        val disposable = delayDisposable
        // The disposable is disposed only while it is still live, and the field is always cleared,
        // so repeat calls do nothing.
        if (disposable != null && !disposable.isDisposed) {
            delayDisposable?.dispose()
        }
        delayDisposable = null
    }

    /**
     * Null once the service is closed or the activity has been collected; every caller must handle
     * null.
     */
    private val presenter: LivePresenter?
        get() {
            var livePresenter: LivePresenter? = null
            if (!isClosed) {
                livePresenter = activityRef?.get()?.presenter
            }
            return livePresenter
        }

    /**
     * 上报聊天与点亮次数
     */
    fun reportCounts() {
        if (chatCount > 0) {
            SensorsTracker.trackLiveAction(liveInfo, selfUser.userId, "chat", chatCount)
        }
        // The owner's lighting count is never sent, but it is still reset below.
        if (lightingCount > 0 && !isOwner) {
            SensorsTracker.trackLiveAction(liveInfo, selfUser.userId, "lighting", lightingCount)
        }
        // Both counters reset after every report, so each report covers only the actions since the
        // previous one.
        chatCount = 0
        lightingCount = 0
    }

    private val liveActivity: LiveActivity?
        get() {
            var activity: LiveActivity? = null
            if (!isClosed) {
                activity = activityRef?.get()
            }
            return activity
        }

    fun reportBalance() {
        BalanceManager.updateBalance(balance = selfUser.balance)
    }

    /**
     * 观众进入直播间
     */
    fun enterLive() {
        ApiRepository.enterLive(liveInfo.liveId.stringOrDefault()).subscribe(object : ApiErrorObserver<LiveGuest>() {
            override fun onNext(liveUser: LiveGuest) {
                setGuestInfo(liveUser)
                initLive()
            }

            override fun onApiError(error: PwError) {
                when (error.code) {
                    // 20005 is handled as the room having closed, not as a failure to enter.
                    20005 -> onLiveClosed()
                    40301 -> {
                        showForbiddenDialog(error.msg)
                        shutdown(false)
                    }
                    else -> {
                        activityRef?.get()?.showToast(error.msg)
                        shutdown(false)
                    }
                }
            }

            override fun getDefaultErrorMessage(): String {
                return Core.contextStr.getString(R.string.live_enter_fail)
            }

            override fun onSubscribe(d: Disposable) {
                // Tracked in disposables, so clearing them cancels a pending enter request.
                disposables.add(d)
            }
        })
    }

    fun joinImGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(
            liveInfo.liveId ?: "",
            "guest join live",
            TimChatRoomJoinCallback(this, false)
        )
    }

    private fun leaveLinkIfNeeded() {
        val guest = liveGuest
        if ((guest?.isLink).booleanOrDefault()) {
            AgoraManager.leaveLink()
        }
    }

    /**
     * 退出直播间
     */
    fun exitRoom() {
        val guest = liveGuest
        if (guest != null && guest.isLink) {
            // exitLive is requested only after stopLink emits; if stopLink fails, no exit request
            // is sent.
            ApiRepository.stopLink(liveInfo.liveId.stringOrDefault(), selfUser.userId)
                .flatMap { ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()) }
                .subscribe(SimpleObserver<Any>())
            // The leave message goes out right away, without waiting for the requests above.
            if (isVideoLink) {
                sendLinkLeaveMessage(selfUser.name, false)
            } else {
                sendLeaveMessage(selfUser.name)
            }
        } else {
            val currentGuest = liveGuest
            if (currentGuest != null && currentGuest.isManager) {
                val text = Core.contextStr.getString(R.string.live_field_control_has_left, selfUser.name)
                // A manager announces their departure with message type 12 before the exit
                // request.
                sendMessage(text, 12)
                ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()).subscribe(SimpleObserver<Any>())
            } else {
                ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()).subscribe(SimpleObserver<Any>())
            }
        }
    }

    private fun resumeLocalAudio() {
        disposables.add(
            Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val guest = liveGuest
                if ((guest?.isLink).booleanOrDefault() && !isLocalMuted) {
                    AgoraManager.enableLocalAudio()
                }
            }
        )
    }

    fun removeFloatBall() {
        // dismiss is called only while the view is attached; the reference is dropped either way.
        if (floatBallView?.parent != null) {
            floatBallView?.dismiss()
        }
        floatBallView = null
    }

    /**
     * 注册直播事件与声网回调
     */
    fun registerEventListeners() {
        disposables.add(
            RxBus.provider().toObservable(ILiveEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { event -> handleLiveEvent(event) })
        )
        // State updates such as updateOwnerOnline run on the callback thread, while view work goes
        // through runOnUiThread and is skipped if the activity is gone.
        AgoraManager.setAgoraEventListener(object : RtcEventListener() {
            override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
                isSelfJoined.set(false)
            }

            override fun onUserLeft(channel: String?, uid: Int, elapsed: Int) {
                val owner = liveInfo.owner
                if (owner != null && uid == owner.userId) {
                    updateOwnerOnline(false)
                    liveActivity?.runOnUiThread {
                        presenter?.resetOwnerState(liveInfo)
                    }
                }
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                val owner = liveInfo.owner
                if (owner != null && uid == owner.userId) {
                    updateOwnerOnline(false)
                    liveActivity?.runOnUiThread {
                        presenter?.resetOwnerState(liveInfo)
                    }
                }
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                val status = liveStatus
                // In team mode the owner rejoining does not bring back the owner state.
                if (!(status?.hasTeam).booleanOrDefault()) {
                    val owner = liveInfo.owner
                    if (owner != null && uid == owner.userId) {
                        updateOwnerOnline(true)
                        liveActivity?.runOnUiThread {
                            presenter?.showOwnerState(liveInfo)
                        }
                    }
                }
            }

            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                if (uid == selfUser.userId) {
                    // Applies the stored mute setting again on every join of our own uid, so a
                    // rejoin keeps the user's mute choice.
                    isSelfJoined.set(true)
                    muteLocalAudio(isLocalMuted)
                }
                // Runs for every uid that joins, not only our own.
                updateLinkState()
            }

            override fun onAudioVolumeIndication(
                speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                // Null or empty speaker arrays are ignored.
                if (speakers != null && speakers.isNotEmpty()) {
                    liveActivity?.runOnUiThread {
                        showVolumeIndication(speakers)
                    }
                    // Runs on the callback thread, not inside the UI block above.
                    updateSpeakers(speakers)
                }
            }

            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                super.onUserMuteAudio(uid, muted)
                liveActivity?.runOnUiThread {
                    presenter?.updateMuteState(uid, muted)
                }
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                super.onConnectionStateChanged(state, reason)
            }

            override fun onConnectionLost() {}
        })
    }

    /**
     * 根据直播状态初始化直播间
     */
    private fun initLive() {
        if (isOwner) {
            val intent = liveActivity?.intent ?: Intent()
            val autoStart = LiveLauncher.isAutoStart(intent)
            val audioOnly = LiveLauncher.isAudioOnly(intent)
            LogUtil.d("Agora liveInfo.liveType ${liveInfo.liveType} ")
            // Only app-created rooms register RTC listeners and join as broadcaster; web-created
            // rooms skip both.
            if (liveInfo.liveType == ClientPlatform.APP.value) {
                val state = liveInfo.state
                if (state == LiveStatus2.CLOSED.value) {
                    onLiveClosed()
                } else if (state == LiveStatus2.ON_PAUSE.value) {
                    onLivePaused()
                } else {
                    liveActivity?.setLiveBackground(liveInfo.background)
                    presenter?.initView()
                    val owner = liveInfo.owner
                    // This only ever sets isMuted to true; an unmuted owner leaves any earlier
                    // value in place.
                    if (owner != null && owner.isMute) {
                        isMuted = true
                    }
                    registerEventListeners()
                    AgoraManager.joinAsBroadcaster(liveInfo.liveId.stringOrDefault(), UserSession.getCurrentUserId())
                    switchAudioOnly(audioOnly)
                    startPolling()
                    liveActivity?.onAutoStart(autoStart)
                    loadRoomData()
                }
            } else if (liveInfo.liveType == ClientPlatform.WEB.value) {
                if (liveInfo.state == LiveStatus2.CLOSED.value) {
                    onLiveClosed()
                } else {
                    liveActivity?.setLiveBackground(liveInfo.background)
                    presenter?.initView()
                    switchAudioOnly(audioOnly)
                    startPolling()
                    loadRoomData()
                }
            }
        } else {
            val state = liveInfo.state
            if (state == LiveStatus2.CLOSED.value) {
                onLiveClosed()
            } else if (state == LiveStatus2.ON_PAUSE.value || state == LiveStatus2.ON_LIVE.value) {
                liveActivity?.setLiveBackground(liveInfo.background)
                presenter?.initView()
                registerEventListeners()
                AgoraManager.joinAsAudience(liveInfo.liveId.stringOrDefault(), UserSession.getCurrentUserId())
                joinImGroup()
                startPolling()
                loadRoomData()
                startGuestTimer()
                presenter?.refreshRoomInfo()
                if (liveInfo.state == LiveStatus2.ON_PAUSE.value) {
                    presenter?.showOwnerState(liveInfo)
                }
            }
        }
        // These run on every path, including a closed room and a room in any other state.
        loadBanner()
        startPromotionTimer()
        // On the audience path refreshRoomInfo runs twice.
        presenter?.refreshRoomInfo()
    }

    fun start() {
        updateBanWords(liveInfo.banWords)
        // The owner starts the room directly, while a guest runs initLive only after the enter
        // request succeeds.
        if (isOwner) {
            CallBusyGuard.updateCallState(true, CallScene.LIVE_OWNER, liveInfo.liveId)
            initLive()
        } else {
            CallBusyGuard.updateCallState(true, CallScene.LIVE_GUEST, liveInfo.liveId)
            liveActivity?.showLoading()
            enterLive()
        }
        TaskTimer.start(10L)
    }
}
