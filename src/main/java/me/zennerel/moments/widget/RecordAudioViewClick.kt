/*
 * A tappable row that records audio through the registered OnRecordListener and shows
 * RecordAudioDialog. The click handler calls stopRecording when cancelled is true, and
 * startRecording otherwise. On stop, the elapsed time is compared with validDuration: shorter
 * takes show a short state that is dismissed after 500 ms and are reported cancelled, and longer
 * ones are reported finished. VoiceManager is muted while recording and unmuted on stop, or on
 * detach if a take is still running.
 */
package me.zennerel.moments.widget

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.permission.isPermissionGranted
import app.ui.util.toastShortRes
import app.callstate.AppContextHolder
import app.callstate.CallBusyGuard
import app.core.common.voice.VoiceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.widget.RecordAudioDialog
import me.zennerel.common.widget.RecordAudioView
import me.zennerel.moments.R
import java.util.concurrent.TimeUnit

/**
 * 点击切换录音状态的按钮，录音时显示录音弹框
 */
class RecordAudioViewClick : LinearLayout {

    /**
     * Property initializers run after super and before each constructor body, so initView already
     * sees validDuration as 1000.
     */
    @Suppress("unused")
    constructor(context: Context) : super(context) {
        initView(context)
    }

    @Suppress("unused")
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Wall-clock millis from System.currentTimeMillis, zeroed by resetState.
     */
    private var recordStartTime = 0L
    private var recordStopTime = 0L
    private var recordDialog: RecordAudioDialog? = null
    private var recordListener: RecordAudioView.OnRecordListener? = null
    /**
     * The 500 ms dismiss timer from scheduleDismiss, disposed on detach so it cannot dismiss after
     * the view leaves the window.
     */
    private var pendingTimer: Disposable? = null
    /**
     * Chooses the click branch, and true sends the next click to stopRecording. Only markCancelled
     * sets it; resetView and resetState clear it.
     */
    private var cancelled = false
    private var labelView: TextView? = null
    /**
     * Minimum take length in ms; anything shorter counts as too short.
     */
    private var validDuration = 1000L

    private fun initView(ctx: Context?) {
        // With a null context nothing is inflated, labelView and recordDialog stay null, and later
        // calls on them do nothing.
        ctx ?: return

        LayoutInflater.from(ctx).inflate(R.layout.layout_audio_record, this, true)

        labelView = findViewById(R.id.tv_record_label)

        // EmptyAction fills the dialog's function argument with a no-op.
        recordDialog = RecordAudioDialog(ctx, R.style.Theme_RecordDialog, EmptyAction)
        recordDialog?.initViews()

        setOnClickListener {
            if (cancelled) {
                stopRecording()
            } else {
                startRecording()
            }
        }
    }

    fun setOnDialogTouchListener(listener: RecordAudioDialog.TouchListener) {
        recordDialog?.setOnDialogTouchListener(listener)
    }

    fun setOnRecordListener(onRecordListener: RecordAudioView.OnRecordListener) {
        this.recordListener = onRecordListener
    }

    fun setValidDuration(validDuration: Long) {
        this.validDuration = validDuration
    }

    fun markCancelled() {
        cancelled = true
    }

    fun resetView() {
        cancelled = false
        isSelected = false
        labelView?.text = context.getString(R.string.moments_click_add_record)
        dismissDialog()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun dismissDialog() {
        // The dialog is left alone once its AppCompatActivity is destroyed; other contexts always
        // dismiss.
        if (context is AppCompatActivity) {
            if (!(context as AppCompatActivity).isDestroyed) {
                recordDialog?.dismiss()
            }
        } else {
            recordDialog?.dismiss()
        }
    }

    fun startRecording() {
        // Stops at the first failed check, in this order: listener present, RECORD_AUDIO,
        // WRITE_EXTERNAL_STORAGE, the call guard, then the listener's canRecord.
        if (!canStartRecording()) {
            return
        }

        // Paired with unmute in stopRecording and in onDetachedFromWindow while still selected.
        VoiceManager.mute()

        recordStartTime = System.currentTimeMillis()
        labelView?.text = context.getString(R.string.moments_click_stop)
        // Toggled here and in stopRecording to mark an active take; onDetachedFromWindow reads it
        // to decide cleanup.
        isSelected = !isSelected
        recordListener?.onRecordStarted()
        recordDialog?.startTimer()
        recordDialog?.showRecordingState(R.string.widget_recording_dialog_recording)
    }

    private fun stopRecording() {
        VoiceManager.unmute()

        recordStopTime = System.currentTimeMillis()
        labelView?.text = context.getString(R.string.moments_click_add_record)
        isSelected = !isSelected
        // Example: start 10000 and stop 10600 give 600 ms, below the default 1000, so the take is
        // reported cancelled; 1500 ms would be reported finished.
        val duration = recordStopTime - recordStartTime
        if (duration < validDuration) {
            // 时间太短
            scheduleDismiss()
        } else {
            cancelRecording()
        }
    }

    private fun canStartRecording(): Boolean {
        if (recordListener == null) {
            return false
        }
        val ctx = AppContextHolder.getContext()
        if (!ctx.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            // Only the first missing permission is reported.
            recordListener?.onPermissionDenied(Manifest.permission.RECORD_AUDIO)
            return false
        }
        if (!ctx.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            recordListener?.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return false
        }
        if (!CallBusyGuard.checkAudioRecord()) return false
        if (recordListener?.canRecord() == true) {
            return true
        } else {
            toastShortRes(ctx, R.string.audio_record_failed)
            return false
        }
    }

    private fun scheduleDismiss() {
        // State reset and onRecordCancelled happen at once; only the dismiss waits 500 ms so the
        // short state stays visible.
        recordDialog?.showShortState()
        pendingTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissDialog()
            }, IgnoreErrorConsumer)
        resetState()
        recordListener?.onRecordCancelled()
    }

    private fun cancelRecording() {
        // Reports the take as finished, then closes the dialog and clears the timing.
        recordListener?.onRecordFinished()
        dismissDialog()
        resetState()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun resetState() {
        cancelled = false
        recordStartTime = 0
        recordStopTime = 0
    }

    override fun onDetachedFromWindow() {
        // The pending dismiss is disposed first. A running take is unmuted and reset so the mute
        // and selection end with the view.
        pendingTimer?.dispose()
        if (isSelected) {
            VoiceManager.unmute()
            resetView()
            resetState()
        }
        dismissDialog()
        super.onDetachedFromWindow()
    }
}
