/*
 * Drives a PK overlay fragment. It reads start or invite data from the fragment arguments and
 * builds room info from the host LiveActivity. A one-second timer counts down remainingSeconds and
 * polls the server through fetchPkInfo, whose replies update durations, stage and results; stage 4
 * either settles a winner or stops the PK and exits. Requests and timers go into
 * compositeDisposable so release cancels them, and avatar views registered through putAvatar
 * breathe on voice-volume callbacks.
 */
package app.live.presenter

import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.download.DateUtil
import app.clock.ServerClock
import app.live.util.LiveLinkType
import live.dialog.PkFragment
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import me.zennerel.common.widget.BreathAvatarView
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LivePKDuration
import me.zennerel.model.data.live.LivePKInfo
import me.zennerel.model.data.live.LivePKInviter
import me.zennerel.model.data.live.LivePKLinker
import me.zennerel.model.data.live.LivePKRoomInfo
import me.zennerel.model.data.live.LivePKStart
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LivePKPresenter2(
    private val pkView: PkFragment,
) : BasePresenter<PkFragment>(pkView) {
    private val attachedView: PkFragment? get() = view

    /**
     * Read once from the arguments and cached; when it is null, fetchPkInfo sends no request.
     */
    private val pkLiveIdLazy = lazy(LazyThreadSafetyMode.NONE) { pkView.arguments?.getString("livePKLiveId") }
    /**
     * Weak references let avatar views be collected without first being removed here; entries
     * whose view is gone are skipped in onVolumeUpdate.
     */
    private val avatarViews = HashMap<String, WeakReference<BreathAvatarView>>()
    /**
     * True only when the host is a LiveActivity whose presenter reports isOwner; the answer is
     * computed on first use and never refreshed.
     */
    private val isLiveActivityLazy = lazy(LazyThreadSafetyMode.NONE) {
        val act = pkView.activity
        if (act is LiveActivity) act.presenter?.isOwner() == true else false
    }

    // Trust the local clock when it is close enough to the server clock
    private val localClockLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Checked once, on first use. Because the lazy defers this read, breathThresholdMs being
        // declared further down does not matter. Example: a local clock 3000 ms off the server
        // passes, one 6000 ms off fails.
        abs(System.currentTimeMillis() - ServerClock.now()) <= breathThresholdMs
    }

    private var pkStart: LivePKStart? = null
    private var pkInfo: LivePKInfo? = null
    private var timer: Disposable? = null
    /**
     * Default stage lengths in seconds, kept unless applyDuration receives a non-null
     * LivePKDuration.
     */
    private var pkDuration = 360
    private var punishDuration = 180
    /**
     * Seconds left, recomputed by updateRemaining and decremented once per timer tick; it can go
     * negative.
     */
    private var remainingSeconds: Long = 0
    var stage = 3
    /**
     * Set once the countdown drops below 3 seconds. While it is set, the timer polls every tick
     * and the next stage change triggers applyPkInfo.
     */
    private var warned = false
    /**
     * Set by applyPkInfo and cleared by a successful invite. A stage-4 reply with this set exits
     * instead of settling again.
     */
    private var settled = false
    /**
     * While false, each server reply reapplies durations and recomputes remainingSeconds.
     */
    private var pkRunning = false

    fun getStageValue(): Int = stage

    fun getLiveId(): String? = pkLiveIdLazy.value

    fun getOpponentLiveId(): String = stringOrDefault(pkStart?.pkObject?.liveId)

    /**
     * Falls back to an empty LivePKRoomInfo when the host is not a LiveActivity or has no owner.
     */
    fun buildOwnerRoom(): LivePKRoomInfo {
        val roomInfo = LivePKRoomInfo()
        val live = pkView.activity as? LiveActivity ?: return roomInfo
        val owner = live.presenter?.liveInfo?.owner ?: return roomInfo
        roomInfo.userId = owner.userId
        roomInfo.avatar = owner.avatar
        roomInfo.name = owner.name
        roomInfo.isMute = owner.isMute
        val linkers = live.presenter?.getLinkGuests().orEmpty()
        val linkerInfos = ArrayList<LivePKLinker>()
        for (linker in linkers) {
            val linkInfo = LivePKLinker()
            linkInfo.userId = linker.userId
            linkInfo.avatar = linker.avatar
            linkInfo.isMute = linker.isMute
            linkerInfos.add(linkInfo)
            // Assigned inside the loop, so linkers is set only when there is at least one link
            // guest.
            roomInfo.linkers = linkerInfos
        }
        return roomInfo
    }

    fun buildPkInfo(): LivePKInfo {
        val pkInfo = LivePKInfo()
        pkInfo.owner = buildOwnerRoom()
        // The opponent side is filled only when invite data was passed in the arguments.
        val pkPrepareInfo = pkView.arguments?.getParcelable<LivePKInviter>("livePKPrepareInfo")
        pkPrepareInfo?.let {
            val roomInfo = LivePKRoomInfo()
            roomInfo.userId = it.userId
            roomInfo.avatar = it.avatar
            roomInfo.name = it.name
            pkInfo.other = roomInfo
        }
        return pkInfo
    }

    fun release() {
        clearDisposables()
        clearAvatars()
    }

    fun sendPkInvite() {
        ApiRepository.shared
            .sendPkInvite(
                intOrDefault(pkInfo?.other?.userId),
                LiveLinkType.PK.value,
                intOrDefault(pkStart?.pkId)
            )
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                // A new invite reopens settlement for the next round.
                override fun onNext(t: JSONObject) {
                    settled = false
                    attachedView?.setStatus(R.string.live_pk_invite_success)
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
            })
    }

    fun updateRemaining() {
        pkStart?.let { start ->
            if (start.endTime > 0) {
                // endTime is compared in seconds. Example: endTime 1000 with the clock at 940000
                // ms gives 60 seconds.
                remainingSeconds = start.endTime - (getCurrentTime() / 1000)
                pkRunning = remainingSeconds > 0
                return
            }
        }
        // Used only when pkStart has no positive endTime. If neither source exists,
        // remainingSeconds keeps its old value.
        pkInfo?.let { info ->
            remainingSeconds = info.endTime - (getCurrentTime() / 1000)
        }
        pkRunning = remainingSeconds > 0
    }

    fun sendStopPk() {
        pkStart?.let { start ->
            ApiRepository.shared.endPk(start.pkId)
                .subscribe(PkStopCallback())
        }
    }

    /**
     * Three paths. With no start info, the UI depends on whether the invite data is a PK invite.
     * Start info with msgType -1 starts the timer right away. Any other start info marks the PK as
     * started and fetches its state.
     */
    fun initFromArguments() {
        pkStart = pkView.arguments?.getParcelable<LivePKStart>("livePKStartInfo")
        applyDuration(pkStart?.stageDuration)
        if (pkStart == null) {
            val pkPrepareInfo = pkView.arguments?.getParcelable<LivePKInviter>("livePKPrepareInfo")
            if (pkPrepareInfo != null && pkPrepareInfo.inviteType == LiveLinkType.PK.value) {
                attachedView?.expandArea()
                attachedView?.bindPkInfo(buildPkInfo(), true)
                attachedView?.playEntranceAnim()
            } else {
                attachedView?.showPkLayouts()
                attachedView?.bindPkInfo(buildPkInfo(), true)
                attachedView?.playSlideIn()
            }
        } else {
            val start = pkStart!!
            if (start.msgType == -1) {
                attachedView?.showPkLayouts()
                attachedView?.bindPkInfo(buildPkInfo(), true)
                startTimer()
            } else {
                attachedView?.hidePkViews()
                onPkStarted(start)
                fetchPkInfo(start)
            }
        }
    }

    fun startTimer() {
        // Cancelling first keeps only one interval running.
        cancelTimer()
        updateRemaining()
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                if (count % 3L == 0L || warned) {
                    pkStart?.let { fetchPkInfo(it) }
                }
                // Also true when pkStart is null, so the countdown still runs for an invite-only
                // PK.
                if (pkStart?.isPK != false) {
                    // Stops at -1, so settlement text appears without the value running further
                    // down.
                    if (remainingSeconds >= 0) remainingSeconds--
                    val info = pkInfo
                    val stageVal = info?.stage ?: 0
                    // Stages 1 and 2 show the combined PK and punishment countdown, stage 3 the
                    // plain one; other stages leave the text unchanged.
                    if (stageVal in 1..2) {
                        updateStageCountdown(remainingSeconds)
                    } else if (stageVal == 3) {
                        updateCountdown(remainingSeconds)
                    }
                }
            }, ErrorLogConsumer)
        timer = disposable
        compositeDisposable.add(disposable)
    }

    fun cancelTimer() {
        // Disposes the interval; scheduled exits and requests in compositeDisposable keep running.
        if (timer != null && !timer!!.isDisposed) timer!!.dispose()
        timer = null
    }

    fun showLinkRoomDialog() {
        val context = pkView.context ?: return
        val dialog = createDeleteDialog(context)
            .setMessage(R.string.live_pk_link_room_dialog)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ -> stopPkAndExit() }
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showPkDialog() {
        val context = pkView.context ?: return
        createDeleteDialog(context)
            .setMessage(R.string.live_pk_dialog)
            .setNegativeButton(R.string.live_pk_end) { _, _ -> stopPkAndExit() }
            .setPositiveButton(R.string.live_pk_to_a_game) { _, _ -> sendPkInvite() }
            .create()
            .also {
                it.disableAssistAndAutoFill()
                it.show()
            }
    }

    fun scheduleExit() {
        // Added to compositeDisposable so release cancels a pending exit.
        compositeDisposable.add(Observable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { stopPkAndExit() })
    }

    @Synchronized
    fun clearAvatars() = avatarViews.clear()

    /**
     * Uses the local clock only when localClockLazy found it within breathThresholdMs of the
     * server clock.
     */
    private fun getCurrentTime(): Long =
        if (localClockLazy.value) System.currentTimeMillis() else ServerClock.now()

    /**
     * The timer is cancelled before the stop request so no tick polls during exit.
     */
    private fun stopPkAndExit() {
        cancelTimer()
        sendStopPk()
        val act = pkView.activity
        if (act is LiveActivity) act.presenter?.exitPk()
    }

    fun applyDuration(duration: LivePKDuration?) {
        if (duration == null) return
        // Only pking and punish are stored.
        duration.cavass
        pkDuration = duration.pking
        punishDuration = duration.punish
    }

    /**
     * The first start calls onPkStarted. A later start replays the score animation and restarts
     * the timer with the new data. Both paths then fetch fresh state.
     */
    fun applyPkStart(start: LivePKStart) {
        if (pkStart == null) {
            pkStart = start
            onPkStarted(start)
        } else {
            pkStart = start
            attachedView?.showScoreAnim()
            startTimer()
        }
        fetchPkInfo(start)
    }

    fun applyPkInfo(info: LivePKInfo, forceSettlement: Boolean) {
        settled = true
        val winners = info.winnerId
        if (winners != null) {
            if (winners.isNotEmpty()) {
                // 1 when the single winner is the owner, -1 when the single winner is the other
                // side, 0 for several winners.
                val discardCost = when {
                    winners.size == 1 && info.owner?.userId == winners[0].toInt() -> 1
                    winners.size == 1 -> -1
                    else -> 0
                }
                (attachedView?.activity as? LiveActivity)?.onPkResult(discardCost)
                attachedView?.playResultAnim(discardCost, forceSettlement)
            }
        } else if (forceSettlement) {
            stopPkAndExit()
        }
    }

    fun canStopPk(isPK: Boolean, infoStage: Int): Boolean {
        // True only for a PK at stage 0 when this user owns the room.
        if (isPK && infoStage == 0) return isLiveActivity()
        return false
    }


    fun updateStageCountdown(remaining: Long) {
        val pkDur = pkDuration
        val punishDur = punishDuration
        // With pkDuration 360 and punishDuration 180: remaining 600 shows stage 1 with 60 seconds.
        // Remaining 183 shows stage 2 with 3 and the big countdown. Remaining 182 also sets
        // warned. Remaining 100 shows the settlement text.
        val text: String = when {
            remaining >= pkDur + punishDur -> {
                pkView.getString(R.string.live_pk_stage_1) + " " +
                    DateUtil.formatMinutesSeconds(remaining - pkDur - punishDur)
            }
            (remaining - punishDur) in 0..3 -> {
                val diff = remaining - punishDur
                pkView.showCountdown(diff.toInt())
                if (diff < 3 && !warned) {
                    warned = true
                    // lastStage lets fetchPkInfo detect when the server moves past this stage.
                    lastStage = pkInfo?.stage ?: -1
                }
                pkView.getString(R.string.live_pk_stage_2) + " " +
                    DateUtil.formatMinutesSeconds(diff)
            }
            else -> {
                val diff = remaining - punishDur
                if (diff < 3 && !warned) {
                    warned = true
                    lastStage = pkInfo?.stage ?: -1
                }
                if (diff >= 0) {
                    pkView.getString(R.string.live_pk_stage_2) + " " +
                        DateUtil.formatMinutesSeconds(diff)
                } else {
                    pkView.getString(R.string.live_settlement)
                }
            }
        }
        pkView.setCountdownView(text)
    }

    fun onPkStarted(start: LivePKStart) {
        stage = 3
        pkView.startCountdown(start.isPK)
    }

    @Synchronized
    fun putAvatar(key: String, avatar: BreathAvatarView) {
        avatarViews[key] = WeakReference(avatar)
    }

    @Synchronized
    fun onVolumeUpdate(speaker: IRtcEngineEventHandler.AudioVolumeInfo) {
        for ((key, value) in avatarViews) {
            // Uid 0 is matched against the current user's key, so the local speaker's avatar also
            // breathes.
            if (key == speaker.uid.toString() ||
                (speaker.uid == 0 && key == UserSession.getCurrentUserId().toString())
            ) {
                value.get()?.startBreathing()
            }
        }
    }

    fun notifyLiveActivity(linkType: Int, enabled: Boolean, accepted: Boolean, pkLiveId: String) {
        val act = pkView.activity
        if (act is LiveActivity) act.presenter?.updatePkLink(linkType, enabled, accepted, pkLiveId)
    }

    fun isLiveActivity(): Boolean = isLiveActivityLazy.value

    /**
     * Negative remaining clears the text. Below 3 seconds it sets warned once, like
     * updateStageCountdown.
     */
    fun updateCountdown(remaining: Long) {
        val text = if (remaining >= 0) {
            if (remaining < 3 && !warned) {
                warned = true
                lastStage = pkInfo?.stage ?: -1
            }
            pkView.getString(R.string.live_pk_stage_3) + " " +
                DateUtil.formatMinutesSeconds(remaining)
        } else {
            ""
        }
        pkView.setCountdownView(text)
    }

    fun fetchPkInfo(start: LivePKStart) {
        getLiveId()?.let { liveId ->
            ApiRepository.shared
                .fetchPkState(
                    start.pkId,
                    liveId,
                    UserSession.getCurrentUserId(),
                    if (start.isPK) 1 else 0
                )
                .subscribe(object : ApiErrorObserver<LivePKInfo>() {
                    override fun onNext(info: LivePKInfo) {
                        pkInfo = info
                        // Server durations and end time are taken only while no countdown is
                        // running, so a running countdown is not reset by each poll.
                        if (!pkRunning) {
                            applyDuration(info.stageDuration)
                            updateRemaining()
                        }
                        pkView.bindPkInfo(info, end = canStopPk(start.isPK, info.stage))
                        // A changed stage after the warning settles the result once; clearing
                        // warned stops the per-tick polling.
                        if (warned && info.stage != lastStage) {
                            warned = false
                            applyPkInfo(info, false)
                        }
                        if (info.stage == 4) {
                            // Already settled, or not a PK, means there is nothing to settle, so
                            // the PK ends.
                            if (settled || !start.isPK) {
                                stopPkAndExit()
                            } else {
                                if (info.winnerId.isNullOrEmpty()) {
                                    // An empty winner list is treated as an owner win, which gives
                                    // discardCost 1 in applyPkInfo.
                                    info.winnerId = mutableListOf(intOrDefault(info.owner?.userId))
                                }
                                applyPkInfo(info, true)
                            }
                        }
                        // Runs last, after any settlement or exit above.
                        attachedView?.showStage(info.stage, info.owner?.selfGift?.group)
                    }

                    override fun onApiError(e: PwError) {
                        LogUtil.logException(e.cause)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onComplete() {}
                })
        }
    }

    private var lastStage = -1

    private val breathThresholdMs = 5000

    /**
     * Ignores the stop response and does not keep the subscription.
     */
    class PkStopCallback : ToastErrorObserver<JSONObject>() {
        override fun onNext(t: JSONObject) {
            // no-op
        }

        override fun onSubscribe(d: Disposable) {
            // no-op
        }
    }

    /**
     * Logs timer errors; RxJava ends the interval after an error, so ticks stop until startTimer
     * runs again.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            LogUtil.logException(t)
        }
    }
}
