/*
 * Uploads local files and images to Qiniu cloud storage and returns the outcome as RxJava
 * Observables. Each public method first asks ApiRepository.fetchQiniuTokens for upload tokens of a
 * storage type. It checks those tokens inside flatMap, then wraps UploadManager.put in
 * Observable.create, so the upload starts only when the inner Observable is subscribed. The
 * completion handler reports a key, URL, ImageUploadIndex or Image through the emitter, or an
 * IOException with the status code and error. The two methods that take an IMMessage write
 * SendFail to the Room database when the upload finishes after the subscriber has disposed.
 */
package app.download

import android.graphics.BitmapFactory
import app.callstate.Core
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.ui.util.compressImage
import app.ui.util.stringOrDefault
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.IOException
import me.zennerel.model.data.im.IMMessage
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.media.ImageUploadIndex

object ImageUploader {
    /**
     * One manager instance is shared by all four upload methods, including uploads from different
     * callers running at the same time.
     */
    private var uploadManager = UploadManager()

    /**
     * 上传文件
     * @param filePath 文件路径
     * @param qiniuType 七牛云存储空间类型
     */
    fun uploadFile(
        filePath: String?, qiniuType: Int,
        useUrl: Boolean = false,
        message: IMMessage? = null
    ): Observable<String> {
        // A null or empty path fails at once, before any token is requested from the server.
        if (filePath.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }
        return ApiRepository
            .fetchQiniuTokens(qiniuType, 1)
            .flatMap {
                val tokenList = it.tokens
                if (tokenList.isNullOrEmpty()) {
                    Observable.error(IllegalArgumentException("empty qiniu token"))
                } else {
                    // Only one token is requested, so only the first one is used. Both its key and
                    // its token must be non-empty, or the stream fails with "empty qiniu key".
                    val token = tokenList[0]
                    if (token.key.isNullOrEmpty().not() && token.token.isNullOrEmpty().not()) {
                        Observable.create {
                            // Compression runs inside create, so it happens on subscription of the
                            // inner Observable, with a bound of 1024*1024*30 = 31,457,280 bytes.
                            val file = File(filePath).compressImage(Core.getContext(), (1024 * 1024 * 30).toLong())
                            uploadManager.put(file, token.key, token.token,
                                UpCompletionHandler { _, info, _ ->
                                    if (it.isDisposed) {
                                        // The subscriber is gone, so nothing is emitted. With
                                        // useUrl set and a message given, the stored message is
                                        // still marked SendFail, so its status does not depend on
                                        // a listener.
                                        if (useUrl && message != null) {
                                            RoomDBRepository.updateMessageStatus(
                                                message.clientMsgId,
                                                IMMessageStatus.SendFail.value
                                            )
                                        }
                                    } else {
                                        if (info != null && info.isOK) {
                                            // useUrl chooses the token's url as the single result;
                                            // otherwise the storage key is emitted.
                                            it.onNext(if (useUrl) token.url.stringOrDefault() else token.key.stringOrDefault())
                                            it.onComplete()
                                        } else {
                                            // info can be null here, in which case both parts of
                                            // the message read null.
                                            it.onError(IOException("statusCode = ${info?.statusCode}, message = ${info?.error}"))
                                        }
                                    }
                                }, null)
                        }
                    } else {
                        Observable.error(IllegalArgumentException("empty qiniu key"))
                    }
                }
            }
    }

    /**
     * 上传图片文件列表
     * @param filePaths 图片文件列表
     * @param qiniuType 七牛云存储空间类型
     */
    fun uploadFiles(filePaths: ArrayList<String>, qiniuType: Int): Observable<ImageUploadIndex> {
        // An empty list fails before any tokens are fetched; filePaths.size also sets how many
        // tokens are requested.
        if (filePaths.isEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }
        return ApiRepository
            .fetchQiniuTokens(qiniuType, filePaths.size)
            .flatMap {
                val tokenList = it.tokens
                if (tokenList.isNullOrEmpty()) {
                    Observable.error(IllegalArgumentException("empty qiniu token"))
                } else {
                    // Tokens are paired with files by index, so there must be at least one token
                    // per file, and any extra tokens are ignored. For example, 3 files with 2
                    // tokens fail here, while 3 files with 4 tokens use tokens 0 to 2.
                    if (tokenList.size < filePaths.size) {
                        Observable.error(IllegalArgumentException("tokens number less than files number"))
                    } else {
                        Observable.create {
                            // These two variables are shared by every completion callback of this
                            // subscription. The count decides when to complete, and hasError
                            // blocks any emission once onError has fired.
                            var uploadSuccessCount = 0
                            var hasError = false
                            // Every upload starts in this loop without waiting for the one before
                            // it, so callbacks, and the onNext calls they make, can arrive in any
                            // order. Each emitted index carries its own filePath so results can be
                            // matched to files.
                            for (i in filePaths.indices) {
                                val file = File(filePaths[i]).compressImage(Core.getContext(), (1024 * 1024 * 30).toLong())
                                uploadManager.put(file, tokenList[i].key.stringOrDefault(),
                                    tokenList[i].token.stringOrDefault(),
                                    UpCompletionHandler { _, info, _ ->
                                        if (hasError) {
                                            // After the first failure, later callbacks are
                                            // ignored, so the emitter gets no event after onError.
                                            return@UpCompletionHandler
                                        }
                                        // If the subscriber has disposed, results are dropped
                                        // silently; unlike uploadFile, no database status is
                                        // written here.
                                        if (it.isDisposed) {
                                            return@UpCompletionHandler
                                        }
                                        if (info != null && info.isOK) {
                                            val index = ImageUploadIndex()
                                            index.filePath = filePaths[i]
                                            index.key = tokenList[i].key.stringOrDefault()
                                            it.onNext(index)
                                            // onComplete fires only when every file has succeeded.
                                            // For example, with 3 files, the third successful
                                            // callback completes the stream.
                                            uploadSuccessCount++
                                            if (uploadSuccessCount == filePaths.size) {
                                                it.onComplete()
                                            }
                                        } else {
                                            // The flag is set before onError, so callbacks still
                                            // pending are stopped by the check above.
                                            hasError = true
                                            it.onError(IOException("statusCode = ${info?.statusCode}, message = ${info?.error}"))
                                        }
                                    }, null)
                            }
                        }
                    }
                }
            }
    }

    /**
     * 上传图片文件
     * @param filePath 图片文件路径
     * @param qiniuType 七牛云存储空间类型
     */
    fun uploadImage(filePath: String?, qiniuType: Int): Observable<Image> {
        if (filePath.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }

        return ApiRepository
            .fetchQiniuTokens(qiniuType, 1)
            .flatMap {
                val tokenList = it.tokens
                if (tokenList.isNullOrEmpty()) {
                    Observable.error(IllegalArgumentException("empty qiniu token"))
                } else {
                    val token = tokenList[0]
                    if (token.key.isNullOrEmpty().not() && token.token.isNullOrEmpty().not()) {
                        Observable.create {
                            // Unlike uploadFile and uploadChatImage, the given path is uploaded as
                            // it is, without compression.
                            uploadManager.put(filePath, token.key, token.token,
                                UpCompletionHandler { _, info, _ ->
                                    if (it.isDisposed) {
                                        return@UpCompletionHandler
                                    }

                                    if (info != null && info.isOK) {
                                        // The storage key becomes name and the token's url becomes
                                        // imageUrl; width and height are not filled in by this
                                        // method.
                                        val image = Image()
                                        image.name = token.key
                                        image.imageUrl = token.url
                                        it.onNext(image)
                                        it.onComplete()
                                    } else {
                                        it.onError(IOException("statusCode = ${info?.statusCode}, message = ${info?.error}"))
                                    }
                                }, null)
                        }
                    } else {
                        Observable.error(IllegalArgumentException("empty qiniu key"))
                    }
                }
            }

    }

    /**
     * 上传聊天图片文件
     * @param filePath 图片文件路径
     */
    fun uploadChatImage(filePath: String?, message: IMMessage?): Observable<Image> {
        // Only the file path is checked here; a null message just skips the SendFail update below.
        if (filePath.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }

        return ApiRepository
            // storage type for chat images
            .fetchQiniuTokens(16, 1)
            .flatMap {
                val tokenList = it.tokens
                if (tokenList.isNullOrEmpty()) {
                    Observable.error(IllegalArgumentException("empty qiniu token"))
                } else {
                    val token = tokenList[0]
                    if (token.key.isNullOrEmpty().not() && token.token.isNullOrEmpty().not()) {
                        Observable.create {
                            // Chat images use a smaller bound than uploadFile: 1024*1024*20 =
                            // 20,971,520 bytes.
                            val file = File(filePath).compressImage(Core.getContext(), (1024 * 1024 * 20).toLong())
                            uploadManager.put(file, token.key, token.token,
                                UpCompletionHandler { _, info, _ ->
                                    if (it.isDisposed) {
                                        // There is no useUrl condition here, so any non-null
                                        // message is marked SendFail when the result arrives after
                                        // disposal.
                                        if (message != null) {
                                            RoomDBRepository.updateMessageStatus(
                                                message.clientMsgId,
                                                IMMessageStatus.SendFail.value
                                            )
                                        }
                                        return@UpCompletionHandler
                                    }

                                    if (info != null && info.isOK) {
                                        val image = Image()
                                        image.name = token.key
                                        image.imageUrl = token.url
                                        // Only the bounds of the uploaded file are decoded, which
                                        // reads its dimensions without loading any pixels. If
                                        // decoding fails, Android sets outWidth and outHeight to
                                        // -1, and those values are stored as they are.
                                        val options = BitmapFactory.Options()
                                        options.inJustDecodeBounds = true
                                        BitmapFactory.decodeFile(file, options)
                                        image.width = options.outWidth
                                        image.height = options.outHeight
                                        it.onNext(image)
                                        it.onComplete()
                                    } else {
                                        it.onError(IOException("statusCode = ${info?.statusCode}, message = ${info?.error}"))
                                    }
                                }, null)
                        }
                    } else {
                        // The stream fails if the first token has an empty key or an empty token;
                        // no upload is attempted.
                        Observable.error(IllegalArgumentException("empty qiniu key"))
                    }
                }
            }
    }
}
