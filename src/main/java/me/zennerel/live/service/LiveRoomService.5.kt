package me.zennerel.live.service

import android.app.Service
import android.os.Binder
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toIntOrZero
import app.agora.AgoraManager
import app.audio2.AudioRoute
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.im.TimManager
import app.im.TimMessageFilter
import app.download.LiveState
import app.live.util.LiveMaterialCache
import app.core.live.plugin.LivePlugState
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveGiftBroadcast
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.gift.GiftCombo
import me.zennerel.model.data.live.Extensions
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveMonitorSettings
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.model.data.live.UserWord
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.enums.ImAdminIdEnum
import me.zennerel.model.event.live.LiveStatus
import me.zennerel.model.exception.PwError
import org.json.JSONException
import org.json.JSONObject

class LiveRoomService : Service(),
        TimMessageFilter {

    var isBackground: Boolean = false

    var liveInfo = LiveInfo()
    var teamInfo = LiveTeamInfo()
    var audioRoute = AudioRoute.DEFAULT
    var unreadCount = 0
    var closing = false

    var chatCount = 0

    var endTime = 0L
    var lastRefreshTime = 0L
    var countdownSeconds = 0
    var maxSeats = 70
    var moleDuration = 60 * 1000L

    var livePluginState = LivePlugState.NO_PLUGIN
    var userWords: List<UserWord>? = null
    var currentGuest: LiveGuest? = null

    var imConversation: TIMConversation? = null
    var messageQueue = ArrayList<String>()

    var activityRef: WeakReference<LiveActivity>? = null
    var disposables = CompositeDisposable()
    var timerDisposable: Disposable? = null
    var liveStatus: LiveStatus? = null

    var autoPlay = true
    var guardUserId = 0

    var isLinkEnabled = false
    val rtcDisposables = CompositeDisposable()
    var currentUser = PWUser()
    fun sendTeamMessage2(content: String, team:LiveTeamList.Team){
        val jsonObject = JSONObject()
        val userJson = JSONObject()
        userJson.put("userId",this.currentUser.userId)
        userJson.put("name",currentUser.name)
        // Android's JSONObject.put drops the key when the value is null, so these flags are
        // omitted when there is no current guest.
        userJson.put("isManager",currentGuest?.isManager)
        userJson.put("isGuard",currentGuest?.isGuard)
        userJson.put("isFame",currentGuest?.isFame)
        userJson.put("isFresh",currentGuest?.isFresh)
        userJson.put("cpLevel",currentGuest?.cpLevel)
        jsonObject.put("targetSeq",team.seq)
        jsonObject.put("content", content)
        jsonObject.put("user",userJson)
        // Type 62 is the value that accept routes to handleChatMessage(json).
        jsonObject.put("msgType", 62)
        val msg = jsonObject.toString()
        sendCustomMessage(msg)
        // The sent message is added to the local list straight from its own JSON.
        val liveMessage = parseLiveMessage(msg)
        if (liveMessage != null) {
            addMessage(liveMessage)
        }
    }
    fun applyPluginConfig(extensions: Extensions) {
        var moleExpire = 0L
        // Only type 2 with a positive expire turns the mole plugin on. Expire is in seconds, so 90
        // becomes 90000 ms.
        if (extensions.expire > 0 && extensions.type == 2) {
            livePluginState = LivePlugState.MOLE_PLUGIN
            userWords = extensions.userWords
            moleExpire = extensions.expire * 1000L
        }
        // Nothing happens when no user words are stored.
        userWords?.let { words ->
            when {
                // An owner holding fewer than 3 words re-fetches room info instead of refreshing
                // the words.
                isOwner() && words.size < 3 && livePluginState == LivePlugState.MOLE_PLUGIN -> fetchRoomInfo()
                livePluginState == LivePlugState.MOLE_PLUGIN_ENDING -> endPlugin()
                else -> getPresenter()?.refreshMoleWords(duration = moleExpire)
            }
        }
    }
    fun startVolumeReport(showFloatBall: Boolean) {
        isBackground = true
        LiveState.liveActive = true
        if (showFloatBall) showFloatBall()
    }
    fun stopForegroundService() {
        stopForeground(true)
    }
    fun onAudioVolumeChanged2(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        val caltime = System.currentTimeMillis()
        // Volume samples are ignored until moleDuration ms have passed since the last fetch, so at
        // most one settings request is made per interval (60 s by default).
        if (caltime - lastRefreshTime < moleDuration) return
        for (value in infos) {
            // uid为0即当前用户
            if (value.uid == 0 && value.volume > maxSeats) {
                val id = teamInfo.teamId
                val hasId = id != null && id.isNotEmpty()
                // With a team the key is "liveId_teamId", for example "a1" and "t2" give "a1_t2";
                // without a team it is the live id alone.
                val service = if (hasId) "${liveInfo.liveId}_${teamInfo.teamId}" else liveInfo.liveId.stringOrDefault()
                ApiRepository.shared.fetchMonitorSettings(service, hasId)
                        .a(object : ApiErrorObserver<LiveMonitorSettings>() {
                            override fun onSuccess(settings: LiveMonitorSettings) {
                                // 更新排麦音量范围以及音量提示的间隔
                                if (settings.decibel > 0) {
                                    maxSeats = settings.decibel
                                }
                                if (settings.interval > 0) {
                                    // The interval arrives in seconds, so 30 becomes 30000 ms.
                                    moleDuration = settings.interval * 1000L
                                }
                            }

                            override fun onSubscribe(d: Disposable) {
                                disposables.b(d)
                                // The throttle timestamp is set on subscribe rather than on
                                // success, so a failed fetch still waits a full interval before
                                // retrying.
                                lastRefreshTime = caltime
                            }

                            override fun onApiError(error: PwError) {}
                        })
                // Only one fetch is started per callback, even if several samples qualify.
                break
            }
        }

    }
    fun animateProgress(start: Long, end: Long) {
        if (getActivity() != null) {
            rtcDisposables.a()
            endTime = end
            val interval = (end - start)
            // A zero or negative span shows the final score at once. This also keeps the division
            // below from dividing by zero.
            if (interval <= 0) {
                getActivity()?.setPromotionScore(end)
                return
            }
            // This is Long division. An interval of 400 gives a 20 ms tick, and any interval above
            // 8000 gives a 0 ms tick.
            val centerInterval = 8000 / interval
            // 分段递增展示分数
            val scale = if (interval > 100) (interval / 100F) else 1F
            Observable.b(centerInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        override fun onNext(t: Long) {
                            val value: Float = start + scale * (t + 1)
                            // Once the next step would pass end, the score is pinned to end
                            // exactly.
                            if (value <= end) {
                                activityOf?.setPromotionScore(value.toLong())
                            } else {
                                activityOf?.setPromotionScore(end)
                                rtcDisposables.a()
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                            rtcDisposables.b(d)
                        }

                        override fun onError(e: Throwable) {
                            activityOf?.setPromotionScore(end)
                            rtcDisposables.a()
                        }

                        override fun onComplete() {
                        }
                    })
        }
    }

    fun addPendingMessage(content: String) {
        messageQueue.add(content)
    }

    fun scheduleRefresh(delay: Long) {
        // A zero or negative delay falls back to 10 seconds.
        val count = if (delay > 0) delay else 10
        // Any pending refresh is cancelled, so only one refresh is ever scheduled.
        timerDisposable?.dispose()
        timerDisposable = Observable.c(count, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val activity = activityOf
                    // The guests are also refreshed when there is no activity, because a null
                    // activity is not equal to true.
                    if (activity?.isGuestListVisible != true) {
                        setTeamSeq = 0
                        refreshGuests()
                    }
                })
    }

    @Synchronized
    fun joinTeam(seq: Int, targetId: String, user: LiveChatUser?, redirect: Boolean, self: Boolean = false) {
        // A seq of 0 means no team, so the team id is cleared.
        teamInfo.teamId = if (seq == 0) "" else targetId
        teamInfo.seq = seq
        // Calls made while loading still update teamId and seq. The channel is left only once, and
        // the 3 s timer started by the first call runs finishJoinTeam.
        if (!teamInfo.isLoading) {
            teamInfo.isLoading = true
            AgoraManager.instance.leaveChannel()
            // 3s后重置加载状态
            disposables.b(Observable.c(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        teamInfo.isLoading = false
                        finishJoinTeam(redirect)
                    }))
            // While a link is enabled, the channel is still left and the timer still started, but
            // no tips or animation are shown.
            if (isLinkEnabled) return
            val tips = if (self) {
                getString(R.string.live_team_join_team_loading_self)
            } else {
                getString(R.string.live_team_join_team_loading_owner,
                        if (liveInfo.owner?.userId == user?.userId) getString(R.string.live_on_line_owner) else user?.name.stringOrDefault())
            }
            getActivity()?.runOnUiThread(Runnable {
                activityOf?.playGuestEnterAnimation(tips)
                presenterOf?.refreshGuestList()
            })
        }
    }

    override fun accept(message: TIMMessage): Boolean {
        if (closing) {
            return false
        }
        val conversation = message.conversation
        val id = conversation.peer

        // C2C messages always return false. Messages from peers that are not admin ids and not
        // sent by the current user are passed to ImMessageSender.
        if (message.conversation.type == TIMConversationType.C2C) {
            var filter: ImAdminIdEnum? = null
            for (admin in ImAdminIdEnum.values()) {
                if (admin.value == message.conversation.peer) {
                    filter = admin
                    break
                }
            }
            // 过滤系统C2C消息
            if (filter == null) {
                if (message.sender.toIntOrZero() != currentUser.userId) {
                    TimManager.ImMessageSender(message) {
                        if (!isBackgroundOf) {
                            presenterOf?.backgroundRunning()
                        }
                    }
                }
            }
            return false
        }

        // Only group messages addressed to this live id or to channelName are handled here.
        if (!(liveInfo.liveId == id || channelName == id)) return false
        val senderId = message.sender.toIntOrZero()
        // A sender id that does not parse to a number becomes 0, and the message is dropped.
        if (senderId == 0) return false
        for (i in 0 until message.elementCount) {
            val element = message.getElement(i) ?: continue
            if (element !is TIMCustomElem) continue
            // Kotlin's String(ByteArray) decodes the payload as UTF-8.
            val json = String(element.data)
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(json)
            } catch (e: JSONException) {
                // A single malformed custom element makes the whole message return false, even if
                // earlier elements were already handled.
                return false
            }
            LogUtil.logInfo("oNewMessage: $json")
            when (jsonObject.optInt("msgType")) {
                11 -> handleTargetMessage(json)
                1 -> handleChatMessage(message, json, senderId)
                13 -> {
                    getActivity()?.runOnUiThread(Runnable { resumeLive() })
                }
                14 -> handleRedEnvelope(json)
                15 -> onSystemMessage(jsonObject)
                21 -> handleGiftCombo(jsonObject, senderId)
                22 -> handleGiftBroadcast(jsonObject)
                16 -> if (jsonObject.optInt("userId") == currentUser.userId) {
                    getActivity()?.runOnUiThread(Runnable { endLinkSession() })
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
        // True is returned only for group messages of this room that got past the checks above.
        return true
    }


    // 处理礼物消息
    fun handleGiftCombo(jsonObject: JSONObject, senderId: Int) {
        // Only gifts sent by the room owner are shown.
        if (senderId != liveInfo.owner?.userId) return
        val giftId = jsonObject.optInt("giftId")
        if (giftId == 0) return
        val materials = LiveMaterialCache.getGiftMaterials()
        // Gift ids missing from the material cache are ignored.
        val material = materials[giftId] ?: return
        val gift = GiftCombo()
        gift.gift = GiftCombo.Gift(giftId, style = material.style)
        val userJson = jsonObject.optString("user")
        gift.sender = GiftCombo.User()
        gift.receiver = gift.sender
        gift.vipEffect = true
        gift.comboId = ""
        gift.sender = Gson().fromJson(userJson, GiftCombo.User::class.java)
        gift.sender?.content = jsonObject.optString("barrage")
        getActivity()?.runOnUiThread(Runnable {
            // 展示礼物特效
            activityOf?.showGiftCombo(gift)
        })
    }

    fun handleChatMessage(message: TIMMessage, json: String, senderId: Int) {
        try {
            val liveMessage = Gson().fromJson(json, LiveMessage::class.java) ?: return
            // The first text element's text replaces any content parsed from the JSON.
            for (i in 0 until message.elementCount) {
                val element = message.getElement(i) ?: continue
                if (element !is TIMTextElem) continue
                liveMessage.content = element.text
                break
            }
            // The IM sender id overrides any userId inside the JSON.
            liveMessage.user?.userId = senderId
            addMessage(liveMessage)
        } catch (e: JsonParseException) {
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    // 其他房间全站礼物广播
    fun handleGiftBroadcast(jsonObject: JSONObject) {
        val liveId = jsonObject.optString("liveId")
        // Broadcasts for the current room are skipped, since this only shows gifts from other
        // rooms.
        if (liveId == liveInfo.liveId) return
        val liveGiftBroadcast = LiveGiftBroadcast()
        liveGiftBroadcast.liveId = liveId
        liveGiftBroadcast.imageUrl = jsonObject.optString("imageUrl")
        liveGiftBroadcast.content = jsonObject.optString("content")
        liveGiftBroadcast.type = jsonObject.optInt("type")
        getActivity()?.runOnUiThread(Runnable {
            activityOf?.enqueueGiftBroadcast(liveGiftBroadcast)
        })
    }

    // 重置排麦位置
    fun resetTeamSeat(seq: Int, user: LiveChatUser?, redirect: Boolean = false) {
        // The seat is reset only if it is still the one stored in teamInfo.
        if (teamInfo.seq != seq) return
        joinTeam(0, "", user, false, redirect)
        getActivity()?.runOnUiThread(CloseAutoRunnable(this, seq))
    }

    // 收到游戏开始消息
    fun startMolePlugin(senderId: Int, jsonObject: JSONObject) {
        // Only the room owner can start the game.
        if (senderId != liveInfo.owner?.userId) return
        try {
            val extensions = Gson().fromJson(jsonObject.optString("extensions"), Extensions::class.java)
            if (extensions != null) {
                // gameDuration is in minutes, so 5 becomes 300000 ms.
                startMoleCountdown(extensions.gameDuration * 60 * 1000L)
                livePluginState = LivePlugState.MOLE_PLUGIN
                userWords = extensions.userWords
                getPresenter()?.refreshMoleWords(userWords, extensions.gameDuration * 60 * 1000L)
                getActivity()?.onMolePluginStarted()
            }
        } catch (e: JsonParseException) {
        }
    }

    /**
     * Lets in-process clients that bind to the service get the instance directly.
     */
    inner class LocalBinder : Binder() {
        /**
         * @return the service
         */
        fun getService(): LiveRoomService {
            return this@LiveRoomService
        }
    }
}
