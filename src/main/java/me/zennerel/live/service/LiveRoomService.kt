/*
 * Keeps one live room running behind its screen. LiveActivity binds through LocalBinder, and the
 * service holds the room, user, guest, chat, team, PK, link and red-envelope state while it drives
 * the RTC engine (AgoraManager), the IM group (TIM SDK) and server calls (ApiRepository).
 * attachActivity reads liveInfo from the screen's intent, then setCurrentUser runs connectIm and
 * start: owners go straight to initLive, and guests first pass enterLive. accept dispatches each
 * incoming custom element by msgType to a handler, and most handlers end in addMessage, the only
 * place that appends to messages. Timers and requests live in disposables, which attachActivity
 * replaces and releaseLive disposes as the last step of exitRoom.
 */
package me.zennerel.live.service

import android.app.Service
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.os.Binder
import android.os.IBinder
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
import app.callstate.CallBusiness
import app.callstate.Core
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.im.TimMessageFilter
import app.live.launcher.LiveLauncher
import app.rx.RxBus
import app.match.type.SensorsTracker
import app.live.util.ClientPlatform
import app.live.util.LiveStatus2
import app.share.platform.TimChatRoomJoinCallback
import app.live.notify.LiveIntentNotification
import app.module.live.plugin.LivePluginState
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
import android.app.Activity
import app.audio2.AudioRoute
import app.ui.util.intOrDefault
import com.google.gson.Gson
import com.google.gson.JsonParseException
import me.zennerel.live.activity.LiveKickDialogActivity
import org.json.JSONObject
import com.tencent.imsdk.TIMManager
import io.reactivex.rxjava3.functions.BiFunction
import app.ui.util.toJsonString
import app.ui.util.toastShortRes
import app.im.link.CoreServiceConnector
import app.network2.BluetoothHeadsetEvents
import app.network2.HeadSetEvents
import app.im.TimManager
import app.download.DateUtil
import app.download.LiveState
import me.zennerel.model.data.gift.GiftCombo
import me.zennerel.model.data.live.LiveAirBorne
import android.os.Bundle
import android.view.View
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessagePriority
import com.tencent.imsdk.TIMValueCallBack
import kotlin.random.Random
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.BackgroundEvent
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.ForegroundEvent
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.event.TcpConnectStateEvent
import me.zennerel.model.event.live.LiveQuitEvent
import me.zennerel.model.thirdparty.ShareEnum
import app.permission.hasOverlayPermission
import app.service.ServiceRegistry
import app.ui.util.toastLong
import app.ui.util.disableAssistAndAutoFill
import k.a.c.constant.LaunchSource
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.ui.util.toIntOrZero
import app.live.util.LiveMaterialCache
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.live.model.LiveGiftBroadcast
import me.zennerel.model.data.live.Extensions
import me.zennerel.model.data.live.LiveMonitorSettings
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.model.enums.ImAdminIdEnum
import org.json.JSONException
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.dialogBuilder
import app.ui.util.logError
import app.rx.AppEventBus
import me.zennerel.live.event.LiveTimeRedEnvelopeEvent
import org.json.JSONArray
import app.callstate.AppContextHolder
import java.util.ArrayList
import java.util.UUID

/**
 * 直播间后台服务（Service）
 */
class LiveRoomService : Service(), TimMessageFilter {

    /**
     * Binding clients receive this object and call getService to reach the running instance
     * directly. It returns the object itself, not a remote proxy, so only clients in the same
     * process can use it.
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
    /**
     * Set only by onLiveClosed. From then on the liveActivity and presenter getters answer null,
     * so every later screen or presenter call made through them is skipped.
     */
    private var isClosed = false
    var isTeamJoined = false
    var floatBallView: FloatBallView? = null
    var conversation: TIMConversation? = null
    var giftCount = 0
    /**
     * Held weakly, so a finished LiveActivity can still be collected while the service lives on.
     * attachActivity and attachActivity2 replace it, and a collected screen reads as null, just
     * like a closed room.
     */
    private var activityRef: WeakReference<LiveActivity>? = null
    var chatCount = 0
    var lightingCount = 0
    var currentGuest: LiveGuest? = null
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
    /**
     * Every timer, poll and request of the current room is added here. A disposed
     * CompositeDisposable disposes anything added to it afterwards at once, which is why
     * attachActivity creates a fresh one after releaseLive has disposed the old one.
     */
    private var disposables = CompositeDisposable()
    /**
     * Created once per service, so every bind receives the same binder.
     */
    val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    /** LivePresenter.startFloatService (action 1): the room runs on in the background, with its float ball when asked. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only action 1 switches the room into background mode. A missing extra reads as 0 and
        // does nothing. START_NOT_STICKY asks the system not to recreate the service on its own
        // after its process is killed.
        if (intent?.getIntExtra("action", 0) == 1) startVolumeReport(intent.getBooleanExtra("showFloatView", true))
        return START_NOT_STICKY
    }
    var isFirstJoin = true
    var liveInfo = LiveInfo()
    /**
     * The property's generated setter would have the same JVM signature, setCurrentUser(PWUser),
     * as the method of that name further down, so the setter is renamed. Plain assignment skips
     * the method's side effects: the ball, IM connection and room start.
     */
    @set:JvmName("assignCurrentUser")
    var currentUser = PWUser()
    private var roomMode = 0
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    /**
     * The room's chat rows. addMessage, removeMessage and loadHistoryMessages change the list only
     * inside synchronized(this), and addMessage caps its length.
     */
    val messages = ArrayList<LiveMessage>()
    var wordList = ArrayList<String>()
    var isShowFloat = true
    var teamInfo = LiveTeamInfo()
    var countdownMillis = 60000L
    var volumeThreshold = 70
    var livePluginState = LivePluginState.NO_PLUGIN
    /**
     * Set from RTC callbacks: true after this user's own channel join succeeds, and false after
     * any channel leave.
     */
    private var isSelfJoined = AtomicBoolean(false)
    var isSoundOn = true
    private var pkDisposables = CompositeDisposable()
    /**
     * Red envelopes kept by the service itself. These are non-type-3 envelopes that arrived with
     * no screen attached, stamped with their arrival time, and type-3 envelopes passed through
     * handleLevelRedEnvelope.
     */
    private var redEnvelopes: MutableList<LiveRedEnvelope> = ArrayList()

    /**
     * 显示直播中的常驻通知
     */
    fun showNotification() {
        // Owner and listener get different title and body strings. isOwner depends on both
        // currentUser and liveInfo, so call this only after both are set.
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
        // The notification id is the hash of the current time in milliseconds, so calls made in
        // different milliseconds use different ids.
        LiveIntentNotification(this, title, content, intent).configure(this)
            .showNotification(System.currentTimeMillis().toString().hashCode())
    }

    /**
     * 60 秒后发送推广消息
     */
    fun startPromotionTimer() {
        // Nothing is scheduled when the room has no promotion or the promotion is disabled.
        val promotion = liveInfo.promotion
        if (promotion != null && promotion.enable) {
            disposables.add(
                Observable.timer(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The promotion is read again when the timer fires, so an edited promotion is
                    // used. If it became null, sendLocalMessage drops the null text and no row
                    // appears.
                    val currentPromotion = liveInfo.promotion
                    addSystemMessage(currentPromotion?.content, 905)
                }
            )
        }
    }

    fun startRefreshTimer() {
        disposables.add(
            Observable.timer(3L, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The guest-list refresh runs only when a guest record is held, which enterLive
                // sets for viewers.
                if (currentGuest != null) {
                    presenter?.refreshGuestList()
                }
            }, { })
        )
    }

    /**
     * 20 秒倒计时，每秒刷新提示文字
     */
    fun startMoleCountDown() {
        // resetMole cancels and forgets any earlier timer, so the null check below always passes
        // and each call restarts the 20-second count from the beginning.
        resetMole()
        if (moleTimer != null) {
            return
        }
        // Ticks every second for 20 seconds. When it runs out, endMole clears the timer, moves the
        // plugin to MOLE_PLUGIN_ENDING and refreshes the mole buttons.
        moleTimer = object : CountDownTimer(20000L, 1000L) {
            override fun onFinish() {
                endMole()
            }

            // The remaining time is shown in whole seconds by integer division: 19400 ms left
            // reads as "19 s". With no screen attached the tick is silently skipped.
            override fun onTick(millisUntilFinished: Long) {
                val activity = liveActivity
                if (activity != null) {
                    val text = activity.getString(R.string.live_mole_info_end, "${millisUntilFinished / 1000} s")
                    activity.setMoleText(text)
                }
            }
        }
        moleTimer?.start()
    }

    /**
     * Disposes the delayed task only while it is still live, then forgets it, so a second call
     * finds null and does nothing.
     */
    private fun cancelDelayTask() {
        val disposable = delayDisposable
        if (disposable != null && !disposable.isDisposed) {
            delayDisposable?.dispose()
        }
        delayDisposable = null
    }

    /**
     * Null once the room is closed, the screen has been collected, or no screen was ever attached.
     * Every presenter?. call in this class is then skipped without error.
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
        // Each counter is reported only when it is above zero, and lighting is never reported for
        // the owner.
        if (chatCount > 0) {
            SensorsTracker.trackLiveRoomInteraction(liveInfo, currentUser.userId, "chat", chatCount)
        }
        if (lightingCount > 0 && !isOwner) {
            SensorsTracker.trackLiveRoomInteraction(liveInfo, currentUser.userId, "lighting", lightingCount)
        }
        // Both counters restart from zero, so the next report covers only what happened since this
        // one, including lighting an owner never reports.
        chatCount = 0
        lightingCount = 0
    }

    /** True when the signed-in user owns this room. */
    val isOwner: Boolean
        get() = currentUser.userId != 0 && liveInfo.owner?.userId == currentUser.userId

    /**
     * Same guard as the presenter getter: null after onLiveClosed, or once the weakly held screen
     * is gone.
     */
    val liveActivity: LiveActivity?
        get() {
            var activity: LiveActivity? = null
            if (!isClosed) {
                activity = activityRef?.get()
            }
            return activity
        }

    /**
     * Posts the user's current balance on RxBus as a ChargeEvent.
     */
    fun reportBalance() {
        RxBus.provider().post(ChargeEvent(currentUser.balance))
    }

    /**
     * 观众进入直播间
     */
    fun enterLive() {
        // Registers the viewer with the server before any RTC or IM step. On success the returned
        // guest is stored through setGuestInfo, which also copies its mute flag, and only then
        // does initLive run.
        ApiRepository.enterLive(liveInfo.liveId.stringOrDefault()).subscribe(object : ApiErrorObserver<LiveGuest>() {
            override fun onNext(liveUser: LiveGuest) {
                setGuestInfo(liveUser)
                initLive()
            }

            override fun onApiError(error: PwError) {
                // Code 20005 takes the ended-room path. 40301 shows the server's message and then
                // leaves. Any other code shows the message as a toast and leaves. Both leaving
                // paths call shutdown without telling the server.
                when (error.code) {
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

            override val defaultErrorMessage: String
                get() = Core.contextStr.getString(R.string.live_enter_fail)

            // The request joins disposables, so releasing the room drops a reply that arrives
            // afterwards.
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    fun joinImGroup() {
        // Joins the IM group named by the live id; a null id is passed as an empty string. The
        // callback gets the service with false, while the owner's rejoin in initChatRoom passes
        // true.
        TIMGroupManager.getInstance().applyJoinGroup(
            liveInfo.liveId ?: "",
            "guest join live",
            TimChatRoomJoinCallback(this, false)
        )
    }

    /**
     * Leaves the RTC link only when the guest record says it is linked. A missing guest counts as
     * not linked.
     */
    private fun leaveLinkIfNeeded() {
        val guest = currentGuest
        if ((guest?.isLink).booleanOrDefault()) {
            AgoraManager.leaveLink()
        }
    }

    /**
     * 退出直播间
     */
    fun exitRoom() {
        // A linked guest first stops the link and only then exits, because flatMap subscribes to
        // exitLive only after stopLink emits. A failed stop therefore leaves exitLive unsent.
        val guest = currentGuest
        if (guest != null && guest.isLink) {
            ApiRepository.stopLink(liveInfo.liveId.stringOrDefault(), currentUser.userId)
                .flatMap { ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()) }
                .subscribe(SimpleObserver<Any>())
            // Both branches end in sendLeaveMessage, because sendLinkLeaveMessage forwards to it
            // whatever its kicked flag is.
            if (isVideoLink) {
                sendLinkLeaveMessage(currentUser.name, false)
            } else {
                sendLeaveMessage(currentUser.name)
            }
        } else {
            val currentGuest = currentGuest
            // A field manager announces the departure as a msgType 12 row before exiting. An
            // ordinary viewer exits silently.
            if (currentGuest != null && currentGuest.isManager) {
                val text = Core.contextStr.getString(R.string.live_field_control_has_left, currentUser.name)
                sendMessage(text, 12)
                ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()).subscribe(SimpleObserver<Any>())
            } else {
                ApiRepository.exitLive(liveInfo.liveId.stringOrDefault()).subscribe(SimpleObserver<Any>())
            }
        }
    }

    private fun resumeLocalAudio() {
        // Waits 500 ms, then turns the microphone back on only if the guest is still linked and
        // has not muted itself locally. The timer is dropped with disposables if the room is
        // released first.
        disposables.add(
            Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val guest = currentGuest
                if ((guest?.isLink).booleanOrDefault() && !isLocalMuted) {
                    AgoraManager.enableLocalAudio()
                }
            }
        )
    }

    fun removeFloatBall() {
        // Dismissed only while attached to a window, that is, while it has a parent. The reference
        // is cleared either way, so the next showFloatBall builds a new ball.
        if (floatBallView?.parent != null) {
            floatBallView?.dismiss()
        }
        floatBallView = null
    }

    /**
     * 注册直播事件与声网回调
     */
    fun registerEventListeners() {
        // Every ILiveEvent on RxBus is handled on the main thread through handleLiveEvent. Each
        // call adds another subscription, so initLive calls this once per path. The subscription
        // ends when disposables is disposed.
        disposables.add(
            RxBus.provider().toObservable(ILiveEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { event -> handleLiveEvent(event) })
        )
        // This listener keeps ownerOnline and the owner view current, tracks this user's own
        // channel membership, and passes volume reports to the two volume handlers.
        AgoraManager.setAgoraEventListener(object : RtcEventListener() {
            override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
                // Any channel leave clears the flag, whoever caused it.
                isSelfJoined.set(false)
            }

            fun onUserLeft(channel: String?, uid: Int, elapsed: Int) {
                val owner = liveInfo.owner
                if (owner != null && uid == owner.userId) {
                    updateOwnerOnline(false)
                    liveActivity?.runOnUiThread {
                        presenter?.refreshOwnerInfo()
                    }
                }
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                val owner = liveInfo.owner
                if (owner != null && uid == owner.userId) {
                    updateOwnerOnline(false)
                    liveActivity?.runOnUiThread {
                        presenter?.refreshOwnerInfo()
                    }
                }
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                val status = liveStatus
                // Only in a room whose last status says there are no teams does the owner's join
                // mark the owner online and refresh the owner view.
                if (!(status?.hasTeam).booleanOrDefault()) {
                    val owner = liveInfo.owner
                    if (owner != null && uid == owner.userId) {
                        updateOwnerOnline(true)
                        liveActivity?.runOnUiThread {
                            presenter?.refreshOwnerInfo()
                        }
                    }
                }
            }

            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                // On this user's own join the flag is set and the stored local mute is applied, so
                // a mute chosen before the join takes effect in the channel.
                if (uid == currentUser.userId) {
                    isSelfJoined.set(true)
                    muteLocalAudio(isLocalMuted)
                }
                // Runs for every joined uid, not only this user's.
                updateLinkState()
            }

            override fun onAudioVolumeIndication(
                speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                // Null or empty reports are ignored. The screen update is posted to the UI thread,
                // while the loudness check in updateSpeakers runs on the callback's own thread.
                if (speakers != null && speakers.isNotEmpty()) {
                    liveActivity?.runOnUiThread {
                        showVolumeIndication(speakers)
                    }
                    updateSpeakers(speakers)
                }
            }

            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                super.onUserMuteAudio(uid, muted)
                liveActivity?.runOnUiThread {
                    presenter?.setGuestMute(uid, muted)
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
        // Owners skip enterLive, so their setup starts here. The room's liveType picks between the
        // app path, which joins RTC, and the web path, which does not.
        if (isOwner) {
            val intent = liveActivity?.intent ?: Intent()
            val autoStart = LiveLauncher.isAutoStart(intent)
            val audioOnly = LiveLauncher.isAudioOnly(intent)
            LogUtil.d("Agora liveInfo.liveType ${liveInfo.liveType} ")
            // An owner room of any other liveType gets none of the setup below, only the trailing
            // banner, promotion and owner-info calls.
            if (liveInfo.liveType == ClientPlatform.APP.value) {
                val state = liveInfo.state
                // A closed room goes to the ended screen. A paused one only shows a toast and is
                // not set up.
                if (state == LiveStatus2.CLOSED.value) {
                    onLiveClosed()
                } else if (state == LiveStatus2.ON_PAUSE.value) {
                    onLivePaused()
                } else {
                    liveActivity?.setLiveBackground(liveInfo.background)
                    presenter?.setupViews()
                    val owner = liveInfo.owner
                    // The owner's mute flag from the server becomes the local isMuted.
                    if (owner != null && owner.isMute) {
                        isMuted = true
                    }
                    // Listeners are registered before the RTC join so that the join's own
                    // callbacks, such as onJoinChannelSuccess, reach them.
                    registerEventListeners()
                    // The owner broadcasts in the channel named by the live id, as the session's
                    // current user.
                    AgoraManager.joinAsBroadcaster(liveInfo.liveId.stringOrDefault(), UserSession.getCurrentUserId())
                    switchAudioOnly(audioOnly)
                    startPolling()
                    liveActivity?.onAutoStart(autoStart)
                    loadRoomData()
                }
            } else if (liveInfo.liveType == ClientPlatform.WEB.value) {
                // A web-started room registers no RTC listeners and joins no channel here. It only
                // sets up views, polling and room data.
                if (liveInfo.state == LiveStatus2.CLOSED.value) {
                    onLiveClosed()
                } else {
                    liveActivity?.setLiveBackground(liveInfo.background)
                    presenter?.setupViews()
                    switchAudioOnly(audioOnly)
                    startPolling()
                    loadRoomData()
                }
            }
        } else {
            val state = liveInfo.state
            // Viewers enter a paused room as well as a live one. Any other state gets no setup at
            // all.
            if (state == LiveStatus2.CLOSED.value) {
                onLiveClosed()
            } else if (state == LiveStatus2.ON_PAUSE.value || state == LiveStatus2.ON_LIVE.value) {
                liveActivity?.setLiveBackground(liveInfo.background)
                presenter?.setupViews()
                registerEventListeners()
                // Viewers join the channel as audience and then the IM group. Polling, room data
                // and the guest timer follow.
                AgoraManager.joinAsAudience(liveInfo.liveId.stringOrDefault(), UserSession.getCurrentUserId())
                joinImGroup()
                startPolling()
                loadRoomData()
                startGuestTimer()
                presenter?.refreshOwnerInfo()
                if (liveInfo.state == LiveStatus2.ON_PAUSE.value) {
                    presenter?.refreshOwnerInfo()
                }
            }
        }
        // These run on every path, even after onLiveClosed. By then the presenter reads null, and
        // the promotion timer is added to the already disposed disposables, which drops it at
        // once.
        loadBanner()
        startPromotionTimer()
        presenter?.refreshOwnerInfo()
    }

    /**
     * The entry point once the user is set, reached through setCurrentUser and enterRoom. Ban
     * words are loaded first, so the word list is ready before any chat arrives.
     */
    fun start() {
        updateBanWords(liveInfo.banWords)
        if (isOwner) {
            // The call state is marked busy, with the role and live id, before any channel work
            // begins.
            CallBusyGuard.enterCallState(true, CallBusiness.LIVE_OWNER, liveInfo.liveId)
            initLive()
        } else {
            // Viewers see a loading state until enterLive answers.
            CallBusyGuard.enterCallState(true, CallBusiness.LIVE_GUEST, liveInfo.liveId)
            liveActivity?.showLoading()
            enterLive()
        }
        // Runs for owners and viewers alike.
        startRefreshTimer()
    }

    /**
     * Gate for type-3 red envelopes, set by setRedEnvelopeGate. They are shown only while this
     * value is below 1.
     */
    private var countdownSeconds = 0
    private var audioRoute = AudioRoute.DEFAULT
    private var guestCursor = 0

    private var currentRedEnvelope: LiveRedEnvelope? = null
    /**
     * Renamed for the same reason as currentUser: the default setter would clash with
     * setAutoScroll(Boolean) further down.
     */
    @set:JvmName("assignAutoScroll")
    var autoScroll = true

    /**
     * The loudness above which the local user's volume triggers a monitor-settings request in
     * onAudioVolumeChanged2. It starts at 70 and takes the server's decibel value whenever that
     * value is positive.
     */
    private var maxSeats = 70
    private var seatCount = 0
    private var endTime: Long = 0
    /**
     * The minimum gap, in milliseconds, between two monitor-settings requests. It is replaced by
     * setRefreshInterval and by the server's interval (seconds times 1000).
     */
    private var moleDuration: Long = 60000

    /**
     * When the last monitor-settings request was subscribed, in epoch milliseconds.
     */
    private var lastRefreshTime: Long = 0
    private var isGuestLinked = false
    private var isLinkEnabled = false
    private var isAudioOnly = false

    var isPkRunning = false
    private var closing = false
    private var inRtcChannel = false
    private var dialogShown = false

    private var refreshDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * One list with two uses. parseUserIds fills it with ids and removeUserId takes them out,
     * while addPendingMessage appends content. userIds hands out this same list.
     */
    private var messageQueue = arrayListOf<String>()

    private var isInvited = false

    // 30秒后按礼物值和点赞状态发送引导消息
    fun scheduleGuideMessages() {
        // Thirty seconds after the call, the room's gift value decides which guide row is added
        // locally. Example: giftValue 0 adds the gift guide (902). A positive value adds the share
        // guide (903) if the user has liked, otherwise the like guide (901).
        disposables.add(io.reactivex.rxjava3.core.Observable.timer(30L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(io.reactivex.rxjava3.functions.Consumer<Long> {
            val giftValue = liveInfo.giftValue
            if (giftValue > 0L) {
                if (isLiked()) {
                    sendLocalMessage(liveActivity?.getString(R.string.live_message_guide_share), 903)
                } else {
                    // The rows need the screen for their text. With no screen, getString yields
                    // null and sendLocalMessage drops the row.
                    sendLocalMessage(liveActivity?.getString(R.string.live_message_guide_like), 901)
                    // A second 30-second wait gives the viewer time to like. The share guide
                    // follows only if a like has arrived by then.
                    disposables.add(io.reactivex.rxjava3.core.Observable.timer(30L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(io.reactivex.rxjava3.functions.Consumer<Long> {
                        if (isLiked()) {
                            sendLocalMessage(liveActivity?.getString(R.string.live_message_guide_share), 903)
                        }
                    }))
                }
            } else {
                // A room with no gift value yet always gets the gift guide, whatever the like
                // state.
                sendLocalMessage(liveActivity?.getString(R.string.live_message_guide_gift), 902)
            }
        }))
    }

    // 更新用户头像显示
    fun refreshOwnerAvatar() {
        // The voice level falls back to 0 when the owner or any part of the level chain is
        // missing.
        val level: Int = if (liveInfo.owner != null && liveInfo.owner?.level != null && liveInfo.owner?.level?.voice != null) liveInfo.owner?.level?.voice?.level ?: 0 else 0
        val portrait = liveInfo.owner?.avatar
        // The same bubble, with the same level and portrait, is shown three times in a row.
        for (i in 0..2) {
            liveActivity?.showPeriscopeBubble(level, portrait)
        }
    }

    // 设置PK显示的状态
    fun applyPkState() {
        // Both a non-zero pkId and a non-empty pkLiveId are needed to restore a PK that was
        // already running when the room loaded.
        if (liveInfo.pkId != 0 && liveInfo.pkLiveId != null && liveInfo.pkLiveId?.isNotEmpty() == true) {
            liveActivity?.let { activity ->
                val start = LivePKStart().apply {
                    // This start is built from liveInfo with msgType -1 instead of coming from a
                    // message. It is stored in pkStart and shown only while a screen exists.
                    msgType = -1
                    pkId = liveInfo.pkId
                    isPK = liveInfo.isPK
                    pkObject = LivePKStart.LivePKInviter().apply {
                        liveId = liveInfo.pkLiveId
                    }
                }
                pkStart = start
                activity.showPkFragment(start)
            }
            if (isOwner) {
                // Only the owner joins the other room's channel. A failed join shows a toast and
                // leaves the PK view up.
                if (!AgoraManager.joinPkChannel(liveInfo.pkLiveId.stringOrDefault())) {
                    liveActivity?.showToast(Core.contextStr.getString(R.string.live_wheat_fail))
                }
            }
        }
        // check vote
        if ((liveInfo.extensions?.type).intOrDefault() == 1) {
            // Extension type 1 switches the room to the vote plugin and puts the screen in link
            // mode.
            livePluginState = LivePluginState.VOTE_PLUGIN
            liveActivity?.setLinkMode()
        }
    }

    // 收到直播间消息时直接显示
    fun handleChatMessage(content: String?, targetId: Int) {
        // Gson returns null for null content, which ends the call. A malformed payload raises
        // JsonParseException (JsonSyntaxException is a subclass) and is only logged.
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            if (message.style == 4) {
                liveActivity?.setLinkMode()
            }
            // The sender id from the IM envelope overrides any id the payload carried.
            message.user?.userId = targetId
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    /**
     * The level is stored as countdownSeconds, the gate that handleRedEnvelope checks.
     */
    fun setRedEnvelopeGate(level: Int) {
        countdownSeconds = level
    }

    // 收到红包消息
    fun handleRedEnvelope(content: String) {
        try {
            val redEnvelope = Gson().fromJson<LiveRedEnvelope>(content, LiveRedEnvelope::class.java) ?: return
            // An envelope needs both its packet and its packager; if either is missing the
            // envelope is dropped.
            if (redEnvelope.packet == null || redEnvelope.packager == null) {
                return
            }
            if (redEnvelope.packet?.type == 3) {
                // Type-3 envelopes pass only while the gate is below 1. They are shown on the UI
                // thread and also recorded through handleLevelRedEnvelope.
                if (countdownSeconds < 1) {
                    currentRedEnvelope = redEnvelope
                    liveActivity?.runOnUiThread {
                        liveActivity?.showRedEnvelope(redEnvelope)
                    }
                    handleLevelRedEnvelope(redEnvelope)
                }
            } else {
                // Other types go to the screen on the UI thread. With no screen they wait in
                // redEnvelopes, stamped with their arrival time.
                liveActivity?.let {
                    it.runOnUiThread {
                        liveActivity?.addRedEnvelope(redEnvelope)
                    }
                } ?: run {redEnvelopes.add(redEnvelope.apply { currentTime = System.currentTimeMillis() })}
            }
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    fun setLinkPending(pending: Boolean) {
        isLinkApplying = pending
    }

    /**
     * Hands out messageQueue itself, not a copy, so a caller's changes act on the queue.
     */
    val userIds: ArrayList<String>
        get() = messageQueue

    /**
     * Clears the queue, then splits on commas: "3,5,8" gives three ids, "7" gives one, null or
     * empty leaves the queue empty, and "3,,8" keeps an empty entry between the two ids.
     */
    fun parseUserIds(idJson: String?) {
        messageQueue.clear()
        if (idJson != null && idJson.isNotEmpty()) {
            if (idJson.contains(",")) {
                messageQueue.addAll(idJson.split(","))
            } else {
                messageQueue.add(idJson)
            }
        }
    }

    fun getSeatCount(): Int {
        return seatCount
    }

    fun getLinkGuest(): LiveGuest? {
        return currentGuest
    }

    /**
     * Answers with isAudioOnly, which switchAudioOnly and setAudioOnly set.
     */
    fun isVoiceReady(): Boolean {
        return isAudioOnly
    }

    fun getPluginType(): LivePluginState {
        return livePluginState
    }

    fun setAutoScroll(enabled: Boolean) {
        autoScroll = enabled
    }

    // 发送本地消息
    fun sendLocalMessage(messageText: String?, msgType: Int) {
        // Null or empty text adds nothing.
        if (messageText == null || messageText.isEmpty()) {
            return
        }
        // The row goes only into the local chat list; nothing is sent to the IM group.
        val message = LiveMessage().apply {
            this.msgType = msgType
            this.content = messageText
        }
        handleLiveMessage(message)
    }

    // 获取当前直播间观看人数
    fun getGuestNumberText(): String {
        // Counts above 9999 read "9999+". onLiveStatus later parses this text and gets 0 in that
        // case.
        return if (liveInfo.guestNumber > 9999) {
            "9999+"
        } else {
            liveInfo.guestNumber.toString()
        }
    }

    // 更新当前视频连麦上麦数量
    fun handleLinkLimit(content: String?) {
        // Gson returns null for null content, which ends the call; a parse failure is logged.
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            val limit = message.linkLimit
            // The limit is updated and the presenter refreshes when no limit is stored or the
            // stored one differs. Stored 4 and incoming 6 updates to 6; stored 6 and incoming 6
            // does nothing.
            if (liveInfo.linkLimit == null || limit != liveInfo.linkLimit?.toInt()) {
                liveInfo.linkLimit = message.linkLimit
                presenter?.refreshLinkLimit()
            }
            // A limit change with no text adds no chat row.
            if (!message.content.isNullOrEmpty()) {
                handleLiveMessage(message)
            }
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault())
        }
    }

    // 移除队列
    fun removeUserId(userId: String) {
        messageQueue.remove(userId)
    }

    fun showWheatStopped(userName: String?) {
        sendMessage(Core.contextStr.getString(R.string.live_wheat_was_stopped, userName), 12)
    }

    /**
     * Falls back to the app's top activity when the room's screen is gone. With neither, no dialog
     * is shown.
     */
    fun showKickDialog(kickMsg: String?) {
        var activity: Activity? = activityRef?.get()
        if (activity == null) {
            activity = Core.topActivity
        }
        activity?.let { act ->
            Intent(act, LiveKickDialogActivity::class.java).apply {
                putExtra("kickMsg", kickMsg)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let { act.startActivity(it) }
        }
    }

    /**
     * Releases the current room while keeping its IM groups (releaseRoom passes true, which skips
     * leaveChatGroups), then attaches the given screen as a fresh room.
     */
    fun detachActivity(activity: LiveActivity) {
        isBackground = false
        releaseRoom()
        attachActivity(activity)
    }

    fun notifyActivityRefresh() {
        presenter?.refreshGuestView()
    }

    // 更改直播背景
    fun refreshBackground(url: String?, targetId: Int) {
        // Only the owner can change the background, and only to a non-empty url that differs from
        // the current one. The screen update runs on the UI thread.
        liveInfo.owner?.let {
            if (targetId == it.userId && url != liveInfo.background && !url.isNullOrEmpty()) {
                LogUtil.logInfo("background changed refreshBackground url:$url")
                liveInfo.background = url
                liveActivity?.runOnUiThread { liveActivity?.setLiveBackground(url) }
            }
        }
    }

    fun handleMessagePacket(content: String?) {
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            // Messages without a packet are dropped.
            if (message.packet == null) {
                return
            }
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    fun handleMuteChange(newMuted: Boolean) {
        // The seat, owner-seat and link views refresh on the UI thread. An owner presenter with a
        // background-music url restarts that track.
        liveActivity?.runOnUiThread {
            liveActivity?.updateSeat(teamInfo.seq, true, isMuted)
            if (!isOwner) {
                liveActivity?.updateOwnerSeat(teamInfo.seq, (liveStatus?.ownerTeamSeq).intOrDefault())
            }
            presenter?.resetLinkApply()
            presenter?.refreshGuestView()
            val current = presenter
            if (current != null && current.isOwner()) {
                // 有背景音乐时继续播放
                if (!current.currentBGM.audioUrl.isNullOrEmpty()) {
                    liveActivity?.let { liveActivity ->
                        liveActivity.lifecycleScope.let { scope ->
                            AgoraManager.startAudioMixing(scope, current.currentBGM.audioUrl.stringOrDefault(), false, false,
                                    -1, {}, {}, {})
                        }
                    }
                }
            }
        }
        // The owner rejoins the RTC channel with force set. A muted viewer leaves the mic and
        // posts a notice. An unmuted viewer rejoins the channel and ends any link it holds.
        if (isOwner) {
            updateLiveSubscription(true)
        } else if (newMuted) {
            leaveMic(true)
        } else {
            updateLiveSubscription(false)
            if ((currentGuest?.isLink).booleanOrDefault()) {
                endLinkSession()
            }
        }
    }

    /**
     * Stored as moleDuration, the gap in milliseconds enforced between monitor-settings requests.
     */
    fun setRefreshInterval(interval: Long) {
        this.moleDuration = interval
    }

    /**
     * 处理邀请上麦消息
     */
    fun handleInvite(data: JSONObject) {
        // Owners never receive invitations.
        if (isOwner) return
        // Both the inviter and the invitee objects are needed; if either is missing the call ends.
        data.optJSONObject("inviter")?.let {
            data.optJSONObject("invitee")?.let { inviteeJson ->
                val inviterId = it.optInt("userId")
                val inviterName = it.optString("userName")
                // An empty inviter name falls back to the owner's name, and ellipsize then cuts it
                // to six characters: "Moonlight" becomes "Moonli...".
                val name = if (inviterName.isNullOrEmpty()) liveInfo.owner?.name.orEmpty() else inviterName
                val showName = truncateName(name, 6)
                val content = Core.contextStr.getString(R.string.live_invite_join, showName)
                val userId = inviteeJson.optInt("userId")
                // Only the invitee reacts; everyone else in the group ignores the message.
                if (userId != currentUser.userId) return
                // Closing dialogs and panels and opening the invite dialog are posted to the main
                // thread.
                Handler(Looper.getMainLooper()).post {
                    liveActivity?.closeDialogs()
                    liveActivity?.closePanels()
                    // The untruncated inviter name goes along as the invite's source. The
                    // truncated name appears only in the text.
                    handleWheatEvent(inviterId, inviterName, content)
                }
            }
        }
    }

    /**
     * Only swaps the screen and refreshes owner info. Unlike attachActivity, it keeps liveInfo,
     * teamInfo and the disposables.
     */
    fun attachActivity2(activity: LiveActivity) {
        isBackground = false
        this.activityRef = WeakReference(activity)
        presenter?.refreshOwnerInfo()
    }

    // 加入RTC频道
    fun updateLiveSubscription(force: Boolean) {
        // The channel is the live id, or the live id, an underscore and the team id when inside a
        // team: live "8801" with team "t3" gives "8801_t3". acceptLinkInvite, startLinkStream and
        // onAudioVolumeChanged2 build the same name.
        val channel = if (teamInfo.teamId.isNullOrEmpty()) {
            liveInfo.liveId.stringOrDefault()
        } else {
            liveInfo.liveId + "_" +  teamInfo.teamId
        }
        // force is passed to AgoraManager.joinChannel unchanged, and the guest view refreshes
        // afterwards.
        AgoraManager.joinChannel(channel, UserSession.currentUserId, force)
        presenter?.refreshGuestView()
    }

    fun setLocked(lock: Boolean) {
        this.isInvited = lock
    }

    fun handleTargetMessage(content: String?) {
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            // A message aimed at this user moves the user into the target team, unless the user is
            // already in that seq.
            if (message.targetUser?.userId == currentUser.userId && message.targetSeq != teamInfo.seq) {
                val seq = message.targetSeq
                val teamId = message.targetId
                joinTeam(seq, teamId, message.user, message.targetIsLink)
            }
            // The message is added to the chat whether or not it moved the user.
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault())
        }
    }

    fun loadGuests() {
        // Nothing is requested without a live id or while closing.
        if (liveInfo.liveId.isNullOrEmpty() || closing) return
        ApiRepository.shared.fetchGuestsByLive(liveInfo.liveId.stringOrDefault(), guestCursor)
                .subscribe(object : ApiErrorObserver<LiveGuestList>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(value: LiveGuestList) {
                        liveActivity?.finishGuestLoading()
                        // The presenter receives the cursor the page was requested with, before
                        // the cursor advances to the page's end.
                        presenter?.updateGuests(value.guests, value.hasMore, guestCursor)
                        guestCursor = value.end
                        // The server's interval, in seconds, schedules the next load. A value of 0
                        // or less falls back to 10 seconds in scheduleRefresh.
                        scheduleRefresh(value.interval.toLong())
                        guestList = value
                    }

                    override fun onApiError(error: PwError) {
                        // 40005 takes the ended-room path, and 40301 leaves without telling the
                        // server. Any other failure clears the loading state and retries after 10
                        // seconds.
                        when (error.code) {
                            40005 -> onLiveClosed()
                            40301 -> shutdown(false)
                            else -> {
                                liveActivity?.finishGuestLoading()
                                presenter?.refreshGuestView()
                                scheduleRefresh(10)
                            }
                        }
                    }
                })
        // Runs right after the request starts and schedules a reload in 10 seconds. Because
        // scheduleRefresh keeps only its latest timer, a reply that schedules its own interval
        // replaces this one, so loadGuests keeps reloading until disposables is disposed.
        refreshLiveState()
    }

    private var notice: String? = null
    private var roomDisposable: Disposable? = null
    private var guestDisposable: Disposable? = null
    /**
     * Renamed so the property setter does not clash with setPkState(Int) further down.
     */
    @set:JvmName("assignPkState")
    var pkState: Int = 0
    var pkGroup: String? = null
    private var minimized: Boolean = false
    private var pkAccepted: Boolean = false
    private var pendingCount: Int = 0
    private var currentSeq: Int = 0
    private var micEnabled: Boolean = false
    private var roomJoined: Boolean = false
    private var released: Boolean = false
    private var selectedSeq: Int = 0
    /**
     * 守护ID
     */
    private var guardUserId: Int = 0
    /**
     * True until the first status arrives. Nothing here resets it, so the first-status hints in
     * applyLiveStatus show at most once per service instance.
     */
    private var isFirstStatus: Boolean = true
    private var isRankingTurn: Boolean = true
    /**
     * Built on first use, without locking.
     */
    private val gson by lazy(LazyThreadSafetyMode.NONE) {
        Gson()
    }
    private var isRequesting = AtomicBoolean(false)
    private var liveDisposables = CompositeDisposable()

    fun applyLiveStatus(liveStatus: LiveStatus) {
        LogUtil.logInfo("liveStatus->${liveStatus.toJsonString()}")
        // A closed status only shows the owner the server's message and opens the user card; no
        // other field is updated.
        if (liveStatus.code == LiveStatus2.CLOSED.value) {
            if (isOwner) {
                if (!liveStatus.msg.isNullOrEmpty()) {
                    liveActivity?.toast(liveStatus.msg)
                }
            }
            launchUserCard()
            return
        }
        // A guest that is linked locally but no longer linked according to the server ends the
        // link session first, while isLink is still true, so the RTC link is actually left.
        if (null != currentGuest && currentGuest!!.isLink && !liveStatus.isLinked) {
            endLinkSession()
        }
        // A status without a guard gives 0.
        guardUserId = liveStatus.guard?.userId ?: 0
        currentGuest?.isLink = liveStatus.isLinked
        currentGuest?.isGuard = currentUser.userId == liveStatus.guard?.userId
        // Captured before the overwrite below so the change check can compare old and new. With no
        // currentGuest this is null, which never equals the status flag, so manager views refresh on
        // every status.
        val wasManager = currentGuest?.isManager
        currentGuest?.isManager = liveStatus.isManager
        currentGuest?.cpLevel = liveStatus.cpLevel
        // The server's ban words replace liveInfo's copy and, through updateBanWords below, the
        // word list.
        liveInfo.banWords = liveStatus.banWords
        liveInfo.guestNumber = liveStatus.guestNumber
        liveInfo.giftValue = liveStatus.giftValue
        // The owner's voice level is written only when the owner and the whole level chain exist.
        if (null != liveInfo.owner) {
            liveInfo.owner?.level?.voice?.level = liveStatus.ownerVoiceLevel
        }
        // The owner's badges are kept on liveInfo.owner and a guest's on currentGuest.
        if (isOwner) {
            liveInfo.owner?.isFresh = liveStatus.isFresh
            liveInfo.owner?.isVIP = liveStatus.isVIP
            liveInfo.owner?.cardImage = liveStatus.cardImage
            liveInfo.owner?.isFame = liveStatus.isFame
        } else {
            currentGuest?.isVIP = liveStatus.isVIP
            currentGuest?.isFresh = liveStatus.isFresh
            currentGuest?.cardImage = liveStatus.cardImage
            currentGuest?.isFame = liveStatus.isFame
        }
        // The presenter's guest view refreshes whenever the manager flag changed.
        if (wasManager != liveStatus.isManager) {
            presenter?.refreshGuestView()
            if (!liveStatus.isManager) {
                presenter?.refreshGuestView()
            }
        }
        updateBanWords(liveStatus.banWords)
        // onLiveStatus runs before the new status is stored, so inside it the liveStatus field
        // still holds the previous status.
        onLiveStatus(liveStatus)
        this.liveStatus = liveStatus
        // First status only. A non-zero owner team seq shows a hint, and a room with no linkers
        // refreshes the guest view when the presenter does not report a link guest.
        if (isFirstStatus) {
            isFirstStatus = false
            // 如果没有主播，提醒用户自己去上麦(播)
            val teamNo = liveStatus.ownerTeamSeq.intOrDefault()
            if (teamNo != 0) {
                val message = getString(R.string.live_team_no_owner_hint, teamNo)
                showConfirmDialog(message, 65, 0, true)
            }
            // 如果没有连麦者，提示用户上麦连线
            if (null == liveStatus.linkers || liveStatus.linkers!!.isEmpty()) {
                if (!presenter?.isLinkGuest().booleanOrDefault()) {
                    presenter?.refreshGuestView()
                }
            }
        }
        // Runs for every status that is not closed.
        presenter?.refreshTeamState()
        presenter?.showAds(liveStatus.liveAds)
    }

    fun handleLiveMessage(text: String) {
        // Gson returns null for null text, which ends the call. A parse failure is logged, and the
        // call ends with nothing added.
        val liveMessage = try {
            val message = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(message)
            message
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.stringOrDefault())
            return
        }
        // After the row is added, resetTeamSeat moves this user back to the main room if the
        // message's targetSeq equals the user's own team seq.
        val seq = liveMessage.targetSeq
        val userChatInfo = liveMessage.user
        resetTeamSeat(seq, userChatInfo)
    }

    /** A message already parsed (a chat or local row): added to the room's chat. */
    fun handleLiveMessage(message: LiveMessage) {
        // Unlike the String overload, this one resets no team seat.
        addMessage(message)
    }

    fun connectIm() {
        val loginStatus = TIMManager.getInstance().loginUser
        // Logs in only when the IM SDK reports no logged-in user.
        if (null == loginStatus || loginStatus.isEmpty()) {
            TimManager.login2(currentUser.userId)
        } else {
            LogUtil.logInfo("腾讯云已经连接上")
        }
        // The listener is added on every call; releaseLive removes it.
        TimManager.addMessageListener2(this)
    }

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        // When enabled is true, the owner's recording volume is muted and a guest's local audio is
        // muted; false restores each.
        if (isOwner) {
            if (enabled) {
                AgoraManager.muteRecordingVolume()
            } else {
                AgoraManager.setRecordingVolumeMax()
            }
        } else {
            if (enabled) {
                AgoraManager.muteLocalAudio()
            } else {
                AgoraManager.unmuteLocalAudio()
            }
        }
    }

    /**
     * 礼物连击
     */
    fun handleGiftCombo(text: String) {
        // Malformed text ends the call silently. Null text makes Gson return null, which the next
        // check drops.
        val combo: GiftCombo? = try {
            Gson().fromJson<GiftCombo>(text, GiftCombo::class.java)
        } catch (ex: JsonParseException) {
            return
        }
        // A combo needs a gift, a sender and a receiver.
        if (null == combo?.gift || null == combo.sender || null == combo.receiver) {
            return
        }
        // The receiver is marked as owner when its id matches the room owner's.
        combo.receiver?.isOwner = combo.receiver?.userId == liveInfo.owner?.userId
        liveActivity?.runOnUiThread {
            liveActivity?.showGiftCombo(combo)
        }
    }

    fun observeRoomState() {
        val headsetEvents = HeadSetEvents.observe(this)
        val headsetBtEvents = BluetoothHeadsetEvents.observe(this)
        // combineLatest emits only after both the wired and the Bluetooth stream have emitted
        // once. Bluetooth wins over wired, and with neither the route is DEFAULT.
        val headsetEvents2 = Observable.combineLatest(headsetEvents, headsetBtEvents,
                BiFunction<Boolean, Boolean, AudioRoute> { wired, bluetooth ->
                    if (bluetooth) AudioRoute.BLUETOOTH else if (wired) AudioRoute.EARPHONE else AudioRoute.DEFAULT
                }).observeOn(AndroidSchedulers.mainThread())
        disposables.add(headsetEvents2.subscribe {
            // Only a change of route acts. A first DEFAULT equals the starting audioRoute and is
            // ignored.
            if (it != audioRoute) {
                audioRoute = it
                onMoleTimeout()
            }
        })
    }

    fun clearPkState() {
        pkState = 0
        pkGroup = null
        pkStart = null
        // Clears the three PK fields, then calls AgoraManager.release.
        AgoraManager.release()
    }

    fun handleOwnerMessage(text: String, sender: Int) {
        // Only the owner's messages count.
        if (null == liveInfo.owner || sender != liveInfo.owner?.userId) {
            return
        }
        try {
            val liveMessage = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(liveMessage)
            if (liveMessage.style == 4) liveActivity?.setLinkMode()
            // Levels are copied only when the message is about this user: into the guest record,
            // and for the owner also into liveInfo.owner, so later outgoing messages carry them.
            if (currentUser.userId != liveMessage.user?.userId) {
                return
            }
            liveMessage.user?.level?.krypton?.let { kp ->
                currentGuest?.level?.krypton?.level = kp.level
            }
            liveMessage.user?.level?.voice?.let { vp ->
                currentGuest?.level?.voice?.level = vp.level
            }
            if (isOwner) {
                liveMessage.user?.level?.krypton?.let { kp ->
                    liveInfo.owner?.level?.krypton?.level = kp.level
                }
                liveMessage.user?.level?.voice?.let { vp ->
                    liveInfo.owner?.level?.voice?.level = vp.level
                }
            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.stringOrDefault(), ex)
        }
    }

    fun setPkAccepted(accepted: Boolean) {
        pkAccepted = accepted
    }

    /**
     * Called when the room's screen takes over. It leaves float-ball mode and marks the room as no
     * longer active in the background.
     */
    fun startRtc() {
        minimized = false
        LiveState.liveActive = false
        removeFloatBall()

        // The presenter refresh runs only when keepAlive is already set, which the line below
        // leaves true after any call.
        if (LiveState.keepAlive) {
            liveActivity?.runOnUiThread {
                resetRoomState()
            }
        }
        LiveState.keepAlive = true
    }

    fun attachActivity(activity: LiveActivity) {
        // Fresh composites, because releaseLive may have disposed the old ones, and a disposed
        // composite would cancel anything added to it at once.
        disposables = CompositeDisposable()
        liveDisposables = CompositeDisposable()
        activityRef = WeakReference(activity)
        // The room comes from the screen's intent, or an empty LiveInfo when the intent carries
        // none.
        liveInfo = LiveLauncher.getLiveInfo(activity.intent ?: Intent()) ?: LiveInfo()
        notice = LiveLauncher.getNotice()
        teamInfo = LiveTeamInfo()
        // Without a live id, the screen shows an error and unbinds, and no user or room setup
        // follows.
        if (liveInfo.liveId.isNullOrEmpty()) {
            liveActivity?.toastShortRes(R.string.live_param_error)
            presenter?.unbindRoomService()
            return
        }
        presenter?.refreshChat()
        // The user is rebuilt from the session, and setCurrentUser goes on to connect IM and start
        // the room.
        setCurrentUser(PWUser(userId = UserSession.currentUserId, name = UserSession.currentName, avatar = UserSession.currentAvatar))
    }

    /**
     * 上麦倒计时
     */
    fun startMoleCountdown(leftMill: Long) {
        // Cancels and forgets any running countdown, so the null check below passes and the timer
        // always restarts with the new length.
        cancelSecondCountDown()
        if (null != moleTimer) {
            return
        }
        // The text is built from the whole seconds left: 150000 ms gives 150 seconds for DateUtil
        // to format, and the value counts down every second.
        moleTimer = object : CountDownTimer(leftMill, 1000) {
            override fun onFinish() {
                // When it ends, only the owner schedules a room reload one second later, through
                // fetchRoomInfo.
                if (isOwner) {
                    fetchRoomInfo()
                }
            }

            override fun onTick(leftTime: Long) {
                liveActivity?.let {
                    it.setMoleText(it.getString(R.string.live_mole_info, DateUtil.formatMinutesSeconds(leftTime / 1000)))
                }
            }
        }
        moleTimer?.start()

    }

    /**
     * 处理聊天消息
     */
    fun handleChatMessage(text: String) {

        try {
            // Adds the row only. Unlike handleLiveMessage(String), it resets no team seat.
            val message = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(message)
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.stringOrDefault())
        }
    }

    /**
     * 释放直播间
     */
    fun releaseLive(breakChannel: Boolean) {
        released = true
        LiveState.liveActive = false
        redEnvelopeRecord = null
        redEnvelope = null
        guestList = null
        pendingCount = 0
        // The RTC channel is left in both modes. breakChannel only decides whether the IM groups
        // are quit and the default call info is requested.
        AgoraManager.leaveChannel()
        if (!breakChannel) {
            leaveChatGroups()
            CoreServiceConnector.requestDefaultCallInfo()
        }
        // Every timer, poll and request of this room ends here; the next attachActivity makes
        // fresh composites.
        liveDisposables.dispose()
        disposables.dispose()
        // The room's messages stop here; connectIm listens again when a room is attached.
        TimManager.removeMessageListener(this)
        // Goes through activityRef directly, not through the presenter getter, so it still reaches
        // the screen after onLiveClosed has set isClosed.
        activityRef?.let {
            it.get()?.presenter?.exitRoom()
        }
    }

    fun handleAirborne(text: String) {
        // Null text or a malformed payload ends the call silently.
        val airBorneMsg = try {
            Gson().fromJson(text, LiveAirBorne::class.java) ?: return
        } catch (ex: JsonParseException) {
            return
        }
        liveActivity?.runOnUiThread {
            liveActivity?.dispatchAirBorne(airBorneMsg)
        }
    }

    fun handleAddWheatReject(data: JSONObject) {
        // Only the owner or a field manager reacts.
        if (!isOwner) {
            if (null == currentGuest || !currentGuest!!.isManager) {
                return
            }
        }
        val inviter = data.optJSONObject("inviter")
        if (null == inviter) {
            return
        }
        val invitee = data.optJSONObject("invitee") ?: return
        val inviterId = inviter.optInt("userId")
        val guestName = invitee.optString("userName")
        // Only the sender of the invite sees the rejection toast, which names the invitee.
        if (inviterId == currentUser.userId) {
            liveActivity?.runOnUiThread {
                liveActivity?.toast(Core.AppContextHolder.getContext().getString(R.string.live_add_wheat_reject, guestName))
            }
        }
    }

    /**
     * 收到PK邀请通知
     */
    fun handlePkInvite(text: String, sender: Int) {
        // Together, the two checks mean the message came from the owner and this user is that
        // owner.
        if (null == liveInfo.owner || sender != liveInfo.owner?.userId) {
            return
        }
        if (!isOwner) {
            return
        }
        try {
            val invite = Gson().fromJson(text, LiveMessage::class.java) ?: return
            // Messages without an invite section are dropped.
            if (null == invite.invite) {
                return
            }
            // The row is added before the dialog, whether or not the dialog opens.
            addMessage(invite)
            // 收到邀请时自动显示发起PK对话框
            if (!invite.isAgain) {
                liveActivity?.showPkInviteDialog()
            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.stringOrDefault(), ex)
        }
    }

    fun setCurrentUser(userInfo: PWUser) {
        // Order matters. The ball reads the owner's avatar from liveInfo, IM is connected so its
        // listener exists before start joins groups, and start comes last.
        currentUser = userInfo
        showFloatBall()
        Core.AppContextHolder.setLiveMode(0)
        onPresenterReady()
        observeRoomState()
        // 连接即时通信
        connectIm()
        enterRoom()
    }

    /**
     * 取消上麦
     */
    fun handleWheatInvite(data: JSONObject) {
        // Owners are never taken off the mic this way.
        if (isOwner) {
            return
        }
        val invitee = data.optJSONObject("invitee") ?: return
        val uid = invitee.optInt("userId")
        // Only the named invitee leaves the mic, and a stop notice is posted to the chat.
        if (uid == currentUser.userId) {
            leaveWheat(false, true)
        }
    }

    fun setPkState(state: Int) {
        pkState = state
    }

    /**
     * 收到PK开始通知
     */
    fun handlePkStart(text: String, sender: Int) {
        if (null == liveInfo.owner || sender != liveInfo.owner?.userId) {
            //只判断是否来自主播的PK
            return
        }
        try {
            val pkStart = Gson().fromJson(text, LivePKStart::class.java)
            if (null != pkStart) {
                // A start sets pkState to 1, records the sender's gift group and clears pkAccepted
                // before showing the PK view.
                pkState = 1
                pkGroup = pkStart.selfGift?.group
                pkAccepted = false
                this.pkStart = pkStart
                liveActivity?.showPkFragment(pkStart)
                // Only the owner and linked guests join the other room's channel. A start without
                // the other room's id returns with no toast; a failed join shows one.
                if (isOwner || currentGuest?.isLink == true) {
                    val ar = AgoraManager
                    if (ar.joinPkChannel(pkStart.pkObject?.liveId ?: return)) {
                        return
                    } else {
                        liveActivity?.toast(Core.AppContextHolder.getContext().getString(R.string.live_wheat_fail))
                    }
                    return
                }

            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.stringOrDefault(), ex)
        }

    }

    var disposable: Disposable? = null
    var counter = 0
    var position = 0
    var progress = 0
    var names = ArrayList<String>()

    /** 关闭服务 */
    fun finishLive(openList: Boolean) {
        // The status request is subscribed without an observer, so its reply is not used here.
        ApiRepository.fetchLiveStatus(liveInfo.liveId.stringOrDefault()).subscribe()
        // With openList, the room list opens with the room's id, owner name and background, and
        // the screen then finishes.
        if (openList) {
            val args = Bundle()
            args.putString("liveId", liveInfo.liveId)
            args.putString("ownerName", liveInfo.owner?.name)
            args.putString("backgroundUrl", liveInfo.background)
            liveActivity?.run {
                ServiceRegistry.ServiceLocator.getLiveService()?.openLiveRoomList(this, args)
                finish()
            }
        }
    }

    /** 设置连线模式 */
    fun setConnectMode(mode: Int) {
        roomMode = mode
    }

    /** 音量变化 */
    fun onAudioVolumeChanged(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        // A return inside this inline forEach leaves the whole method. So a muted owner's own
        // report, or a link-seat count of zero, stops the rest of the batch from being handled.
        speakers.forEach { speaker ->
            if (inRtcChannel) {
                // While the inRtcChannel flag is set, every speaker goes to the PK view.
                liveActivity?.updatePkSpeaker(speaker)
            } else if ((speaker.uid == liveInfo.owner?.userId
                    || (speaker.uid == 0 && isOwner))
            ) {
                // Uid 0 is the local user, so an owner's own volume pulses the avatar unless the
                // owner is muted.
                if (isOwner && isMuted) {
                    return
                }
                liveActivity?.pulseOwnerAvatar()
            } else {
                // Other speakers update the link-guest volume only when link seats exist.
                if (presenter?.getLinkSeatCount() == 0) {
                    return
                }
                liveActivity?.updateLinkGuestVolume(speaker, currentUser.userId)
            }
        }
    }

    /** 用户前来通告 */
    fun sendUserNotice(userId: Int) {
        JSONObject().run {
            // Receivers route msgType 67 to onOwnerLeft with the sender's id.
            put("msgType", 67)
            val user = JSONObject()
            user.put("userId", userId)
            put("user", user)
            sendCustomMessage(toString())
        }
    }

    //查询当前要领取的红包
    fun loadRedEnvelope(liveID: String) {
        // Errors are ignored; the request joins disposables.
        ApiRepository.fetchRedEnvelope(liveID)
            .subscribe(object : ApiErrorObserver<LiveRedEnvelope>() {
                override fun onApiError(error: PwError) {
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(packet: LiveRedEnvelope) {
                    packet.packet?.run {
                        // Only type-3 envelopes are taken up here.
                        if (this.type == 3) {
                            // The room's entry loads it twice: an envelope already counting down is not queued again.
                            if (redEnvelope?.packet?.rpId == this.rpId) return
                            liveActivity?.run {
                                // An inactive screen ends the call and leaves redEnvelope
                                // unchanged.
                                if (this.isActivityInactive())
                                    return
                                redEnvelope = packet
                                this.showRedEnvelope(packet)
                                // The countdown starts from the packet's waitTime.
                                startRedEnvelopeCountdown(packet)
                            }
                        }
                    }
                }
            })
    }

    /** 初始化聊天室与聊天室红包 */
    fun initChatRoom(isOwner: Boolean) {
        // The parameter, not the isOwner property, picks the branch. True reuses the existing
        // group's conversation; false creates the group named by the live id.
        if (isOwner) {
            LogUtil.logInfo("live owner resume ChatRoom")
            // Without a conversation, sendCustomMessage and sendMessage send nothing to the group.
            conversation =
                TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,
                    liveInfo.liveId.stringOrDefault()
                )
            loadTimHistory()
            loadRedEnvelope(liveInfo.liveId.stringOrDefault())
            return
        }
        LogUtil.logInfo("live owner create ChatRoom")
        var param = TIMGroupManager.CreateGroupParam("ChatRoom", liveInfo.liveId.stringOrDefault())
        param.setGroupId(liveInfo.liveId)
        TIMGroupManager
            .getInstance()
            .createGroup(param, object : TIMValueCallBack<String> {
                override fun onError(code: Int, desc: String) {
                    // On code 10025 the owner applies to join the group instead of failing. Any
                    // other code shows a toast and is logged as an exception.
                    if (code == 10025) { // rejoin the existing ChatRoom
                        TIMGroupManager.getInstance().applyJoinGroup(
                            liveInfo.liveId ?: "",
                            "owner rejoin live",
                            TimChatRoomJoinCallback(this@LiveRoomService, true)
                        )
                    } else {
                        this@LiveRoomService.toastLong(R.string.live_join_tim_room_error)
                        LogUtil.logException(IllegalStateException("live create tim group error: $code"))
                    }
                }

                // Once creation succeeds, the same steps as the reuse branch follow.
                override fun onSuccess(groupId: String) {
                    conversation =
                        TIMManager.getInstance().getConversation(
                            TIMConversationType.Group,
                            liveInfo.liveId.stringOrDefault()
                        )
                    loadTimHistory()
                    loadRedEnvelope(liveInfo.liveId.stringOrDefault())
                }
            })
    }

    /** on live event received */
    fun onLiveEvent(event: ILiveEvent) {
        // Events are ignored while closing.
        if (closing) {
            return
        }
        // The value of the when is not used; the suppression only silences its mixed branch types.
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (event) {
            is LiveStatus -> applyLiveStatus(event)
            is TcpConnectStateEvent -> if (event.netType == 0) {
                // netType 0 marks the guest connection as linked and refreshes owner info. Any
                // other value clears the flag and resets the background view.
                isGuestLinked = true
                presenter?.refreshOwnerInfo()
            } else {
                isGuestLinked = false
                presenter?.onBackgroundReset(liveInfo)
            }
            is RelationshipEvent -> {
                // Only this user's relation to the owner counts, and never for the owner.
                if (event.userId == currentUser.userId
                    && event.friendId == liveInfo.owner?.userId
                    && !isOwner) {
                    liveInfo.relationship = event.relationship
                    // A local like that makes the user a friend or followee posts the follow
                    // notice. The follow button then follows isFollowingOwner.
                    if (event.localLike == 1
                        && (event.relationship == UserRelationship.FRIEND.value
                                || event.relationship == UserRelationship.FOLLOWEE.value)) {
                        sendFollowMessage()
                    }
                    if (isFollowingOwner()) {
                        liveActivity?.hideLikeOwner()
                    } else {
                        liveActivity?.showLikeOwner()
                    }
                }
            }
            is ChargeEvent -> currentUser.balance = event.money
            is BackgroundEvent -> {
                if (closing) {
                    return
                }
                // The presenter moves to background only when the current activity is a
                // LiveActivity; the ball hides either way.
                val activity = Core.currentActivity
                if (activity is LiveActivity) {
                    activity.presenter?.runInBackground(true, false)
                }
                floatBallView?.visibility = View.GONE
            }
            is ForegroundEvent -> {
                // Over the app's other screens; the room's own screen in front hides it (onRoomInFront).
                floatBallView?.visibility = if (isBackground) View.VISIBLE else View.GONE
                // When a live room is active in the background but the ball is not showing and
                // there is no overlay permission, a toast tells the user why.
                if (CallBusyGuard.isInLive() && LiveState.liveActive) {
                    if (floatBallView?.visibility != View.VISIBLE
                        && !hasOverlayPermission(this)) {
                        this.toastLong(R.string.live_toast_no_float_view_hint)
                    }
                }
                // An owner whose ball is showing turns autoPlay off.
                if (CallBusyGuard.isLiveOwner() && LiveState.liveActive) {
                    if (floatBallView?.visibility == View.VISIBLE) {
                        LiveState.autoPlay = false
                    }
                }
            }
            is LiveQuitEvent -> {
                if (event.isShowDialog) {
                    isInvited = true
                    showKickDialog(event.msg)
                }
                // shutdown forwards only notifyServer and keepLink, so forceQuit does not reach
                // exitRoom.
                shutdown(event.needPostServer, false, event.forceQuit)
            }
        }
    }

    /** 主播离开房间 */
    fun onOwnerLeft(userId: Int) {
        // Only the owner's departure ends the plugin.
        if (userId == liveInfo.owner?.userId) {
            endPlugin()
        }
    }

    /** 管理员 上麦提示 */
    fun showAddWheatNotice(isFieldManager: Boolean, isFieldUser: Boolean) {
        val teamName: String
        // In team rooms the team's name prefixes the user's name: seq 0 uses the main-team string,
        // other seqs the numbered one. Without teams the prefix is empty.
        if (liveStatus?.hasTeam.booleanOrDefault()) {
            val team = if (teamInfo.seq == 0) {
                Core.contextStr.getString(
                    R.string.live_team_manager_name_main
                )
            } else {
                Core.contextStr.getString(
                    R.string.live_team_manager_name,
                    teamInfo.seq
                )
            }
            teamName = team.plus(Core.contextStr.getString(R.string.live_of))
        } else {
            teamName = ""
        }
        // An applicant announces themself. Otherwise the text names the assigned role, field
        // control or voice actor.
        if (isFieldUser) { // 申请上下麦
            sendMessage(
                Core.contextStr.getString(
                    R.string.live_add_wheat, teamName + currentUser.name
                ), 12
            )
        } else { // 指定上下麦
            val position = if (isFieldManager) {
                Core.contextStr.getString(R.string.live_field_control)
            } else {
                Core.contextStr.getString(R.string.live_team_voice_actor)
            }
            sendMessage(
                Core.contextStr.getString(
                    R.string.live_handpicked_add_wheat, position, teamName + currentUser.name
                ), 12
            )
        }
    }

    /** 消息 微友邀请你上麦 */
    fun sendInviteMessage(inviterID: Int, inviterName: String?) {
        // The invitee is this user; the inviter comes from the arguments.
        JSONObject().run {
            val invitee = JSONObject()
            invitee.put("userId", currentUser.userId)
            invitee.put("userName", currentUser.name)
            put("invitee", invitee)
            val inviter = JSONObject()
            inviter.put("userId", inviterID)
            inviter.put("userName", inviterName)
            put("inviter", inviter)
            put("msgType", 17)
            // Sent at high priority. Receivers route msgType 17 to handleInvite, where only the
            // named invitee reacts.
            sendCustomMessage(toString(), TIMMessagePriority.High)
        }
    }

    /** on system message received */
    fun onSystemMessage(json: JSONObject) {
        // Only the owner and field managers see these.
        if (!isOwner && currentGuest?.isManager != true) {
            return
        }
        val userId = json.optInt("userId")
        // A system message without a user id is dropped.
        if (userId == 0) {
            return
        }
        LiveMessage().also {
            // Shown locally as msgType 20, with the given user id and content, added on the UI
            // thread.
            it.msgType = 20
            LiveChatUser().run {
                this.userId = userId
                it.user = this
            }
            it.content = json.optString("content")
            liveActivity?.runOnUiThread {
                addMessage(it)
            }
        }
    }

    /** 加入到互动聊天 */
    private fun handleJsonMessage(messageJson: String?, userId: Int) {
        try {
            // Null text makes Gson return null, which ends the call.
            val chatMessage = Gson().fromJson<LiveMessage>(messageJson, LiveMessage::class.java)
                ?: return
            chatMessage.user?.userId = userId
            val counts = chatMessage.countArray
            // Counts outside 0..5 become random values in 0..5, because nextInt(6) excludes 6: [2,
            // 9, -1] becomes [2, r, r].
            if (counts?.isNotEmpty() == true)
                for (i in counts.indices) {
                    if (counts[i] < 0 || counts[i] > 5)
                        counts[i] = Random.nextInt(6)
                }
            addMessage(chatMessage)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    /** on share result */
    fun onShareResult(result: ShareResult, shareType: ShareEnum) {
        // Only successful shares post a chat row and report. Any other platform returns before
        // either happens.
        if (result == ShareResult.SUCCESS) {
            val message: String
            val sharePlatform: Int
            val userName = currentUser.name
            when (shareType) {
                ShareEnum.WECHAT -> {
                    message =
                        Core.contextStr.getString(R.string.live_share_to, userName, Core.contextStr.getString(R.string.live_wechat))
                    sharePlatform = SharePlatform.WECHAT.ordinal
                }
                ShareEnum.WECHAT_MOMENT -> {
                    message =
                        Core.contextStr.getString(R.string.live_share_to, userName, Core.contextStr.getString(R.string.live_circle_friends))
                    sharePlatform = SharePlatform.PENYOUQUAN.ordinal
                }
                ShareEnum.WEIBO -> {
                    message =
                        Core.contextStr.getString(R.string.live_share_to, userName, Core.contextStr.getString(R.string.live_weibo))
                    sharePlatform = SharePlatform.WEIBO.ordinal
                }
                ShareEnum.QZONE -> {
                    message =
                        Core.contextStr.getString(R.string.live_share_to, userName, Core.contextStr.getString(R.string.live_qq_space))
                    sharePlatform = SharePlatform.QZONE.ordinal
                }
                ShareEnum.QQ -> {
                    message =
                        Core.contextStr.getString(R.string.live_share_to, userName, Core.contextStr.getString(R.string.live_qq))
                    sharePlatform = SharePlatform.QQ.ordinal
                }
                else -> return
            }

            this.sendMessage(message, 12)
            // The report's outcome is ignored; the request joins disposables, so releasing the
            // room cancels it.
            ApiRepository.reportShareEvent(
                "liveId",
                liveInfo.liveId.stringOrDefault(), LaunchSource.LIVE_ROOM.ordinal, sharePlatform
            ).subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onApiError(error: PwError) {}

                override fun onNext(json: JSONObject) {}
            })
        }
    }

    /** remove the message */
    fun removeMessage(message: LiveMessage): Int = synchronized(this) {
        // Returns the removed index, or -1 when the message is not found. Equality follows
        // LiveMessage's equals.
        val index = messages.indexOf(message)
        if (index != -1) {
            messages.removeAt(index)
        }
        index
    }

    /** parse message */
    private fun parseLiveMessage(json: String?): LiveMessage? {
        return try {
            Gson().fromJson<LiveMessage>(json, LiveMessage::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    /** load history messages */
    fun loadHistoryMessages(historyMessages: MutableList<LiveMessage>) {
        // The notice row (msgType 41) and the system tip (msgType 12) are appended after the
        // history, and index counts how many were appended.
        val notice = LiveLauncher.instance.getNotice()
        val noticeMessage =
            if (notice != null) buildMessageJson(notice, 41, 0) else null
        val firstMessage =
            if (noticeMessage != null) parseLiveMessage(noticeMessage) else null

        val systemTip = Core.contextStr.getString(R.string.live_system_message)
        val systemMessage = buildMessageJson(systemTip, 12, 0)
        val secondMessage =
            if (systemMessage != null) parseLiveMessage(systemMessage) else null
        var index = 0
        if (firstMessage != null) {
            index++
            historyMessages.add(firstMessage)
        }
        if (secondMessage != null) {
            index++
            historyMessages.add(secondMessage)
        }
        synchronized(this) {
            messages.addAll(historyMessages)
            // The position passed is that of the last history row within this batch: 20 history
            // rows plus both extras gives 22 - 2 - 1 = 19.
            presenter?.refreshChat(historyMessages.size - index - 1) // notify history message changed
        }
    }

    /** 直播状态更新显示 */
    fun onLiveStatus(status: LiveStatus) {
        liveActivity?.run {
            // isRankingTurn flips on every update, so the ranking list is refreshed on every other
            // status.
            if (isRankingTurn) {
                val ownerVoiceLevel = status.ownerVoiceLevel
                val seatText = status.rankText
                this.showRankingList(
                    ownerVoiceLevel,
                    seatText,
                    status.promotionScore,
                    liveInfo.isGameRoom()
                )
            }
            // Flipped after the check; since the flag starts true, the first status after start
            // shows the ranking.
            isRankingTurn = !isRankingTurn
            // "9999+" does not parse, so with more than 9999 guests the chat scrolls to 0.
            this.scrollChatTo(getGuestNumberText().toIntOrNull() ?: 0)
            this@LiveRoomService.presenter?.refreshLinkLimit()
            // The score animates from the previous target, endTime, to the new voice score, and
            // animateProgress stores the new target.
            animateProgress(endTime, status.liveVoiceScore)

            // A guard with id 0 counts as no guard.
            if (status.guard != null && status.guard?.userId != 0) {
                status.guard?.isGuard = true
                this.updateGuard(status.guard)
            } else {
                this.hideGuard()
            }
            // VIP owners get the team-manager entrance. Viewers get the team switch in team rooms
            // and lose the entrance otherwise. A non-VIP owner's view is left as it was.
            if (isOwner && status.isVIP) {
                this.showTeamManagerEnter()
            } else if (!isOwner && status.hasTeam) {
                this.showTeamSwitch()
            } else if (!isOwner && !status.hasTeam) {
                this.hideTeamManagerEnter()
            }

            // Link guests and extensions are applied on every status, so plugin state can change
            // at any update.
            this@LiveRoomService.presenter?.setLinkGuests(status.linkers)
            status.extensions?.run {
                applyPluginConfig(this)
            }
            this.updateTeamInfo(teamInfo.seq, status.hasTeam, isLinkEnabled)
            if (!isOwner) {
                this.updateOwnerTeam(teamInfo.seq, status.ownerTeamSeq)
            }
        }
    }

    var unreadCount = 0

    var autoPlay = true
    val rtcDisposables = CompositeDisposable()
    /**
     * Sends msgType 62 with the target team's seq and adds the same JSON locally. Receivers route
     * 62 to handleChatMessage(String).
     */
    fun sendTeamMessage2(content: String, team:LiveTeamList.Team){
        val jsonObject = JSONObject()
        val userJson = JSONObject()
        userJson.put("userId",this.currentUser.userId)
        userJson.put("name",currentUser.name)
        // JSONObject.put with a null value removes the key, so without a guest record these flags
        // are left out.
        userJson.put("isManager",currentGuest?.isManager)
        userJson.put("isGuard",currentGuest?.isGuard)
        userJson.put("isFame",currentGuest?.isFame)
        userJson.put("isFresh",currentGuest?.isFresh)
        userJson.put("cpLevel",currentGuest?.cpLevel)
        jsonObject.put("targetSeq",team.seq)
        jsonObject.put("content", content)
        jsonObject.put("user",userJson)
        jsonObject.put("msgType", 62)
        val msg = jsonObject.toString()
        sendCustomMessage(msg)
        val liveMessage = parseLiveMessage(msg)
        if (liveMessage != null) {
            addMessage(liveMessage)
        }
    }
    fun applyPluginConfig(extensions: Extensions) {
        var moleExpire = 0L
        // Only a type-2 extension with a positive expire, in seconds, starts the mole plugin:
        // expire 90 gives 90000 ms.
        if (extensions.expire > 0 && extensions.type == 2) {
            livePluginState = LivePluginState.MOLE_PLUGIN
            userWords = extensions.userWords
            moleExpire = extensions.expire * 1000L
        }
        // userWords survives from earlier statuses, so the branch below can run even when this
        // extension is not a mole one. With no words yet, nothing happens.
        userWords?.let { words ->
            when {
                // An owner with fewer than three words reloads room data, and an ending plugin is
                // finished. Otherwise the words are shown for moleExpire, which is 0 unless it was
                // set above.
                isOwner && words.size < 3 && livePluginState == LivePluginState.MOLE_PLUGIN -> fetchRoomInfo()
                livePluginState == LivePluginState.MOLE_PLUGIN_ENDING -> endPlugin()
                else -> presenter?.showMoleWords(duration = moleExpire)
            }
        }
    }
    /**
     * Called by onStartCommand for action 1. It marks the room as running in the background and
     * active.
     */
    fun startVolumeReport(showFloatBall: Boolean) {
        isBackground = true
        LiveState.liveActive = true
        if (showFloatBall) {
            showFloatBall()
            // A ball already in the window (hidden while the room was in front) shows again.
            floatBallView?.visibility = View.VISIBLE
        }
    }

    /** The room's screen is in front again: the float ball hides. */
    fun onRoomInFront() {
        // Clearing isBackground also keeps a later ForegroundEvent from showing the ball.
        isBackground = false
        floatBallView?.visibility = View.GONE
    }
    fun stopForegroundService() {
        stopForeground(true)
    }
    fun onAudioVolumeChanged2(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        val caltime = System.currentTimeMillis()
        // Throttled: with moleDuration 60000 and the last request at t = 0, a report at t = 30 s
        // is ignored.
        if (caltime - lastRefreshTime < moleDuration) return
        for (value in infos) {
            // uid为0即当前用户
            if (value.uid == 0 && value.volume > maxSeats) {
                // The monitor is asked about the team channel when inside a team, otherwise about
                // the room.
                val id = teamInfo.teamId
                val hasId = id != null && id.isNotEmpty()
                val service = if (hasId) "${liveInfo.liveId}_${teamInfo.teamId}" else liveInfo.liveId.stringOrDefault()
                // hasId tells the server whether the name is a team channel.
                ApiRepository.shared.fetchMonitorSettings(service, hasId)
                        .subscribe(object : ApiErrorObserver<LiveMonitorSettings>() {
                            override fun onNext(settings: LiveMonitorSettings) {
                                // 更新排麦音量范围以及音量提示的间隔
                                if (settings.decibel > 0) {
                                    maxSeats = settings.decibel
                                }
                                if (settings.interval > 0) {
                                    moleDuration = settings.interval * 1000L
                                }
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                                // The throttle clock starts when the request is subscribed, not
                                // when it answers.
                                lastRefreshTime = caltime
                            }

                            override fun onApiError(error: PwError) {}
                        })
                // At most one request per report.
                break
            }
        }

    }
    fun animateProgress(start: Long, end: Long) {
        if (liveActivity != null) {
            // Stops any running animation, so a new status replaces it.
            rtcDisposables.clear()
            endTime = end
            val interval = (end - start)
            // A drop or an unchanged score sets the final score at once.
            if (interval <= 0) {
                liveActivity?.setPromotionScore(end)
                return
            }
            // The period is long division in milliseconds. Example: 0 to 50 gives a period of 160
            // ms and scale 1, so values 1..50 over about 8 s. 100 to 600 gives 16 ms and scale 5,
            // so 600 is reached after 100 ticks, about 1.6 s.
            val centerInterval = 8000 / interval
            // 分段递增展示分数
            val scale = if (interval > 100) (interval / 100F) else 1F
            Observable.interval(centerInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        override fun onNext(t: Long) {
                            // Each tick moves the shown score one scale step further from start.
                            val value: Float = start + scale * (t + 1)
                            if (value <= end) {
                                liveActivity?.setPromotionScore(value.toLong())
                            } else {
                                liveActivity?.setPromotionScore(end)
                                rtcDisposables.clear()
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                            rtcDisposables.add(d)
                        }

                        override fun onError(e: Throwable) {
                            liveActivity?.setPromotionScore(end)
                            rtcDisposables.clear()
                        }

                        override fun onComplete() {
                        }
                    })
        }
    }

    /**
     * Appends to the same list that holds user ids.
     */
    fun addPendingMessage(content: String) {
        messageQueue.add(content)
    }

    fun scheduleRefresh(delay: Long) {
        // A delay of 0 or less becomes 10 seconds.
        val count = if (delay > 0) delay else 10
        // Only one reload is pending at a time; a new call cancels the old one.
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(count, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val activity = liveActivity
                    // Skipped while the guest list is on screen, so the list does not change under
                    // the user. setTeamSeq is reset to 0 first.
                    if (activity?.isGuestListVisible != true) {
                        setTeamSeq = 0
                        loadGuests()
                    }
                })
        // Also kept in disposables, so releasing the room cancels it.
        timerDisposable?.let { disposables.add(it) }
    }

    /**
     * Synchronized on the service. seq 0 means the main room and clears the team id.
     */
    @Synchronized
    fun joinTeam(seq: Int, targetId: String, user: LiveChatUser?, redirect: Boolean, self: Boolean = false) {
        teamInfo.teamId = if (seq == 0) "" else targetId
        teamInfo.seq = seq
        // While a switch is loading, a new call only overwrites seq and team id, so the pending
        // timer joins the latest target.
        if (!teamInfo.isLoading) {
            teamInfo.isLoading = true
            // Leaves the current channel. Three seconds later the loading flag clears and
            // finishJoinTeam joins the new channel.
            AgoraManager.instance.leaveChannel()
            // 3s后重置加载状态
            disposables.add(Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        teamInfo.isLoading = false
                        finishJoinTeam(redirect)
                    }))
            // With link enabled, no loading tip is shown and the guest list is not refreshed.
            if (isLinkEnabled) return
            // The tip names the user themself, the owner, or the mover's name.
            val tips = if (self) {
                getString(R.string.live_team_join_team_loading_self)
            } else {
                getString(R.string.live_team_join_team_loading_owner,
                        if (liveInfo.owner?.userId == user?.userId) getString(R.string.live_on_line_owner) else user?.name.stringOrDefault())
            }
            liveActivity?.runOnUiThread(Runnable {
                liveActivity?.playGuestEnterAnimation(tips)
                presenter?.refreshGuestList()
            })
        }
    }

    /**
     * Called for each IM message. Answers false for C2C messages, other groups, sender 0,
     * malformed JSON and while closing, and true once the room's elements have been handled.
     */
    override fun accept(message: TIMMessage): Boolean {
        if (closing) {
            return false
        }
        val conversation = message.conversation
        val id = conversation.peer

        if (message.conversation.type == TIMConversationType.C2C) {
            var filter: ImAdminIdEnum? = null
            // A peer that matches one of the ImAdminIdEnum values is a system sender and gets no
            // profile fetch.
            for (admin in ImAdminIdEnum.values()) {
                if (admin.value == message.conversation.peer) {
                    filter = admin
                    break
                }
            }
            // 过滤系统C2C消息
            if (filter == null) {
                // A message from someone else fetches the sender's profile and, while the room is
                // in front, tells the presenter to runInBackground.
                if (message.sender.toIntOrZero() != currentUser.userId) {
                    TimManager.fetchSenderProfile(message) {
                        if (!isBackground) {
                            presenter?.runInBackground()
                        }
                    }
                }
            }
            return false
        }

        // Group messages count only for the live id or for channelName, a random UUID fixed for
        // this service.
        if (!(liveInfo.liveId == id || channelName == id)) return false
        val senderId = message.sender.toIntOrZero()
        // A sender id that is not a number reads as 0 and drops the message.
        if (senderId == 0) return false
        // Each custom element is handled in turn; other elements are skipped here.
        for (i in 0 until message.elementCount) {
            val element = message.getElement(i) ?: continue
            if (element !is TIMCustomElem) continue
            val json = String(element.data)
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(json)
            } catch (e: JSONException) {
                // One malformed element ends the whole message, leaving later elements unhandled.
                return false
            }
            LogUtil.logInfo("oNewMessage: $json")
            // msgTypes missing from this table are ignored, and the message still counts as taken.
            when (jsonObject.optInt("msgType")) {
                11 -> handleTargetMessage(json)
                1 -> handleChatMessage(message, json, senderId)
                13 -> {
                    liveActivity?.runOnUiThread(Runnable { resumeLive() })
                }
                14 -> handleRedEnvelope(json)
                15 -> onSystemMessage(jsonObject)
                21 -> handleGiftCombo(jsonObject, senderId)
                22 -> handleGiftBroadcast(jsonObject)
                16 -> if (jsonObject.optInt("userId") == currentUser.userId) {
                    liveActivity?.runOnUiThread(Runnable { endLinkSession() })
                }
                17 -> handleInvite(jsonObject)
                20 -> handleAddWheatReject(jsonObject)
                34 -> handleGiftCombo(json)
                12 -> handleOwnerMessage(json, senderId)
                18 -> refreshBackground(jsonObject.optString("background"), senderId)
                35 -> handleAirborne(json)
                30, 31, 32, 33 -> handleJsonMessage(json, senderId)
                62 -> handleChatMessage(json)
                63 -> handleMessagePacket(json)
                64 -> handleLiveMessage(json)
                60 -> handleWheatInvite(jsonObject)
                66 -> {
                    // 收到游戏开始时间
                    startMolePlugin(senderId, jsonObject)
                }
                67 -> onOwnerLeft(senderId)
                39 -> handlePkStart(json, senderId)
                40 -> handlePkEnd(json, senderId)
                19 -> handlePkInvite(json, senderId)
                59 -> handleLinkLimit(json)
            }
        }
        return true
    }

    // 处理礼物消息
    fun handleGiftCombo(jsonObject: JSONObject, senderId: Int) {
        // Only the owner's gift effect is shown, and only for a giftId that has cached material.
        if (senderId != liveInfo.owner?.userId) return
        val giftId = jsonObject.optInt("giftId")
        if (giftId == 0) return
        val materials = LiveMaterialCache.giftMaterials
        val material = materials[giftId] ?: return
        val gift = GiftCombo()
        gift.gift = GiftCombo.Gift(giftId, style = material.style)
        val userJson = jsonObject.optString("user")
        gift.sender = GiftCombo.User()
        gift.receiver = gift.sender
        gift.isVipEffect = true
        gift.comboId = ""
        // The sender is read from the "user" JSON string, and its barrage text becomes the
        // content.
        gift.sender = Gson().fromJson(userJson, GiftCombo.User::class.java)
        gift.sender?.content = jsonObject.optString("barrage")
        liveActivity?.runOnUiThread(Runnable {
            // 展示礼物特效
            liveActivity?.showGiftCombo(gift)
        })
    }

    fun handleChatMessage(message: TIMMessage, json: String, senderId: Int) {
        try {
            val liveMessage = Gson().fromJson(json, LiveMessage::class.java) ?: return
            // The first text element replaces the payload's content.
            for (i in 0 until message.elementCount) {
                val element = message.getElement(i) ?: continue
                if (element !is TIMTextElem) continue
                liveMessage.content = element.text
                break
            }
            // The envelope's sender id is written over the payload's id.
            liveMessage.user?.userId = senderId
            addMessage(liveMessage)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    // 其他房间全站礼物广播
    fun handleGiftBroadcast(jsonObject: JSONObject) {
        val liveId = jsonObject.optString("liveId")
        // Broadcasts about this same room are ignored.
        if (liveId == liveInfo.liveId) return
        val liveGiftBroadcast = LiveGiftBroadcast()
        liveGiftBroadcast.liveId = liveId
        liveGiftBroadcast.imageUrl = jsonObject.optString("imageUrl")
        liveGiftBroadcast.content = jsonObject.optString("content")
        liveGiftBroadcast.type = jsonObject.optInt("type")
        liveActivity?.runOnUiThread(Runnable {
            liveActivity?.enqueueGiftBroadcast(liveGiftBroadcast)
        })
    }

    // 重置排麦位置
    fun resetTeamSeat(seq: Int, user: LiveChatUser?, redirect: Boolean = false) {
        // Only a message about the user's current team seq moves them.
        if (teamInfo.seq != seq) return
        // Moves to the main room. redirect arrives as joinTeam's self flag, which picks the
        // self-worded tip.
        joinTeam(0, "", user, false, redirect)
        // CloseAutoRunnable receives the service and the old seq, and runs on the UI thread.
        liveActivity?.runOnUiThread(CloseAutoRunnable(this, seq))
    }

    // 收到游戏开始消息
    fun startMolePlugin(senderId: Int, jsonObject: JSONObject) {
        // Only the owner starts the game.
        if (senderId != liveInfo.owner?.userId) return
        try {
            val extensions = Gson().fromJson(jsonObject.optString("extensions"), Extensions::class.java)
            if (extensions != null) {
                // gameDuration is in minutes: 3 gives 180000 ms for both the countdown and the
                // word display.
                startMoleCountdown(extensions.gameDuration * 60 * 1000L)
                livePluginState = LivePluginState.MOLE_PLUGIN
                userWords = extensions.userWords
                presenter?.showMoleWords(userWords, extensions.gameDuration * 60 * 1000L)
                liveActivity?.onMolePluginStarted()
            }
        } catch (e: JsonParseException) {
        }
    }

    var roomText: String? = null

    /** Whether the link invitation dialog is currently shown */
    private var isInviteDialogShowing: Boolean = false
    var redEnvelopeDisposable: Disposable? = null
    var roomValue: Int = 0
    var roomState: Int = 0

    /** Remaining seconds of the red envelope countdown */
    var redEnvelopeWaitTime: Int = 0
    var isStopped: Boolean = false
    var roomCount: Int = 0
    var roomFlag: Boolean = false
    var intervalMillis = 60000L

    fun showLinkInviteDialog(inviteType: Int, inviteFrom: String?, message: String?) {
        // Only one invite dialog at a time; the dismiss listener reopens the gate.
        if (isInviteDialogShowing) {
            return
        }
        val activity = Core.currentActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Shown only on a live AppCompatActivity; otherwise nothing happens.
            if (activity !is AppCompatActivity) {
                return
            }
            // Not cancelable, so the user must accept or reject.
            val dialog = dialogBuilder(activity).setMessage(message)
                .setPositiveButton(R.string.live_accept) { _, _ ->
                    acceptLinkInvite(false)
                }.setNegativeButton(R.string.reject) { _, _ ->
                    rejectLinkInvite(inviteType, inviteFrom)
                }.setOnDismissListener {
                    isInviteDialogShowing = false
                }.setCancelable(false).create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
            // Set after show, and cleared on dismiss.
            isInviteDialogShowing = true
        }
    }

    fun acceptLinkInvite(isVideoLink: Boolean, isAutoAccept: Boolean = false) {
        ApiRepository.acceptLinkInvite(liveInfo.liveId.stringOrDefault(), currentUser.userId)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                // A failure is ignored and leaves link state untouched.
                override fun onApiError(error: PwError) {}

                override fun onNext(t: JSONObject) {
                    val linkGuest = currentGuest
                    if (linkGuest != null) {
                        linkGuest.isLink = true
                    }
                    // On success the guest counts as linked both here and in CallBusyGuard, and
                    // the apply state clears.
                    CallBusyGuard.guestLinked = true
                    setLinkPending(false)
                    presenter?.refreshGuestView()
                    // Team rooms use their own IM group
                    val groupId = if (teamInfo.teamId.isNullOrEmpty())
                        liveInfo.liveId.stringOrDefault()
                    else
                        liveInfo.liveId + "_" + teamInfo.teamId
                    // Joins the IM group of the room or team, named like the RTC channel.
                    TIMGroupManager.getInstance().applyJoinGroup(groupId, "guest link", EmptyTimCallback())
                    // During a PK with a known other room, that room's group is joined too.
                    if (!liveInfo.pkLiveId.isNullOrEmpty() && isInPk()) {
                        TIMGroupManager.getInstance().applyJoinGroup(liveInfo.pkLiveId.stringOrDefault(), "pk link", EmptyTimCallback())
                    }
                    onLinkJoined()
                    // The RTC broadcast starts last, after the link flags are set.
                    startLinkStream(isVideoLink, isAutoAccept)
                    presenter?.refreshGuestView()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    fun joinLink(isVideoLink: Boolean) {
        // The same server step as accepting an invite, but made at the user's own request.
        ApiRepository.joinLink(liveInfo.liveId.stringOrDefault(), currentUser.userId)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    val linkGuest = currentGuest
                    if (linkGuest != null) {
                        linkGuest.isLink = true
                    }
                    CallBusyGuard.guestLinked = true
                    presenter?.refreshGuestView()
                    onLinkJoined()
                    onJoinLinkResult(isVideoLink)
                }

                override fun onApiError(error: PwError) {
                    // A failure reports false and ends any link the guest still holds.
                    onJoinLinkResult(false)
                    if (currentGuest?.isLink.booleanOrDefault()) {
                        leaveLink()
                    }
                }
            })
    }

    fun rejectLinkInvite(inviteType: Int, inviteFrom: String?) {
        // Only success closes the invite state; a failure is ignored.
        ApiRepository.rejectLinkInvite(liveInfo.liveId.stringOrDefault())
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onNext(t: JSONObject) {
                    onLinkInviteRejected(inviteType, inviteFrom)
                }

                override fun onApiError(error: PwError) {}

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    fun startRedEnvelopeCountdown(envelope: LiveRedEnvelope) {
        val packet = envelope.packet
        if (packet != null) {
            // The wait starts from the packet's waitTime in seconds, and any previous countdown is
            // cancelled first.
            redEnvelopeWaitTime = packet.waitTime
            cancelRedEnvelopeCountdown()
            redEnvelopeDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each tick subtracts a second and shows mm:ss: a waitTime of 65 shows 01:04
                    // on the first tick.
                    if (redEnvelopeWaitTime > 0) {
                        redEnvelopeWaitTime -= 1
                        val activity = liveActivity
                        if (activity != null) {
                            val text = String.format("%02d:%02d", redEnvelopeWaitTime / 60, redEnvelopeWaitTime % 60)
                            activity.showRedEnvelopeTime(text)
                        }
                    } else {
                        // At zero the ticker stops, the time hides and the envelope is shown, or
                        // it waits in pendingRedEnvelopes when there is no screen.
                        onRedEnvelopeCountdownEnd()
                        liveActivity?.hideRedEnvelopeTime()
                        val activity = liveActivity
                        if (activity != null) {
                            activity.showRedEnvelope(envelope)
                        } else {
                            // Keep the envelope until an activity can show it
                            envelope.currentTime = System.currentTimeMillis()
                            pendingRedEnvelopes.add(envelope)
                        }
                    }
                    // Every tick posts the remaining seconds, including the final 0.
                    AppEventBus.getDefault().post(LiveTimeRedEnvelopeEvent(redEnvelopeWaitTime))
                }, { })
            // Kept in disposables, so releasing the room stops it.
            disposables.add(redEnvelopeDisposable!!)
        }
    }

    fun addMessage(message: LiveMessage) {
        synchronized(this) {
            // Once the list grows past 512, keep only the latest 200 messages
            if (messages.size > 512) {
                // Past 512 rows only the latest 200 are kept, plus the new one, so 513 rows become
                // 201.
                val start = messages.size - 200
                val recent = (start..messages.size - 1).map { messages[it] }.toMutableList()
                recent.add(message)
                messages.clear()
                messages.addAll(recent)
                recent.clear()
            } else {
                messages.add(message)
            }
            // The presenter refreshes while the lock is still held.
            presenter?.refreshChat()
        }
    }

    fun ellipsize(text: String?, maxLength: Int = 10): String {
        var result = text
        if (result == null) {
            result = ""
        } else if (result.length > maxLength) {
            // Longer text is cut and suffixed: "Hello World!" with max 10 gives "Hello Worl...".
            // Null gives "".
            result = result.substring(0, maxLength) + "..."
        }
        return result
    }

    fun exitRoom(closeRoom: Boolean, notifyServer: Boolean = true, keepLink: Boolean = false) {
        // isStopped makes isKeepAlive true for late IM callbacks.
        isStopped = true
        // Unless keepLink is set, the call state goes idle, the link flags reset and the RTC
        // channel is left.
        if (!keepLink) {
            CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
            resetLinkState()
            releaseRtc()
        }
        // With a screen, its presenter handles the exit; without one, the service stops itself.
        val presenter = activityRef?.get()?.presenter
        if (presenter != null) {
            presenter.exitRoom()
        } else {
            stopSelf()
        }
        // closeRoom ends the room. The owner finishes it on the server when notifyServer is set; a
        // viewer runs exitRoom(), which posts the exit requests and notices.
        if (closeRoom) {
            if (isOwner) {
                closeLive(notifyServer)
            } else {
                leaveRoom()
            }
        }
        // releaseLive runs last, with keepLink passed as breakChannel.
        release(keepLink)
    }

    fun showStopWheatMessage(userName: String?, isControl: Boolean) {
        if (isControl) {
            val text = Core.contextStr.getString(R.string.live_control_stop_wheat, userName)
            sendMessage(text, 12)
        } else {
            val text = Core.contextStr.getString(R.string.live_owner_stop_wheat, userName)
            sendMessage(text, 12)
        }
    }

    fun parseHistoryMessages(list: List<TIMMessage>?): List<LiveMessage> {
        val result = ArrayList<LiveMessage>()
        // Null or empty input gives an empty list.
        if (list.isNullOrEmpty()) {
            return result
        }
        for (message in list) {
            // The sender id is later written into the parsed message's currentUser.
            val senderId = (message.sender.toIntOrNull() ?: 0)
            var liveMessage: LiveMessage? = null
            var text: String? = null
            var index = 0
            // Text elements supply the content, custom elements of msgType 1 supply the row, and
            // all others are skipped.
            while (index < message.elementCount) {
                val element = message.getElement(index)
                index++
                if (element is TIMTextElem) {
                    text = element.text
                    continue
                }
                if (element is TIMCustomElem) {
                    val json = String(element.data, Charsets.UTF_8)
                    val jsonObject = try {
                        JSONObject(json)
                    } catch (e: JSONException) {
                        continue
                    }
                    LogUtil.d("history message: $json")
                    // A later msgType-1 element replaces an earlier one.
                    if (jsonObject.optInt("msgType") == 1) {
                        try {
                            val parsed = Gson().fromJson(json, LiveMessage::class.java)
                            if (parsed != null) {
                                liveMessage = parsed
                            }
                        } catch (e: JsonParseException) {
                            logError(e.message.stringOrDefault(), e)
                        }
                    }
                }
            }
            // Messages without a chat payload are dropped. The last text element found becomes the
            // content.
            if (liveMessage != null) {
                liveMessage.content = text
                val chatUser = liveMessage.user
                if (chatUser != null) {
                    chatUser.userId = senderId
                }
                result.add(liveMessage)
            }
        }
        return result
    }

    /**
     * Sends raw JSON as a custom element. Nothing is added locally, and send errors are ignored.
     */
    fun sendCustomMessage(jsonString: String, priority: TIMMessagePriority = TIMMessagePriority.Normal) {
        val elem = TIMCustomElem()
        elem.data = jsonString.toByteArray(Charsets.UTF_8)
        val message = TIMMessage()
        message.addElement(elem)
        message.setPriority(priority)
        // With no conversation yet, nothing is sent.
        conversation?.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(timMessage: TIMMessage) {
            }
        })
    }

    fun sendMessage(content: String, msgType: Int, style: Int = 0, localOnly: Boolean = false, countArray: IntArray? = null) {
        // A build or parse failure drops the message silently.
        val json = buildMessageJson(content, msgType, style, countArray)
        if (json != null) {
            val message = parseLiveMessage(json)
            if (message != null) {
                // The row appears locally before sending, so the sender sees it even when the send
                // fails.
                addMessage(message)
                // localOnly stops before anything goes to IM.
                if (localOnly) {
                    return
                }
                val elem = TIMCustomElem()
                elem.data = json.toByteArray(Charsets.UTF_8)
                val timMessage = TIMMessage()
                timMessage.addElement(elem)
                // Plain chat messages also carry their text
                if (msgType == 1) {
                    val textElem = TIMTextElem()
                    textElem.text = content
                    timMessage.addElement(textElem)
                }
                // msgType 1 also carries a text element, which handleChatMessage with a TIMMessage
                // reads on arrival.
                conversation?.sendMessage(timMessage, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String?) {
                    }

                    override fun onSuccess(sentMessage: TIMMessage) {
                    }
                })
                return
            }
        }
    }

    fun buildMessageJson(content: String?, msgType: Int, style: Int, countArray: IntArray? = null): String? {
        try {
            val json = JSONObject()
            val userJson = JSONObject()
            userJson.put("userId", currentUser.userId)
            userJson.put("name", currentUser.name)
            userJson.put("gender", currentUser.gender)
            val levelJson = JSONObject()
            val kryptonJson = JSONObject()
            val voiceJson = JSONObject()
            // Owner messages carry the owner's levels and badges from liveInfo; all others carry
            // the guest record's.
            if (isOwner) {
                kryptonJson.put("level", liveInfo.owner?.level?.krypton?.level ?: 0)
                kryptonJson.put("isHide", liveInfo.owner?.level?.krypton?.isHide ?: false)
                voiceJson.put("level", liveInfo.owner?.level?.voice?.level ?: 0)
                voiceJson.put("isHide", liveInfo.owner?.level?.voice?.isHide ?: false)
                userJson.put("isFresh", liveInfo.owner?.isFresh)
                userJson.put("isVIP", liveInfo.owner?.isVIP)
                userJson.put("cardImage", liveInfo.owner?.cardImage)
            } else {
                kryptonJson.put("level", currentGuest?.level?.krypton?.level ?: 0)
                kryptonJson.put("isHide", currentGuest?.level?.krypton?.isHide ?: false)
                voiceJson.put("level", currentGuest?.level?.voice?.level ?: 0)
                voiceJson.put("isHide", currentGuest?.level?.voice?.isHide ?: false)
                userJson.put("isFresh", currentGuest?.isFresh)
                userJson.put("isVIP", currentGuest?.isVIP)
                userJson.put("cardImage", currentGuest?.cardImage)
            }
            levelJson.put("krypton", kryptonJson)
            levelJson.put("voice", voiceJson)
            userJson.put("level", levelJson)
            // Null values remove keys, so without a guest record these flags are absent.
            userJson.put("isManager", currentGuest?.isManager)
            userJson.put("isGuard", currentGuest?.isGuard)
            userJson.put("isFame", currentGuest?.isFame)
            userJson.put("cpLevel", currentGuest?.cpLevel)
            userJson.put("seq", teamInfo.seq)
            json.put("user", userJson)
            json.put("msgType", msgType)
            // msgType 31 carries countArray, types 30, 32 and 33 carry the content as "count", and
            // all others carry it as "content".
            if (msgType == 31) {
                json.put("countArray", JSONArray(countArray))
            } else if (isCountMessage(msgType)) {
                json.put("count", content)
            } else {
                json.put("content", content)
            }
            json.put("style", style)
            return json.toString()
        } catch (e: JSONException) {
            // A JSON error gives null, which callers treat as nothing to send.
            return null
        }
    }

    /**
     * 礼物红包相关
     */
    fun sendRedEnvelopeMessage(record: LiveRedEnvelopeRecord) {
        val msgObj = JSONObject()
        val userObj = JSONObject()
        userObj.put("userId", currentUser.userId)
        userObj.put("name", currentUser.name)
        userObj.put("gender", currentUser.gender)

        val levelObj = JSONObject()
        val kryptonObj = JSONObject()
        val voiceObj = JSONObject()

        // Levels come from the owner record for the owner and from the guest record otherwise.
        val guest = if (isOwner) liveInfo.owner else currentGuest
        kryptonObj.put("level", guest?.level?.krypton?.level ?: 0)
        kryptonObj.put("isHide", guest?.level?.krypton?.isHide ?: false)
        voiceObj.put("level", guest?.level?.voice?.level ?: 0)
        voiceObj.put("isHide", guest?.level?.voice?.isHide ?: false)

        levelObj.put("krypton", kryptonObj)
        levelObj.put("voice", voiceObj)
        userObj.put("level", levelObj)

        userObj.put("isManager", currentGuest?.isManager)
        userObj.put("isGuard", currentGuest?.isGuard)
        userObj.put("isFame", currentGuest?.isFame)
        userObj.put("isFresh", currentGuest?.isFresh)
        userObj.put("cpLevel", currentGuest?.cpLevel)

        val packetRecObj = JSONObject()
        packetRecObj.put("rpId", record.rpId)
        packetRecObj.put("total", record.total)
        packetRecObj.put("type", record.type)
        packetRecObj.put("waitTime", record.waitTime)

        // unreadCount grows by one per envelope message and goes out as "times".
        unreadCount++

        msgObj.put("times", unreadCount)
        msgObj.put("packet", packetRecObj)
        msgObj.put("user", userObj)
        // Receivers route msgType 35 to handleAirborne.
        msgObj.put("msgType", 35)

        val json = msgObj.toString()
        // Sent first, then parsed and added locally.
        sendCustomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }

    fun sendTeamMessage(content: String, team: LiveTeamList.Team) {
        val msgObj = JSONObject()
        val userObj = JSONObject()
        userObj.put("userId", currentUser.userId)
        userObj.put("name", currentUser.name)
        userObj.put("gender", currentUser.gender)

        val levelObj = JSONObject()
        val kryptonObj = JSONObject()
        val voiceObj = JSONObject()

        val guest = if (isOwner) liveInfo.owner else currentGuest
        kryptonObj.put("level", guest?.level?.krypton?.level ?: 0)
        kryptonObj.put("isHide", guest?.level?.krypton?.isHide ?: false)
        voiceObj.put("level", guest?.level?.voice?.level ?: 0)
        voiceObj.put("isHide", guest?.level?.voice?.isHide ?: false)

        levelObj.put("krypton", kryptonObj)
        levelObj.put("voice", voiceObj)
        userObj.put("level", levelObj)

        userObj.put("isManager", currentGuest?.isManager)
        userObj.put("isGuard", currentGuest?.isGuard)
        userObj.put("isFame", currentGuest?.isFame)
        userObj.put("isFresh", currentGuest?.isFresh)
        userObj.put("cpLevel", currentGuest?.cpLevel)

        // The sender's team seq and the target team's seq and id go along.
        msgObj.put("sourceSeq", teamInfo?.seq.intOrDefault())
        msgObj.put("targetSeq", team.seq)
        msgObj.put("targetId", team.teamId)
        msgObj.put("content", content)
        msgObj.put("user", userObj)
        // msgType 63; receivers route it to handleMessagePacket.
        msgObj.put("msgType", 63)

        val json = msgObj.toString()
        sendCustomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }

    /**
     * 单聊相关
     */
    fun sendTargetedMessage(content: String, sourceSeq: Int, targetSeq: Int, targetId: String, targetIsLink: Boolean, targetUser: LiveChatUser) {
        // Like sendTeamMessage, plus the target flags and the target user. msgType 64 goes on
        // arrival to handleLiveMessage(String), which sends a recipient back to the main room when
        // targetSeq is their own seq.
        val msgObj = JSONObject()
        val userObj = JSONObject()
        val targetUserObj = JSONObject()
        userObj.put("userId", currentUser.userId)
        userObj.put("name", currentUser.name)
        userObj.put("gender", currentUser.gender)
        targetUserObj.put("userId", targetUser.userId)
        targetUserObj.put("name", targetUser.name)

        val levelObj = JSONObject()
        val kryptonObj = JSONObject()
        val voiceObj = JSONObject()

        val guest = if (isOwner) liveInfo.owner else currentGuest
        kryptonObj.put("level", guest?.level?.krypton?.level ?: 0)
        kryptonObj.put("isHide", guest?.level?.krypton?.isHide ?: false)
        voiceObj.put("level", guest?.level?.voice?.level ?: 0)
        voiceObj.put("isHide", guest?.level?.voice?.isHide ?: false)

        levelObj.put("krypton", kryptonObj)
        levelObj.put("voice", voiceObj)
        userObj.put("level", levelObj)

        userObj.put("isManager", currentGuest?.isManager)
        userObj.put("isGuard", currentGuest?.isGuard)
        userObj.put("isFame", currentGuest?.isFame)
        userObj.put("isFresh", currentGuest?.isFresh)
        userObj.put("cpLevel", currentGuest?.cpLevel)

        msgObj.put("sourceSeq", sourceSeq)
        msgObj.put("targetSeq", targetSeq)
        msgObj.put("targetId", targetId)
        msgObj.put("targetIsLink", targetIsLink)
        msgObj.put("content", content)
        msgObj.put("user", userObj)
        msgObj.put("targetUser", targetUserObj)
        msgObj.put("msgType", 64)

        val json = msgObj.toString()
        sendCustomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }
    /**
     * One UUID per service, created on the first read of channelName.
     */
    val lazyHolder: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) { UUID.randomUUID().toString() }

    /**
     * 显示浮窗。
     */
    fun showFloatBall() {
        // A ball already in a window is kept, and a second one is never added.
        if (floatBallView?.parent != null) {
            LogUtil.logError("检查到悬浮球已经被添加到Window !!!")
            return
        }

        // Tapping the ball reopens LiveActivity with isFromBackground set.
        floatBallView = FloatBallView.create(applicationContext, 1, liveInfo.owner?.avatar) {
            val intent = Intent(this@LiveRoomService, LiveActivity::class.java).apply {
                putExtra("isFromBackground", true)
                // NEW_TASK is required to start an activity from a Service context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
        // The ball is created even when hidden: it shows while the room runs in the background.
        floatBallView?.apply {
            visibility = if (LiveState.liveActive && isBackground) View.VISIBLE else View.GONE
        }
    }

    /**
     * 是否为特殊消息类型。
     *
     * @param liveMsgType 消息类型
     * @return 是否为特殊消息类型
     */
    fun isSpecialMessageType(liveMsgType: Int): Boolean {
        // The same set as isCountMessage: 30, 32 and 33.
        return liveMsgType == 30 ||
            liveMsgType == 32 ||
            liveMsgType == 33
    }

    /**
     * Compared with group ids in accept.
     */
    val channelName: String
        get() = lazyHolder.value

    // ---- Names LivePresenter uses for the state and actions above ----
    val userCount: String get() = memberCount.toString()
    /**
     * The same list that updateBanWords fills.
     */
    val bannedWords: ArrayList<String> get() = wordList
    /**
     * Reads and writes the notice that attachActivity takes from LiveLauncher.
     */
    var noticeDraft: String?
        get() = notice
        set(value) { notice = value }
    val redEnvelopeTime: Int get() = redEnvelopeWaitTime
    val isFolded: Boolean get() = minimized
    val isPkEnabled: Boolean get() = isPkMode
    val targetUserId: Int get() = guardUserId
    var likeCount = 0
    var needBillboardGuide = true
    var barrageEnabled = true

    /**
     * Friend or followee counts as following.
     */
    fun isFollowingOwner(): Boolean = liveInfo.relationship == UserRelationship.FRIEND.value || liveInfo.relationship == UserRelationship.FOLLOWEE.value
    fun isLiked(): Boolean = likeCount > 0
    fun updateLikeCount(count: Int) { likeCount = count }
    fun updateBillboardGuide(need: Boolean) { needBillboardGuide = need }
    fun setAudioOnly(enabled: Boolean) { isAudioOnly = enabled }
    fun setPkGiftGroup(group: String?) { pkGroup = group }
    fun setInvited() { isInvited = true }
    /**
     * Duplicates are skipped.
     */
    fun addMaskingWord(word: String) { if (!wordList.contains(word)) wordList.add(word) }

    /** Moves this service to the new room's screen: leaves the current room, then enters the one the screen names. */
    fun switchRoom(activity: LiveActivity) {
        // With closeRoom false, call state, link and RTC are reset and release runs, but the room
        // is neither finished nor left on the server. attachActivity then builds the new room.
        exitRoom(false)
        attachActivity(activity)
    }

    /**
     * Both schedule a guest reload one second later, replacing any pending one.
     */
    fun refreshRoomStatus() = scheduleRefresh(1L)
    fun refreshTeamState() = scheduleRefresh(1L)
    /**
     * Cancels the timer but keeps the reference, unlike resetMole.
     */
    fun resetMoleGame() {
        moleTimer?.cancel()
        livePluginState = LivePluginState.NO_PLUGIN
    }
    fun pauseAudio() = AgoraManager.stopAudioMixing()
    fun setMusicVolume(volume: Int) = AgoraManager.adjustAudioMixingVolume(volume)
    fun startLive(user: PWUser) {
        setCurrentUser(user)
    }
    /**
     * Registers with the server again and reruns initLive on success.
     */
    fun rejoinRoom() = enterLive()
    /**
     * Keeps the IM groups; see releaseLive.
     */
    fun releaseRoom() = releaseLive(true)
    /**
     * Closes the room and tells the server.
     */
    fun endSession() = exitRoom(true)
    fun addLocalMessage(text: String?, msgType: Int) = sendLocalMessage(text, msgType)
    fun sendChat(content: String) = sendMessage(content, 1)
    /**
     * fromInvite is not forwarded; the stored isVideoLink picks the mode.
     */
    fun goOnWheat(fromInvite: Boolean) = joinLink(isVideoLink)
    fun startApplyTimer() = setLinkPending(true)
    fun announceTeamChange(name: String?) = sendMessage(getString(R.string.live_team_manager_join_success, name.stringOrDefault(), ""), 12)
    fun showRedEnvelopeRecord(record: LiveRedEnvelopeRecord) = sendRedEnvelopeMessage(record)
    fun updateUserMute(userId: String?, muted: Boolean) {
        // Ids compare as strings, and a non-numeric id reaches the presenter as 0.
        if (userId == currentUser.userId.toString()) isMuted = muted
        presenter?.setGuestMute(userId?.toIntOrNull() ?: 0, muted)
    }
    fun sendTeamClosed(content: String, team: LiveTeamList.Team) = sendTeamMessage(content, team)
    fun sendApplyJoinTeam(content: String, team: LiveTeamList.Team) = sendTeamMessage(content, team)
    /**
     * redirect reaches joinTeam as its self flag.
     */
    fun dismissTeam(seq: Int, user: LiveChatUser?, redirect: Boolean) = resetTeamSeat(seq, user, redirect)
    /**
     * kick picks the control wording in showStopWheatMessage.
     */
    fun leaveWheat(kick: Boolean, notify: Boolean) {
        leaveLinkIfNeeded()
        if (notify) showStopWheatMessage(currentUser.name, kick)
    }
    /**
     * targetIsLink is not forwarded.
     */
    fun changeTeam(seq: Int, targetId: String, user: LiveChatUser?, targetIsLink: Boolean, redirect: Boolean) = joinTeam(seq, targetId, user, redirect)
    fun sendMoveTeamMessage(content: String, seq: Int, targetSeq: Int, targetId: String, targetIsLink: Boolean, user: LiveChatUser) =
        sendTargetedMessage(content, seq, targetSeq, targetId, targetIsLink, user)


    // ---- Steps of the room that the service runs itself ----
    var isLocalMuted = false
    /**
     * Kept current by the RTC owner join and leave callbacks.
     */
    var ownerOnline = true
    /**
     * Envelopes whose countdown ended while there was no screen.
     */
    val pendingRedEnvelopes = ArrayList<LiveRedEnvelope>()
    /**
     * Reset to 0 before each scheduled reload.
     */
    var setTeamSeq = 0
    /**
     * The repeating guest poll started by startPolling.
     */
    private var pollDisposable: Disposable? = null

    fun addSystemMessage(text: String?, msgType: Int) = sendLocalMessage(text, msgType)
    /**
     * Cancels and forgets the timer, so startMoleCountDown and startMoleCountdown can create a new
     * one.
     */
    fun resetMole() {
        moleTimer?.cancel()
        moleTimer = null
    }
    fun cancelSecondCountDown() = resetMole()
    /**
     * The timer has already run out, so the reference is only cleared.
     */
    fun endMole() {
        moleTimer = null
        livePluginState = LivePluginState.MOLE_PLUGIN_ENDING
        presenter?.refreshMoleButtons()
    }
    fun endPlugin() {
        livePluginState = LivePluginState.NO_PLUGIN
        presenter?.refreshMoleButtons()
    }
    /** The audio route changed (wired or Bluetooth headset): the speaker is used only without one. */
    fun onMoleTimeout() {
        // With no headset the speaker is used; any headset turns it off.
        if (audioRoute == AudioRoute.DEFAULT) AgoraManager.enableSpeakerphone() else AgoraManager.disableSpeakerphone()
    }
    /**
     * The guest's mute flag becomes isMuted.
     */
    fun setGuestInfo(guest: LiveGuest) {
        currentGuest = guest
        isMuted = guest.isMute
    }
    /**
     * Returns Unit when there is no presenter.
     */
    fun onPresenterReady() = presenter?.refreshChat() ?: Unit
    fun enterRoom() = start()
    fun resetRoomState() {
        presenter?.refreshOwnerInfo()
        presenter?.refreshChat()
    }
    fun resumeLive() = presenter?.refreshOwnerInfo() ?: Unit

    /** The room has ended: its ended screen opens and this service leaves it. */
    fun onLiveClosed() {
        // The ended screen first (liveActivity answers null once isClosed is set), with the extras LiveEndedPresenter reads.
        liveActivity?.let {
            // ServiceRegistry.liveService opens the ended screen from the room's screen.
            ServiceRegistry.liveService?.openLiveFromContext(it, Bundle().apply {
                putString("liveId", liveInfo.liveId)
                putInt("ownerId", liveInfo.owner?.userId ?: 0)
                putString("ownerName", liveInfo.owner?.name)
                putString("ownerAvatar", liveInfo.owner?.avatar)
                putString("backgroundUrl", liveInfo.background)
            })
        }
        isClosed = true
        // Leaves without telling the server.
        shutdown(false)
    }
    /**
     * Shows the paused text only.
     */
    fun onLivePaused() = liveActivity?.showToast(getString(R.string.live_room_paused)) ?: Unit
    /**
     * closeRoom is always true here.
     */
    fun shutdown(notifyServer: Boolean, keepLink: Boolean = false, forceQuit: Boolean = false) = exitRoom(true, notifyServer, keepLink)
    /**
     * Shows the message as a toast only.
     */
    fun showForbiddenDialog(message: String?) = liveActivity?.showToast(message) ?: Unit
    fun showConfirmDialog(message: String?, type: Int, seq: Int, cancelable: Boolean) = liveActivity?.showToast(message) ?: Unit
    fun sendLeaveMessage(name: String?) = sendMessage(getString(R.string.live_field_control_has_left, name.stringOrDefault()), 12)
    /**
     * kicked does not change the text.
     */
    fun sendLinkLeaveMessage(name: String?, kicked: Boolean) = sendLeaveMessage(name)
    fun sendFollowMessage() = sendMessage(getString(R.string.live_followed_owner, currentUser.name.stringOrDefault()), 12)
    fun handleLiveEvent(event: ILiveEvent) = onLiveEvent(event)
    fun updateOwnerOnline(online: Boolean) {
        ownerOnline = online
    }
    fun muteLocalAudio(muted: Boolean) {
        if (muted) AgoraManager.muteLocalAudio() else AgoraManager.unmuteLocalAudio()
    }
    /**
     * Refreshes on the UI thread.
     */
    fun updateLinkState() {
        liveActivity?.runOnUiThread { presenter?.refreshGuestView() }
    }
    /**
     * Copies into an Array for onAudioVolumeChanged.
     */
    fun showVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>) = onAudioVolumeChanged(arrayOf(*speakers))
    fun updateSpeakers(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>) = onAudioVolumeChanged2(arrayOf(*speakers))
    /**
     * Only the flag changes; no RTC call is made.
     */
    fun switchAudioOnly(audioOnly: Boolean) {
        isAudioOnly = audioOnly
    }

    /** Polls the room's guests (and so its counts) while the room is open. */
    fun startPolling() {
        // The old poll is cancelled first. The first load runs at once, then one runs every
        // intervalMillis, 60000 by default.
        pollDisposable?.dispose()
        pollDisposable = Observable.interval(0L, intervalMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadGuests() }
        pollDisposable?.let { disposables.add(it) }
    }
    fun refreshLiveState() = scheduleRefresh(10L)
    /**
     * Guests first, then the current envelope, then any running PK.
     */
    fun loadRoomData() {
        loadGuests()
        loadRedEnvelope(liveInfo.liveId.stringOrDefault())
        applyPkState()
    }
    fun startGuestTimer() = scheduleRefresh(10L)
    fun fetchRoomInfo() = scheduleRefresh(1L)
    fun loadBanner() = presenter?.showAds(liveStatus?.liveAds) ?: Unit
    fun updateBanWords(words: String?) {
        // Replaces the list. "a,,b, " gives [a, b] because blank pieces are dropped, but "a, b"
        // keeps " b" with its leading space.
        wordList.clear()
        words?.split(",")?.filter { it.isNotBlank() }?.let { wordList.addAll(it) }
    }
    /**
     * Recorded and shown at once, without a UI-thread post.
     */
    fun handleLevelRedEnvelope(envelope: LiveRedEnvelope) {
        redEnvelopes.add(envelope)
        liveActivity?.addRedEnvelope(envelope)
    }
    fun leaveMic(notify: Boolean) = leaveWheat(false, notify)
    fun endLinkSession() {
        // The RTC link is left first, while isLink is still true; resetting first would make
        // leaveLinkIfNeeded skip the leave.
        leaveLinkIfNeeded()
        resetLinkState()
        CallBusyGuard.guestLinked = false
        liveActivity?.runOnUiThread { presenter?.refreshGuestView() }
    }
    fun leaveLink() = endLinkSession()
    /**
     * Clears the guest's link flag and both local link flags.
     */
    fun resetLinkState() {
        currentGuest?.isLink = false
        isGuestLinked = false
        isLinkEnabled = false
    }
    fun releaseRtc() = AgoraManager.leaveChannel()
    /**
     * Sets the guest's flag, the local flag and CallBusyGuard's flag together.
     */
    fun onLinkJoined() {
        currentGuest?.isLink = true
        isGuestLinked = true
        CallBusyGuard.guestLinked = true
    }
    /**
     * Broadcasts in the room's or team's channel; neither flag affects the join.
     */
    fun startLinkStream(isVideoLink: Boolean, isAutoAccept: Boolean) = AgoraManager.joinAsBroadcaster(
        if (teamInfo.teamId.isNullOrEmpty()) liveInfo.liveId.stringOrDefault() else liveInfo.liveId + "_" + teamInfo.teamId,
        currentUser.userId)
    /**
     * joined does not change the refresh.
     */
    fun onJoinLinkResult(joined: Boolean) {
        liveActivity?.runOnUiThread { presenter?.refreshGuestView() }
    }
    /**
     * Reopens the invite-dialog gate.
     */
    fun onLinkInviteRejected(inviteType: Int, inviteFrom: String?) {
        isInviteDialogShowing = false
    }
    /**
     * isPkRunning, not pkState, answers this.
     */
    fun isInPk(): Boolean = isPkRunning
    /**
     * Only the owner can end a PK.
     */
    fun handlePkEnd(json: String, senderId: Int) {
        if (null == liveInfo.owner || senderId != liveInfo.owner?.userId) {
            return
        }
        clearPkState()
        liveActivity?.runOnUiThread { liveActivity?.hidePkLayout() }
    }
    /**
     * Same rule as ellipsize.
     */
    fun truncateName(name: String?, maxLength: Int) = ellipsize(name, maxLength)
    /**
     * Always shown as invite type 1.
     */
    fun handleWheatEvent(inviterId: Int, inviterName: String?, content: String?) = showLinkInviteDialog(1, inviterName, content)
    fun launchUserCard() = presenter?.showTargetUserCard() ?: Unit
    /**
     * Rejoins with force and refreshes team state; redirect does not affect it.
     */
    fun finishJoinTeam(redirect: Boolean) {
        teamInfo.isLoading = false
        updateLiveSubscription(true)
        presenter?.refreshTeamState()
    }
    /**
     * Disposes the countdown but keeps the reference.
     */
    fun cancelRedEnvelopeCountdown() {
        redEnvelopeDisposable?.dispose()
    }
    /** The countdown's ticker stops at zero; its last tick hides the time and shows the envelope once. */
    fun onRedEnvelopeCountdownEnd() = cancelRedEnvelopeCountdown()
    /**
     * Quits only the room's group, not a team or PK group.
     */
    fun leaveChatGroups() = TIMGroupManager.getInstance().quitGroup(liveInfo.liveId.stringOrDefault(), EmptyTimCallback())
    /**
     * Without notifyServer, nothing happens.
     */
    fun closeLive(notifyServer: Boolean) {
        if (notifyServer) ApiRepository.finishLive(liveInfo.liveId.stringOrDefault()).subscribe(SimpleObserver<Any>())
    }
    /**
     * The no-argument exit: stops the link if linked and tells the server.
     */
    fun leaveRoom() = exitRoom()
    /**
     * keepLink becomes breakChannel.
     */
    fun release(keepLink: Boolean) = releaseLive(keepLink)
    fun isCountMessage(msgType: Int): Boolean = msgType == 30 || msgType == 32 || msgType == 33
    /** The room's recent chat, read from its group once the group is joined. */
    fun loadTimHistory() {
        // Reads the last 20 messages of the group; errors are ignored.
        conversation?.getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(list: List<TIMMessage>) {
                loadHistoryMessages(parseHistoryMessages(list).toMutableList())
            }
        })
    }


    // ---- Names the IM group's join callback uses ----
    /** Once the room is stopped or released, late IM callbacks do nothing. */
    val isKeepAlive: Boolean get() = isStopped || released
    /**
     * The same field as conversation.
     */
    var timConversation: TIMConversation?
        get() = conversation
        set(value) { conversation = value }

    /** Announces the user's entrance to the room (msgType 35, shown as an airborne banner). */
    fun sendAirborneMessage() {
        val user = JSONObject().put("userId", currentUser.userId).put("name", currentUser.name).put("avatar", currentUser.avatar)
        // msgType 35, with the entrance text and the user's id, name and avatar.
        sendCustomMessage(JSONObject().put("msgType", 35).put("content", getString(R.string.live_airborne_enter, currentUser.name.stringOrDefault())).put("user", user).toString())
    }

    /** Counts this user in the room's audience shown on screen. */
    fun incrementViewCount() {
        // Counted locally only.
        memberCount++
        liveActivity?.runOnUiThread { liveActivity?.setOnlineCount(memberCount.toString()) }
    }

}
