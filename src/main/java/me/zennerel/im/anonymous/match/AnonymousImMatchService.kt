/*
 * Runs an anonymous chat match in the background. An activity attaches through LocalBinder, which
 * starts a foreground notification, subscribes to match events on RxBus and sets a five-minute UI
 * timeout. Matched, waiting and change-notify events reach handleEvent on the main thread.
 * Depending on the event, it ends the match, schedules a delayed match request, or requests again
 * at once through startMatch. isInBackground decides whether currentActivity passes signals to the
 * screen. shutdown runs from onDestroy or a LogoutEvent and cancels timers and subscriptions
 * before stopping the service.
 */
package me.zennerel.im.anonymous.match

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.http.repository.coroutines.ApiRepository
import app.rx.RxBus
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.anonymous.dispatch.AnonymousImNotification
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.zennerel.common.widget.FloatBallView
import me.zennerel.im.R
import me.zennerel.model.data.anonymousim.AnonymousImChangeNotifyEvent
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImMatchedWaitingEvent
import me.zennerel.model.data.anonymousim.IAnonymousImEvent
import me.zennerel.model.event.LogoutEvent
import java.lang.ref.WeakReference

/**
 * 匿名聊天匹配的后台服务
 * 担负事件监听, 通知管理以及定时请求3路的职责.
 * */
class AnonymousImMatchService : Service() {

    /**
     * Lets a client bound in the same process get the service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@AnonymousImMatchService
    }

    val binder = LocalBinder()

    /**
     * Set false by shutdown and by an initiative match, and changed from outside through
     * setActive. onActivityResumed reads it to choose the matching or the paused UI.
     */
    private var isActive: Boolean = true

    /**
     * Holds every subscription made in subscribeEvents, so shutdown can dispose all of them in one
     * call.
     */
    var disposables = CompositeDisposable()

    /**
     * Uses the main looper, so both timeout runnables run on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Each runnable is created once and reused, so removeCallbacks with the same instance cancels
     * a pending post.
     */
    private val waitingRunnable by lazy { WaitingTimeoutRunnable() }
    private val uiTimeoutRunnable by lazy { UiTimeoutRunnable() }

    /**
     * true: 不再把信号传递给AnonymousImMatchActivity
     * false: 信号直接传递给AnonymousImMatchActivity
     * */
    var isInBackground = false

    /**
     * 显示悬浮球
     * */
    var floatBallView: FloatBallView? = null

    /**
     * 保存最后一个Activity的引用
     * */
    var activityRef: WeakReference<AnonymousImMatchActivity>? = null

    /**
     * 直接退出匹配
     * */
    fun cancelMatch() {
        // Clears the background flag so currentActivity returns the activity again, then drops the
        // float ball. It does not stop the service or cancel any timer.
        isInBackground = false
        removeFloatBall()
    }

    override fun onBind(intent: Intent?): IBinder? = binder

    override fun onDestroy() {
        super.onDestroy()
        shutdown()
    }

    /**
     * A null intent, or an action other than 1 or 2, does nothing. A missing showFloatView extra
     * counts as true.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // 1: 进入后台, 2: 取消匹配
            when(it.getIntExtra("action", 0)) {
                1 -> {
                    val showFloatView = it.getBooleanExtra("showFloatView", true)
                    enterBackground(showFloatView)
                }
                2 -> {
                    cancelMatch()
                }
            }
        }
        // After the process is killed, the service is not recreated with a null intent.
        return START_NOT_STICKY
    }

    fun currentActivity(): AnonymousImMatchActivity? {
        // While in background no activity is returned, so signals stop reaching the screen until
        // onActivityResumed clears the flag.
        return if (!isInBackground) {
            activityRef?.get()
        } else null
    }

    /**
     * Dismisses the ball only when it is attached to a window (parent is non-null). The reference
     * is cleared either way, so a later addFloatBall builds a new one.
     */
    private fun removeFloatBall() {
        floatBallView?.let {
            if (it.parent != null) {
                it.dismiss()
            }
        }
        floatBallView = null
    }

    /**
     * 监听事件
     * */
    private fun subscribeEvents() {
        // Every subscription observes on the main thread, so handleEvent and the handler posts it
        // makes need no locking.
        disposables.add(
                RxBus.provider().toObservableSticky(AnonymousImMatchedEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            handleEvent(it)
                        }))
        disposables.add(
                RxBus.provider().toObservableSticky(AnonymousImMatchedWaitingEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            handleEvent(it)
                        }))
        disposables.add(
                RxBus.provider().toObservableSticky(AnonymousImChangeNotifyEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            handleEvent(it)
                        }))
        // Logout uses the non-sticky observable, so only a logout that happens after subscribing
        // triggers shutdown.
        disposables.add(RxBus.provider().toObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    shutdown()
                }))
    }

    fun onActivityResumed(activity: AnonymousImMatchActivity) {
        isInBackground = false
        // The flag is cleared before the reference is replaced, so currentActivity below returns
        // this activity.
        this.activityRef = WeakReference(activity)

        if (isActive)
            currentActivity()?.showMatchingState()
        else
            currentActivity()?.showPauseState()
    }

    /** The screen is gone (the match ends): it gets no more signals. */
    fun onActivityDestroy() {
        activityRef = null
    }

    /**
     * The reference is set first so events can reach the activity. Then the notification, the
     * subscriptions and the five-minute timer are set up. Every call repeats all three steps.
     */
    fun onActivityAttached(activity: AnonymousImMatchActivity) {
        this.activityRef = WeakReference(activity)
        this.showNotification()
        this.subscribeEvents()
        this.scheduleTimeout()
    }

    private fun showNotification() {
        // The same string is used as both title and text. The notification ID is the hash of the
        // current time in milliseconds as a string, so calls made in different milliseconds get
        // different IDs.
        val text = getString(R.string.im_anonymous_match_notification)
        AnonymousImNotification(
                this,
                text,
                getString(R.string.im_anonymous_match_notification),
                Intent(this, NotificationBroadcastReceiver::class.java))
                .configure(this)
                .startForeground(this, System.currentTimeMillis().toString().hashCode())
    }

    fun scheduleTimeout() {
        // 5 * 60 * 1000 = 300000 ms. UiTimeoutRunnable fires then, unless handleEvent or shutdown
        // removes it first.
        handler.postDelayed(uiTimeoutRunnable, 5 * 60 * 1000L)
    }

    fun shutdown() {
        // isActive goes false first, so a later onActivityResumed shows the paused state.
        isActive = false
        disposables.dispose()
        handler.removeCallbacks(waitingRunnable)
        handler.removeCallbacks(uiTimeoutRunnable)
        CallBusyGuard.setHostingMatchOrCallOrBeingCalled(false)

        removeFloatBall()
        // true removes the notification together with the foreground state before the service
        // stops itself.
        stopForeground(true)
        stopSelf()
    }

    /**
     * 处理3路返回事件
     * */
    private fun handleEvent(event: IAnonymousImEvent) {
        // Only an initiative match ends matching. A non-initiative matched event just has its
        // sticky event removed. imService may be null, and then the hand-off is skipped.
        if (event is AnonymousImMatchedEvent) {
            RxBus.provider().removeStickyEvent(AnonymousImMatchedEvent::class.java)
            if (event.isInitiative) {
                isActive = false

                handler.removeCallbacks(waitingRunnable)
                handler.removeCallbacks(uiTimeoutRunnable)
                currentActivity()?.showPauseState()

                ServiceRegistry.imService?.onAnonymousMatched(event)
                SensorsTracker.instance.trackAnonyChatDetail(
                        event.sessionId,
                        EntryPoint.ANONY_CHAT_MATCH.value,
                        MatchTrigger.SERVER_SIGNAL.value,
                        "receive initiative matched signal,  show matched success dialog"
                )
            }
        } else if (event is AnonymousImMatchedWaitingEvent) {
            // Any pending wait is removed before reposting, so only the latest wait counts.
            // Example: seconds = 15 gives a 15000 ms delay, then startMatch(4). Multiplying by
            // 1000L makes the product a Long.
            RxBus.provider().removeStickyEvent(AnonymousImMatchedWaitingEvent::class.java)
            handler.removeCallbacks(waitingRunnable)
            waitingRunnable.setWaitSeconds(event.seconds)
            handler.postDelayed(waitingRunnable, event.seconds * 1000L)
            SensorsTracker.instance.trackAnonyChatDetail(
                    null,
                    EntryPoint.ANONY_CHAT_MATCH.value,
                    MatchTrigger.SERVER_SIGNAL.value,
                    "receive initiative waiting signal,  start waiting response in ${event.seconds} second"
            )
        } else if (event is AnonymousImChangeNotifyEvent) {
            // Cancels both timers and requests a match again at once with type 5. The five-minute
            // UI timeout is not set again here.
            RxBus.provider().removeStickyEvent(AnonymousImChangeNotifyEvent::class.java)
            handler.removeCallbacks(waitingRunnable)
            handler.removeCallbacks(uiTimeoutRunnable)
            startMatch(5)
            SensorsTracker.instance.trackAnonyChatDetail(
                    null,
                    EntryPoint.ANONY_CHAT_MATCH.value,
                    MatchTrigger.SERVER_SIGNAL.value,
                    "receive ignore notify signal,  request re-enter match pool"
            )
        }
    }

    fun enterBackground(showFloatView: Boolean) {
        // Only sets the flag. Signals stop reaching the activity until onActivityResumed or
        // cancelMatch clears it.
        isInBackground = true

        if (showFloatView)
            addFloatBall()
    }

    /**
     * 更新是否为活动状态
     * */
    fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * 添加悬浮球
     * */
    private fun addFloatBall() {
        // If the ball is still attached to a window, this logs and returns so a second view is
        // never added.
        floatBallView?.let {
            if (it.parent != null) {
                LogUtil.logError("检查到悬浮球已经被添加到Window !!!")
                return
            }
        }

        floatBallView = FloatBallView.create(
                applicationContext,
                3) {
            // The float ball's tap handler. The activity is started from a Service context, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            val intent = Intent(this, AnonymousImMatchActivity::class.java)
            intent.putExtra("isFromBackground", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        // Visibility is read from Core.isForeground() once, at creation, and is not updated here
        // later.
        floatBallView?.visibility = if (Core.isForeground()) View.VISIBLE else View.GONE
    }

    /**
     * 将等待时间转换之后请求未到, 则请求
     * */
    inner class WaitingTimeoutRunnable() : Runnable {
        /**
         * Used only in the log text. The delay itself comes from postDelayed in handleEvent.
         */
        private var waitSeconds = 0
        fun setWaitSeconds(seconds: Int) {
            waitSeconds = seconds
        }
        override fun run() {
            startMatch(4)
            SensorsTracker.instance.trackAnonyChatDetail(
                    null,
                    EntryPoint.ANONY_CHAT_MATCH.value,
                    MatchTrigger.AUTO.value,
                    "receive initiative waiting signal,  waiting $waitSeconds second times up，request re-enter match pool"
            )
        }
    }

    /**
     * 5分钟后超时
     * */
    inner class UiTimeoutRunnable() : Runnable {
        override fun run() {
            // activityRef is read again inside the block because the activity may be gone by the
            // time it runs; a backgrounded activity still exits.
            activityRef?.get()?.runOnUiThread {
                activityRef?.get()?.exitMatch()
                // If no activity is held when the timer fires, neither exitMatch nor
                // scheduleMatchTimeout runs.
                CallBusyGuard.scheduleMatchTimeout(false)
            }
        }
    }

    /**
     * Fire-and-forget in GlobalScope, not tied to the service, so a request already launched keeps
     * running after shutdown. A call that takes longer than 10 s throws a timeout exception. That
     * exception, like any other failure, is caught and logged, and there is no retry.
     */
    fun startMatch(type: Int) {
        GlobalScope.launch {
            try {
                withTimeout(10000L, block = {
                    ApiRepository.startMatchSuspend(true, type)
                })
            } catch (e: Exception) {
                LogUtil.logError("anonymous im match waiting time out error", e)
            }
        }
    }
}
