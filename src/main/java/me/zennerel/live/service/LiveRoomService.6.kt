package me.zennerel.live.service

import android.app.Service
import android.os.Binder
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessagePriority
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.ui.util.dialogBuilder
import me.zennerel.common.ext.logDebug
import app.ui.util.logError
import me.zennerel.common.ext.orFalse
import me.zennerel.common.ext.styleDialog
import me.zennerel.common.ext.toSafeInt
import me.zennerel.common.ext.toSafeString
import me.zennerel.core.AccountManager
import app.callstate.Core
import me.zennerel.core.LinkState
import me.zennerel.core.LiveStatusManager
import app.rx.AppEventBus
import me.zennerel.core.callback.LiveServiceCallback
import me.zennerel.core.im.ImGroupManager
import me.zennerel.core.net.api.LiveApi
import me.zennerel.core.net.rx.observer.ApiObserver
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.event.LiveTimeRedEnvelopeEvent
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveRedEnvelope
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.exception.PwError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveRoomService : Service(), LiveServiceCallback {
    var roomText: String? = null
    var timerDisposable: Disposable? = null
    var countDownTimer: CountDownTimer? = null

    /** Whether the link invitation dialog is currently shown */
    private var isInviteDialogShowing: Boolean = false
    var redEnvelopeDisposable: Disposable? = null
    var roomValue: Int = 0
    var conversation: TIMConversation? = null
    var roomState: Int = 0
    var activityRef: WeakReference<LiveActivity>? = null
    var guest: LiveGuest? = null

    /** Remaining seconds of the red envelope countdown */
    var redEnvelopeWaitTime: Int = 0
    var isStopped: Boolean = false
    var roomCount: Int = 0
    var roomFlag: Boolean = false
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    var liveInfo: LiveInfo = LiveInfo()
    var user: PWUser = PWUser()
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    val messages = ArrayList<LiveMessage>()
    var teamInfo: LiveTeamInfo = LiveTeamInfo()
    var intervalMillis = 60000L

    inner class LocalBinder : Binder() {
        /**
         * Bound clients get this same service instance, not a copy.
         */
        fun getService(): LiveRoomService = this@LiveRoomService
    }

    fun showLinkInviteDialog(inviteType: Int, inviteFrom: String?, message: String?) {
        // The flag is set after show() and cleared on dismiss, so only one invitation dialog is
        // shown at a time.
        if (isInviteDialogShowing) {
            return
        }
        val activity = Core.currentActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // The styled dialog is only built for AppCompatActivity hosts; other activities get no
            // dialog.
            if (activity !is AppCompatActivity) {
                return
            }
            val dialog = dialogBuilder(activity).setMessage(message)
                .setPositiveButton(R.string.live_accept) { _, _ ->
                    acceptLinkInvite(false)
                }.setNegativeButton(R.string.reject) { _, _ ->
                    rejectLinkInvite(inviteType, inviteFrom)
                }.setOnDismissListener {
                    isInviteDialogShowing = false
                }.setCancelable(false).create()
            styleDialog(dialog)
            dialog.show()
            isInviteDialogShowing = true
        }
    }

    fun acceptLinkInvite(isVideoLink: Boolean, isAutoAccept: Boolean = false) {
        LiveApi.acceptLinkInvite(liveInfo.liveId.toSafeString(), user.userId)
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(t: JSONObject) {
                    val linkGuest = guest
                    if (linkGuest != null) {
                        linkGuest.isLink = true
                    }
                    // The linking state is set before the link views are shown and streaming
                    // starts.
                    LiveStatusManager.setLinking(true)
                    setLinkPending(false)
                    currentPresenter?.showLinkViews()
                    // Team rooms use their own IM group
                    val groupId = if (teamInfo.teamId.isNullOrEmpty())
                        liveInfo.liveId.toSafeString()
                    else
                        liveInfo.liveId + "_" + teamInfo.teamId
                    ImGroupManager.joinGroup(groupId, AccountManager.imUserId)
                    // The PK partner's group is joined only when a PK live id is present and a PK
                    // is active.
                    if (!liveInfo.pkLiveId.isNullOrEmpty() && isInPk()) {
                        ImGroupManager.joinExtraGroup(liveInfo.pkLiveId.toSafeString())
                    }
                    onLinkJoined()
                    startLinkStream(isVideoLink, isAutoAccept)
                    currentPresenter?.refreshLinkState()
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    fun joinLink(isVideoLink: Boolean) {
        LiveApi.joinLink(liveInfo.liveId.toSafeString(), user.userId)
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    val linkGuest = guest
                    if (linkGuest != null) {
                        linkGuest.isLink = true
                    }
                    LiveStatusManager.setLinking(true)
                    currentPresenter?.showLinkViews()
                    onLinkJoined()
                    onJoinLinkResult(isVideoLink)
                }

                override fun onError(error: PwError) {
                    super.onError(error)
                    onJoinLinkResult(false)
                    // If the guest was already marked as linked, leave the link so the failed join
                    // leaves no half-open link.
                    if (guest?.isLink.orFalse()) {
                        leaveLink()
                    }
                }
            })
    }

    fun rejectLinkInvite(inviteType: Int, inviteFrom: String?) {
        LiveApi.rejectLinkInvite(liveInfo.liveId.toSafeString())
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onNext(t: JSONObject) {
                    onLinkInviteRejected(inviteType, inviteFrom)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    fun startRedEnvelopeCountdown(envelope: LiveRedEnvelope) {
        val packet = envelope.packet
        // A null packet leaves any earlier countdown running unchanged.
        if (packet != null) {
            redEnvelopeWaitTime = packet.waitTime
            // Any running countdown is disposed before a new one starts, so two tickers never
            // decrement the same counter.
            cancelRedEnvelopeCountdown()
            // The interval's first tick comes one second after subscribing, so the first visible
            // value is waitTime - 1.
            redEnvelopeDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (redEnvelopeWaitTime > 0) {
                        redEnvelopeWaitTime -= 1
                        val activity = liveActivity
                        if (activity != null) {
                            // Remaining seconds shown as minutes:seconds. For example, 125 gives
                            // "02:05".
                            val text = String.format("%02d:%02d", redEnvelopeWaitTime / 60, redEnvelopeWaitTime % 60)
                            activity.showRedEnvelopeTime(text)
                        }
                    } else {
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
                    // Listeners get the remaining seconds on every tick, including zero.
                    AppEventBus.getDefault().post(LiveTimeRedEnvelopeEvent(redEnvelopeWaitTime))
                }, { })
            // Adding it to the composite means disposing the composite also stops this countdown.
            compositeDisposable.add(redEnvelopeDisposable!!)
        }
    }

    fun addMessage(message: LiveMessage) {
        // Locking on the service keeps the trim-and-replace step atomic against other callers that
        // lock on this instance.
        synchronized(this) {
            // Once the list grows past 512, keep only the latest 200 messages
            if (messages.size > 512) {
                val start = messages.size - 200
                val recent = (start..messages.size - 1).map { messages[it] }.toMutableList()
                recent.add(message)
                messages.clear()
                messages.addAll(recent)
                recent.clear()
            } else {
                messages.add(message)
            }
            livePresenter?.notifyMessagesChanged()
        }
    }

    /**
     * Returns "" for null. Text longer than maxLength is cut and gets "...": "abcdefghijkl"
     * becomes "abcdefghij...". Exactly 10 characters stay unchanged.
     */
    fun ellipsize(text: String?, maxLength: Int = 10): String {
        var result = text
        if (result == null) {
            result = ""
        } else if (result.length > maxLength) {
            result = result.substring(0, maxLength) + "..."
        }
        return result
    }

    fun exitRoom(closeRoom: Boolean, notifyServer: Boolean = true, keepLink: Boolean = false) {
        // Marked stopped first, before any teardown step below runs.
        isStopped = true
        // keepLink skips resetting the link state and releasing RTC.
        if (!keepLink) {
            LiveStatusManager.update(false, LinkState.IDLE, null)
            resetLinkState()
            releaseRtc()
        }
        val presenter = activityRef?.get()?.presenter
        // With a live presenter, the activity is finished; otherwise the service stops itself.
        if (presenter != null) {
            presenter.finishActivity()
        } else {
            stopSelf()
        }
        if (closeRoom) {
            // Only the owner closes the live; anyone else just leaves the room.
            if (isOwner()) {
                closeLive(notifyServer)
            } else {
                leaveRoom()
            }
        }
        release(keepLink)
    }

    fun showStopWheatMessage(userName: String?, isControl: Boolean) {
        if (isControl) {
            val text = Core.contextStr.getString(R.string.live_control_stop_wheat, userName)
            // Both branches send type 12 and differ only in the string resource.
            sendMessage(text, 12)
        } else {
            val text = Core.contextStr.getString(R.string.live_owner_stop_wheat, userName)
            sendMessage(text, 12)
        }
    }

    fun parseHistoryMessages(list: List<TIMMessage>?): List<LiveMessage> {
        val result = ArrayList<LiveMessage>()
        if (list.isNullOrEmpty()) {
            return result
        }
        for (message in list) {
            // The sender id is later written into the parsed message's user.
            val senderId = message.sender.toSafeInt()
            var liveMessage: LiveMessage? = null
            var text: String? = null
            var index = 0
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
                        // Custom elements that are not valid JSON are skipped.
                        continue
                    }
                    logDebug("history message: $json")
                    // Only custom payloads with msgType 1 become chat entries. A TIM message
                    // without one is dropped, even if it has text.
                    if (jsonObject.optInt("msgType") == 1) {
                        try {
                            val parsed = Gson().fromJson(json, LiveMessage::class.java)
                            if (parsed != null) {
                                liveMessage = parsed
                            }
                        } catch (e: JsonParseException) {
                            logError(e.message.toSafeString(), e)
                        }
                    }
                }
            }
            if (liveMessage != null) {
                // The text element supplies the content, matching how sendMessage attaches a text
                // element to msgType 1.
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

    fun sendCustomMessage(jsonString: String, priority: TIMMessagePriority = TIMMessagePriority.Normal) {
        val elem = TIMCustomElem()
        elem.data = jsonString.toByteArray(Charsets.UTF_8)
        val message = TIMMessage()
        message.addElement(elem)
        message.setPriority(priority)
        // Does nothing when there is no conversation. Send results are not reported back.
        conversation?.sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(timMessage: TIMMessage?) {
            }
        })
    }

    fun sendMessage(content: String, msgType: Int, style: Int = 0, localOnly: Boolean = false, countArray: IntArray? = null) {
        val json = buildMessageJson(content, msgType, style, countArray)
        // If the JSON cannot be built or parsed back, nothing is shown or sent.
        if (json != null) {
            val message = parseMessage(json)
            if (message != null) {
                // The message is shown locally before sending, so it appears even if there is no
                // conversation or the send fails.
                addMessage(message)
                // localOnly messages are displayed but never sent over IM.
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
                conversation?.sendMessage(timMessage, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String?) {
                    }

                    override fun onSuccess(sentMessage: TIMMessage?) {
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
            userJson.put("userId", user.userId)
            userJson.put("name", user.name)
            userJson.put("gender", user.gender)
            val levelJson = JSONObject()
            val kryptonJson = JSONObject()
            val voiceJson = JSONObject()
            // Level, VIP and card fields come from the owner record when this user owns the room,
            // otherwise from guest. Missing levels default to 0 and isHide to false.
            if (isOwner()) {
                kryptonJson.put("level", liveInfo.owner?.level?.krypton?.level ?: 0)
                kryptonJson.put("isHide", liveInfo.owner?.level?.krypton?.isHide ?: false)
                voiceJson.put("level", liveInfo.owner?.level?.voice?.level ?: 0)
                voiceJson.put("isHide", liveInfo.owner?.level?.voice?.isHide ?: false)
                userJson.put("isFresh", liveInfo.owner?.isFresh)
                userJson.put("isVIP", liveInfo.owner?.isVIP)
                userJson.put("cardImage", liveInfo.owner?.cardImage)
            } else {
                kryptonJson.put("level", guest?.level?.krypton?.level ?: 0)
                kryptonJson.put("isHide", guest?.level?.krypton?.isHide ?: false)
                voiceJson.put("level", guest?.level?.voice?.level ?: 0)
                voiceJson.put("isHide", guest?.level?.voice?.isHide ?: false)
                userJson.put("isFresh", guest?.isFresh)
                userJson.put("isVIP", guest?.isVIP)
                userJson.put("cardImage", guest?.cardImage)
            }
            levelJson.put("krypton", kryptonJson)
            levelJson.put("voice", voiceJson)
            userJson.put("level", levelJson)
            // These role flags always come from guest, even for the owner.
            userJson.put("isManager", guest?.isManager)
            userJson.put("isGuard", guest?.isGuard)
            userJson.put("isFame", guest?.isFame)
            userJson.put("cpLevel", guest?.cpLevel)
            userJson.put("seq", teamInfo.seq)
            json.put("user", userJson)
            json.put("msgType", msgType)
            // Type 31 carries countArray, count types put content under "count", and all other
            // types put it under "content".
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
            return null
        }
    }
}
