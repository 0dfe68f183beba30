/*
 * An abstract Android service that holds the state of one voice call and drives the RTC engine,
 * speakerphone routing, a floating ball shortcut, an ongoing-call notification and the upload of a
 * chosen background photo. onCreate takes the shared engine and subscribes to Bluetooth headset,
 * wired headset, phone-state and call-event streams, keeping every subscription in one
 * CompositeDisposable. endCall and onDestroy dispose that container and set it to null, which also
 * ends any upload still in flight. The speaker turns on only when serviceState is foreground and
 * neither headset flag is set. An upload runs as a chain: compress, upload, submit the URL, then
 * save a contact note, with each step started from the success of the one before.
 */
package me.zennerel.call.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.IBinder
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.bugtags.library.Bugtags
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import me.zennerel.call.R
import me.zennerel.call.activity.CallInActivity
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.call.garrotor.GarrotorActivity
import me.zennerel.common.widget.FloatBallView
import me.zennerel.model.event.BackgroundEvent
import me.zennerel.model.event.ForegroundEvent
import me.zennerel.model.event.call.CallBackgroundEvent
import me.zennerel.model.event.call.ICallEvent
import app.call.nav.CallEndReason
import app.call.notification.CallNotification
import app.permission.hasOverlayPermission
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import app.callstate.CallBusiness
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import app.agora.AgoraManager
import app.agora.RtcEventListener
import app.http.repository.coroutines.ApiRepository
import app.db.RoomDBRepository
import app.network2.BluetoothHeadsetEvents
import app.network2.HeadSetEvents
import app.network2.TelephonyEvents
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import image.compressor.ImageCompressor
import app.im.link.CoreServiceConnector
import app.rx.RxBus
import app.rx.RxTransformers
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker

/**
 * 直接显示在当前应用的call对象
 */
abstract class BaseCallService : BaseLifecycleService() {
    /**
     * Created in onCreate with at most one simultaneous stream on the music stream, and released
     * and nulled in onDestroy; outside code can only read it.
     */
    var soundPool: SoundPool? = null
        private set
    /**
     * Non-null only while a ball has been created; showFloatBall checks its parent so the same
     * window is not added twice.
     */
    private var floatBallView: FloatBallView? = null

    // call mode
    private var MODE_IDLE = 0           // 空闲
    private val MODE_ACTIVE = 1         // 工作

    private val STATE_FOREGROUND = 1    // 前台
    private val STATE_BACKGROUND = 2    // 后台
    private var serviceState = STATE_FOREGROUND

    /**
     * callType takes one of these values; its initial 0 matches none, so buildCallIntent returns
     * null and no notification or ball target can be built.
     */
    val TYPE_CALL_IN = 1
    val TYPE_CALL_OUT = 2
    val TYPE_ANONYMOUS = 3

    var callType = 0
    var callStartTime = 0L
    var channelId: String? = null
    var sessionId: String? = null
    var remoteUserId = 0L
    var callOrigin = 0
    var remoteName: String? = null
    var selfUid = 0L
    var selfBackgroundUrl: String? = null

    /**
     * Set by the headset observers; while either is true, resetToForeground and setBackgroundState
     * leave the speaker as it is.
     */
    private var bluetoothHeadSet = false
    private var wiredHeadSet = false
    /**
     * After disposeSubscriptions this is null, so every later disposables?.add or ?.run block is
     * skipped and nothing recreates it outside onCreate.
     */
    var disposables: CompositeDisposable? = null
        private set

    var callListener: RtcEventListener? = null
    private var rtcEngine: RtcEngine? = null
    var inBackground = false
        private set
    var localAudioMuted = false                                           // 是否暂停发送音频
        private set
    /**
     * Written only through the synchronized setActiveMode and setIdleMode, and read through
     * isIdleMode and isActiveMode.
     */
    private var callMode = MODE_IDLE
    /**
     * Set to SYSTEM_INTERRUPT by the phone-state observer just before it ends the call.
     */
    var callStatus = CallEndReason.UNCONNECTED                 // 挂断原因

    override fun onCreate() {
        super.onCreate()
        // The container has to exist before the observe calls below, because they add their
        // subscriptions with disposables?.add and would otherwise leave them untracked.
        disposables = CompositeDisposable()

        rtcEngine = AgoraManager.instance.getEngine()
        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        observeBluetoothHeadSet()
        observePhoneState()
        observeHeadSet()

        // Events are observed on the main thread because dispatchCallEvent changes the floating
        // view's visibility.
        disposables?.run {
            add(RxBus.getDefault().toObservable(ICallEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event -> dispatchCallEvent(event) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are disposed first so that headset and phone callbacks stop before the
        // notification, ball and sound pool are torn down.
        disposeSubscriptions()
        stopForegroundService()
        removeFloatBall()
        soundPool?.release()
        soundPool = null
    }

    /**
     * Returns null, so clients cannot bind; the service is only driven through start commands and
     * RxBus events.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent == null) {
            return Service.START_NOT_STICKY
        }
        // An absent extra reads as 0 and, like any value other than 1 or 2, does nothing;
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        val action = intent.getIntExtra("action", 0)
        LogUtil.logInfo("onStartCommand action : " + action)
        when (action) {
            1 -> enterBackground()
            2 -> stopCall()
        }
        return Service.START_NOT_STICKY
    }

    /**
     * BackgroundEvent hides the ball and ForegroundEvent shows it; when the call is in background
     * and a ball exists but overlay permission is missing, a hint toast is shown, and any other
     * event is ignored.
     */
    private fun dispatchCallEvent(event: ICallEvent) {
        if (event is BackgroundEvent) {
            floatBallView?.visibility = View.GONE
        } else if (event is ForegroundEvent) {
            floatBallView?.visibility = View.VISIBLE
            if (inBackground) {
                if (floatBallView != null && !hasOverlayPermission(this)) {
                    toastShortRes(Core.AppContextHolder.context, R.string.call_toast_no_float_view_hint)
                }
            }
        }
    }

    /**
     * Nothing happens when the file is missing; otherwise the local file URI is stored at once and
     * the upload runs only when the event asks for it.
     */
    open fun onCallBackground(event: CallBackgroundEvent) {
        val localFilePath = event.localPath
        if (FileManager.isFileExists(localFilePath)) {
            selfBackgroundUrl = FileManager.toFileUri(localFilePath)
            if (event.needUpload) {
                uploadLocalFile(event.localPath)
            }
        }
    }

    /**
     * Only clears the background flag and the ball; subclasses add the rest of the stop.
     */
    open fun stopCall() {
        inBackground = false
        removeFloatBall()
    }

    fun onStateChanged(state: Int) {

    }

    @Synchronized
    open fun endCall(notifyTarget: Boolean) {
        disposeSubscriptions()
        leaveRtcChannel()
        resetToForeground()
        AgoraManager.instance.clearEventListener()
        setAppCallStatus(false, CallBusiness.IDLE)
        CoreServiceConnector.requestDefaultCallInfo()
        clearCallFlags()
        stopForegroundService()
        removeFloatBall()
    }

    fun stopForegroundService() {
        stopForeground(true)
    }

    fun clearCallFlags() {
        if (callType == 0) {
        }
    }

    /**
     * user turn on/off speaker
     */
    private fun enableSpeaker() {
        setSpeakerphoneEnabled(true)
    }

    private fun disableSpeaker() {
        setSpeakerphoneEnabled(false)
    }

    /**
     * Turns the speaker on when no headset is connected, for example after the call returns from
     * the floating ball.
     */
    fun resetToForeground() {
        serviceState = STATE_FOREGROUND
        if (!bluetoothHeadSet && !wiredHeadSet) {
            enableSpeaker()
        }
    }

    /**
     * Routes audio back to the earpiece when no headset is connected.
     */
    fun setBackgroundState() {
        serviceState = STATE_BACKGROUND
        if (!bluetoothHeadSet && !wiredHeadSet) {
            disableSpeaker()
        }
    }

    /**
     * Does nothing while no engine is held.
     */
    fun setSpeakerphoneEnabled(enabled: Boolean) {
        rtcEngine?.setEnableSpeakerphone(enabled)
    }

    fun enterBackground() {
        inBackground = true
        showFloatBall()
    }

    /**
     * Compresses into the lottie directory under a name that is the MD5 of the current
     * milliseconds; the path and name are set on the shared compressor right before each
     * compression, and the resulting file is passed to uploadImage.
     */
    fun uploadLocalFile(path: String?) {
        if (path.isNullOrEmpty()) {
            showToastRes(R.string.call_upload_error)
            return
        }
        disposables?.run {
            ImageCompressor.setDestinationPath(stringOrDefault(FileManager.getLottieDir(this@BaseCallService).absolutePath))
            ImageCompressor.setFileName(Md5Util.md5Hex(System.currentTimeMillis().toString()))
            ImageCompressor.compressToFileObservable(this@BaseCallService, File(path))
                    .compose(RxTransformers.instance.getSchedulerTransformer())
                    .subscribe({ file ->
                        uploadImage(file.absolutePath)
                    }, {
                        showToastRes(R.string.call_upload_error)
                        Bugtags.sendException(it)
                    }).run { add(this) }
        }
    }

    /**
     * On success, the returned URL and the local compressed path go to uploadCallRecord; errors
     * toast and are reported to Bugtags.
     */
    private fun uploadImage(path: String) {
        if (path.isEmpty()) {
            showToastRes(R.string.call_upload_error)
            return
        }
        disposables?.run {
            ImageUploader.uploadFile(path, 3)
                    .compose(RxTransformers.instance.getSchedulerTransformer())
                    .subscribe({
                        uploadCallRecord(it, path)
                    }, {
                        showToastRes(R.string.call_upload_error)
                        Bugtags.sendException(it)
                    }).run { add(this) }
        }
    }

    /**
     * The local file path arrives as message and is saved as the current user's contact note once
     * the URL is accepted; the empty check above makes the !! below non-null.
     */
    private fun uploadCallRecord(url: String?, message: String?) {
        if (url.isNullOrEmpty()) {
            showToastRes(R.string.call_upload_error)
            return
        }
        disposables?.run {
            ApiRepository.shared.submitImageUrl(url!!)
                    .compose(RxTransformers.instance.getSchedulerTransformer())
                    .subscribe({
                        RoomDBRepository.updateContactNote(UserSession.currentUserId, message.stringOrDefault())
                    }, {
                        showToastRes(R.string.call_upload_error)
                        Bugtags.sendException(it)
                    }).run { add(this) }
        }
    }

    /**
     * Tapping the ball opens the activity for callType in a new task, which is needed when
     * starting from a service context; when no activity matches, the tap removes the ball.
     */
    fun showFloatBall() {
        if (floatBallView?.parent != null) {
            LogUtil.logError("float view has already add to window")
            return
        }
        floatBallView = FloatBallView.create(applicationContext, 2, block = {
            val intent = buildCallIntent()
            if (intent != null) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                removeFloatBall()
            }
        })
        floatBallView?.visibility = if (Core.isForeground()) View.VISIBLE else View.GONE
    }

    /**
     * Dismisses only a view that is attached to a window, but always drops the reference.
     */
    private fun removeFloatBall() {
        if (floatBallView?.parent != null) {
            floatBallView?.dismiss()
        }
        floatBallView = null
    }

    val isIdleMode: Boolean
        get() = callMode == MODE_IDLE

    val isActiveMode: Boolean
        get() = callMode == MODE_ACTIVE

    val isForegroundState: Boolean
        get() = serviceState == STATE_FOREGROUND

    /**
     * True only when the system allows notifications for the app and the user's call switch is on.
     */
    val isCallEnabled: Boolean
        get() = NotificationManagerCompat.from(this).areNotificationsEnabled() &&
                UserSession.notificationSettings.callSwitch

    /**
     * The extra is_background_call is set to true on every intent built here.
     */
    private fun buildCallIntent(): Intent? {
        val notificationIntent = Intent()
        when (callType) {
            TYPE_CALL_IN -> notificationIntent.setClass(this, CallInActivity::class.java)
            TYPE_CALL_OUT -> notificationIntent.setClass(this, CallOutActivity::class.java)
            TYPE_ANONYMOUS -> notificationIntent.setClass(this, GarrotorActivity::class.java)
            else -> return null
        }
        notificationIntent.putExtra("is_background_call", true)
        return notificationIntent
    }

    fun leaveRtcChannel() {
        rtcEngine?.run {
            leaveChannel()
        }
    }

    /**
     * The flag changes only when an engine is held, so it follows what was sent to the engine.
     */
    fun muteLocalAudio() {
        rtcEngine?.run {
            localAudioMuted = true
            muteLocalAudioStream(true)
        }
    }

    fun unmuteLocalAudio() {
        rtcEngine?.run {
            localAudioMuted = false
            muteLocalAudioStream(false)
        }
    }

    /**
     * join channel
     */
    fun joinChannel(channelId: String?, who: String, optionalUid: Int) {
        // The communication profile is set before joining, and local audio is unmuted right after
        // the join request.
        rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
        rtcEngine?.joinChannel("YOUR_AGORA_APP_ID", channelId, who, optionalUid)
        rtcEngine?.muteLocalAudioStream(false)
    }

    /**
     * Shows the ongoing call notification for the current call type.
     */
    fun showCallNotification() {
        // Returns without any notification when buildCallIntent gives null; the notification id is
        // the hash of the current milliseconds as a string, so each call produces a new id.
        val intent = buildCallIntent() ?: return
        var title = ""; var message = ""
        when (callType) {
            TYPE_ANONYMOUS -> {
                title = getString(R.string.call_notification_title)
                message = getString(R.string.call_notification_message)
            }
            TYPE_CALL_IN, TYPE_CALL_OUT -> {
                title = getString(R.string.call_notification_title)
                message = if (TextUtils.isEmpty(remoteName)) {
                    getString(R.string.call_notification_message)
                } else {
                    getString(R.string.call_notification_message2, remoteName)
                }
            }
        }

        CallNotification(this, title, message, intent, callType == TYPE_ANONYMOUS)
                .configure(this)
                .startForeground(this, System.currentTimeMillis().toString().hashCode())
    }

    /**
     * Builds a fresh notification through showCallNotification, which picks its own new id.
     */
    open fun refreshCallNotification() {
        val notificationId = System.currentTimeMillis()
        showCallNotification()
    }

    @Synchronized
    fun setActiveMode() {
        callMode = MODE_ACTIVE
    }

    @Synchronized
    fun setIdleMode() {
        this.callMode = MODE_IDLE
    }

    /**
     * When a Bluetooth headset connects, the speaker goes off; when it disconnects, the speaker
     * comes back on only if serviceState is foreground.
     */
    fun observeBluetoothHeadSet() {
        val disposable = BluetoothHeadsetEvents.observe(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { headSet ->
                    bluetoothHeadSet = headSet
                    if (headSet) {
                        disableSpeaker()
                    } else if (serviceState == STATE_FOREGROUND) {
                        enableSpeaker()
                    } else {
                        disableSpeaker()
                    }
                }
        disposables?.add(disposable)
    }

    /**
     * Same routing as the Bluetooth observer, driven by the wired headset flag.
     */
    fun observeHeadSet() {
        val disposable = HeadSetEvents.observe(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { headSet ->
                    wiredHeadSet = headSet
                    if (headSet) {
                        disableSpeaker()
                    } else if (serviceState == STATE_FOREGROUND) {
                        enableSpeaker()
                    } else {
                        disableSpeaker()
                    }
                }
        disposables?.add(disposable)
    }

    /**
     * CALL_STATE_OFFHOOK means a system call is active; the call is then marked SYSTEM_INTERRUPT,
     * an analytics event is sent for anonymous calls, and endCall disposes this subscription from
     * inside its own callback.
     */
    fun observePhoneState() {
        val disposable = TelephonyEvents.observe(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it != null && it == TelephonyManager.CALL_STATE_OFFHOOK) {
                callStatus = CallEndReason.SYSTEM_INTERRUPT
                if (callType == TYPE_ANONYMOUS) {
                    SensorsTracker.instance.trackGarrotorDetail(callStartTime.toString(), channelId,
                            EntryPoint.GARROTOR.value, MatchTrigger.DEVICE_SIGNAL.value, "device phone call come in, send stop call and quit")
                }
                endCall(true)
            }
        }
        disposables?.add(disposable)
    }

    /**
     * Skips dispose when the container is already disposed, and always nulls the field afterwards.
     */
    fun disposeSubscriptions() {
        disposables?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        disposables = null
    }

    /**
     * Passes null as the third argument to CallBusyGuard.enterCallState and logs the new state.
     */
    fun setAppCallStatus(isCall: Boolean, callBusiness: CallBusiness) {
        CallBusyGuard.enterCallState(isCall, callBusiness, null)
        LogUtil.logInfo("set app call status : isCall=$isCall callBusiness=$callBusiness")
    }

    fun showToastRes(resId: Int) {
        toastShortRes(this, resId)
    }

    fun showToastMessage(message: String?) {
        toastShort { stringOrDefault(message) }
    }

    companion object
}
