/*
 * A press-and-hold button that records voice messages. Pressing down checks the listener,
 * permissions and call-busy guard, then starts recording through AgoraManager and shows a
 * recording dialog. Dragging outside the view's screen bounds switches to cancel, and dragging
 * back resumes. Releasing stops the recording and reports cancel or finish to the
 * OnRecordListener, chosen from the state field kept across the touch sequence. A press within 500
 * ms of the last release is refused, and the dialog and any pending dismiss timer are torn down
 * when the view is detached.
 */
package me.zennerel.im.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.permission.isPermissionGranted
import app.ui.util.toastShortRes
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.agora.AgoraManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.common.widget.RecordAudioDialog
import me.zennerel.im.R
import java.util.concurrent.TimeUnit

class ChatAudioRecordView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initRecordDialog()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRecordDialog()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRecordDialog()
    }

    //0: idle, 1: recording, 2: cancel
    var state: Int = 0
    var recordListener: OnRecordListener? = null
    var pressTime: Long = 0
    /**
     * Time of the last release; a new press within 500 ms of it is refused in onTouchEvent.
     */
    var lastUpTime: Long = 0
    /**
     * True only between an accepted press and the next release or cancel; while false, move and
     * release events do nothing recording-related.
     */
    var isRecording = false
    var recordDialog: RecordAudioDialog? = null
    var timerDisposable: Disposable? = null
    private val rect = RectF()

    //录制时长验证,大于1.5s才是有效音频
    private var validDuration: Long = 1500

    fun resetState() {
        isRecording = false
        recordDialog?.dismiss()
        state = 0
    }

    /**
     * Checks in order: a listener is set, then RECORD_AUDIO, then WRITE_EXTERNAL_STORAGE (a
     * missing permission goes to onPermissionRequired and ends the check), then the call-busy
     * guard, then the listener's canRecord. Only a missing listener or a false canRecord shows the
     * failure toast.
     */
    fun canStartRecord(): Boolean {
        if (recordListener == null) {
            //没有设置音频监听
            toastShortRes(context, R.string.audio_record_failed)
            return false
        }
        val context = Core.AppContextHolder.getApplication()
        if (!context.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            recordListener?.onPermissionRequired(Manifest.permission.RECORD_AUDIO)
            return false
        }

        if (!context.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            recordListener?.onPermissionRequired(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return false
        }
        //是否有录制声音的权限
        if (!CallBusyGuard.checkAudioRecord()) {
            return false
        }
        if (recordListener?.canRecord() == true) {
            return true
        }
        toastShortRes(context, R.string.audio_record_failed)
        return false
    }

    fun initRecordDialog() {
        recordDialog = RecordAudioDialog(context, R.style.Theme_RecordDialog) {}
        recordDialog?.initViews()
    }

    /**
     * Shows the short-recording state and dismisses the dialog 500 ms later on the main thread;
     * the disposable is kept so onDetachedFromWindow can cancel it, and errors are ignored.
     */
    fun dismissDialogDelayed() {
        recordDialog?.showShortState()
        timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    recordDialog?.dismiss()
                }, Consumer<Throwable> {

                })
    }

    override fun onDetachedFromWindow() {
        timerDisposable?.dispose()
        recordDialog?.dismiss()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // With lastUpTime at 10000 and a press at 10300, the gap is 300 < 500, so the
                // press is refused; returning false from ACTION_DOWN also means the rest of that
                // gesture is not delivered here.
                if (System.currentTimeMillis() - lastUpTime < 500) {
                    //点击时间小于0.5s
                    state = 0
                    return false
                }
                if (!canStartRecord()) {
                    return false
                }
                setTextColor(ContextCompat.getColor(context, R.color.im_chat_record_view_text_color_pressed))
                setBackgroundResource(R.drawable.im_chat_record_view_pressed)

                state = 1
                isRecording = true
                AgoraManager.startAudioRecord()

                //开始录制
                recordListener?.onRecordStart()
                recordDialog?.startTimer()
                recordDialog?.showRecordingState(R.string.widget_recording_dialog_move_up)
                setText(R.string.widget_recording_release)

                pressTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Set before the isRecording check, so every release that reaches here restarts
                // the 500 ms lockout.
                lastUpTime = System.currentTimeMillis()
                recordDialog?.dismiss()
                setTextColor(ContextCompat.getColor(context, R.color.im_chat_record_view_text_color_default))
                setBackgroundResource(R.drawable.im_chat_record_view_default)
                setText(R.string.widget_recording_press)

                if (!isRecording) {
                    //没有开启录制录音就停止了
                    state = 0
                    isRecording = false
                    return true
                }


                AgoraManager.stopAudioRecord()

                if (state == 2) {
                    //取消录音
                    recordListener?.onRecordCancel()
                } else if (state == 1) {
                    // With the default 1500 ms, a press at 5000 released at 6200 gives 1200, so it
                    // counts as too short and is cancelled; a release at 6600 finishes instead.
                    if (lastUpTime - pressTime < validDuration) {
                        //录音过短
                        dismissDialogDelayed()
                        recordListener?.onRecordCancel()
                    } else {
                        recordListener?.onRecordFinish()
                    }
                }
                state = 0
                isRecording = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isRecording) {
                    return true
                }
                // Raw coordinates are screen-relative, matching the on-screen bounds that
                // isInsideView builds.
                if (isInsideView(this, event.rawX, event.rawY)) {
                    //正常状态
                    state = 1
                    recordDialog?.showRecordingState(R.string.widget_recording_dialog_move_up)
                } else {
                    state = 2
                    recordDialog?.showCancelState()
                }
            }
        }
        return true
    }

    fun setOnRecordListener(listener: OnRecordListener?) {
        this.recordListener = listener
    }

    /**
     * Replaces the 1500 ms minimum that separates short recordings from valid ones.
     */
    fun setValidDuration(duration: Long) {
        this.validDuration = duration
    }

    /**
     * Writes the view's screen rectangle into the shared rect field and tests the point; a point
     * exactly on the right or bottom edge counts as outside, because RectF.contains excludes those
     * edges.
     */
    fun isInsideView(view: View, x: Float, y: Float): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        rect.left = location[0].toFloat()
        rect.top = location[1].toFloat()
        rect.right = (location[0] + view.width).toFloat()
        rect.bottom = (location[1] + view.height).toFloat()

        return rect.contains(x, y)
    }

    /**
     * canRecord gates each press, onRecordStart follows an accepted press, and each recording ends
     * in onRecordFinish or onRecordCancel.
     */
    interface OnRecordListener {
        fun canRecord(): Boolean

        fun onRecordStart()

        fun onRecordFinish()

        fun onRecordCancel()

        fun onPermissionRequired(permission: String)
    }
}
