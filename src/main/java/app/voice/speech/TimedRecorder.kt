/*
 * Runs a recording through RecordFileWriter with a countdown of duration seconds. When the
 * countdown fires on the main thread, finishRecording stops the writer and reports the elapsed
 * whole seconds to onRecordEnd. stopRecording ends early without that callback.
 */
package app.voice.speech

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

class TimedRecorder(file: File, private val onRecordEnd: (seconds: Int)->Unit) {

    private val encoder = RecordFileWriter(file)
    // 开始时间
    private var startMillis: Long = 0
    // 定时器
    private var timerDisposable: Disposable? = null

    /**
     * Read only when startTimer runs, so set it before startRecording.
     */
    var duration: Long = 60L

    /**
     * 开始定时器
     */
    fun startTimer() {
        disposeTimer()
        timerDisposable = Observable.timer(duration, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { finishRecording() }, TimerIgnoreErrorConsumer)
    }

    /**
     * Clearing the field makes repeated calls harmless.
     */
    fun disposeTimer() {
        if (timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
        timerDisposable = null
    }

    // 开始录音
    fun startRecording() {
        encoder.start()
        startMillis = System.currentTimeMillis()
        startTimer()
    }

    /**
     * 外部停止录音
     */
    fun stopRecording() {
        encoder.stop()
        disposeTimer()
    }

    /**
     * 结束录音并回调录音时长（秒）
     */
    fun finishRecording() {
        encoder.stop()
        // Integer division drops the remainder: 59999 ms elapsed reports 59.
        val length = ((System.currentTimeMillis() - startMillis) / 1000).toInt()
        onRecordEnd(length)
        disposeTimer()
    }

    fun setRecordFile(file: File) {
        encoder.setRecordFile(file)
    }
}
