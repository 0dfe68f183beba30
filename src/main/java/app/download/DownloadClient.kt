/*
 * Wraps OkHttp downloads as RxJava Observables that write response bodies to files. Three emitters
 * share one HTTP/1.1-only client. DownloadEmitter emits the saved path and tracks its call in a
 * URL-keyed map guarded by synchronized blocks, so one URL runs once. ApkDownloadEmitter emits
 * percent progress through ProgressSink, and ZipDownloadEmitter emits the path and then completes.
 * Each emitter starts its request on subscribe and hooks disposal to cancellation; the callbacks
 * run on OkHttp threads and check isDisposed before emitting.
 */
package app.download

import app.rx.RxTransformers
import app.ui.util.longOrDefault
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Cancellable
import java.io.File
import java.io.IOException
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.sink

object DownloadClient {

    // 缓存下载任务
    private val pendingCalls = HashMap<String, Call>(16)

    // 下载的客户端
    private val client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()

    /**
     * 文件下载
     */
    fun downloadFile(url: String?, target: File): Observable<String> {
        // Threads come from RxTransformers.getSchedulerTransformer; the other download methods
        // apply none. In every case the response callbacks run on OkHttp dispatcher threads.
        return Observable.create(DownloadEmitter(url, target))
                .compose(RxTransformers.getSchedulerTransformer())
    }

    /**
     * 下载的发射器
     */
    class DownloadEmitter(
            private val url: String?,
            private val target: File
    ) : ObservableOnSubscribe<String> {

        override fun subscribe(emitter: ObservableEmitter<String>) {
            // 1.空判断
            if (url.isNullOrEmpty()) {
                emitter.onError(IllegalArgumentException("addTask , empty url->$url"))
                return
            }

            // 2.重复的下载任务判断
            if (synchronized(pendingCalls) { pendingCalls.containsKey(url) }) {
                emitter.onError(IllegalStateException("addTask , already had a same download task->$url"))
                return
            }

            // 3.url格式判断
            if (url.toHttpUrlOrNull() == null) {
                emitter.onError(IllegalArgumentException("addTask , invalid url format->$url"))
                return
            }

            // 4.构造请求体和Call体
            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)
            // Checking and inserting inside one synchronized block means two subscribers for the
            // same URL cannot both register; the second gets an error and enqueues nothing.
            synchronized(pendingCalls) {
                if (pendingCalls.containsKey(url)) {
                    emitter.onError(IllegalStateException("addTask , already had a same download task->$url"))
                    return
                }
                pendingCalls[url] = call
            }

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The entry is deleted only if it still maps to this call, so a newer download
                    // of the same URL registered after a cancel is kept.
                    removeCall(url, call)
                    if (!emitter.isDisposed) emitter.onError(e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The target is created or truncated before the status is checked, so a
                    // rejected response leaves an empty file.
                    val sink = target.sink().buffer()

                    try {
                        val source = response.body?.source()
                        if (response.isSuccessful && source != null && response.body?.contentLength().longOrDefault() != 0L) {
                            removeCall(url, call)
                            sink.writeAll(source)
                            sink.close()
                            // Success is signalled only by onNext with the absolute path; unlike
                            // ZipDownloadEmitter, no onComplete follows.
                            if (!emitter.isDisposed) emitter.onNext(target.absolutePath)
                        } else {
                            removeCall(url, call)
                            sink.close()// 异常释放后，关闭流
                            if (!emitter.isDisposed) emitter.onError(IOException("addTask , empty http body->$url"))
                        }
                    } catch (e: Exception) {
                        removeCall(url, call)
                        runCatching { sink.close() }
                        if (!emitter.isDisposed) emitter.onError(e)
                    } finally {
                        response.close()
                    }
                }
            })
            // Disposal cancels by URL, which also clears the map entry. The early returns above
            // happen before this line, so they register no canceller.
            emitter.setCancellable { cancelTask(url) }
        }
    }

    /**
     * 下载apk
     */
    fun downloadApk(url: String, file: File): Observable<Int> = Observable.create(ApkDownloadEmitter(url, file))

    /**
     * apk下载进度的发射器
     */
    class ApkDownloadEmitter(private val url: String, private val file: File) : ObservableOnSubscribe<Int> {

        override fun subscribe(emitter: ObservableEmitter<Int>) {
            // An empty string also fails this parse. This URL is never entered in pendingCalls.
            if (url.toHttpUrlOrNull() == null) {
                emitter.onError(IOException("downloadApk , url parse error ->$url"))
                return
            }

            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!emitter.isDisposed) emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    var fileSink: Sink? = null
                    try {
                        val body = response.body
                        // Non-2xx responses are reported with their status code before the body is
                        // read.
                        if (!response.isSuccessful) {
                            if (!emitter.isDisposed) emitter.onError(IOException("downloadApk , http error ${response.code} ->$url"))
                        } else if (body != null) {
                            val contentLength = body.contentLength().longOrDefault()
                            // A positive length is required because ProgressSink divides by it to
                            // compute a percentage; zero or a negative unknown-length value is
                            // reported as an error.
                            if (contentLength > 0) {
                                val out = file.sink()
                                fileSink = out
                                // The buffer hands ProgressSink whole segments, so progress is
                                // emitted per flushed chunk rather than per network read, plus
                                // once for the remainder on close.
                                val sink = createProgressSink(out, contentLength, emitter).buffer()
                                sink.writeAll(body.source())
                                // Closing the buffered sink flushes the rest and closes
                                // ProgressSink, whose close emits onComplete; nothing else
                                // completes this stream.
                                sink.close()
                            } else {
                                if (!emitter.isDisposed) emitter.onError(IOException("downloadApk , can not read content length ->$url"))
                            }
                        } else {
                            if (!emitter.isDisposed) emitter.onError(IOException("downloadApk , body is null ->$url"))
                        }
                    } catch (e: Exception) {
                        // Only the raw file sink is closed on failure, so ProgressSink.close and
                        // its onComplete are skipped and onError is the terminal event.
                        runCatching { fileSink?.close() }
                        if (!emitter.isDisposed) emitter.onError(e)
                    } finally {
                        response.close()
                    }
                }
            })

            // Disposal cancels the call directly; OkHttp then reports onFailure, whose onError is
            // skipped because the emitter is already disposed.
            emitter.setCancellable(CallCancellable(call))
        }

        // Shared with ZipDownloadEmitter; any exception thrown by cancel is swallowed.
        class CallCancellable(private val call: Call) : Cancellable {
            override fun cancel() {
                try {
                    call.cancel()
                } catch (e: Exception) {
                }
            }
        }

    }

    /**
     * 下载压缩包
     */
    fun downloadZipFile(index: Int, url: String?, zipFile: File): Observable<String> = Observable.create(ZipDownloadEmitter(url, index, zipFile))

    /**
     * 压缩文件下载的发射器
     */
    class ZipDownloadEmitter(private val url: String?, private val index: Int, private val zipFile: File) : ObservableOnSubscribe<String> {
        override fun subscribe(emitter: ObservableEmitter<String>) {
            if (url.isNullOrEmpty()) {
                // The index only labels the error messages of this emitter.
                emitter.onError(IllegalArgumentException("downloadZipFile , $index 's url is null or empty! ->$url"))
                return
            }

            if (url.toHttpUrlOrNull() == null) {
                emitter.onError(IOException("downloadZipFile , $index 's url parse error ->$url"))
                return
            }

            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!emitter.isDisposed) emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    var zipSink: Sink? = null
                    try {
                        // The file is opened before the status is checked, so a rejected response
                        // leaves it empty. zipSink keeps a reference so the catch block can close
                        // it.
                        val sink = zipFile.sink().buffer().also { zipSink = it }

                        val source = response.body?.source()
                        // A zero declared length is treated like a missing body.
                        if (response.isSuccessful && source != null && response.body?.contentLength().longOrDefault() != 0L) {
                            sink.writeAll(source)
                            sink.close()
                            if (!emitter.isDisposed) {
                                emitter.onNext(zipFile.absolutePath)
                                emitter.onComplete()
                            }
                        } else {
                            sink.close()// 异常释放后，关闭流
                            if (!emitter.isDisposed) emitter.onError(IOException("downloadZipFile , body is null ->$url"))
                        }
                    } catch (e: Exception) {
                        runCatching { zipSink?.close() }
                        if (!emitter.isDisposed) emitter.onError(e)
                    } finally {
                        response.close()
                    }
                }
            })
            // This reuses the APK emitter's canceller. Zip calls are not in pendingCalls, so
            // cancelTask(url) does not reach them; only disposal does.
            emitter.setCancellable(ApkDownloadEmitter.CallCancellable(call))
        }
    }

    /**
     * 创建进度写入
     */
    private fun createProgressSink(sink: Sink, length: Long, emitter: ObservableEmitter<Int>?): Sink = ProgressSink(length, emitter, sink, sink)

    /**
     * 进度写入类
     */
    class ProgressSink(private val length: Long, private val emitter: ObservableEmitter<Int>?, sink: Sink, delegate: Sink) : ForwardingSink(delegate) {

        // Running total of bytes accepted by the delegate, used as the numerator of the
        // percentage.
        private var bytesWritten = 0L

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            // Writing comes first, so a throwing write leaves the count and the emitted progress
            // unchanged.
            super.write(source, byteCount)
            bytesWritten += byteCount
            // With length 1,000,000, the first 8,192 bytes give 0.8192, truncated to 0; all
            // 1,000,000 bytes give 100. A write that does not move the integer percent emits the
            // same value again.
            val progress = (bytesWritten.toDouble() / length * 100f).toInt()
            if (emitter != null && !emitter.isDisposed) emitter.onNext(progress)
        }

        @Throws(IOException::class)
        override fun close() {
            super.close()
            // Completion is tied to close, so the stream completes only after the file has been
            // flushed and closed.
            if (emitter != null && !emitter.isDisposed) emitter.onComplete()
        }
    }

    /**
     * 取消下载任务
     */
    fun cancelTask(url: String?) {
        if (url.isNullOrEmpty()) return
        // Lookup and removal are separate locked steps. Cancelling leads OkHttp to call onFailure,
        // where removeCall finds the entry already gone.
        val call = synchronized(pendingCalls) { pendingCalls[url] }
        if (call != null) {
            try {
                call.cancel()
            } catch (e: Exception) {
            }
        }
        // The entry is removed even when no call was found or cancel threw.
        synchronized(pendingCalls) { pendingCalls.remove(url) }
    }

    private fun removeCall(url: String, call: Call) {
        synchronized(pendingCalls) {
            // The identity comparison keeps a newer call for the same URL from being removed by an
            // older call's callback.
            if (pendingCalls[url] === call) pendingCalls.remove(url)
        }
    }


}
