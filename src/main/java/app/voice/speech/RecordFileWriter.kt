/*
 * start begins a thread that records into the file set at that moment, and stop only clears the
 * flag, so the thread finishes its current read and then releases the recorder and finishes the
 * encoder. The worker check makes an older thread quit once a newer start has replaced it.
 */
package app.voice.speech

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File

/**
 * Records the microphone (16 kHz mono PCM through AudioRecord) into an MP3 file with Mp3Encoder,
 * on its own thread between start() and stop().
 */
class RecordFileWriter(private var file: File) {
    @Volatile
    private var recording = false

    @Volatile
    private var worker: Thread? = null

    fun setRecordFile(file: File) {
        this.file = file
    }

    fun start() {
        if (recording) return
        recording = true
        // The file is captured here, so setRecordFile during a recording affects only the next
        // start.
        val target = file
        val thread = Thread({ record(target) }, "RecordFileWriter")
        worker = thread
        thread.start()
    }

    fun stop() {
        recording = false
    }

    private fun record(target: File) {
        val sampleRate = 16000
        // getMinBufferSize returns a negative code on failure, which this turns into 2048.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(2048)
        val audioRecord = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        } catch (e: Exception) {
            recording = false
            return
        }
        val encoder = Mp3Encoder().apply {
            init()
            setRecordFile(target)
        }
        val buffer = ByteArray(bufferSize)
        try {
            audioRecord.startRecording()
            while (recording && worker === Thread.currentThread()) {
                val read = audioRecord.read(buffer, 0, buffer.size)
                // buffer is reused on every read, so the encoder gets its own copy of just the
                // bytes read; a negative read means an error and ends the loop.
                if (read > 0) encoder.enqueuePcm(buffer.copyOf(read)) else if (read < 0) break
            }
        } catch (e: Exception) {
            // Only the current worker clears the flag, so an older thread that fails cannot stop a
            // newer recording.
            if (worker === Thread.currentThread()) recording = false
        } finally {
            // stop can throw on a recorder that never started, and release and finish still run.
            runCatching { audioRecord.stop() }
            audioRecord.release()
            encoder.finish()
        }
    }
}
