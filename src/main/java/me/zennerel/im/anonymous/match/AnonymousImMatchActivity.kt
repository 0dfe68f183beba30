package me.zennerel.im.anonymous.match

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.view.animation.LinearInterpolator

import androidx.activity.viewModels
import androidx.core.view.isVisible

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.CallBusyGuard
import app.im.databinding.MatchingBaseBinding
import app.match.type.EntryPoint
import app.match.type.MatchTrigger
import app.match.type.SensorsTracker
import app.permission.hasOverlayPermission
import app.permission2.requestPermissionWithGuideAndSetting
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.core.base.util.ActivityUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ui.util.observeActivity
import app.rx.RxBus

import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.im.R
import me.zennerel.model.event.LogoutEvent

class AnonymousImMatchActivity : BaseBindingActivity<MatchingBaseBinding>() {

    private val viewModel: AnonymousImMatchViewModel by viewModels()

    private var rotateAnimatorSet: AnimatorSet? = null
    private var matchService: AnonymousImMatchService? = null
    private var isServiceBound = false
    private val disposables = CompositeDisposable()

    override val layoutId: Int = R.layout.anonymous_im_match_activity

    override fun initView() {
        ActivityUtil.layoutFullScreen(this@AnonymousImMatchActivity, android.R.color.transparent)

        // 设置CallBusyGuard状态：托管匹配/通话
        CallBusyGuard.setHostingMatchOrCallOrBeingCalled(true)

        // 绑定Service
        bindMatchService()

        binding.closeButton.clickJitter {
            showExitDialog()
        }
        binding.minimizeButton.clickJitter {
            minimizeToFloat()
        }
        binding.rematchText.clickJitter {
            SensorsTracker.trackAnonyChatDetail(
                sessionId = null,
                operationPage = EntryPoint.ANONY_CHAT_REMATCH.value,
                operationType = MatchTrigger.MANUAL.value,
                msg = "start initiative match，request enter match pool"
            )
            viewModel.startMatch(true, 2)
            matchService?.scheduleTimeout()
        }

        observeStatus(viewModel.startState)
        observeActivity(this@AnonymousImMatchActivity, viewModel.matchDone) {
            if (it) {
                matchService?.setActive(true)
                showMatchingState()
            }
        }

        disposables.add(
            RxBus.provider().toObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    finishAndRemoveTask()
                })
        )

        showMatchingState()
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 只清理Activity相关资源，不停止后台匹配服务
        disposables.dispose()
        if (isServiceBound) {
            isServiceBound = false
            try {
                unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                LogUtil.logWarning("unbind service error", e)
            }
        }
    }

    private fun showExitDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(R.string.im_anonymous_im_match_exit_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                exitMatch()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showPauseState() {
        binding.matchStateText.setText(R.string.im_anonymous_match_pause)
        binding.rematchText.isVisible = true
        cancelRotateAnimation()
    }

    fun showMatchingState() {
        binding.matchStateText.setText(R.string.im_anonymous_matching)
        binding.rematchText.isVisible = false
        startRotateAnimation()
    }

    fun startRotateAnimation() {
        if (rotateAnimatorSet == null) {
            val animator1 =
                ObjectAnimator.ofFloat(binding.rotateBackground1, "rotation", 0f, 360f).apply {
                    duration = 8000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }
            val animator2 =
                ObjectAnimator.ofFloat(binding.rotateBackground2, "rotation", 0f, 360f).apply {
                    duration = 7000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }
            val animator3 =
                ObjectAnimator.ofFloat(binding.rotateBackground3, "rotation", 0f, 360f).apply {
                    duration = 6000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                }

            rotateAnimatorSet = AnimatorSet().apply {
                playTogether(animator1, animator2, animator3)
                interpolator = LinearInterpolator()
            }
        }

        rotateAnimatorSet?.start()
    }

    fun cancelRotateAnimation() {
        rotateAnimatorSet?.cancel()
    }


    fun bindMatchService() {
        // 绑定前台服务
        val intent = Intent(this@AnonymousImMatchActivity, AnonymousImMatchService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            if (service is AnonymousImMatchService.LocalBinder) {
                matchService = service.getService()
                isServiceBound = true
                
                // 设置Activity状态
                if (!intent.getBooleanExtra("isFromBackground", false)) {
                    matchService?.onActivityAttached(this@AnonymousImMatchActivity)
                } else {
                    matchService?.onActivityResumed(this@AnonymousImMatchActivity)
                }
            }
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            this@AnonymousImMatchActivity.matchService = null
            isServiceBound = false
        }
    }

    override fun onResume() {
        super.onResume()
        startMatchService()
    }

    fun startMatchService() {
        val serviceIntent = Intent(this@AnonymousImMatchActivity, AnonymousImMatchService::class.java)
        serviceIntent.putExtra("action", 2)
        startService(serviceIntent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    fun exitMatch() {
        // 设置CallBusyGuard状态：不再托管匹配/通话
        CallBusyGuard.setHostingMatchOrCallOrBeingCalled(false)

        // 取消匹配
        viewModel.stopMatch()
        
        // 停止Service
        stopMatchService()

        // 埋点：主动退出匹配
        SensorsTracker.trackAnonyChatDetail(
            sessionId = null,
            operationPage = EntryPoint.ANONY_CHAT_MATCH.value,
            operationType = MatchTrigger.MANUAL.value,
            msg = "exit match"
        )

        // 退出当前页面
        finish()
    }

    /**
     * 停止匹配Service
     */
    fun stopMatchService() {
        // 通知Service页面已销毁
        matchService?.onActivityDestroy()
        
        // 解绑Service
        if (isServiceBound) {
            isServiceBound = false
            try {
                unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                LogUtil.logWarning("unbind service error", e)
            }
        }
        
        // 停止Service
        stopService(Intent(this@AnonymousImMatchActivity, AnonymousImMatchService::class.java))
    }

    private fun minimizeToFloat() {
        // 先检查浮窗权限；若无则发起授权，暂不隐藏界面
        if (hasOverlayPermission()) {
            startFloatService()
        } else {
            requestPermissionWithGuideAndSetting(Manifest.permission.SYSTEM_ALERT_WINDOW)
        }
    }

    companion object

    /**
     * 启动浮窗服务。
     *
     * @param exitApp 为false时将当前任务移到后台。
     * @param isTrack 作为showFloatView传给Service，默认true。
     */
    fun startFloatService(exitApp: Boolean = false, isTrack: Boolean = true) {
        // 通知Service显示浮窗
        val serviceIntent = Intent(this@AnonymousImMatchActivity, AnonymousImMatchService::class.java)
        serviceIntent.putExtra("action", 1)
        serviceIntent.putExtra("showFloatView", isTrack)
        startService(serviceIntent)
        if (!exitApp) {
            // 最小化应用：把当前Activity移到后台但不销毁
            moveTaskToBack(true)

            // 去掉退出/进入动画的过渡
            overridePendingTransition(0, 0)
        }
    }
}
