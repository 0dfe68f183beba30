package me.zennerel.live.service

import android.app.Service
import android.os.Binder
import android.os.Bundle
import android.view.View
import com.bugtags.library.Bugtags
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessagePriority
import com.tencent.imsdk.TIMValueCallBack
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import kotlin.random.Random
import me.zennerel.common.widget.FloatBallView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.model.event.BackgroundEvent
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.ForegroundEvent
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.event.TcpConnectStateEvent
import me.zennerel.model.event.live.ILiveEvent
import me.zennerel.model.event.live.LiveQuitEvent
import me.zennerel.model.event.live.LiveStatus
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.ShareEnum
import org.json.JSONObject
import app.permission.hasOverlayPermission
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.base.common.util.toastLongRes
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.im.TimMessageFilter
import app.live.launcher.LiveLauncher
import app.download.LiveState
import k.a.c.constant.LaunchSource
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.share.platform.TimChatRoomJoinCallback

/**
 * 直播客户端房间
 *
 * 状态管理、互动消息分发等
 */
class LiveRoomService : Service(), TimMessageFilter {

    var isGuestLinked = false
    var liveStatus: LiveStatus? = null
    var disposable: Disposable? = null
    var inRtcChannel = false
    var counter = 0
    var floatBallView: FloatBallView? = null
    var timConversation: TIMConversation? = null
    var activityRef: WeakReference<LiveActivity>? = null
    var chatCount = 0
    var currentGuest: LiveGuest? = null
    var position = 0
    var isMuted = false
    var closing = false
    var isInvited = false
    var progress = 0
    var endTime = 0L
    var redEnvelopeRecord: LiveRedEnvelopeRecord? = null
    var isLinkEnabled = false
    private val disposables = CompositeDisposable()
    var liveInfo = LiveInfo()
    var currentUser = PWUser()
    val messages = ArrayList<LiveMessage>()
    var names = ArrayList<String>()
    var teamInfo = LiveTeamInfo()
    var firstStatus = true

    /** 本地 Binder */
    inner class LocalBinder : Binder() {
        /**
         * Bound clients get the running service instance through this property.
         */
        val service: LiveRoomService
            get() = this@LiveRoomService
    }

    /** 关闭服务 */
    fun finishLive(openList: Boolean) {
        // The status fetch is requested without observing its result.
        ApiRepository.fetchLiveStatus(liveInfo.liveId.stringOrDefault()).subscribe()
        if (openList) {
            val args = Bundle()
            args.putString("liveId", liveInfo.liveId)
            args.putString("ownerName", liveInfo.owner?.name)
            args.putString("backgroundUrl", liveInfo.background)
            // The room list opens only while an activity exists. It receives liveId, owner name
            // and background, then the activity finishes.
            getActivity()?.run {
                ServiceRegistry.locator.getLiveService()?.openLiveRoomList(this, args)
                finish()
            }
        }
    }

    /** 设置连线模式 */
    fun setConnectMode(mode: Int) {
        chatCount = mode
    }

    /** 音量变化 */
    fun onAudioVolumeChanged(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        // In an RTC channel every speaker goes to the PK speaker view. Otherwise uid 0, the local
        // user in Agora's volume callback, counts as the owner only when this client is the owner.
        speakers.forEach { speaker ->
            if (inRtcChannel) {
                getActivity()?.updatePkSpeaker(speaker)
            } else if ((speaker.uid == liveInfo.owner?.userId
                    || (speaker.uid == 0 && isOwner()))
            ) {
                // A return inside forEach leaves onAudioVolumeChanged itself, so any speakers
                // after this one are not processed.
                if (isOwner() && isMuted) {
                    return
                }
                getActivity()?.pulseOwnerAvatar()
            } else {
                if (getPresenter()?.unreadCount == 0) {
                    // Returns from the whole function as well, so no further speaker volumes are
                    // applied when unreadCount is 0.
                    return
                }
                getActivity()?.updateLinkGuestVolume(speaker, currentUser.userId)
            }
        }
    }

    /** 用户前来通告 */
    fun sendUserNotice(userId: Int) {
        JSONObject().run {
            put("msgType", 67)
            val user = JSONObject()
            user.put("userId", userId)
            put("user", user)
            sendCustomMessage(toString())
        }
    }

    //查询当前要领取的红包
    fun loadRedEnvelope(liveID: String) {
        ApiRepository.fetchRedEnvelope(liveID)
            .subscribe(object : ApiErrorObserver<LiveRedEnvelope>() {
                override fun onApiError(error: PwError) {
                }

                override fun onSubscribe(d: Disposable) {
                    // Subscriptions are collected in disposables so they can be disposed together.
                    disposables.add(d)
                }

                override fun onNext(packet: LiveRedEnvelope) {
                    packet.packet?.run {
                        // Only packets of type 3 are shown, and nothing is shown when the activity
                        // is inactive.
                        if (this.type == 3) {
                            getActivity()?.run {
                                if (this.isActivityInactive())
                                    return
                                timedRedEnvelope = packet
                                this.showRedEnvelope(packet)
                                timeConverter(packet)
                            }
                        }
                    }
                }
            })
    }

    /** 初始化聊天室与聊天室红包 */
    fun initChatRoom(isOwner: Boolean) {
        // The owner path reuses the group conversation keyed by liveId and loads history and red
        // envelopes at once. The other path reaches them only after group creation succeeds.
        if (isOwner) {
            LogUtil.logInfo("live owner resume ChatRoom")
            timConversation =
                TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,
                    liveInfo.liveId.stringOrDefault()
                )
            loadTimHistory()
            loadRedEnvelope(liveInfo.liveId.stringOrDefault())
            return
        }
        LogUtil.logInfo("live owner create ChatRoom")
        // The group id is fixed to liveId so that the conversation looked up by liveId in
        // onSuccess is this group.
        var param = TIMGroupManager.CreateGroupParam("ChatRoom", liveInfo.liveId.stringOrDefault())
        param.setGroupId(liveInfo.liveId)
        TIMGroupManager
            .getInstance()
            .createGroup(param, object : TIMValueCallBack<String> {
                override fun onError(i: Int, s: String) {
                    // On error code 10025 the owner applies to join the existing group with id
                    // liveId instead of creating it. Any other code shows a toast and reports the
                    // error.
                    if (i == 10025) { // rejoin the existing ChatRoom
                        TIMGroupManager.getInstance().applyJoinGroup(
                            liveInfo.liveId ?: "",
                            "owner rejoin live",
                            TimChatRoomJoinCallback(this@LiveRoomService, true)
                        )
                    } else {
                        toastLongRes(
                            this@LiveRoomService,
                            R.string.live_join_tim_room_error
                        )
                        Bugtags.sendException(IllegalStateException("live create tim group error: $i"))
                    }
                }

                override fun onSuccess(s: String) {
                    timConversation =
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
        // Once closing is set, every live event is dropped, including quit events.
        if (closing) {
            return
        }
        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (event) {
            is LiveStatus -> applyLiveStatus(event)
            is TcpConnectStateEvent -> if (event.netType == 0) {
                isGuestLinked = true
                getPresenter()?.showLiveInfoUpdate(liveInfo)
            } else {
                isGuestLinked = false
                getPresenter()?.showLiveBackground(liveInfo)
            }
            is RelationshipEvent -> {
                // Only the current user's relationship to the owner matters here, and the owner's
                // own client ignores it.
                if (event.userId == currentUser.userId
                    && event.friendId == liveInfo.owner?.userId
                    && !isOwner()) {
                    liveInfo.relationship = event.relationship
                    // A follow message is sent only for a local like that results in friend or
                    // followee. The like button is refreshed in every case.
                    if (event.localLike == 1
                        && (event.relationship == UserRelationship.FRIEND.value
                                || event.relationship == UserRelationship.FOLLOWEE.value)) {
                        sendFollowMessage()
                    }
                    if (isFollowingOwner()) {
                        getActivity()?.hideLikeOwner()
                    } else {
                        getActivity()?.showLikeOwner()
                    }
                }
            }
            is ChargeEvent -> currentUser.balance = event.money
            is BackgroundEvent -> {
                if (closing) {
                    return
                }
                val activity = Core.currentActivity
                if (activity is LiveActivity) {
                    activity.getPresenter().setBackgroundMode(true)
                }
                floatBallView?.visibility = View.GONE
            }
            is ForegroundEvent -> {
                floatBallView?.visibility = View.VISIBLE
                if (CallBusyGuard.isInLive() && LiveState.getLiveActive()) {
                    if (floatBallView?.visibility != View.VISIBLE
                        && !hasOverlayPermission(this)) {
                        toastLongRes(
                            this,
                            R.string.live_toast_no_float_view_hint
                        )
                    }
                }
                if (CallBusyGuard.isLiveOwner() && LiveState.getLiveActive()) {
                    if (floatBallView?.visibility == View.VISIBLE) {
                        // While the owner's float ball is visible, auto play is turned off.
                        LiveState.setAutoPlay(false)
                    }
                }
            }
            is LiveQuitEvent -> {
                // The kick dialog is shown before shutdown, and shutdown runs whether or not a
                // dialog is shown.
                if (event.isShowDialog) {
                    isInvited = true
                    showKickDialog(event.msg)
                }
                shutdown(event.needPostServer, false, event.forceQuit)
            }
        }
    }

    /** 主播离开房间 */
    fun onOwnerLeft(userId: Int) {
        // Plugins end only when the leaving user is the owner.
        if (userId == liveInfo.owner?.userId) {
            endPlugin()
        }
    }

    /** 管理员 上麦提示 */
    fun showAddWheatNotice(isFieldManager: Boolean, isFieldUser: Boolean) {
        val teamName: String
        if (liveStatus?.hasTeam.booleanOrDefault()) {
            // With a team, the name prefix is the main-team name for seq 0 and a numbered name
            // otherwise, followed by live_of. Without a team it is empty.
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
        if (isFieldUser) { // 申请上下麦
            sendMessage(
                Core.contextStr.getString(
                    R.string.live_add_wheat, teamName + currentUser.name
                ), 12
            )
        } else { // 指定上下麦
            // This local position shadows the position property.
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
            // The invite is sent with high priority.
            sendCustomMessage(toString(), TIMMessagePriority.High)
        }
    }

    /** on system message received */
    fun onSystemMessage(json: JSONObject) {
        // Only the owner or a manager guest shows system messages. A missing userId reads as 0
        // through optInt and is dropped.
        if (!isOwner() && currentGuest?.isManager != true) {
            return
        }
        val userId = json.optInt("userId")
        if (userId == 0) {
            return
        }
        LiveMessage().also {
            it.msgType = 20
            LiveChatUser().run {
                this.userId = userId
                it.user = this
            }
            it.content = json.optString("content")
            // The message is added on the UI thread. With no activity it is not added at all.
            getActivity()?.runOnUiThread {
                addMessage(it)
            }
        }
    }

    /** 加入到互动聊天 */
    private fun handleJsonMessage(messageJson: String?, userId: Int) {
        try {
            val chatMessage = Gson().fromJson<LiveMessage>(messageJson, LiveMessage::class.java)
                ?: return
            // The sender id is overwritten with the given userId. If the parsed message has no
            // user, no id is set.
            chatMessage.user?.userId = userId
            val counts = chatMessage.countArray
            if (counts?.isNotEmpty() == true)
                counts.map {
                    if (it >= 0 && it <= 5)
                        it
                    else
                        Random.nextInt(6)
                }
            addMessage(chatMessage)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    /** on share result */
    fun onShareResult(result: ShareResult, shareType: ShareEnum) {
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
            // The share report result is ignored, and API errors are swallowed.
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
        // Returns the removed position, or -1 when the message is absent and nothing changes.
        val index = messages.indexOf(message)
        if (index != -1) {
            messages.removeAt(index)
        }
        index
    }

    /** parse message */
    private fun parseLiveMessage(json: String?): LiveMessage? {
        // Malformed JSON yields null, so history loading skips that message instead of failing.
        return try {
            Gson().fromJson<LiveMessage>(json, LiveMessage::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    /** load history messages */
    fun loadHistoryMessages(historyMessages: MutableList<LiveMessage>) {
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
            // The notice and system tip are appended to the caller's list, so they sit after the
            // history and are included in messages.
            index++
            historyMessages.add(firstMessage)
        }
        if (secondMessage != null) {
            index++
            historyMessages.add(secondMessage)
        }
        // This takes the same lock as removeMessage, so adding history and removing a message
        // never interleave on messages.
        synchronized(this) {
            messages.addAll(historyMessages)
            // index counts the notice and system tip appended after the caller's history, so the
            // argument is the position of the last original history message. For example, 10
            // history items plus both extras gives size 12, index 2, argument 9. An empty history
            // with no extras passes -1.
            getPresenter()?.refreshChatOnUi(historyMessages.size - index - 1) // notify history message changed
        }
    }

    /** 直播状态更新显示 */
    fun onLiveStatus(status: LiveStatus) {
        getActivity()?.run {
            // firstStatus flips on every update, so the ranking list is refreshed on every other
            // status.
            if (firstStatus) {
                val ownerVoiceLevel = status.ownerVoiceLevel
                val seatText = status.rankText
                this.showRankingList(
                    ownerVoiceLevel,
                    seatText,
                    status.promotionScore,
                    liveInfo.isGameRoom
                )
            }
            firstStatus = !firstStatus
            this.scrollChatTo(getGuestNumberText().intOrDefault())
            this@LiveRoomService.getPresenter()?.setSeatState(status.linkApplyCount)
            animateProgress(endTime, status.liveVoiceScore)

            // The guard is shown only when present with a nonzero userId, and it is flagged as
            // guard first.
            if (status.guard != null && status.guard?.userId != 0) {
                status.guard?.guard = true
                this.updateGuard(status.guard)
            } else {
                this.hideGuard()
            }
            // An owner without VIP matches no branch, so the team entry stays as it was.
            if (isOwner() && status.isVIP) {
                this.showTeamManagerEnter()
            } else if (!isOwner() && status.hasTeam) {
                this.showTeamSwitch()
            } else if (!isOwner() && !status.hasTeam) {
                this.hideTeamManagerEnter()
            }

            this@LiveRoomService.getPresenter()?.setLinkGuests(status.linkers)
            status.extensions?.run {
                applyPluginConfig(this)
            }
            this.updateTeamInfo(teamInfo.seq, status.hasTeam, isLinkEnabled)
            if (!isOwner()) {
                // Only non-owners compare their team with the owner's team.
                this.updateOwnerTeam(teamInfo.seq, status.ownerTeamSeq)
            }
        }
    }
}
