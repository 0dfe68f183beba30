package me.zennerel.live.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.CountDownTimer
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMManager
import io.reactivex.rxjava3.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import app.ui.util.LogUtil
import app.main.common.util.safeBoolean
import app.main.common.util.safeInt
import app.main.common.util.safeString
import app.ui.util.toJsonString
import app.ui.util.toastShortRes
import app.callstate.Core
import app.audio2.AudioRoute
import app.im.link.CoreServiceConnector
import app.network2.BluetoothHeadsetEvents
import app.network2.HeadSetEvents
import app.im.TimManager
import app.im.TimMessageFilter
import app.live.launcher.LiveLauncher
import app.agora.AgoraManager
import app.download.DateUtil
import app.download.LiveState
import app.main.live.LiveStatusCode
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LivePKInviteMessage
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.gift.GiftCombo
import me.zennerel.model.data.live.LiveAirBorne
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveGuestList
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LivePKStart
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.live.LiveStatus
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Bound service that holds one live room's state across its activity and filters incoming TIM
 * messages; the binder hands out this instance directly.
 */
class LiveRoomService : Service(), TimMessageFilter {

    private var notice: String? = null
    private var pkStart: LivePKStart? = null
    private var liveStatus: LiveStatus? = null
    private var guestList: LiveGuestList? = null
    private var roomDisposable: Disposable? = null
    private var moleCountDownTimer: CountDownTimer? = null
    private var guestDisposable: Disposable? = null
    private var pkState: Int = 0
    private var pkGroup: String? = null
    private var minimized: Boolean = false
    private var pkAccepted: Boolean = false
    private var conversation: TIMConversation? = null
    private var pendingCount: Int = 0
    private var activityRef: WeakReference<LiveActivity>? = null
    private var currentSeq: Int = 0
    private var selfGuest: LiveGuest? = null
    private var micEnabled: Boolean = false
    private var roomJoined: Boolean = false
    private var released: Boolean = false
    private var selectedSeq: Int = 0
    /**
     * 守护ID
     */
    private var guardUserId: Int = 0
    private var redEnvelopeRecord: LiveRedEnvelopeRecord? = null
    private var mDisposables = CompositeDisposable()
    private var isFirstStatus: Boolean = true
    private var liveInfo: LiveInfo = LiveInfo()
    private var currentUser: PWUser = PWUser()
    private var audioRoute: AudioRoute = AudioRoute.DEFAULT
    private val gson by lazy(LazyThreadSafetyMode.NONE) {
        Gson()
    }
    private val mMessageList = ArrayList<LiveMessage>()
    private var teamInfo: LiveTeamInfo = LiveTeamInfo()
    private var isRequesting = AtomicBoolean(false)
    private var liveDisposables = CompositeDisposable()
    private var redEnvelopes: MutableList<LiveRedEnvelope> = ArrayList()

    inner class LiveRoomBinder : Binder() {
        fun getService(): LiveRoomService = this@LiveRoomService
    }

    fun applyLiveStatus(liveStatus: LiveStatus) {
        LogUtil.logInfo("liveStatus->${liveStatus.toJsonString()}")
        // A closed room updates no state. Only the owner gets the server message as a toast, and
        // everyone goes to the user card.
        if (liveStatus.code == LiveStatusCode.CLOSED.value) {
            if (isOwner()) {
                if (!liveStatus.msg.isNullOrEmpty()) {
                    getActivity()?.toast(liveStatus.msg)
                }
            }
            launchUserCard()
            return
        }
        // Must run before isLink is overwritten, because it compares the old link flag with the
        // new one.
        if (null != selfGuest && selfGuest!!.isLink && !liveStatus.isLinked) {
            endLinkSession()
        }
        // 0 means the room has no guard.
        guardUserId = liveStatus.guard?.userId ?: 0
        selfGuest?.isLink = liveStatus.isLinked
        selfGuest?.isGuard = currentUser.userId == liveStatus.guard?.userId
        // Captured before the overwrite below so the change check can compare old and new. With no
        // selfGuest this is null, which never equals the status flag, so manager views refresh on
        // every status.
        val wasManager = selfGuest?.isManager
        selfGuest?.isManager = liveStatus.isManager
        selfGuest?.cpLevel = liveStatus.cpLevel
        liveInfo.banWords = liveStatus.banWords
        liveInfo.guestNumber = liveStatus.guestNumber
        liveInfo.giftValue = liveStatus.giftValue
        if (null != liveInfo.owner) {
            liveInfo.owner?.level?.voice?.level = liveStatus.ownerVoiceLevel
        }
        // The owner's badges are kept on liveInfo.owner and a guest's on selfGuest.
        if (isOwner()) {
            liveInfo.owner?.isFresh = liveStatus.isFresh
            liveInfo.owner?.isVIP = liveStatus.isVIP
            liveInfo.owner?.cardImage = liveStatus.cardImage
            liveInfo.owner?.isFame = liveStatus.isFame
        } else {
            selfGuest?.isVIP = liveStatus.isVIP
            selfGuest?.isFresh = liveStatus.isFresh
            selfGuest?.cardImage = liveStatus.cardImage
            selfGuest?.isFame = liveStatus.isFame
        }
        if (wasManager != liveStatus.isManager) {
            getPresenter()?.refreshManagerViews()
            if (!liveStatus.isManager) {
                getPresenter()?.hideManagerViews()
            }
        }
        parseUserIds(liveStatus.banWords)
        onLiveStatus(liveStatus)
        // Stored after onLiveStatus, so that call still sees the previous status in
        // this.liveStatus.
        this.liveStatus = liveStatus
        // isFirstStatus is never set back to true here, so these hints show once per service
        // instance.
        if (isFirstStatus) {
            isFirstStatus = false
            // 如果没有主播，提醒用户自己去上麦(播)
            val teamNo = liveStatus.ownerTeamSeq.safeInt()
            // A team seat number of 0 means no prompt.
            if (teamNo != 0) {
                val message = getString(R.string.live_team_no_owner_hint, teamNo)
                showConfirmDialog(message, 65, 0, true)
            }
            // 如果没有连麦者，提示用户上麦连线
            if (null == liveStatus.linkers || liveStatus.linkers!!.isEmpty()) {
                if (!getPresenter()?.isLinkPanelShowing().safeBoolean()) {
                    getPresenter()?.showLinkGuide()
                }
            }
        }
        getPresenter()?.setTeamMode(liveStatus.hasTeam)
        getPresenter()?.showAds(liveStatus.liveAds)
    }

    fun handleLiveMessage(text: String) {
        val liveMessage = try {
            // Gson returns null for empty input. Such a message, like a parse failure, leaves the
            // seats untouched.
            val message = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(message)
            message
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.safeString())
            return
        }
        val seq = liveMessage.targetSeq
        val userChatInfo = liveMessage.user
        resetTeamSeat(seq, userChatInfo)
    }

    fun connectIm() {
        // Log in only when TIM has no logged-in user. The listener is added on every call either
        // way.
        val loginStatus = TIMManager.getInstance().loginUser
        if (null == loginStatus || loginStatus.isEmpty()) {
            TimManager.login(currentUser.userId)
        } else {
            LogUtil.logInfo("腾讯云已经连接上")
        }
        TimManager.addMessageListener(this)
    }

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        if (isOwner()) {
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
        val combo: GiftCombo? = try {
            Gson().fromJson<GiftCombo>(text, GiftCombo::class.java)
        } catch (ex: JsonParseException) {
            return
        }
        // Combos missing the gift, sender or receiver are dropped.
        if (null == combo?.gift || null == combo.sender || null == combo.receiver) {
            return
        }
        // The receiver counts as owner by user id match only.
        combo.receiver?.isOwner = combo.receiver?.userId == liveInfo.owner?.userId
        getActivity()?.runOnUiThread {
            activityOf()?.showGiftCombo(combo)
        }
    }

    fun observeRoomState() {
        val headsetEvents = HeadSetEvents.observe(this)
        val headsetBtEvents = BluetoothHeadsetEvents.observe(this)
        // combineLatest emits only after both sources have emitted once. Bluetooth wins whenever
        // it is not DEFAULT; for example wired=X with bluetooth=DEFAULT gives X.
        val headsetEvents2 = Observable.combineLatest(headsetEvents, headsetBtEvents,
                BiFunction<AudioRoute, AudioRoute, AudioRoute> { wired, bluetooth ->
                    if (bluetooth != AudioRoute.DEFAULT) bluetooth else wired
                }).observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(headsetEvents2.subscribe {
            // A repeated route is ignored, so the handler runs only on a real change.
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
        AgoraManager.release()
    }

    fun handleOwnerMessage(text: String, sender: Int) {
        // Only messages sent by the room owner are applied. If the owner is unknown, every message
        // is dropped.
        if (null == liveInfo.owner || sender != liveInfo.owner?.userId) {
            return
        }
        try {
            val liveMessage = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(liveMessage)
            // Levels are synced only when the message is about the current user.
            if (currentUser.userId != liveMessage.user?.userId) {
                return
            }
            liveMessage.user?.level?.krypton?.let { kp ->
                selfGuest?.level?.krypton?.level = kp.level
            }
            liveMessage.user?.level?.voice?.let { vp ->
                selfGuest?.level?.voice?.level = vp.level
            }
            // When the current user owns the room, the owner copy in liveInfo is updated as well.
            if (isOwner()) {
                liveMessage.user?.level?.krypton?.let { kp ->
                    liveInfo.owner?.level?.krypton?.level = kp.level
                }
                liveMessage.user?.level?.voice?.let { vp ->
                    liveInfo.owner?.level?.voice?.level = vp.level
                }
            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.safeString(), ex)
        }
    }

    fun setPkAccepted(accepted: Boolean) {
        pkAccepted = accepted
    }

    /**
     * keepAlive is read before it is set to true, so the room state is reset only when the flag
     * was already set earlier.
     */
    fun startRtc() {
        minimized = false
        LiveState.setLiveActive(false)
        removeFloatBall()

        if (LiveState.getKeepAlive()) {
            getActivity()?.runOnUiThread {
                resetRoomState()
            }
        }
        LiveState.setKeepAlive(true)
    }

    /**
     * New containers are needed because releaseLive disposes the old ones, and a disposed
     * CompositeDisposable disposes anything added to it instead of keeping it.
     */
    fun attachActivity(activity: LiveActivity) {
        mDisposables = CompositeDisposable()
        liveDisposables = CompositeDisposable()
        activityRef = WeakReference(activity)
        liveInfo = LiveLauncher.getLiveInfo(activity.intent ?: Intent()) ?: LiveInfo()
        notice = LiveLauncher.getNotice()
        teamInfo = LiveTeamInfo()
        // Without a live id the service unbinds and message polling never starts.
        if (liveInfo.liveId.isNullOrEmpty()) {
            getActivity()?.toastShortRes(R.string.live_param_error)
            getPresenter()?.unbindRoomService()
            return
        }
        getPresenter()?.startMessagePolling()
    }

    /**
     * 上麦倒计时
     */
    fun startMoleCountdown(leftMill: Long) {
        // Only one timer exists at a time. A call while one is held keeps the running timer and
        // ignores leftMill.
        cancelSecondCountDown()
        if (null != moleCountDownTimer) {
            return
        }
        moleCountDownTimer = object : CountDownTimer(leftMill, 1000) {
            // Only the owner refetches room info when time runs out.
            override fun onFinish() {
                if (isOwner()) {
                    fetchRoomInfo()
                }
            }

            // Milliseconds are truncated to whole seconds; for example 90500 becomes 90.
            override fun onTick(leftTime: Long) {
                activityOf()?.let {
                    it.setMoleText(it.getString(R.string.live_mole_info, DateUtil.formatMinutesSeconds(leftTime / 1000)))
                }
            }
        }
        moleCountDownTimer?.start()

    }

    /**
     * 处理聊天消息
     */
    fun handleChatMessage(text: String) {

        try {
            val message = Gson().fromJson(text, LiveMessage::class.java) ?: return
            addMessage(message)
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.safeString())
        }
    }

    /**
     * 释放直播间
     */
    fun releaseLive(breakChannel: Boolean) {
        // The released flag is set first. Subscriptions are disposed only after the channel is
        // left.
        released = true
        LiveState.setLiveActive(false)
        redEnvelopeRecord = null
        guestList = null
        pendingCount = 0
        AgoraManager.leaveChannel()
        // With breakChannel set, chat groups are kept and no default call info is requested.
        if (!breakChannel) {
            leaveChatGroups()
            CoreServiceConnector.requestDefaultCallInfo()
        }
        liveDisposables.dispose()
        mDisposables.dispose()
        activityRef?.let {
            it.get()?.getPresenter()?.onRoomReleased()
        }
    }

    fun handleAirborne(text: String) {
        val airBorneMsg = try {
            Gson().fromJson(text, LiveAirBorne::class.java) ?: return
        } catch (ex: JsonParseException) {
            return
        }
        getActivity()?.runOnUiThread {
            activityOf()?.dispatchAirBorne(airBorneMsg)
        }
    }

    fun handleAddWheatReject(data: JSONObject) {
        // Only the owner or a manager handles rejections, and only the inviter gets the toast.
        if (!isOwner()) {
            if (null == selfGuest || !selfGuest!!.isManager) {
                return
            }
        }
        val inviter = data.optJSONObject("inviter")
        if (null == inviter) {
            return
        }
        val invitee = data.optJSONObject("invitee") ?: return
        // optInt gives 0 when userId is absent.
        val inviterId = inviter.optInt("userId")
        val guestName = invitee.optString("userName")
        if (inviterId == currentUser.userId) {
            getActivity()?.runOnUiThread {
                activityOf()?.toast(Core.AppContextHolder.getContext().getString(R.string.live_add_wheat_reject, guestName))
            }
        }
    }

    /**
     * 收到PK邀请通知
     */
    fun handlePkInvite(text: String, sender: Int) {
        if (null == liveInfo.owner || sender != liveInfo.owner?.userId) {
            return
        }
        if (!isOwner()) {
            return
        }
        try {
            val invite = Gson().fromJson(text, LivePKInviteMessage::class.java) ?: return
            if (null == invite.invite) {
                return
            }
            addMessage(invite)
            // 收到邀请时自动显示发起PK对话框
            if (!invite.isAgain) {
                getActivity()?.showPkInviteDialog()
            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.safeString(), ex)
        }
    }

    /**
     * currentUser must be set before connectIm, because the login uses its user id.
     */
    fun setCurrentUser(userInfo: PWUser) {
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
        // The owner is never removed from the mic by this message.
        if (isOwner()) {
            return
        }
        val invitee = data.optJSONObject("invitee") ?: return
        val uid = invitee.optInt("userId")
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
                // Starting a PK marks state 1 and clears any earlier acceptance.
                pkState = 1
                pkGroup = pkStart.selfGift?.group
                pkAccepted = false
                this.pkStart = pkStart
                getActivity()?.showPkFragment(pkStart)
                // Only the owner or a linked guest joins the PK media. A null opponent live id
                // returns silently after the PK fragment is shown.
                if (isOwner() || selfGuest?.isLink == true) {
                    val ar = AgoraManager
                    // True means connected; false shows a failure toast.
                    if (ar.connectPk(pkStart.pkObject?.liveId ?: return)) {
                        return
                    } else {
                        getActivity()?.toast(Core.AppContextHolder.getContext().getString(R.string.live_wheat_fail))
                    }
                    return
                }

            }
        } catch (ex: JsonParseException) {
            LogUtil.logError(ex.message.safeString(), ex)
        }

    }

}
