/*
 * Keeps one authenticated TCP link to the server alive inside a foreground Android service and
 * turns incoming JSON packets into app events. onCreate builds the ServiceBinder and starts
 * connect on Core.executor. A successful connect sends the access token and arms a 10-second auth
 * timer, and the auth reply starts a heartbeat whose pace depends on CallBusyGuard's current
 * scene. Closed sockets, failed connects and more than three unanswered heartbeats all go through
 * scheduleReconnect, which backs off on a separate thread and stops after four tries until
 * connectAsync resets the counters. Incoming packets hop to the main looper through
 * receiveHandler, and dispatchPacket routes each one by msgType.
 */
package me.zennerel.core.service

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.net.Uri
import android.os.Message
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import app.im.ImUnreadManager
import app.notification.FloatingNotifier
import app.service.ServiceLocator
import app.ui.util.booleanOrDefault
import app.ui.util.fromJsonOrNull
import app.ui.util.logError
import app.ui.util.logInfo
import app.ui.util.logTrace
import app.ui.util.logWarning
import app.ui.util.stringOrDefault
import app.ui.util.vibrateWave
import app.callstate.AppConfig
import app.callstate.CallBusyGuard
import app.callstate.CallBusiness as CallState
import app.callstate.Core
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.db.RoomDBRepository
import app.im.ImMessageSender
import app.audio2.PlaybackMode
import app.network2.NetworkMonitor.NetTypeListener
import app.network2.NetworkManager.NetworkHelper
import app.notify.ImBundleChannel
import app.notify.ServiceChannel
import app.rx.RxBus
import app.rx.RxTransformers
import app.settings.AppSettings2
import app.im.link.ConnectionObserver
import app.im.link.CoreServiceConnector
import app.im.link.ServiceBinder
import app.im.link.TcpClient
import app.clock.ServerClock
import com.bugtags.library.Bugtags
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.core.R
import me.zennerel.model.data.anonymousim.AnonymousImBlockEvent
import me.zennerel.model.data.anonymousim.AnonymousImChangeNotifyEvent
import me.zennerel.model.data.anonymousim.AnonymousImLimitEvent
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImMatchedWaitingEvent
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMUser
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean
import me.zennerel.model.data.main.MainBundle
import me.zennerel.model.data.lordanor.LordanorUnreadMsgEvent
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.UserActiveResponseEvent
import me.zennerel.model.event.FetchTimTokenAndLoginEvent
import me.zennerel.model.event.RelationshipEvent
import me.zennerel.model.event.TcpConnectStateEvent
import me.zennerel.model.event.call.GarrotorChangeNotify
import me.zennerel.model.event.call.GarrotorChangeResponse
import me.zennerel.model.event.call.GarrotorCreatedNotify
import me.zennerel.model.event.call.GarrotorLightNotify
import me.zennerel.model.event.call.GarrotorLightResponse
import me.zennerel.model.event.call.GarrotorStartResponse
import me.zennerel.model.event.call.CallCreatedNotify
import me.zennerel.model.event.call.CallHangUpNotify
import me.zennerel.model.event.call.CallHistoryNotify
import me.zennerel.model.event.call.CallNotify
import me.zennerel.model.event.call.CallStartResponse
import me.zennerel.model.event.call.CallStopNotify
import me.zennerel.model.event.im.GreetEvent
import me.zennerel.model.event.im.MovedEvent
import me.zennerel.model.event.lark.LarkInviteNotify
import me.zennerel.model.event.lark.LarkKickOutNotify
import me.zennerel.model.event.live.LiveQuitEvent
import me.zennerel.model.event.live.LiveStatus
import me.zennerel.model.event.user.UserLikeNumEvent
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Acts as the TcpClient's ConnectionObserver, so socket reads and closes arrive through
 * onMessageReceived and onConnectionClosed. It also acts as NetworkHelper's NetTypeListener, so
 * connectivity changes arrive through onNetTypeChanged.
 */
class CoreService : Service(), ConnectionObserver,
    NetTypeListener {

    /**
     * Returned from onBind and given sendHandler in onCreate, so outgoing packets from bound
     * clients are written by sendHandler. It stays null before onCreate.
     */
    var transport: ServiceBinder? = null
    /**
     * Created lazily on the first connect and then reused; disconnect closes it but never clears
     * the reference.
     */
    var tcpSocket: TcpClient? = null
    /**
     * At most one pending reconnect attempt is tracked here; connect and scheduleReconnect
     * interrupt it while it is still alive.
     */
    var reconnectThread: Thread? = null
    /**
     * Written only inside connectLock. connect also reads it once without the lock as a cheap
     * early exit.
     */
    var connecting: Boolean = false
    @Volatile
    var heartbeatMissCount = 0
    var authTimeout: Disposable? = null
    var heartbeatTimer: Disposable? = null
    /**
     * Set to true only by a code-0 auth reply and cleared by every disconnect. The auth timer
     * reads it to decide whether to call ensureConnected.
     */
    var loggedIn = false
    val connectLock = Object()
    /**
     * Defaults from the init block; connect overwrites host and port whenever Core.hostList has a
     * usable "host:port" entry.
     */
    var host: String
    var port: Int
    @Volatile
    var retryDelayMs: Long = 500
    @Volatile
    var retryCount = 1
    /**
     * Holds only the token-refresh request from handleAuthResponse, so onDestroy can cancel it.
     */
    val disposables = CompositeDisposable()

    init {
        // Both branches take the host from AppConfig.baseUrl, and the result is an empty string
        // when the URL has none. Only the default port depends on the environment.
        if (AppConfig.isTestEnv()) {
            host = Uri.parse(AppConfig.baseUrl).host.orEmpty()
            port = 30001
        } else {
            host = Uri.parse(AppConfig.baseUrl).host.orEmpty()
            port = 8900
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the service, which Android does on
     * the main thread. Every send queued through ServiceBinder is therefore written to the socket
     * on that thread, one at a time.
     */
    @SuppressLint("HandlerLeak")
    val sendHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Messages whose obj is not a JSONObject are dropped silently.
            val body = msg.obj as? JSONObject ?: return
            tcpSocket?.send(body)
        }
    }

    @SuppressLint("HandlerLeak")
    val receiveHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val body = msg.obj as? JSONObject ?: return
            dispatchPacket(body)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Android calls onCreate before onBind, so transport is already set when this returns.
        return transport
    }

    override fun onCreate() {
        super.onCreate()
        // The binder must exist before connectAsync, because connect sends the auth packet through
        // transport.
        transport = ServiceBinder(this, sendHandler)
        NetworkHelper.addNetworkCallBack(this)
        connectAsync()
    }

    override fun onDestroy() {
        // The pending reconnect thread is interrupted first, so a sleeping retry exits through its
        // InterruptedException instead of reopening the socket after the teardown.
        reconnectThread?.interrupt()
        disconnect()
        authTimeout?.dispose()
        heartbeatTimer?.dispose()
        disposables.dispose()
        NetworkHelper.removeNetworkCallBack(this)
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Each start request re-posts the foreground notification. START_NOT_STICKY means the system
     * does not restart the service on its own after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        return Service.START_NOT_STICKY
    }

    /**
     * Resetting the backoff here gives a network change or an explicit start a fresh set of four
     * retries with the smallest delay. connect then runs off the main thread because it opens a
     * socket.
     */
    fun connectAsync() {
        retryDelayMs = 500
        retryCount = 1
        heartbeatMissCount = 0
        Core.executor.execute{
            connect()
        }
    }

    fun connect() {
        logInfo("TCP : start connect")
        // This unlocked check only skips work early; the locked check below is the real guard
        // against two connects running at once.
        if (connecting) {
            logTrace("TCP : is connecting")
            return
        }
        // Without a login or a network there is nothing to authenticate or reach. The call returns
        // without scheduling a retry, so onNetTypeChanged or a later connectAsync must start it
        // again.
        if (!AppConfig.isLoggedIn()) {
            logTrace("TCP : user is not login")
            return
        }

        if (!NetworkHelper.isNetworkConnected(this@CoreService)) {
            logTrace("TCP : network is not available")
            return
        }
        val hostList = Core.hostList
        if (hostList != null && hostList.isNotEmpty()) {
            val hostPort = hostList.random()
            if (hostPort.isEmpty()) {
                return
            }
            val spilts = hostPort.split(":")
            if (spilts.isNotEmpty() && spilts.size > 1) {
                host = spilts[0]
                port = spilts[1].toInt()
            }
        }
        synchronized(connectLock) {
            if (connecting) {
                logTrace("TCP : is connecting")
                return
            }
            connecting = true
        }
        // TcpClient gets this service as its observer. disconnect runs before connecting so the
        // old socket, timers and Wi-Fi lock are released first.
        if (tcpSocket == null)
            tcpSocket = TcpClient(this)
        disconnect()
        if (tcpSocket?.connect(host, port) == true) {
            // A retry thread may still be sleeping after another path connected; interrupting it
            // stops it from tearing down this fresh link.
            reconnectThread?.let {
                if (it.isAlive) {
                    it.interrupt()
                    reconnectThread = null
                }
            }
            retryDelayMs = 500
            retryCount = 1
            heartbeatMissCount = 0

            // A Wi-Fi lock is taken only when getNetworkType returns 1, and disconnect releases
            // it.
            if (NetworkHelper.getNetworkType(this) == 1) {
                NetworkHelper.acquireWifiLock(this)
            }

            logInfo("TCP : 连接成功 HOST:PORT = $host : $port ")

            // Authentication is sent right after connecting. The 10-second timer is cleared by
            // handleAuthResponse when any auth reply (4354) arrives.
            transport?.sendAuth(UserSession.accessToken)
            startAuthTimeout()
        } else {
            logError("TCP : 连接失败，尝试重连")
            scheduleReconnect()
        }
        // This runs on both branches. Only the flag is set under connectLock, so a call that comes
        // meanwhile returns at once instead of waiting here and then closing this link.
        synchronized(connectLock) {
            connecting = false
        }
    }

    @Synchronized
    fun scheduleReconnect() {
        // Clears the heartbeat and closes the socket first, so a half-dead link stops sending
        // while the retry waits.
        cancelHeartbeat()
        disconnect()
        reconnectThread?.let {
            if (it.isAlive) {
                it.interrupt()
                reconnectThread = null
            }
        }
        // Exponential backoff with up to 5 seconds of random jitter
        retryDelayMs += ((2.0.pow(retryCount) + Math.random() * 5) * 1000).toLong()
        retryCount++
        if (retryCount > 5) {
            return
        }
        // Without a network no retry thread starts; onNetTypeChanged calls connectAsync once
        // connectivity returns.
        if (NetworkHelper.getNetworkType(this) == 0) {
            logError("TCP NetWorkHelper.NETWORK_NO_SINGLE")
            return
        }
        val threadGroup = Thread.currentThread().threadGroup
        if (threadGroup == null) {
            logError("TCP current.threadGroup == null")
            return
        }
        reconnectThread = Thread(object : Runnable {
            override fun run() {
                try {
                    // During an active call or room the retry waits a flat 5 s instead of the
                    // backoff delay.
                    if (CallBusyGuard.busy) {
                        Thread.sleep(5000)
                    } else {
                        Thread.sleep(retryDelayMs)
                    }
                    logTrace("TCP : reconnect HOST:PORT = $host : $port")
                    connect()
                } catch(e: InterruptedException) {
                    logError(e.message.stringOrDefault(),e)
                }

            }
        })
        reconnectThread?.name ="reconnectThread"
        reconnectThread?.start()
    }

    /**
     * Runs on the main thread after 10 s. If no successful auth reply set loggedIn by then, it
     * asks CoreServiceConnector to re-establish the link.
     */
    fun startAuthTimeout() {
        authTimeout = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    if (!isLoggedIn()) {
                        CoreServiceConnector.ensureConnected()
                    }
                    authTimeout?.dispose()
                }

            })
    }

    fun cancelAuthTimeout() {
        authTimeout?.dispose()
    }

    /**
     * The interval is in seconds. The first beat goes out after 3 s and then once per interval on
     * RxJava's computation scheduler, not on the main thread.
     */
    fun scheduleHeartbeat(interval: Long) {
        // Any earlier timer that is still running is disposed, so only one heartbeat stream is
        // active after this call.
        if (heartbeatTimer == null || heartbeatTimer?.isDisposed == false) heartbeatTimer?.dispose()
        heartbeatTimer =
                Observable.interval(3L, interval, TimeUnit.SECONDS).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        val packet: JSONObject = JSONObject()
                        packet.put("msgType", 4609)
                        var source = 0
                        // The scene code and its extra fields come from CallBusyGuard at send
                        // time, so a scene change shows up on the next beat without a restart.
                        when (CallBusyGuard.callBusiness) {
                            CallState.CALL -> {
                                source = 1
                                packet.put("isCalling", isSocketConnected())
                            }
                            CallState.GARROTOR -> {
                                source = 2
                                packet.put("isCalling", isSocketConnected())
                            }
                            CallState.LIVE_GUEST, CallState.LIVE_OWNER -> {
                                source = 3
                                packet.put("liveId", CallBusyGuard.roomId)
                                packet.put("lightNumber", Core.getLightNumber())
                                // The light count is read and zeroed together, so each beat
                                // reports only the lights gathered since the previous beat.
                                Core.setLightNumber(0)
                            }
                            CallState.LARK_TEAM -> {
                                source = 4
                            }
                            CallState.LARK_ROOM -> {
                                source = 5
                                packet.put("roomId", CallBusyGuard.roomId)
                            }
                            else -> {}
                        }
                        packet.put("source", source)

                        transport?.sendPacket(packet)
                        // Each beat raises the miss count. With a 20 s interval and no 4610
                        // replies, the fourth beat at about 63 s makes it 4 and triggers a
                        // reconnect.
                        heartbeatMissCount++
                        if (heartbeatMissCount > 3) scheduleReconnect()
                    }

                })
    }
    /**
     * Lark rooms beat every 3 s, calls, garrotor, live and lark teams every 10 s, and every other
     * scene every 20 s. It is started only after a successful auth reply.
     */
    fun scheduleHeartbeatForScene() {
        val interval: Long
        when(CallBusyGuard.callBusiness) {
            CallState.CALL, CallState.GARROTOR,
            CallState.LIVE_GUEST, CallState.LIVE_OWNER,
            CallState.LARK_TEAM ->
                interval = 10
            CallState.LARK_ROOM -> {
                interval = 3
            }
            else -> interval = 20
        }
        scheduleHeartbeat(interval)
    }

    fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The notification id is the hash of the current time string, so each call may
                // post under a new id.
                ServiceChannel(this).configure(this, 1).startForeground(this, "${System.currentTimeMillis()}".hashCode())
                // Five seconds after going foreground, the channel named "two_core_channel" is
                // deleted on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        val mNotificationManager = NotificationManagerCompat.from(this@CoreService)
                        mNotificationManager.deleteNotificationChannel("two_core_channel")
                    }

                }, 5000)
            } catch (e: Exception) {
                Bugtags.sendException(e)
            }

        }
    }

    /**
     * Also used as a reset before every connect attempt. It leaves the reconnect thread and the
     * backoff counters as they are.
     */
    fun disconnect() {
        loggedIn = false
        cancelAuthTimeout()
        cancelHeartbeat()
        NetworkHelper.releaseWifiLock()
        tcpSocket?.close()
    }

    fun isSocketConnected(): Boolean = tcpSocket?.isConnected == true

    fun isLoggedIn(): Boolean = loggedIn

    fun cancelHeartbeat() {
        heartbeatTimer?.dispose()
    }


    /**
     * Whatever thread TcpClient calls this on, the packet is handed to receiveHandler so that
     * dispatch happens in arrival order on the main looper.
     */
    override fun onMessageReceived(messageBody: JSONObject) {
        val msg = receiveHandler.obtainMessage()
        msg.obj = messageBody
        receiveHandler.sendMessage(msg)
    }

    /**
     * Any socket close, including one from a failed heartbeat write or from the server, enters the
     * same backoff path.
     */
    override fun onConnectionClosed() {
        scheduleReconnect()
    }
    fun dispatchPacket(msg: JSONObject) {
        logTrace("TCP : onNewPacket : $msg")
        // A packet without msgType reads as -1 and matches no branch, so it is ignored.
        val msgType = msg.optInt("msgType", -1)
        // msgType values are defined by the TCP server protocol
        when(msgType) {
            4354 -> {
                handleAuthResponse(msg)
            }
            4610 -> handleLiveStatus(msg)
            4866 -> {
                // The matching csn stops ServiceBinder's resend timer before the reply is
                // published.
                removeResendMessage(msg)
                parseAndPost(msg, CallStartResponse::class.java)
            }
            4867 -> {
                // In teenager mode incoming calls are dropped before parsing, with no UI and no
                // reject sent.
                if (AppSettings2.getInstance().teenagerModeEnable) {
                    return
                }
                val callNotify = try {
                    Gson().fromJson<CallNotify>(msg.toString(), CallNotify::class.java)
                } catch (jsonError: JsonParseException) {
                    return
                }
                handleCallNotify(callNotify)
            }
            4869 -> {
                parseAndPost(msg, CallCreatedNotify::class.java)
            }
            4872 -> {
                parseAndPost(msg, CallStopNotify::class.java)
                // optLong gives 0 when callId is missing, and that 0 is stored as the last call
                // id.
                CallBusyGuard.setLastCallId(msg.optLong("callId"))
                FloatingNotifier.dismiss()
            }
            4896 -> handleCallHistory(msg)
            5119 -> {
                parseAndPost(msg,CallHangUpNotify::class.java)
                CallBusyGuard.setLastCallId(msg.optLong("callId"))
            }
            5122 -> {
                removeResendMessage(msg)
                parseAndPost(msg, GarrotorStartResponse::class.java)
            }
            5123 -> {
                parseAndPost(msg, GarrotorCreatedNotify::class.java)
            }
            5126 -> {
                parseAndPost(msg, GarrotorChangeResponse::class.java)
            }
            5127 -> {
                parseAndPost(msg, GarrotorChangeNotify::class.java)
            }
            5129 -> {
                parseAndPost(msg, GarrotorLightResponse::class.java)
            }
            5130 -> {
                parseAndPost(msg, GarrotorLightNotify::class.java)
            }
            5377 -> {
                parseAndPost(msg, LarkInviteNotify::class.java)
            }
            5378 -> {
                parseAndPost(msg, LarkKickOutNotify::class.java)
            }
            5633 -> {
                handleRelationship(msg)
            }
            5634 -> {
                handleGreet(msg)
            }
            5635 -> {
                parseAndPost(msg, MovedEvent::class.java)
            }
            6149 -> {
                // The flag is written into the packet before parsing, so the resulting
                // LiveQuitEvent carries isShowDialog as true.
                msg.put("isShowDialog",true)
                parseAndPost(msg, LiveQuitEvent::class.java)
            }
            6401 -> {
                parseAndPost(msg, UserLikeNumEvent::class.java)
            }
            8193 -> {
                // The sticky post lets screens that subscribe later still get the latest unread
                // event.
                parseAndPost(msg, LordanorUnreadMsgEvent::class.java, true)
            }
            8705 -> {
                // 8705 marks this user as the initiating side and 8706 as the other side; only the
                // initiating side stores a conversation row.
                handleAnonymousMatched(msg, true)
            }
            8706 -> {
                handleAnonymousMatched(msg, false)
            }
            8707 -> {
                parseAndPost(msg, AnonymousImMatchedWaitingEvent::class.java, true)
            }
            8709 -> {
                handleImMessageUpdate(msg)
            }
            8710 -> {
                handleImMessage(msg)
            }
            8711 -> {
                handleImLimit(msg)
            }
            8712 -> {
                handleImBlock(msg)
            }
            8720 -> {
                parseAndPost(msg, AnonymousImChangeNotifyEvent::class.java, true)
            }
            8961 -> {
                handleUserActive(msg)
            }
            else -> {}
        }
    }

    /**
     * fromJsonOrNull replaces the try/catch used elsewhere; the event is published first and then
     * stored as the contact's relationship flag.
     */
    fun handleRelationship(jsonObject: JSONObject) {
        val event = Gson().fromJsonOrNull(jsonObject.toString(), RelationshipEvent::class.java)
        if (event != null) {
            RxBus.getInstance().post(event)
            RoomDBRepository.updateContactFlag(event.friendId, event.relationship)
        }
    }

    /**
     * Cases are checked in order. First, a guest who is not linked and has the app in front gets
     * only the floating prompt. Next, a busy call, live or lark scene auto-rejects with that
     * scene's playback mode. Otherwise the call either rings in the foreground or becomes a system
     * notification.
     */
    fun handleCallNotify(notify: CallNotify) {
        if (CallBusyGuard.isGuestNotLinked() && Core.isForeground()) {
            FloatingNotifier.showCallNotification(notify)
            return
        }
        val message = Core.getAppContext().getString(R.string.base_inconvenient_to_answer_the_call)
        when (CallBusyGuard.callBusiness) {
            CallState.CALL, CallState.GARROTOR -> {
                CoreServiceConnector.sendRejectCall(message, PlaybackMode.CALL.ordinal)
                return
            }
            CallState.LIVE_GUEST, CallState.LIVE_OWNER -> {
                CoreServiceConnector.sendRejectCall(message, PlaybackMode.LIVE.ordinal)
                return
            }
            CallState.LARK_TEAM, CallState.LARK_ROOM -> {
                CoreServiceConnector.sendRejectCall(message, PlaybackMode.LARK.ordinal)
                return
            }
            else -> {}
        }
        // Both the system notification permission and the user's call switch must be on; otherwise
        // a background call is rejected with no message and the MANUAL mode.
        val shouldShowMsg = NotificationManagerCompat.from(this).areNotificationsEnabled() && UserSession.notificationSettings.callSwitch
        if (Core.isForeground()) {
            if (shouldShowMsg) {
                vibrateWave(repeat = false)
            }
            wakeUpIfLocked()
            val bundle = Bundle()
            // The class loader is set so CallNotify can be unparcelled from the bundle in the call
            // UI.
            bundle.classLoader = CallNotify::class.java.classLoader
            bundle.putParcelable(CallNotify.KEY_CALL_EVENT, notify)
            ServiceLocator.getCallService()?.startCallWithBundle(this,bundle, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        } else {
            if (!shouldShowMsg) {
                CoreServiceConnector.sendRejectCall(null, PlaybackMode.MANUAL.ordinal)
                return
            }
            // The notify is stored for when the user opens the app from the notification, whose id
            // is derived from the call id.
            CallBusyGuard.pendingCallNotify = notify
            val from = notify.user
            // A sender name comes from the contact note, or falls back to the sender's name. It
            // becomes an empty string when the notify has no user.
            val senderName = if (from != null) UserSession.getContactNoteOrDefault(from.userId, from.name) else ""
            val content = getString(R.string.base_want_to_talk_to_you, senderName)
            ImBundleChannel(this, senderName, content)
                .configure(this)
                .showNotification(notify.callId.hashCode())
        }
    }

    /**
     * Acts only while the keyguard is locked. ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire
     * time, so the lock can be released right away.
     */
    fun wakeUpIfLocked() {
        val km = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        if (km != null && km.isKeyguardLocked()) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            @Suppress("DEPRECATION")
            val wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "sampleapp:call")
            wakeLock.acquire()
            wakeLock.release()
        }
    }

    fun handleCallHistory(jsonObject: JSONObject) {
        val notify = try {
            Gson().fromJson(jsonObject.toString(), CallHistoryNotify::class.java)
        } catch (e: JsonParseException) {
            return
        }
        // The IM service is told first, then RxBus subscribers get the same notify object.
        ServiceLocator.getImService()?.onCallHistoryNotify(notify)
        RxBus.getInstance().post(notify)
    }

    fun handleAnonymousMatched(jsonObject: JSONObject, isSender: Boolean) {
        val event = try {
            Gson().fromJson(jsonObject.toString(), AnonymousImMatchedEvent::class.java)
        } catch (jsonError: JsonParseException) {
            return
        }
        event.isInitiative = isSender
        if (isSender) {

            val conv = AonoymousConversationListBean.Session()
            conv.leftUser = if (event.leftUser != null)
                IMUser(event.leftUser!!.userId, event.leftUser!!.name, event.leftUser!!.avatar) else null
            conv.rightUser = if (event.rightUser != null)
                IMUser(event.rightUser!!.userId, event.rightUser!!.name, event.rightUser!!.avatar) else null
            conv.sessionId = event.sessionId
            val uid = UserSession.getCurrentUserId()
            // The conversation is named after the other side. For example, when the current user
            // id equals leftUser's id the name is rightUser's, otherwise it is leftUser's; with no
            // leftUser the name is null.
            conv.displayName = if (event.leftUser == null) null else
                if (uid == event.leftUser?.userId)
                    event.rightUser?.name
                else
                    event.leftUser?.name
            conv.isLimit = true
            conv.updateTime = ServerClock.now()
            // The new session is stored as limited with the server clock time. The sticky event
            // below is posted for both sides only after this write.
            RoomDBRepository.replaceConversation(conv)
        }
        RxBus.getInstance().postSticky(event)
    }

    fun removeResendMessage(jsonObject: JSONObject) {
        // optString gives an empty string for a missing csn, so packets without one touch no
        // resend timer.
        val resendMessageKey = jsonObject.optString("csn")
        if (resendMessageKey != null && !resendMessageKey.isEmpty()) {
            logInfo("remove resend csn $resendMessageKey")
            transport?.stopResendTimer(resendMessageKey)
        }

    }

    fun handleAuthResponse(jsonObject: JSONObject) {
        // Any auth reply, good or bad, clears the 10-second auth timer.
        cancelAuthTimeout()
        val code = jsonObject.optInt("code")
        when(code) {
            0 -> {
                loggedIn = true
                val tcpConnectStateEvent = TcpConnectStateEvent()
                tcpConnectStateEvent.netType = 1
                tcpConnectStateEvent.isLogin = true
                RxBus.getInstance().post(tcpConnectStateEvent)
                // Along with marking the link logged in, a TIM login is requested for the same
                // user, and the heartbeat starts for the current scene.
                RxBus.getInstance().post(FetchTimTokenAndLoginEvent(UserSession.getCurrentUserId()))
                scheduleHeartbeatForScene()
            }
            40101 -> {
                logWarning("TCP : auth error, need to refresh token")
                // With no refresh token the link is closed and left closed; only a later
                // connectAsync will try again.
                val refreshToken = AppSettings2.getInstance().refreshToken
                if (refreshToken.isEmpty()) {
                    disconnect()
                    return
                }
                disposables.add(
                    ApiRepository
                        .loginByCredentials(refreshToken, UserSession.getCurrentUserId().toString())
                        .compose(RxTransformers.getSchedulerTransformer())
                        .subscribe(object : Consumer<AuthToken> {
                            override fun accept(t: AuthToken) {
                                UserSession.updateAccessToken(t, true)
                                // scheduleReconnect counts this as a retry, so the new token is
                                // used on the next connect only if retryCount is still at most 5
                                // after its increment.
                                scheduleReconnect()
                            }

                        }, object : Consumer<Throwable> {
                            override fun accept(t: Throwable) {
                                logError("TCP : refresh token error ${t.message}")
                                disconnect()
                            }
                        }))
            }
            else -> {
                disconnect()
            }
        }
    }

    fun handleUserActive(jsonObject: JSONObject) {
        val event = try {
            Gson().fromJson(jsonObject.toString(), UserActiveResponseEvent::class.java)
        } catch (e: JsonParseException) {
            return
        }

        // A user-active reply can bundle a pending call, greeting, lordanor unread and labels;
        // each present part goes to its own path before the whole event is posted sticky.
        if (event?.callNotifyMsg != null) {
            handleCallNotify(event.callNotifyMsg!!)
        }
        event?.greetingMsg?.let { ImUnreadManager.setGreet(it) }
        if (event?.lordanorMsg != null) {
            RxBus.getInstance().postSticky(event.lordanorMsg!!)
        }
        if (event?.labelMsg != null) {
            // The raw labelMsg JSON is saved as a string, so the stored labels match the packet
            // even if the model class drops fields.
            AppSettings2.getInstance().smartLabelsJson = jsonObject.optJSONObject("labelMsg")?.toString().stringOrDefault()
            RxBus.getInstance().postSticky(event.labelMsg!!)
        }

        RxBus.getInstance().postSticky(event)
    }

    fun handleImLimit(jsonObject: JSONObject) {
        val event = try {
            Gson().fromJson(jsonObject.toString(), AnonymousImLimitEvent::class.java)
        } catch (e: JsonParseException) {
            return
        }
        // The third argument is true for any status other than 1; a missing sessionId becomes
        // stringOrDefault's fallback.
        RoomDBRepository.updateConversationFlags(
                event.sessionId.stringOrDefault(), event.unLimitUserId, event.status != 1, 0)
        RxBus.getInstance().post(event)
    }

    fun handleImBlock(jsonObject: JSONObject) {
        val event = try {
            Gson().fromJson(jsonObject.toString(), AnonymousImBlockEvent::class.java)
        } catch (e: JsonParseException) {
            return
        }
        RoomDBRepository.blockConversation(event.sessionId.stringOrDefault())
        RxBus.getInstance().post(event)
    }

    /**
     * Shared by most message types. A parse error is logged and dropped, and a null result from
     * Gson is never posted.
     */
    fun <T> parseAndPost(jsonObject: JSONObject, clazz: Class<T>, sticky: Boolean = false) {
        val event: T?
        try {
            event = Gson().fromJson(jsonObject.toString(), clazz)
        } catch (e: JsonParseException) {
            logError("parse packet to json error : ${e.message}")
            return
        }

        if (event != null) {
            if (sticky) {
                RxBus.getInstance().postSticky(event)
            } else {
                RxBus.getInstance().post(event)
            }
        }
    }

    /**
     * 8709 is handed to onSendSuccess, while 8710 is handed to notifyMessageSent unless its
     * session is blacklisted in Room.
     */
    fun handleImMessageUpdate(jsonObject: JSONObject) {
        val msg = try {
            Gson().fromJson(jsonObject.toString(), IMMessage::class.java)
        } catch (e: JsonParseException) {
            return
        }
        ImMessageSender.onSendSuccess(msg)
    }

    fun handleImMessage(jsonObject: JSONObject) {
        val msg = try {
            Gson().fromJson(jsonObject.toString(), IMMessage::class.java)
        } catch (e: JsonParseException) {
            return
        }
        if (RoomDBRepository.isConversationBlacklisted(msg.sessionId)) {
            return
        }
        ImMessageSender.notifyMessageSent(msg)
    }

    fun handleLiveStatus(jsonObject: JSONObject) {
        // Receiving this packet, whatever its source, is what keeps the heartbeat miss count from
        // reaching the reconnect limit.
        heartbeatMissCount = 0
        var source = jsonObject.optInt("source")
        // Only source 3, the value heartbeats send in live scenes, produces a LiveStatus event; a
        // parse error is only printed.
        if (source == 3) {
            try {
                val liveStatus = Gson().fromJson<LiveStatus>(jsonObject.toString(), LiveStatus::class.java)
                RxBus.getInstance().post(liveStatus)
            } catch (jsonError: JsonParseException) {
                jsonError.printStackTrace()
            }

        }
    }

    fun handleGreet(jsonObject: JSONObject) {
        val event = try {
            Gson().fromJson<GreetEvent>(jsonObject.toString(), GreetEvent::class.java)
        } catch (jsonError: JsonParseException) {
            return
        }
        // A system notification is shown only when the app is in the background and both flags are
        // true; missing flags count as false.
        if (!Core.isForeground() &&
                event?.currentIsAudio.booleanOrDefault(false) &&
                event?.isAdd.booleanOrDefault(false)) {
            val content = getString(R.string.base_like_you_and_greeting, event?.greet?.senderName)
            val extra = MainBundle(MainBundle.PUSH_TYPE_GREETING, "-1", null)
            val title = getString(R.string.application_name)
            ImBundleChannel(this, title, content, extra)
                    .configure(this)
                    .showNotification("${System.currentTimeMillis()}".hashCode())
        }
        // The unread greeting and the RxBus post happen whether or not a notification was shown.
        ImUnreadManager.setGreet(event)
        RxBus.getInstance().post(event)
    }


    override fun onNetTypeChanged(newNetType: Int) {
        logTrace("network type changed : $newNetType")
        // Type 0 tears the link down. Types 1–4 reconnect with fresh backoff only if the socket is
        // not already connected, and any other value is ignored.
        when(newNetType) {
            0 -> disconnect()
            1,
            2,
            3,
            4 -> if (!isSocketConnected()) connectAsync()
            else -> {}
        }
    }
}
