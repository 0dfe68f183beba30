package me.zennerel.live.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.view.View
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.callstate.AppContextHolder
import app.audio2.AudioRoute
import app.im.TimMessageFilter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.widget.FloatBallView
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.live.model.LiveTeamInfo
import me.zennerel.model.data.live.LiveChatUser
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveTeamList
import me.zennerel.model.data.user.PWUser
import org.json.JSONObject
import java.util.ArrayList
import java.util.UUID

class LiveRoomService : Service(), TimMessageFilter {
    var liveInfo: LiveInfo = LiveInfo()
    var currentGuest: LiveGuest? = null
    var currentUser: PWUser = PWUser()
    var isLinkEnabled: Boolean = false
    var audioRoute: AudioRoute = AudioRoute.DEFAULT
    var floatBallView: FloatBallView? = null
    var unreadCount: Int = 0

    /**
     * For in-process binding; callers get this service instance directly.
     */
    inner class LocalBinder : Binder() {

        val service: LiveRoomService
            get() = this@LiveRoomService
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

        // Owners take their level from liveInfo.owner and everyone else from currentGuest. A
        // missing level becomes 0, and a missing hide flag becomes false.
        val guest = if (isOwner()) liveInfo.owner else currentGuest
        kryptonObj.put("level", guest?.level?.krypton?.level ?: 0)
        kryptonObj.put("isHide", guest?.level?.krypton?.isHide ?: false)
        voiceObj.put("level", guest?.level?.voice?.level ?: 0)
        voiceObj.put("isHide", guest?.level?.voice?.isHide ?: false)

        levelObj.put("krypton", kryptonObj)
        levelObj.put("voice", voiceObj)
        userObj.put("level", levelObj)

        // Flags come from currentGuest even when the owner is sending. If currentGuest is null,
        // org.json's put with a null value drops the key, so these fields are missing from the
        // message rather than false.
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

        // Incremented before use, so the first red envelope sent by this service instance carries
        // times = 1, the second times = 2.
        unreadCount++

        msgObj.put("times", unreadCount)
        msgObj.put("packet", packetRecObj)
        msgObj.put("user", userObj)
        msgObj.put("msgType", 35)

        val json = msgObj.toString()
        // The same JSON is sent to the room and then parsed and added locally, so the sender's own
        // list shows it. If parsing returns null, nothing is added locally.
        sendRoomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }

    /**
     * 战队聊天相关
     */
    var teamInfo: LiveTeamInfo? = LiveTeamInfo()

    fun sendTeamMessage(content: String, team: LiveTeamList.Team) {
        val msgObj = JSONObject()
        val userObj = JSONObject()
        userObj.put("userId", currentUser.userId)
        userObj.put("name", currentUser.name)
        userObj.put("gender", currentUser.gender)

        val levelObj = JSONObject()
        val kryptonObj = JSONObject()
        val voiceObj = JSONObject()

        val guest = if (isOwner()) liveInfo.owner else currentGuest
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

        // If teamInfo or its seq is null, the source falls back to intOrDefault's default.
        msgObj.put("sourceSeq", teamInfo?.seq.intOrDefault())
        msgObj.put("targetSeq", team.seq)
        msgObj.put("targetId", team.teamId)
        msgObj.put("content", content)
        msgObj.put("user", userObj)
        msgObj.put("msgType", 63)

        val json = msgObj.toString()
        sendRoomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }

    /**
     * 单聊相关
     */
    fun sendTargetedMessage(content: String, sourceSeq: Int, targetSeq: Int, targetId: String, targetIsLink: Boolean, targetUser: LiveChatUser) {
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

        val guest = if (isOwner()) liveInfo.owner else currentGuest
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
        sendRoomMessage(json)
        parseLiveMessage(json)?.let {
            addMessage(it)
        }
    }

    var timerDisposable: Disposable? = null
    /**
     * LazyThreadSafetyMode.NONE does no locking. The UUID is made once per service instance and
     * then reused, but first access from several threads at once could build different values.
     */
    val lazyHolder: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) { UUID.randomUUID().toString() }
    var messageQueue: ArrayList<String> = arrayListOf()

    /**
     * 显示浮窗。
     */
    fun showFloatBall() {
        // A view that has a parent is already in the window, so it is not added twice. An old view
        // without a parent is simply replaced.
        if (floatBallView?.parent != null) {
            LogUtil.logError("检查到悬浮球已经被添加到Window !!!")
            return
        }

        floatBallView = FloatBallView.create(applicationContext, 1, liveInfo.owner?.avatar) {
            val intent = Intent(this@LiveRoomService, LiveActivity::class.java).apply {
                putExtra("isFromBackground", true)
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
        // The ball is created even when hidden. Its visibility only follows the global flag as it
        // stands at creation time.
        floatBallView?.apply {
            visibility = if (AppContextHolder.isFloatBallVisible()) View.VISIBLE else View.GONE
        }
    }

    /**
     * 是否为特殊消息类型。
     *
     * @param liveMsgType 消息类型
     * @return 是否为特殊消息类型
     */
    fun isSpecialMessageType(liveMsgType: Int): Boolean {
        return liveMsgType == 30 ||
            liveMsgType == 32 ||
            liveMsgType == 33
    }

    /**
     * Reads the cached lazy value, so it stays the same for the life of this service instance.
     */
    val channelName: String
        get() = lazyHolder.value
}
