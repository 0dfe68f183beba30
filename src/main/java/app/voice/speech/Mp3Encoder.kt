/*
 * Converts PCM chunks into MP3 with LameUtil and writes the output to a file. Bytes arrive through
 * enqueuePcm and become short samples in a synchronized queue. They leave one chunk per call
 * through encodeQueued into the stream set by setRecordFile. Call init before encoding, and call
 * setRecordFile before any chunk can leave the queue. finish drains what is left, flushes the
 * encoder into the last-used buffer and closes the stream.
 */
package app.voice.speech

import com.czt.mp3recorder.util.LameUtil
import app.download.AndroidUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections

class Mp3Encoder {
    // pcm队列
    private val pcmQueue = Collections.synchronizedList(ArrayList<ShortArray>())

    // mp3存储文件
    private var outputStream: FileOutputStream? = null

    //采样率
    private val sampleRate = 16000

    // 音频通道 mono单声道, stero立体声
    private val channels = 2

    // 码率
    private val bitRate = 32

    // mp3编码质量
    private var quality = 0

    // mp3的缓存
    private var mp3Buffer: ByteArray? = null

    /**
     * Encodes at most one queued chunk per call, so the queue can lag behind; finish drains the
     * rest.
     */
    fun enqueuePcm(pcmDataArray: ByteArray) {
        addPcm(AndroidUtil.bytesToShorts(pcmDataArray))
        // 编码队列中的一段数据
        encodeQueued()
    }

    fun finish() {
        // 直到编码全部完成
        while (true) {
            // Stops once the queue is empty.
            if (pcmQueue.isEmpty() || outputStream == null) {
                break
            }
            encodeQueued()
        }
        flushAndClose()
    }

    /**
     * 初始化LAME编码器
     */
    fun init() {
        LameUtil.init(sampleRate, channels, sampleRate, bitRate, quality)
    }

    /**
     * Returns the byte count LameUtil produced; without a stream it returns 0 and leaves the chunk
     * queued.
     */
    private fun encodeQueued(): Int {
        if (outputStream == null) {
            return 0
        }
        if (pcmQueue.isNotEmpty()) {
            val buffer = pcmQueue.removeAt(0)
            val length = buffer.size
            val bytesMultFactor = 2.5
            val bytesPadder = 7200
            // Buffer size example: a 1280-sample chunk gives 3200 + 7200 = 10400 bytes.
            val mp3SizeByMath = (length * bytesMultFactor).toInt()
            val mp3Size = mp3SizeByMath + bytesPadder
            mp3Buffer = ByteArray(mp3Size)
            // The same samples go in as both channel arguments.
            val encodedBytes = LameUtil.encode(buffer, buffer, length, mp3Buffer)
            if (encodedBytes > 0) {
                try {
                    outputStream?.write(mp3Buffer as ByteArray, 0, encodedBytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return encodedBytes
        }
        return 0
    }

    /**
     * Opens the file for writing and replaces its earlier contents; call it before audio arrives.
     */
    fun setRecordFile(destMp3File: File) {
        outputStream = FileOutputStream(destMp3File)
    }

    fun addPcm(pcm: ShortArray) {
        pcmQueue.add(pcm)
    }

    // 写入结束标识符，停止编码
    private fun flushAndClose() {
        val fos = outputStream ?: return
        // If nothing was ever encoded, there is no buffer to flush into; the stream is just closed.
        if (mp3Buffer ==  null || mp3Buffer?.isEmpty() == true) {
            closeStream(fos)
            return
        }
        val flushResult = LameUtil.flush(mp3Buffer)
        // The stream is closed whether or not the flush wrote bytes.
        if (flushResult > 0) {
            try {
                fos.write(mp3Buffer as ByteArray, 0, flushResult);
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        closeStream(fos)
    }

    private fun closeStream(fos: FileOutputStream) {
        try {
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
