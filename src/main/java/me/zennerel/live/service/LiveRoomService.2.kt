package me.zennerel.live.service

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import app.callstate.Core
import app.callstate.UserSession
import app.audio2.AudioRoute
import app.im.TimMessageFilter
import app.agora.AgoraManager
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.base.live.plugin.LivePlugState
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMConversation
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveKickDialogActivity
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestList
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LivePKStart
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.live.LiveStatus
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LiveRoomService: Service(), TimMessageFilter {
    /**
     * Clients get the service object itself.
     */
    inner class LocalBinder: Binder() {
        val service: LiveRoomService
            get() = this@LiveRoomService
    }

    private var isBackground = false

    private var disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * A weak reference, so the service does not keep the activity alive.
     */
    private var activityRef: WeakReference<LiveActivity?>? = null

    private var liveInfo = LiveInfo()
    private var currentUser = PWUser()
    private var countdownSeconds = 0
    private var audioRoute = AudioRoute.DEFAULT
    private var guestCursor = 0

    private var currentRedEnvelope: LiveRedEnvelope? = null
    private var autoScroll = true

    private var maxSeats = 70
    private var seatCount = 0
    private var endTime: Long = 0
    private var moleDuration: Long = 60000

    private var lastRefreshTime: Long = 0
    private var currentGuest: LiveGuest? = null
    private var isGuestLinked = false
    private var isMuted = false
    private var isLinkEnabled = false
    private var isAudioOnly = false

    private var isPkRunning = false
    private var pkStart: LivePKStart? = null
    private var closing = false

    private var imConversation: TIMConversation? = null
    private var teamInfo = LiveTeamInfo()
    private var inRtcChannel = false
    private var dialogShown = false

    private var liveStatus: LiveStatus? = null

    private var refreshDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var timerDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    private var messageQueue = arrayListOf<String>()
    private val messages = arrayListOf<LiveMessage>()

    private val lazyHolder = lazy(LazyThreadSafetyMode.NONE) { String() }

    private var isInvited = false

    private var livePluginState = LivePlugState.NO_PLUGIN

    private var redEnvelopes = mutableListOf<LiveRedEnvelope>()

    // 30秒后按礼物值和点赞状态发送引导消息
    fun scheduleGuideMessages() {
        // After 30 seconds: with no gifts the gift guide (902) is sent; with gifts a liker gets
        // the share guide (903), anyone else the like guide (901).
        disposables.b(io.reactivex.rxjava3.core.Observable.c(30L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(io.reactivex.rxjava3.functions.Consumer<Long> {
            val giftValue = getLiveInfo().giftValue
            if (giftValue > 0L) {
                if (isLiked()) {
                    sendLocalMessage(activity?.getString(R.string.live_message_guide_share), 903)
                } else {
                    sendLocalMessage(activity?.getString(R.string.live_message_guide_like), 901)
                    // A second check 30 seconds later sends the share guide only if the user has
                    // liked by then; otherwise nothing follows.
                    disposables.b(io.reactivex.rxjava3.core.Observable.c(30L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(io.reactivex.rxjava3.functions.Consumer<Long> {
                        if (isLiked()) {
                            sendLocalMessage(activity?.getString(R.string.live_message_guide_share), 903)
                        }
                    }))
                }
            } else {
                sendLocalMessage(activity?.getString(R.string.live_message_guide_gift), 902)
            }
        }))
    }

    fun getCurrentUser(): PWUser {
        return currentUser
    }

    // 更新用户头像显示
    fun refreshOwnerAvatar() {
        // Level is 0 when the owner, level or voice level is missing.
        val level: Int = if (liveInfo.owner != null && liveInfo.owner?.level != null && liveInfo.owner?.level?.voice != null) liveInfo.owner?.level?.voice?.level ?: 0 else 0
        val portrait = liveInfo.owner?.avatar
        // The range 0..2 is inclusive, so three bubbles are shown.
        for (i in 0..2) {
            activity?.showPeriscopeBubble(level, portrait)
        }
    }

    // 设置PK显示的状态
    fun applyPkState() {
        if (liveInfo.pkId != 0 && liveInfo.pkLiveId != null && liveInfo.pkLiveId?.isNotEmpty() == true) {
            activity?.let { activity ->
                val start = LivePKStart().apply {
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
            // Only the owner joins the PK channel; on failure a toast is shown with no retry.
            if (isOwner()) {
                if (!AgoraManager.joinPkChannel(liveInfo.pkLiveId.stringOrDefault())) {
                    activity?.showToast(Core.contextStr.getString(R.string.live_wheat_fail))
                }
            }
        }
        // check vote
        if ((liveInfo.extensions?.type).intOrDefault() == 1) {
            livePluginState = LivePlugState.VOTE_PLUGIN
            activity?.setLinkMode()
        }
    }

    // 收到直播间消息时直接显示
    fun handleChatMessage(content: String?, targetId: Int) {
        try {
            // fromJson gives null for null or empty content, which is skipped; only
            // JsonParseException is caught here.
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            if (message.style == 4) {
                activity?.setLinkMode()
            }
            // The sender id in the payload is replaced by targetId; nothing is set when the
            // message has no user.
            message.user?.userId = targetId
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    /**
     * The value is stored in countdownSeconds, which gates type 3 envelopes in handleRedEnvelope.
     */
    fun setRedEnvelopeGate(level: Int) {
        countdownSeconds = level
    }

    /**
     * setMuted writes isLinkEnabled, and isMuted() reads the same field; the isMuted field is
     * written only by setLinkPending.
     */
    fun setMuted(isMuted: Boolean) {
        isLinkEnabled = isMuted
    }

    // 收到红包消息
    fun handleRedEnvelope(content: String) {
        try {
            val redEnvelope = Gson().fromJson<LiveRedEnvelope>(content, LiveRedEnvelope::class.java) ?: return
            // Envelopes without packet or packager are dropped.
            if (redEnvelope.packet == null || redEnvelope.packager == null) {
                return
            }
            // Type 3 envelopes are shown only while countdownSeconds is below 1. Other types go to
            // the activity, or are buffered with their arrival time when no activity is attached.
            if (redEnvelope.packet?.type == 3) {
                if (countdownSeconds < 1) {
                    currentRedEnvelope = redEnvelope
                    activity?.runOnUiThread {
                        activity?.showRedEnvelope(redEnvelope)
                    }
                    handleLevelRedEnvelope(redEnvelope)
                }
            } else {
                activity?.let {
                    it.runOnUiThread {
                        activity?.addRedEnvelope(redEnvelope)
                    }
                } ?: run {redEnvelopes.add(redEnvelope.apply { currentTime = System.currentTimeMillis() })}
            }
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    fun setLinkPending(pending: Boolean) {
        isMuted = pending
    }

    /**
     * This returns the live messageQueue list, so changes by callers change the service's state.
     */
    val userIds: ArrayList<String>
        get() = messageQueue

    /**
     * The list is cleared first, so null or empty input leaves it empty. "3,5" gives ["3", "5"],
     * "3,,5" gives ["3", "", "5"], and nothing is trimmed.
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

    fun getMessages(): ArrayList<LiveMessage> {
        return messages
    }

    fun getSeatCount(): Int {
        return seatCount
    }

    fun getLinkGuest(): LiveGuest? {
        return currentGuest
    }

    fun isMuted(): Boolean {
        return isLinkEnabled
    }

    fun isVoiceReady(): Boolean {
        return isAudioOnly
    }

    fun getLiveInfo(): LiveInfo {
        return liveInfo
    }

    fun getPluginType(): LivePlugState {
        return livePluginState
    }

    fun getLiveStatus(): LiveStatus? {
        return liveStatus
    }

    fun setLastRefreshTime(time: Long) {
        this.lastRefreshTime = time
    }

    fun setMaxSeats(seats: Int) {
        maxSeats = seats
    }

    fun setAutoScroll(enabled: Boolean) {
        autoScroll = enabled
    }

    // 发送本地消息
    fun sendLocalMessage(messageText: String?, msgType: Int) {
        // Null or empty text is dropped, so guide strings read from a missing activity are never
        // shown.
        if (messageText == null || messageText.isEmpty()) {
            return
        }
        val message = LiveMessage().apply {
            this.msgType = msgType
            this.content = messageText
        }
        handleLiveMessage(message)
    }

    // 获取当前直播间观看人数
    fun getGuestNumberText(): String {
        // 9999 shows as "9999" and 10000 as "9999+".
        return if (liveInfo.guestNumber > 9999) {
            "9999+"
        } else {
            liveInfo.guestNumber.toString()
        }
    }

    // 更新当前视频连麦上麦数量
    fun handleLinkLimit(content: String?) {
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            val limit = message.linkLimit
            // The guest list is refreshed only when the limit was unset or has changed.
            if (liveInfo.linkLimit == null || limit != liveInfo.linkLimit?.toInt()) {
                liveInfo.linkLimit = message.linkLimit
                presenter?.updateGuestList()
            }
            // Limit messages without content update state but are not shown.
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
        sendRoomMessage(Core.contextStr.getString(R.string.live_wheat_was_stopped, userName), 12)
    }

    fun showKickDialog(kickMsg: String?) {
        // Falls back to the top activity when the live activity is gone; nothing is shown if
        // neither exists.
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
     * The room is released before the given activity is attached again.
     */
    fun detachActivity(activity: LiveActivity) {
        isBackground = false
        releaseRoom()
        attachActivity(activity)
    }

    fun notifyActivityRefresh() {
        presenter?.updateActionButtons()
    }

    // 更改直播背景
    fun refreshBackground(url: String?, targetId: Int) {
        liveInfo.owner?.let {
            // Only a non-empty URL from the owner that differs from the current one is applied.
            if (targetId == it.userId && url != liveInfo.background && !url.isNullOrEmpty()) {
                LogUtil.logInfo("background changed refreshBackground url:$url")
                liveInfo.background = url
                activity?.runOnUiThread { activity?.setLiveBackground(url) }
            }
        }
    }

    fun handleMessagePacket(content: String?) {
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            if (message.packet == null) {
                return
            }
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    fun handleMuteChange(newMuted: Boolean) {
        // runOnUiThread runs at once on the UI thread and is posted otherwise, so off the UI
        // thread the channel and mic branch below can run before these seat updates.
        activity?.runOnUiThread {
            activity?.updateSeat(getTeamInfo().seq, true, isMuted())
            if (!isOwner()) {
                activity?.updateOwnerSeat(getTeamInfo().seq, (getLiveStatus()?.ownerTeamSeq).intOrDefault())
            }
            presenter?.setLinkApplyFlag(true)
            presenter?.updateActionButtons()
            val current = presenter
            // Background music resumes only in live mode with a non-empty audio URL.
            if (current != null && current.isLiveMode) {
                // 有背景音乐时继续播放
                if (!current.currentBgm.audioUrl.isNullOrEmpty()) {
                    activity?.let { liveActivity ->
                        e.o.o_2.a(liveActivity)?.let { scope ->
                            AgoraManager.playAudio(scope, current.currentBgm.audioUrl.stringOrDefault(), false, false,
                                    -1, { _, _ -> }, {}, {})
                        }
                    }
                }
            }
        }
        // The owner always rejoins with force; a muted guest leaves the mic; an unmuted guest
        // rejoins without force and ends the link session if the current guest is linked.
        if (isOwner()) {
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

    fun setRefreshInterval(interval: Long) {
        this.moleDuration = interval
    }

    /**
     * 处理邀请上麦消息
     */
    fun handleInvite(data: JSONObject) {
        // Owners ignore invites, and both inviter and invitee objects must be present.
        if (isOwner()) return
        data.optJSONObject("inviter")?.let {
            data.optJSONObject("invitee")?.let { inviteeJson ->
                val inviterId = it.optInt("userId")
                val inviterName = it.optString("userName")
                // An empty inviter name falls back to the owner's name for the text only;
                // handleWheatEvent still gets the raw inviterName.
                val name = if (inviterName.isNullOrEmpty()) liveInfo.owner?.name.orEmpty() else inviterName
                val showName = truncateName(name, 6)
                val content = Core.contextStr.getString(R.string.live_invite_join, showName)
                val userId = inviteeJson.optInt("userId")
                if (userId != currentUser.userId) return
                // The inviter and invitee checks run on the calling thread; closing dialogs and
                // panels is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    activity?.closeDialogs()
                    activity?.closePanels()
                    handleWheatEvent(inviterId, inviterName, content)
                }
            }
        }
    }

    fun attachActivity2(activity: LiveActivity) {
        isBackground = false
        this.activityRef = WeakReference(activity)
        presenter?.onResumeNotice()
    }

    // 加入RTC频道
    fun updateLiveSubscription(force: Boolean) {
        // The channel is the live id alone without a team, otherwise the live id and team id
        // joined by "_", for example "123" and "4" give "123_4".
        val channel = if (teamInfo.teamId.isNullOrEmpty()) {
            liveInfo.liveId.stringOrDefault()
        } else {
            liveInfo.liveId + "_" +  teamInfo.teamId
        }
        AgoraManager.joinChannel(channel, UserSession.currentUserId, force)
        presenter?.updateActionButtons()
    }

    fun setLocked(lock: Boolean) {
        this.isInvited = lock
    }

    fun handleTargetMessage(content: String?) {
        try {
            val message = Gson().fromJson<LiveMessage>(content, LiveMessage::class.java) ?: return
            // The team is joined only when this user is the target and the seq differs; the
            // message is shown either way.
            if (message.targetUser?.userId == currentUser.userId && message.targetSeq != teamInfo.seq) {
                val seq = message.targetSeq
                val teamId = message.targetId
                joinTeam(seq, teamId, message.user, message.targetIsLink)
            }
            handleLiveMessage(message)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault())
        }
    }

    fun loadGuests() {
        // Nothing is loaded without a live id or while closing.
        if (liveInfo.liveId.isNullOrEmpty() || closing) return
        ApiRepository.shared.fetchGuestsByLive(liveInfo.liveId.stringOrDefault(), guestCursor)
                .a(object : ApiErrorObserver<LiveGuestList>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        disposables.b(d)
                    }

                    override fun onNext(value: LiveGuestList) {
                        activity?.finishGuestLoading()
                        presenter?.setGuests(value.guests, value.hasMore, guestCursor)
                        // The presenter receives the cursor used for this request, so the cursor
                        // must advance only after setGuests.
                        guestCursor = value.end
                        scheduleRefresh(value.interval.toLong())
                        setGuestList(value)
                    }

                    override fun onApiError(error: PwError) {
                        // 40005 goes to onLiveClosed and 40301 to shutdown(false); any other error
                        // finishes loading and schedules a refresh with 10.
                        when (error.code) {
                            40005 -> onLiveClosed()
                            40301 -> shutdown(false)
                            else -> {
                                activity?.finishGuestLoading()
                                presenter?.onGuestLoadFailed()
                                scheduleRefresh(10)
                            }
                        }
                    }
                })
        // This runs right after the request is issued, not after the guest list arrives.
        refreshLiveState()
    }
}
