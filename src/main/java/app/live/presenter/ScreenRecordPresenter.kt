/*
 * Drives the screen-recording flow of a live-room dialog. Construction empties the video directory
 * and binds ScreenRecordConnection. A screen-capture permission request follows, and a granted
 * result starts ScreenRecordService in the foreground with a listener for the finished files. The
 * listener waits 500 ms, then merges the audio and video through Mp4AudioMerger, and a good result
 * opens LiveVideoShareActivity with the file paths and owner details. On failure the inputs are
 * deleted and a failure toast is shown. All UI calls go through weakView, and every Rx
 * subscription is added to disposables.
 */
package app.live.presenter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.callstate.Core
import app.download.FileManager
import live.dialog.RecordDialog
import screenrecord.client.ScreenRecordConnection
import app.live.badge.Mp4AudioMerger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveVideoShareActivity
import me.zennerel.live.service.ScreenRecordService
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * liveId, isOwner, ownerName and ownerAvatar are used only as extras for the share screen that
 * opens after a merge.
 */
class ScreenRecordPresenter(fragment: RecordDialog, private val liveId: String, private val isOwner: Boolean, private val ownerName: String?, private val ownerAvatar: String?) : BasePresenter<RecordDialog>(fragment) {
    /**
     * onActivityResult ignores any result whose code differs from the one passed to
     * startActivityForResult.
     */
    private val requestCode = 1001
    /**
     * Stays null below Lollipop or when the fragment has no activity at construction, and
     * requestScreenCapture then reports the feature as unsupported.
     */
    private var projectionManager: MediaProjectionManager? = null


    /**
     * Deletes every entry listed in the video directory and ignores the result of each delete. It
     * does nothing when listFiles yields null or an empty array.
     */
    fun deleteOldRecordings() {
        val file = FileManager.getVideoDir()
        val exist = file?.exists()
        if (exist.booleanOrDefault()) {
            val files = file?.listFiles()
            if (files != null && files.isNotEmpty()) {
                files.forEach {
                    it.delete()
                }
            }
        }
    }

    /**
     * The whole teardown is skipped if the dialog has no context. When a context exists, the
     * connection is unbound and released, and then the service is stopped.
     */
    fun stopRecordingService() {
        ScreenRecordConnection.apply {
            weakView?.context?.run {
                unbind(this)
                release()
                val intent = Intent(weakView?.context, ScreenRecordService::class.java)
                weakView?.context?.stopService(intent)
            }
        }
    }

    fun showNotSupportAndDismiss() {
        weakView?.showToast(Core.contextStr.getString(R.string.live_not_support_screen_recording))
        weakView?.dismissAllowingStateLoss()
    }

    /**
     * Returns true only when the capture intent was launched. On every other path it shows the
     * unsupported toast, dismisses the dialog and returns false.
     */
    fun requestScreenCapture(): Boolean {
        var intent: Intent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = projectionManager?.createScreenCaptureIntent()
        }
        if (intent != null) {
            try {
                weakView?.startActivityForResult(intent, requestCode)
                return true
            } catch (t: ActivityNotFoundException) {
                showNotSupportAndDismiss()
            }
        } else {
            showNotSupportAndDismiss()
        }
        return false
    }

    /**
     * The dialog must forward its results here. A cancelled or denied request resets the recording
     * state instead of starting the service.
     */
    fun onActivityResult(code: Int, resultCode: Int, data: Intent?) {
        if (code != requestCode) return

        if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startRecordingService(resultCode, data)
            }
        } else onPermissionDenied()
    }

    /**
     * The merge runs only when both files are non-null and exist. Otherwise any file that does
     * exist is deleted and the recording is reported as failed.
     */
    private fun composeRecording(videoFile: File?, audioFile: File?) {
        if (audioFile != null && audioFile.exists() && videoFile != null && videoFile.exists()) {
            Mp4AudioMerger.mergeAudioVideo(weakView!!.context, audioFile, videoFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<File> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // The subscription is kept in the same disposables container as the
                            // delay timer from scheduleCompose.
                            disposables.add(d)
                        }

                        override fun onNext(composeFile: File) {
                            if (!composeFile.exists() && !videoFile.exists()) {
                                // 文件没有生成
                                weakView?.showToast(Core.contextStr.getString(R.string.live_record_fail))
                            } else {
                                val intent = Intent(weakView?.context, LiveVideoShareActivity::class.java)
                                with(intent) {
                                    putExtra("liveId", liveId)
                                    putExtra("isOwner", isOwner)
                                    putExtra("ownerName", ownerName)
                                    putExtra("ownerAvatar", ownerAvatar)
                                    putExtra("videoPath", videoFile.absolutePath)
                                    putExtra("mp4Path", composeFile.absolutePath)
                                }

                                // This return leaves onNext, so if the dialog has no activity, the
                                // dismiss call below is also skipped.
                                val activity = weakView?.activity ?: return
                                // Inside LiveActivity, the launch is wrapped in that activity
                                // presenter's runWithFloatWindow, and nothing is launched if that
                                // presenter is null.
                                if (activity is LiveActivity) {
                                    val presenter = activity.presenter
                                    presenter?.runWithFloatWindow {
                                        weakView?.startActivity(intent)
                                    }
                                } else {
                                    weakView?.startActivity(intent)
                                }
                            }
                            weakView?.dismissAllowingStateLoss()
                        }

                        override fun onError(e: Throwable) {
                            LogUtil.logWarning("video record error", e)
                            weakView?.showToast(Core.contextStr.getString(R.string.live_record_fail))
                            // On a merge error, both source files are removed, so nothing from
                            // this recording remains.
                            audioFile.delete()
                            videoFile.delete()
                            weakView?.dismissAllowingStateLoss()
                        }
                    })
        } else {
            if (audioFile != null && audioFile.exists()) audioFile.delete()
            if (videoFile != null && videoFile.exists()) videoFile.delete()
            weakView?.showToast(Core.contextStr.getString(R.string.live_record_fail))
            weakView?.dismissAllowingStateLoss()
        }
    }

    private fun onPermissionDenied() {
        weakView?.setRecordingState(false)
        weakView?.showToast(Core.contextStr.getString(R.string.live_recording_screen_permissions_not_open))
    }

    /**
     * The capture result travels to the service as the extras "code" and "data". The record
     * listener is set only when a context exists, but the hint, button and progress updates always
     * run.
     */
    private fun startRecordingService(resultCode: Int, data: Intent?) {
        val intent = Intent(weakView?.context, ScreenRecordService::class.java)
        intent.putExtra("code", resultCode)
        intent.putExtra("data", data)

        weakView?.context?.run {
            ContextCompat.startForegroundService(this, intent)
            ScreenRecordConnection
                    .setRecordListener { videoFile, audioFile ->
                        scheduleCompose(videoFile, audioFile)
                    }
        }
        weakView?.showRecordHint()
        weakView?.updateRecordButton(true)
        weakView?.startProgress()
    }

    /**
     * Resets the dialog's recording UI and passes cancel straight to
     * ScreenRecordConnection.setEnabled.
     */
    fun finishRecording(cancel: Boolean) {
        weakView?.resetProgress()
        weakView?.updateRecordButton(false)
        weakView?.showCancelHint()
        weakView?.setRecordingState(false)
        ScreenRecordConnection.setEnabled(cancel)
    }

    // Merges the recorded files on the main thread after a short delay
    private fun scheduleCompose(videoFile: File?, audioFile: File?) {
        // The timer runs 500 ms after the listener fires and merges the videoFile and audioFile it
        // was given.
        disposables.add(
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            composeRecording(videoFile, audioFile)
                        }
        )
    }

    /**
     * The property initializers above run before this block, so projectionManager is assigned to a
     * field that already exists. Each new presenter starts with an emptied video directory.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            projectionManager = fragment.activity?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager

        deleteOldRecordings()
        weakView?.context?.run {
            ScreenRecordConnection.bind(this)
        }
    }

}
