/*
 * Drives a press-to-record button and its dialog in two modes: a long press records until the
 * finger lifts, and, when tap recording is enabled, one tap starts and the next stops. Both modes
 * call beginRecording, which mutes remote call audio and tells the OnRecordListener;
 * enterRecordingState must then be called before moves or a stop count as a live recording. On
 * stop, the press time, validDuration and the last state choose among finishing, cancelling and a
 * short-recording notice whose dialog closes 500 ms later. movedUp marks the hold mode.
 */
package me.zennerel.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import app.agora.AgoraManager
import app.callstate.AppContextHolder
import app.callstate.CallBusyGuard
import app.permission.isPermissionGranted
import app.ui.util.toastShortRes

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.widget_record_audio.view.*

import me.zennerel.core.R

class RecordAudioView : FrameLayout {

  constructor(context: Context) : super(context) {
    initView(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView(context)
  }

  /**
   * Set only by enterRecordingState, so it marks a confirmed recording; recordBegun only marks
   * that beginRecording ran.
   */
  private var recordStarted = false
  private var recordBegun = false
  private var screenHeight = 0
  private var touchDownTime = 0L
  private var touchUpTime = 0L
  private var recordDialog: RecordAudioDialog? = null
  private var recordListener: OnRecordListener? = null
  /**
   * True while a long-press recording is held; it picks the hold texts and makes ACTION_UP or
   * ACTION_CANCEL stop the recording.
   */
  private var movedUp = false
  private var clickRecording = false
  private var supportClickRecord = false
  private var dismissDisposable: Disposable? = null
  private var recordState = RecordState.READY
  /**
   * This is the minimum time in ms from the ACTION_DOWN that started the recording to the stop. Shorter recordings
   * take the short-state path and report a cancel.
   */
  private var validDuration = 1000L
  private val recordDialogTip: Int
    get() = if (movedUp) R.string.widget_recording_dialog_move_up else R.string.widget_recording_dialog_recording

  fun isClickRecording() = clickRecording

  fun setClickRecording(clickRecording: Boolean) {
    this.clickRecording = clickRecording
  }

  fun setIsSupportClickRecord(supportClickRecord: Boolean) {
    this.supportClickRecord = supportClickRecord
  }

  fun setValidDuration(validDuration: Long) {
    this.validDuration = validDuration
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    event?.let {
      val eventY = event.rawY
      when (event.action) {
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          // Only a held recording stops on lift; a tap recording is stopped by the click listener,
          // which super.onTouchEvent triggers below.
          if (movedUp) stopRecording()
        }
        MotionEvent.ACTION_DOWN -> {
          // The tap that stops a tap recording keeps that recording's file, start time and state.
          if (clickRecording) return super.onTouchEvent(event)
          if (canStartRecording()) {
            setRecordState(RecordState.READY)
            touchDownTime = System.currentTimeMillis()
          } else {
            // Returning false on ACTION_DOWN refuses the gesture, so neither the long click nor
            // the click can start a recording.
            return false
          }
        }
        MotionEvent.ACTION_MOVE -> {
          if (recordStarted) {
            // With screenHeight 2000 the limit is 2000 / 5 * 4 = 1600, so a raw y of 1500 shows
            // the cancel state and 1700 the recording state.
            if (isWithinCancelZone(eventY.toInt())) {
              setRecordState(RecordState.RECORDING_DELETE)
              recordDialog?.showCancelState()
            } else {
              setRecordState(RecordState.RECORDING)
              recordDialog?.showRecordingState(recordDialogTip)
            }
          } else {
            return false
          }
        }
        else -> cancelRecording()
      }
    }
    return super.onTouchEvent(event)
  }

  fun resetState() {
    movedUp = false
    clickRecording = false
    recordStarted = false
    recordBegun = false
    setRecordState(RecordState.READY)
  }

  fun dismissAndReset() {
    recordStarted = false
    clickRecording = false
    dismissDialog()
    setRecordState(RecordState.READY)
  }

  fun setOnDialogTouchListener(listener: RecordAudioDialog.TouchListener) {
    recordDialog?.setOnDialogTouchListener(listener)
  }

  fun setOnRecordListener(onRecordListener: OnRecordListener) {
    recordListener = onRecordListener
  }

  // True when the touch is above the lowest fifth of the screen
  private fun isWithinCancelZone(y: Int) = y <= screenHeight / 5 * 4

  private fun initView(context: Context?) {
    if (context == null) return
    LayoutInflater.from(context).inflate(R.layout.widget_record_audio, this, true)
    screenHeight = context.resources?.displayMetrics?.heightPixels ?: 0
    recordDialog = RecordAudioDialog(context, R.style.Theme_RecordDialog) {}.apply {
      initViews()
    }
    // Returning true consumes the long click, so the lift that follows does not also fire the
    // click listener.
    setOnLongClickListener {
      movedUp = true
      clickRecording = false
      beginRecording()
      true
    }
    setOnClickListener {
      if (!supportClickRecord) return@setOnClickListener

      // With tap recording on, a tap toggles: it begins when no confirmed recording exists and
      // stops one otherwise.
      if (!recordStarted) {
        clickRecording = true
        beginRecording()
      } else {
        clickRecording = false
        stopRecording()
      }
      movedUp = false
    }
  }

  private fun dismissDialog() {
    (context as? AppCompatActivity)?.let {
      if (!it.isDestroyed) recordDialog?.dismiss()
    } ?: recordDialog?.dismiss()
  }

  private fun beginRecording() {
    // Disposing a pending scheduleDismiss timer keeps it from closing the dialog of the recording
    // starting now.
    dismissDisposable?.dispose()
    recordBegun = true
    AgoraManager.instance.muteRemoteAudio()
    recordListener?.onRecordStarted()
    recordDialog?.startTimer()
    recordDialog?.showRecordingState(recordDialogTip)
  }

  private fun stopRecording() {
    // Remote audio is unmuted on every stop path, undoing the mute from beginRecording.
    AgoraManager.instance.unmuteRemoteAudio()

    if (!recordBegun) {
      scheduleDismiss()
      return
    }
    // Begun but never confirmed by enterRecordingState: the dialog closes and state resets with no
    // listener callback.
    if (!recordStarted) {
      dismissDialog()
      resetState()
      return
    }

    touchUpTime = System.currentTimeMillis()
    // Example: validDuration 1000, press at 10000 and stop at 10800 gives 800, so the short path
    // runs.
    if (touchUpTime - touchDownTime < validDuration) {
      scheduleDismiss()
    } else when (recordState) {
      RecordState.RECORDING -> finishRecording()
      RecordState.RECORDING_DELETE -> cancelRecording()
      else -> cancelRecording()
    }
    movedUp = false
  }

  /**
   * Must be called from outside after onRecordStarted; until then moves are ignored and a stop
   * drops the recording without a callback.
   */
  fun enterRecordingState() {
    recordStarted = true
    setRecordState(RecordState.RECORDING)
  }

  private fun cancelRecording() {
    recordListener?.onRecordCancelled()
    dismissDialog()
    resetState()
  }

  private fun finishRecording() {
    recordListener?.onRecordFinished()
    dismissDialog()
    resetState()
  }

  private fun scheduleDismiss() {
    // The dialog stays open in the short state for 500 ms while the view resets and reports a
    // cancel at once.
    recordDialog?.showShortState()
    dismissDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread()).subscribe({
        dismissDialog()
      }, {})
    resetState()
    recordListener?.onRecordCancelled()
  }

  public override fun onDetachedFromWindow() {
    // Disposing first keeps the deferred dismissal from running after detach. The dialog is
    // dismissed even for a destroyed activity, whose windows are still open here, so its timer stops.
    dismissDisposable?.dispose()
    recordDialog?.dismiss()
    super.onDetachedFromWindow()
  }

  private fun canStartRecording(): Boolean {
    // Without a listener nothing can record. Permissions are checked in order and only the first
    // missing one is reported; a busy call returns false with no message, and a listener refusal
    // shows a toast.
    if (recordListener != null) {
      val application = AppContextHolder.application
      if (!context.isPermissionGranted(android.Manifest.permission.RECORD_AUDIO)) {
        recordListener?.onPermissionDenied(android.Manifest.permission.RECORD_AUDIO)
      } else if (!context.isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        recordListener?.onPermissionDenied(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
      } else if (!CallBusyGuard.checkAudioRecord()) {
        return false
      } else if (recordListener?.canRecord() == true) {
        return true
      } else {
        application.toastShortRes(R.string.audio_record_failed)
      }
    }
    return false
  }

  private fun setRecordState(state: Int) {
    if (recordState != state) {
      recordState = state
      when (recordState) {
        RecordState.READY -> if (supportClickRecord) {
          tv_record_audio.text = context.getString(R.string.base_long_press_or_tap_to_record)
        } else {
          tv_record_audio.text = context.getString(R.string.base_hold_to_speak)
        }
        // In tap mode a held recording shows the release text and a tapped one shows the click
        // text.
        RecordState.RECORDING -> if (supportClickRecord) {
          if(movedUp) {
            tv_record_audio.text = context.getString(R.string.base_release_the_end)
          } else {
            tv_record_audio.text = context.getString(R.string.base_click_to_end)
          }
        } else {
          tv_record_audio.text = context.getString(R.string.base_release_the_end)
        }
        RecordState.RECORDING_DELETE -> tv_record_audio.text = context.getString(R.string.base_release_your_finger_to_cancel_sending)
      }
    }
  }

  interface OnRecordListener {
    fun onRecordCancelled()
    fun onPermissionDenied(permission: String)
    fun canRecord(): Boolean
    fun onRecordStarted()
    fun onRecordFinished()
  }

  object RecordState {
    const val READY = 1
    const val RECORDING = 2
    const val RECORDING_DELETE = 3
  }

  fun setRecordButtonTip(recordButtonTip: String) {
    val tvRecordAudio = findViewById<TextView>(R.id.tv_record_audio)
    tvRecordAudio.text = recordButtonTip
  }
}
