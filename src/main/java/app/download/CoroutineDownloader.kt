/*
 * Downloads a URL into a file as a suspend call. addTask validates the URL and records the OkHttp
 * call in a concurrent map keyed by URL, so the same URL cannot run twice at once. It then
 * suspends until DownloadCallback resumes it, with an empty LoadStatus on success or an exception
 * on failure. Every completion path removes the map entry, and cancelTask cancels the call for a
 * URL and forgets it.
 */
package app.download

import app.base.LoadStatus
import app.ui.util.longOrDefault
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

/**
 * 协程下载器
 */
object CoroutineDownloader {

    // 缓存下载任务
    private val pendingCalls = ConcurrentHashMap<String, Call>(16)

    // 下载的客户端
    private val client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()


    /**
     * 添加下载任务
     */
    suspend fun addTask(url: String?, file: File): LoadStatus {
        // 1.空判断
        if (url.isNullOrEmpty()) return LoadStatus(throwable = IllegalArgumentException("addTask , empty url->$url"))

        // 2.重复的下载任务判断
        if (pendingCalls.containsKey(url)) return LoadStatus(throwable = IllegalStateException("addTask , already had a same download task->$url"))

        // 3.url格式判断
        if (url.toHttpUrlOrNull() == null) return LoadStatus(throwable = IllegalArgumentException("addTask , invalid url format->$url"))

        // 4.构造请求体和Call体
        val request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        // The containsKey check above can race with another caller; putIfAbsent is the atomic
        // check-and-insert, so of two concurrent requests for one URL only the first is enqueued.
        if (pendingCalls.putIfAbsent(url, call) != null) return LoadStatus(throwable = IllegalStateException("addTask , already had a same download task->$url"))

        // Validation failures above return a LoadStatus holding the throwable, but network and
        // body failures are thrown from this call. suspendCoroutine does not react to coroutine
        // cancellation, so the request is stopped through cancelTask, which makes OkHttp deliver
        // onFailure.
        return suspendCoroutine {
            call.enqueue(DownloadCallback(it, call, url, file))
        }
    }

    /**
     * 取消下载任务
     */
    fun cancelTask(url: String?) {
        if (url.isNullOrEmpty()) return
        val call = pendingCalls[url]
        if (call != null) {
            try {
                call.cancel()
            } catch (e: Exception) {
            }
        }
        // The entry is removed even when no call was found, so this also serves as plain cleanup
        // from onFailure.
        pendingCalls.remove(url)
    }

    /**
     * 下载的回调
     */
    class DownloadCallback(
            private val continuation: Continuation<LoadStatus>,
            call: Call,
            private val url: String,
            private val file: File
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // The call has already failed, so this only clears the map entry before resuming with
            // the error.
            cancelTask(url)
            continuation.resumeWithException(e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {

            // Opening the sink creates or truncates the file before the response is checked, so a
            // rejected response leaves an empty file behind.
            val sink = file.sink().buffer()

            try {
                val source = response.body?.source()
                // Only a successful response whose declared length is not zero (unknown is accepted)
                // is copied. Otherwise the file, already truncated by sink(), is closed empty and an
                // exception resumes the caller.
                if (source != null && response.isSuccessful && response.body?.contentLength().longOrDefault() != 0L) {
                    pendingCalls.remove(url)
                    sink.writeAll(source)
                    sink.close()
                    continuation.resume(LoadStatus())
                } else {
                    pendingCalls.remove(url)
                    sink.close()// 异常释放后，关闭流
                    continuation.resumeWithException(IOException("addTask , empty http body->$url"))
                }
            } catch (e: Exception) {
                // Reached when reading the body or writing the file throws; the file may then hold
                // a partial download.
                pendingCalls.remove(url)
                try {
                    sink.close()
                } catch (ignored: Exception) {
                }
                continuation.resumeWithException(e)
            } finally {
                response.close()
            }
        }

    }

}
