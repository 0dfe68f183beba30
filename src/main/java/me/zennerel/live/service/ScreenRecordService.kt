/*
 * Runs a foreground service that records the screen to an MP4 through a MediaProjection while the
 * engine from AgoraManager records audio to a separate AAC file. onStartCommand reads the
 * projection result from the "code" and "data" extras and starts both recordings. Bound clients
 * reach the service through ScreenRecordBinder and end a session with finishRecording, which
 * either passes both files on or deletes them. recordStartTime is zero whenever no session is
 * running.
 */
package me.zennerel.live.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import app.ui.util.toastShort
import app.download.FileManager
import app.agora.AgoraManager
import app.live.notify.RecordNotification
import screenrecord.client.ScreenRecordBinder
import app.live.badge.ScreenRecorder
import io.agora.rtc.Constants
import me.zennerel.live.R
import java.io.File

class ScreenRecordService : Service() {

    private var binder: ScreenRecordBinder? = null
    private var resultCode = -1
    private var projectionData: Intent? = null
    private var recorder: ScreenRecorder? = null
    private var videoFile: File? = null
    private var audioFile: File? = null
    private var recordStartTime = 0L

    override fun onCreate() {
        super.onCreate()
        binder = ScreenRecordBinder(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        showRecordNotification()
        resultCode = intent.getIntExtra("code", -1)
        projectionData = intent.getParcelableExtra("data")
        startProjection(resultCode, projectionData)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onDestroy() {
        stopRecording()
        stopForeground(true)
        super.onDestroy()
    }

    fun setData(data: Intent?) {
        projectionData = data
    }

    /**
     * Does nothing below API 21 or when data is null; recordStartTime is set only after video and
     * audio have both been started.
     */
    fun startProjection(code: Int, data: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data != null) {
            val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val projection = manager.getMediaProjection(code, data)
            videoFile = File(FileManager.getVideoDir(), System.currentTimeMillis().toString() + ".mp4")
            if (recorder != null && recorder!!.isAlive) { // 运行中
                recorder?.interrupt()
            }
            recorder = ScreenRecorder(
                    System.currentTimeMillis().toString(),
                    1080, 1920, 1036800, 1, projection, videoFile?.absolutePath)
            recorder?.start()
            startAudioRecording()
            recordStartTime = System.currentTimeMillis()
        }
    }

    /**
     * If getEngine returns null the recording call is skipped, but audioFile is still set to the
     * new path.
     */
    private fun startAudioRecording() {
        audioFile = File(FileManager.getVideoDir(), System.currentTimeMillis().toString() + ".aac")
        AgoraManager.getEngine()?.startAudioRecording(audioFile?.absolutePath, Constants.AUDIO_RECORDING_QUALITY_HIGH)
    }

    private fun deleteRecordings() {
        stopRecording()
        if (audioFile?.exists() == true) audioFile?.delete()
        if (videoFile?.exists() == true) videoFile?.delete()
    }

    /**
     * Zeroing recordStartTime sends a later finishRecording without a new start into the too-short
     * branch.
     */
    private fun stopRecording() {
        recorder?.requestStop()
        AgoraManager.getEngine()?.stopAudioRecording()
        recordStartTime = 0L
    }

    /**
     * cancel deletes without a toast. Started at 10,000 ms and finished at 12,500 ms, the 2,500 ms
     * span is under 3,000, so a toast shows and both files are deleted; finished at 13,000 ms, the
     * files go to the binder. A null file reference returns after stopping, with no dispatch.
     */
    fun finishRecording(cancel: Boolean) {
        if (cancel) deleteRecordings()
        else if (recordStartTime > 0 && System.currentTimeMillis() - recordStartTime >= 3 * 1000) { // 大于三秒
            stopRecording()
            binder?.dispatchResult(videoFile ?: return, audioFile ?: return)
        } else {
            toastShort { getString(R.string.live_time_min) }
            deleteRecordings()
        }
    }

    /**
     * The notification id is the hash of the current time string.
     */
    private fun showRecordNotification() {
        RecordNotification(
                this,
                getString(R.string.live_record),
                getString(R.string.live_recording)
        ).configure(this).startForeground(this, System.currentTimeMillis().toString().hashCode())
    }
}
