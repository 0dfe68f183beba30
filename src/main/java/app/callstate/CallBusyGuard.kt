/*
 * Keeps a process-wide record of which busy activity the app is in (live as owner or guest, lark,
 * call) and uses it to allow or refuse new actions. enterCallState sets the busy flag, business,
 * room and mic flags. The check methods read that state and return true when the action may go
 * ahead. When they refuse, they show a short toast naming the conflict and return false.
 * showBusyActionDialog asks a live owner or guest to confirm leaving, posts a LiveQuitEvent and
 * then runs the caller's block. scheduleMatchTimeout posts a delayed dialog on the main looper
 * offering to match again.
 */
package app.callstate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import app.rx.EventBus
import app.rx.RxTransformers
import app.http.repository.coroutines.ApiManager
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.core.R
import me.zennerel.model.event.call.CallNotify
import me.zennerel.model.event.live.LiveQuitEvent
import org.json.JSONObject

/**
 * 忙碌态单例：记录当前所处的忙碌业务及状态。
 */
object CallBusyGuard {
    /**
     * Written only by enterCallState. checkLiveBusy, checkSettingsBusy, the audio checks and
     * showBusyActionDialog test this flag, while checkCallBusy and checkGarroTorBusy look at
     * callBusiness alone.
     */
    var busy = false                       // 是否忙碌
        private set
    /**
     * Has a public setter, so it can change without busy changing, and the is* helpers then follow
     * it directly.
     */
    var callBusiness = CallBusiness.IDLE

    /**
     * Uses Core.appContext, so toasts can be shown without an Activity.
     */
    fun showToastRes(resId: Int) {
        toastShortRes(Core.appContext, resId)
    }

    var roomId: String? = null             // 忙碌业务房间Id

    /**
     * Reset to false by every enterCallState. Only checkAudioPlay reads it.
     */
    var ownerMicOn = false                 // 主播端开／关麦
    /**
     * Reset to false by every enterCallState. It decides whether a live guest blocks recording and
     * playback, and whether they can re-enter a live.
     */
    var guestLinked = false                // 有麦上嘉宾

    /**
     * Dropped whenever setLastCallId records a new call.
     */
    var pendingCallNotify: CallNotify? = null    // 待回调消息
    private var lastCallId = 0L          // 最近一次的通话ID

    fun isLiveGuest(): Boolean = callBusiness == CallBusiness.LIVE_GUEST
    fun isLiveOwner(): Boolean = callBusiness == CallBusiness.LIVE_OWNER
    /**
     * These helpers compare callBusiness only and ignore busy.
     */
    fun isInLive(): Boolean = callBusiness == CallBusiness.LIVE_OWNER || callBusiness == CallBusiness.LIVE_GUEST
    fun isInLark(): Boolean = callBusiness == CallBusiness.LARK_TEAM || callBusiness == CallBusiness.LARK_ROOM
    fun isInCall(): Boolean = callBusiness == CallBusiness.CALL || callBusiness == CallBusiness.GARROTOR
    /**
     * True only for a busy live guest who is not linked on the mic. For example, busy=true,
     * LIVE_GUEST and guestLinked=false gives true.
     */
    fun isGuestNotLinked(): Boolean = busy && isLiveGuest() && !guestLinked

    var hosting = false           // 主播／房主模式

    /** True while an anonymous match runs (its screen, or its float ball in the background). */
    @set:JvmName("setIsHosting")
    var isHosting = false

    /**
     * Writes isHosting, not the separate hosting field.
     */
    fun setHostingMatchOrCallOrBeingCalled(hosting: Boolean) {
        isHosting = hosting
    }

    /**
     * Returns true when a call may start. The checks run in order live, call, lark, so the first
     * match picks the toast. Because busy is not checked, a leftover callBusiness still blocks.
     */
    fun checkCallBusy(): Boolean {
        if (isInLive()) {
            showToastRes(R.string.call_busy_live)
        } else if (isInCall()) {
            showToastRes(R.string.call_busy_call)
        } else if (isInLark()) {
            showToastRes(R.string.call_busy_lark)
        } else {
            return true
        }
        return false
    }

    /**
     * Same decision as checkCallBusy, with the GarroTor wording in the toasts.
     */
    fun checkGarroTorBusy(): Boolean {
        if (isInLive()) {
            showToastRes(R.string.garrotor_busy_live)
        } else if (isInCall()) {
            showToastRes(R.string.garrotor_busy_call)
        } else if (isInLark()) {
            showToastRes(R.string.garrotor_busy_lark)
        } else {
            return true
        }
        return false
    }

    /**
     * Any busy state refuses. Businesses other than live owner and live guest, such as a call or
     * lark, all get the call message.
     */
    fun checkLiveBusy(): Boolean {
        if (busy) {
            if (isLiveOwner()) {
                showToastRes(R.string.live_busy_owner)
            } else if (isLiveGuest()) {
                showToastRes(R.string.live_busy_guest)
            } else {
                showToastRes(R.string.live_busy_call)
            }
            return false
        }
        return true
    }

    /**
     * Same branching as checkLiveBusy, with settings wording.
     */
    fun checkSettingsBusy(): Boolean {
        if (busy) {
            if (isLiveOwner()) {
                showToastRes(R.string.settings_busy_owner)
            } else if (isLiveGuest()) {
                showToastRes(R.string.settings_busy_guest)
            } else {
                showToastRes(R.string.settings_busy_call)
            }
            return false
        }
        return true
    }

    /**
     * A linked live guest is refused. An unlinked guest falls through the when and is allowed.
     * Every busy business other than live owner or guest is refused.
     */
    fun checkAudioRecord(): Boolean {
        if (busy) {
            when (callBusiness) {
                CallBusiness.LIVE_OWNER -> {
                    showToastRes(R.string.audio_record_is_live_owner)
                    return false
                }
                CallBusiness.LIVE_GUEST -> {
                    if (guestLinked) {
                        showToastRes(R.string.audio_record_is_live_guest)
                        return false
                    }
                }
                else -> {
                    showToastRes(R.string.audio_record_is_calling)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Owner with mic on: allowed. Owner with mic off: refused. Guest linked while the owner mic is
     * off: refused. Unlinked guest: allowed. Any other busy business: refused.
     */
    fun checkAudioPlay(): Boolean {
        if (busy) {
            when (callBusiness) {
                CallBusiness.LIVE_OWNER -> {
                    if (!ownerMicOn) {
                        showToastRes(R.string.audio_play_is_live_owner)
                        return false
                    }
                }
                CallBusiness.LIVE_GUEST -> {
                    if (guestLinked && !ownerMicOn) {
                        showToastRes(R.string.audio_play_is_live_guest_link)
                        return false
                    }
                }
                else -> {
                    showToastRes(R.string.audio_play_is_calling)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Clears guestLinked and ownerMicOn on each entry so mic state from the previous business does
     * not carry over. Callers must set them again after entering.
     */
    fun enterCallState(busy: Boolean, callBusines: CallBusiness, roomId: String?) {
        this.busy = busy
        this.callBusiness = callBusines
        this.roomId = roomId
        this.guestLinked = false
        this.ownerMicOn = false
    }

    /** 是否为当前忙碌业务所在的房间 */
    fun isCurrentRoom(roomId: String?): Boolean {
        // Both IDs must be non-empty and equal, so null against null or "" against "" returns
        // false.
        return !roomId.isNullOrEmpty() && !this.roomId.isNullOrEmpty() && this.roomId == roomId
    }

    /**
     * When not busy, block runs at once. A live owner or guest gets a confirm dialog. Any other
     * busy business only gets a toast, and block is not run.
     */
    fun showBusyActionDialog(context: Context?, type: BusyDialogAction, block: () -> Unit) {
        if (busy) {
            var message = ""
            var positiveText = ""
            if (isLiveOwner()) {
                when (type) {
                    BusyDialogAction.SWITCH -> {
                        message = Core.contextStr.getString(R.string.call_busy_owner_switch)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_switch)
                    }
                    BusyDialogAction.ADD    -> {
                        message = Core.contextStr.getString(R.string.call_busy_owner_add)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_add)
                    }
                    BusyDialogAction.DELETE -> {
                        message = Core.contextStr.getString(R.string.call_busy_owner_delete)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_delete)
                    }
                }
            } else if (isLiveGuest()) {
                when (type) {
                    BusyDialogAction.SWITCH -> {
                        message = Core.contextStr.getString(R.string.call_busy_guest_switch)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_switch)
                    }
                    BusyDialogAction.ADD    -> {
                        message = Core.contextStr.getString(R.string.call_busy_guest_add)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_add)
                    }
                    BusyDialogAction.DELETE -> {
                        message = Core.contextStr.getString(R.string.call_busy_guest_delete)
                        positiveText = Core.contextStr.getString(R.string.call_busy_positive_delete)
                    }
                }
            } else {
                when (type) {
                    BusyDialogAction.SWITCH -> showToastRes(R.string.call_busy_switch)
                    BusyDialogAction.ADD    -> showToastRes(R.string.call_busy_add)
                    BusyDialogAction.DELETE -> showToastRes(R.string.call_busy_delete)
                }
                return
            }
            // With a null context nothing is shown and block never runs.
            context?.let {
                val dialog = dialogBuilder(it)
                        .setMessage(message)
                        .setPositiveButton(positiveText, LiveQuitClickListener(type, block))
                        .setNegativeButton(it.getString(R.string.cancel), null)
                        .create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }
        } else {
            block()
        }
    }


    fun scheduleMatchTimeout(matchAgain: Boolean) {
        // Each call posts a new runnable that fires after 1500 ms on the main thread.
        mainHandler.postDelayed(MatchTimeoutRunnable(matchAgain), 1500L)

    }

    fun isLastCallId(callId: Long): Boolean {
        return callId == lastCallId
    }

    /**
     * A new call ID discards any pending notify belonging to the previous call.
     */
    fun setLastCallId(callId: Long) {
        pendingCallNotify = null
        lastCallId = callId
    }

    enum class BusyDialogAction {
        SWITCH,
        ADD,
        DELETE
    }

    /**
     * Shows the timeout dialog on whatever activity is on top when it fires. If there is none,
     * nothing happens.
     */
    class MatchTimeoutRunnable constructor(private val matchAgain: Boolean) : Runnable {
        override fun run() {
            val activity = Core.topActivity
            if (activity != null) {
                val dialog = dialogBuilder(activity)
                        .setMessage(R.string.base_match_timeout_dialog_message)
                        .setNegativeButton(R.string.base_match_timeout_dialog_exit, null)
                        .setPositiveButton(R.string.base_match_timeout_dialog_again, MatchTimeoutClickListener(activity, this))
                        .setCancelable(true)
                        .create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }
        }

        class MatchTimeoutClickListener(private val activity: Activity, private val runnable: MatchTimeoutRunnable) : DialogInterface.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                // When matchAgain is true the positive button opens the call log. Otherwise it
                // re-enables anonymous mode, and only when the activity is a FragmentActivity.
                if (runnable.matchAgain) {
                    ServiceRegistry.callService?.openCallLog(activity)
                } else if (activity is androidx.fragment.app.FragmentActivity) {
                    ServiceRegistry.imService?.setAnonymousEnabled(activity, true)
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
            }
        }
    }

    class LiveQuitClickListener constructor(private val type: BusyDialogAction, private val block: () -> Unit) : DialogInterface.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
            // Only an owner choosing SWITCH ends the live on the server first, using the guard's
            // current roomId. All other cases post the quit event and run block immediately.
            if (isLiveOwner() && type == BusyDialogAction.SWITCH) {
                ApiManager.instance.apiService.finishLive(roomId.stringOrDefault())
                        .compose(RxTransformers.instance.getJsonParseScheduledTransformer())
                        .subscribe(object : Consumer<JSONObject> {
                            override fun accept(jsonObject: JSONObject) {
                                // finishLive succeeded, so the event is flagged
                                // needPostServer=false.
                                EventBus.getInstance().post(LiveQuitEvent().apply { needPostServer = false })
                                block()
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                // On error the default event is posted instead. Block runs in both
                                // outcomes.
                                EventBus.getInstance().post(LiveQuitEvent())
                                block()
                            }
                        })

            } else {
                EventBus.getInstance().post(LiveQuitEvent())
                block()
            }
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which)
        }
    }

    /**
     * 非忙碌，或作为未连麦的直播嘉宾时可进入直播
     */
    fun canEnterLive(): Boolean {
        // An unlinked guest may enter, matching isGuestNotLinked's condition.
        return !busy || (callBusiness == CallBusiness.LIVE_GUEST && !guestLinked) // 用户麦上未连接
    }

    /**
     * Created on first use. Bound to the main looper, so timeout dialogs are built on the UI
     * thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

}
