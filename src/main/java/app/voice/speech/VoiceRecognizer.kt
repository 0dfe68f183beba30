/*
 * Runs one cloud Mandarin dictation session with the iFlytek SpeechRecognizer and reports through
 * three callbacks: start of speech, final text with a state and a duration, or an error. While
 * listening, the raw audio handed to onVolumeChanged feeds an Mp3Encoder, which is drained and
 * closed when the last result arrives. Partial results are keyed by their sn field and joined in
 * arrival order. A 60-second timer stops listening on the main thread. Call setRecordPath before
 * startListening so the encoder has a file to write.
 */
package app.voice.speech

import android.os.Bundle
import app.callstate.Core
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.core.R
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class VoiceRecognizer(private val beginCallback: () -> Unit,
                      private val resultCallback: (result: String, state: Int, seconds: Int) -> Unit,
                      private val errorCallback: (id: Int, errorString: String, seconds: Int) -> Unit) {

    /**
     * Init failures go out as ERROR_START with the engine's code and zero seconds.
     */
    private val initListener = InitListener { if (it != ErrorCode.SUCCESS) {
        errorCallback(ERROR_START, "init error , error code is $it", 0) } }
    private val recognizer: SpeechRecognizer? = SpeechRecognizer.createRecognizer(Core.context, initListener)
    private var recordStartMillis: Long = 0
    /**
     * Insertion order keeps the joined text in order of first arrival; a repeated sn replaces its
     * text in place.
     */
    private val resultMap = LinkedHashMap<String, String>()
    private var timerDisposable: Disposable? = null
    private val encoder = Mp3Encoder()
    private var state = STATE_INITIAL
    private var recordFile: File? = null
    private var recordSeconds = 0

    companion object {
        var STATE_IDLE = 1
        var STATE_STOPPED = 2
        var STATE_INITIAL = 3
        var STATE_CANCELLED = 4
        var ERROR_START = 1
        var ERROR_FILE = 2
        var ERROR_RESULT = 3
    }

    init {
        // The recognizer saves its own PCM copy here through ASR_AUDIO_PATH; if the file cannot be
        // created, recordFile stays null.
        val tempFile = File(Core.context.externalCacheDir, "translate_temp.pcm")
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile()
            }
            recordFile = tempFile
        } catch (e: IOException) {
            errorCallback(ERROR_FILE, "file not exist", 0)
        }
    }

    /**
     * 识别过程中的监听器
     */
    private val listener = object : RecognizerListener {

        override fun onBeginOfSpeech() {
            resultMap.clear()
            beginCallback()
        }

        override fun onError(error: SpeechError?) {
            val endMillis = System.currentTimeMillis()
            // Whole seconds since startListening, e.g. 4500 ms gives 4.
            recordSeconds = (endMillis - recordStartMillis).div(1_000).toInt()
            val errorString = error?.getPlainDescription(true) ?: Core.contextStr.getString(R.string.base_convert_fail)
            errorCallback(ERROR_RESULT, errorString, recordSeconds)
        }

        override fun onResult(results: RecognizerResult?, isLast: Boolean) {
            try {
                val json = results?.resultString ?: return
                val ret = parseResult(json)
                // The sn field comes from a second parse of the full result; a JSONException here
                // ends in the catch below.
                val sn = JSONObject(results.resultString.toString()).optString("sn")
                resultMap[sn] = ret
                val sb = StringBuilder()
                // With sn 1 giving "ab" and sn 2 giving "cd", the joined text is "abcd".
                for (key in resultMap.keys) {
                    sb.append(resultMap[key])
                }
                if (isLast) {
                    // Encoding finishes before the callback, so the MP3 file is complete when the
                    // caller gets the result.
                    encoder.finish()
                    val endMillis = System.currentTimeMillis()
                    recordSeconds = (endMillis - recordStartMillis).div(1_000).toInt()
                    // Under one second counts as cancelled and overrides STATE_STOPPED or
                    // STATE_INITIAL.
                    if (recordSeconds < 1) {
                        state = STATE_CANCELLED
                    }
                    val result = if (sb.isNotEmpty()) {
                        sb.toString()
                    } else {
                        Core.contextStr.getString(R.string.base_recording_content_empty)
                    }
                    resultCallback(result, state, recordSeconds)
                }
            } catch (e: JSONException) {
                // Reports an empty result with whatever state and seconds were last set.
                resultCallback("", state, recordSeconds)
            }
        }

        override fun onEndOfSpeech() {

        }

        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            if (data != null) {
                // Each audio chunk is queued, and one chunk is encoded per callback.
                encoder.enqueuePcm(data)
            }
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {

        }
    }

    fun setRecordPath(path: String) {
        encoder.setRecordFile(File(path))
    }

    fun cancelAndDestroy() {
        recognizer?.cancel()
        recognizer?.destroy()
        disposeTimer()
    }

    fun disposeTimer() {
        if (timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
        timerDisposable = null
    }

    fun applyParameters() {
        recognizer?.setParameter(SpeechConstant.PARAMS, null)
        recognizer?.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
        recognizer?.setParameter(SpeechConstant.RESULT_TYPE, "json")
        recognizer?.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        recognizer?.setParameter(SpeechConstant.ACCENT, "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer?.setParameter(SpeechConstant.VAD_BOS, "9999")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer?.setParameter(SpeechConstant.VAD_EOS, "9999")
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer?.setParameter(SpeechConstant.ASR_PTT, "1")
        // 设置音频保存格式和路径
        recognizer?.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm")
        // Falls back to an empty path when the temp file could not be created.
        recognizer?.setParameter(SpeechConstant.ASR_AUDIO_PATH, recordFile?.absolutePath ?: "")
    }

    fun startListening() {
        try {
            state = STATE_INITIAL
            encoder.init()
            applyParameters()
            // A null return means the recognizer was not created.
            val ret = recognizer?.startListening(listener)
            if (ret == null || ret != ErrorCode.SUCCESS) {
                errorCallback(ERROR_START, "error_code is $ret", 0)
            }
            recordStartMillis = System.currentTimeMillis()
            startTimer()
        } catch (e:Exception) {
            val s = e.message
            print(s)
            errorCallback(ERROR_START, "start error , $s", 0)
        }
    }

    fun stopListening() {
        // The recognizer is stopped only while it is listening, but the state changes either way.
        // A later final result then reports STATE_STOPPED, unless under one second was recorded.
        if (recognizer?.isListening == true) {
            recognizer?.stopListening()
        }
        state = STATE_STOPPED
    }

    fun startTimer() {
        disposeTimer()
        val duration = 60L
        timerDisposable = Observable.timer(duration, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { stopListening(); recordSeconds = duration.toInt() }, IgnoreErrorConsumer)
    }

    fun cancelRecognition() {
        recognizer?.cancel()
        // Reports cancellation as an empty result with STATE_IDLE and zero seconds.
        resultCallback("", STATE_IDLE, 0)
    }

    /**
     * Expects {"ws":[{"cw":[{"w":...}]}]} and joins the first candidate word of each entry; e.g.
     * two entries with w "ab" and "cd" give "abcd". Any parse error stops the loop and returns
     * what was joined so far, and empty input returns an empty string.
     */
    fun parseResult(json: String): String {
        val ret = StringBuilder()
        if (json== "") {
            return ret.toString()
        }
        try {
            val tokener = JSONTokener(json)
            val joResult = JSONObject(tokener)
            val words = joResult.getJSONArray("ws")
            (0 until words.length())
                    .map { words.getJSONObject(it).getJSONArray("cw") }
                    .map { it.getJSONObject(0) }
                    .forEach { ret.append(it.getString("w")) }
        } catch (e: Exception) {
        }
        return ret.toString()
    }
}
