/*
 * Shares a recorded live video to QQ, Qzone, WeChat session or timeline, and Weibo. Each share
 * first checks isShareReady, which needs a server videoKey and a local videoPath. If the share is
 * not ready, uploadAndShare uploads the file, stores the returned key, reports the video and then
 * starts the platform's share again, which now takes its ready branch. The WeChat and Weibo shares
 * load the owner avatar as a 120x120 bitmap before building their parameters. onShareResult
 * reports successful shares, and release deletes the local thumbnail and video files.
 */
package app.live.presenter

import android.graphics.Bitmap
import app.callstate.Core
import k.a.c.constant.LaunchSource
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.WebUrls
import app.http.observer.SimpleObserver
import app.rx.RxTransformers
import app.feed.launch.requestShare
import app.feed.launch.toAuthResult
import app.download.ImageUploader
import image.compressor.CompressTools
import java.io.File
import me.zennerel.live.R
import me.zennerel.live.activity.LiveVideoShareActivity
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.WeChatShareParam
import me.zennerel.model.thirdparty.WeiBoShareParam
import org.json.JSONObject

/**
 * thumbnailPath and videoPath name local files that release deletes, and liveId is exposed only
 * through shareId.
 */
class LiveVideoSharePresenter(activity: LiveVideoShareActivity, liveId: String?, private val liveMode: Boolean, private val ownerName: String?, private val ownerAvatar: String?, val thumbnailPath: String?, val videoPath: String?) : SharePresenter<LiveVideoShareActivity>(activity) {
    /**
     * This stays null until an upload returns a key, and buildShareUrl puts it into every link.
     */
    var videoKey: String? = null
    private val liveId: String? = liveId

    init {
        // Without a liveId the screen is asked to finish, but construction still completes and
        // sets shareUrl.
        if (liveId.isNullOrEmpty()) {
            val view = view
            view?.finish()
        }
        // buildShareUrl appends the video key and liveId to this base.
        shareUrl = WebUrls.videoUrl
    }

    val shareId: String?
        get() = liveId

    override fun getShareUrl2(): String? = videoKey

    override fun getImageUrl(): String? = ownerAvatar

    override fun getShareName(): String? = ownerName

    override fun isLiveMode(): Boolean = liveMode

    override fun shareQQ() {
        if (isShareReady) {
            shareChannel = SharePlatform.QQ
            val activity = view ?: return
            val params = QQShareParam()
            // QQ uses 1 here and Qzone uses 2; otherwise the two methods build the same
            // parameters.
            params.keyType = 1
            // The title comes from one of two string resources chosen by liveMode, and each is
            // formatted with the owner name.
            params.title = if (isLiveMode()) Core.getContext().getString(R.string.live_record_video, getShareName()) else Core.getContext().getString(R.string.live_secretly_record_video, getShareName())
            params.summary = summary
            params.targetUrl = buildShareUrl(videoKey, liveId)
            params.appName = activity.getString(R.string.application_name)
            // getImageUrl() is already checked non-empty here; the fallback only satisfies the nullable
            // type.
            if (!getImageUrl().isNullOrEmpty()) params.imageUrls = arrayListOf(getImageUrl() ?: "")
            // The platform result is mapped through toAuthResult into onShareResult, along with
            // the same ShareEnum.
            requestShare(activity, ShareEnum.QQ, params) { info -> onShareResult(toAuthResult(info.shareResult), ShareEnum.QQ) }
        } else {
            uploadAndShare(videoPath, SharePlatform.QQ)
        }
    }

    fun shareToQzone() {
        if (isShareReady) {
            shareChannel = SharePlatform.QZONE
            val activity = view ?: return
            val params = QQShareParam()
            params.keyType = 2
            params.title = if (isLiveMode()) Core.getContext().getString(R.string.live_record_video, getShareName()) else Core.getContext().getString(R.string.live_secretly_record_video, getShareName())
            params.summary = summary
            params.targetUrl = buildShareUrl(videoKey, liveId)
            params.appName = activity.getString(R.string.application_name)
            if (!getImageUrl().isNullOrEmpty()) params.imageUrls = arrayListOf(getImageUrl() ?: "")
            requestShare(activity, ShareEnum.QZONE, params) { info -> onShareResult(toAuthResult(info.shareResult), ShareEnum.QZONE) }
        } else {
            uploadAndShare(videoPath, SharePlatform.QZONE)
        }
    }

    fun shareWechatSession() {
        // Scene 0 is the session; shareWithScene and shareWechat treat any other value as the
        // timeline.
        shareWithScene(0)
    }

    fun shareWechatTimeline() {
        shareWithScene(1)
    }

    override fun shareWithScene(scene: Int) {
        // The WeChat check comes before the readiness check, so a missing app also stops the
        // upload.
        if (!isWechatInstalled()) {
            val activity = view
            activity?.showToastResource(R.string.toast_wechat_not_installed)
            return
        }
        if (isShareReady) {
            if (getImageUrl().isNullOrEmpty()) {
                shareWechat(scene, null)
            } else {
                // Glide's submit(...).get() blocks until the bitmap is ready, so the load runs
                // inside an Observable that passes through the scheduler transformer.
                io.reactivex.rxjava3.core.Observable.create(io.reactivex.rxjava3.core.ObservableOnSubscribe<Bitmap> { e ->
                    val activity = view ?: throw NullPointerException()
                    val bitmap = com.bumptech.glide.Glide.with(activity).asBitmap().load(getImageUrl()).submit(120, 120).get()
                    if (!e.isDisposed) e.onNext(bitmap)
                }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : io.reactivex.rxjava3.core.Observer<Bitmap> {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        addDisposable(d)
                        val activity = view
                        // onNext, onError and onComplete each dismiss this loading indicator.
                        activity?.showAnimLoading(false)
                    }

                    override fun onNext(bitmap: Bitmap) {
                        val activity = view
                        activity?.dismissLoading()
                        shareWechat(scene, bitmap)
                    }

                    override fun onError(e: Throwable) {
                        val activity = view
                        activity?.dismissLoading()
                        // An avatar that fails to load does not stop the share; it goes out
                        // without a thumbnail.
                        shareWechat(scene, null)
                    }

                    override fun onComplete() {
                        val activity = view
                        activity?.dismissLoading()
                    }
                })
            }
        } else {
            uploadAndShare(videoPath, if (scene == 0) SharePlatform.WECHAT else SharePlatform.PENYOUQUAN)
        }
    }

    fun shareWechat(scene: Int, bitmap: Bitmap?) {
        // The scene also sets shareChannel, which onShareResult later reports. The transaction tag
        // carries the current time so that each request gets its own tag.
        val transaction = if (scene == 0) {
            shareChannel = SharePlatform.WECHAT
            "live:session:" + System.currentTimeMillis()
        } else {
            shareChannel = SharePlatform.PENYOUQUAN
            "live:timeline:" + System.currentTimeMillis()
        }
        val params = WeChatShareParam()
        params.title = if (isLiveMode()) Core.getContext().getString(R.string.live_record_video, getShareName()) else Core.getContext().getString(R.string.live_secretly_record_video, getShareName())
        params.mediaObject = buildShareUrl(videoKey, liveId)
        if (bitmap != null) {
            // A null result from bitmapToBytes also leaves thumbData unset.
            val data = CompressTools.helper.bitmapToBytes(bitmap)
            // only small thumbnails are attached
            if (data != null && data.size < 32000) params.thumbData = data
        }
        params.transaction = transaction
        params.description = summary
        params.scene = scene
        val wx = if (scene == 0) ShareEnum.WECHAT else ShareEnum.WECHAT_MOMENT
        requestShare(baseActivity, wx, params) { info -> onShareResult(toAuthResult(info.shareResult), wx) }
    }

    fun shareWeibo() {
        if (isShareReady) {
            if (getImageUrl().isNullOrEmpty()) {
                shareWeibo(null)
            } else {
                // Unlike the WeChat path, this one shows no loading on subscribe, yet each
                // callback still dismisses it.
                io.reactivex.rxjava3.core.Observable.create(io.reactivex.rxjava3.core.ObservableOnSubscribe<Bitmap> { e ->
                    val activity = view ?: throw NullPointerException()
                    val bitmap = com.bumptech.glide.Glide.with(activity).asBitmap().load(getImageUrl()).submit(120, 120).get()
                    if (!e.isDisposed) e.onNext(bitmap)
                }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : io.reactivex.rxjava3.core.Observer<Bitmap> {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(bitmap: Bitmap) {
                        val activity = view
                        activity?.dismissLoading()
                        shareWeibo(bitmap)
                    }

                    override fun onError(e: Throwable) {
                        val activity = view
                        activity?.dismissLoading()
                        // A failed avatar load still shares, with the text only.
                        shareWeibo(null)
                    }

                    override fun onComplete() {
                        val activity = view
                        activity?.dismissLoading()
                    }
                })
            }
        } else {
            uploadAndShare(videoPath, SharePlatform.WEIBO)
        }
    }

    fun shareWeibo(bitmap: Bitmap?) {
        // The text joins title, summary and link, each separated by " \n", so the link sits on its
        // own line.
        val text = if (isLiveMode()) {
            Core.getContext().getString(R.string.live_record_video, getShareName()) + " \n" + summary + " \n" + buildShareUrl(videoKey, liveId)
        } else {
            Core.getContext().getString(R.string.live_secretly_record_video, getShareName()) + " \n" + summary + " \n" + buildShareUrl(videoKey, liveId)
        }
        shareChannel = SharePlatform.WEIBO
        val params = WeiBoShareParam()
        params.text = text
        // A null bitmap sends the post without an image.
        params.image = bitmap
        requestShare(baseActivity, ShareEnum.WEIBO, params) { info -> onShareResult(toAuthResult(info.shareResult), ShareEnum.WEIBO) }
    }

    val isShareReady: Boolean
        get() = !videoKey.isNullOrEmpty() && !videoPath.isNullOrEmpty()

    public override fun onShareResult(result: ShareResult, shareEnum: ShareEnum) {
        val activity = view
        activity?.dismissLoading()
        // Only SUCCESS is reported. The channel is whichever one the last share method stored in
        // shareChannel, and the report's subscription is not added to the disposables.
        if (result === ShareResult.SUCCESS) {
            if (liveId != null) ApiRepository.reportShareEvent("liveId", liveId, LaunchSource.LIVE_VIDEO.ordinal, shareChannel.ordinal).subscribe(SimpleObserver())
        }
    }

    override fun release() {
        // The local files are gone after this, so the presenter cannot upload again afterwards.
        super.release()
        if (thumbnailPath != null) {
            val file = File(thumbnailPath)
            if (file.exists()) file.delete()
        }
        if (videoPath != null) {
            val file = File(videoPath)
            if (file.exists()) file.delete()
        }
    }

    fun buildShareUrl(videoKey: String?, liveId: String?): String {
        // With videoKey "abc" and liveId "42" the result is shareUrl + "abc&liveId=42". A null in
        // either value becomes the text "null" through string concatenation.
        return shareUrl + videoKey + "&liveId=" + liveId
    }

    // uploads the video, registers it for the live and then shares to the chosen platform
    fun uploadAndShare(path: String?, platform: SharePlatform) {
        // An empty liveId or an empty returned key ends in onError. Otherwise videoKey is stored
        // before the report call, so it stays set even if that report fails, and a later tap then
        // skips the upload.
        ImageUploader.uploadFile(path, 5).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).flatMap(io.reactivex.rxjava3.functions.Function<String, io.reactivex.rxjava3.core.Observable<JSONObject>> { key ->
            if (liveId.isNullOrEmpty() || key.isEmpty()) return@Function io.reactivex.rxjava3.core.Observable.error(IllegalArgumentException("empty liveId"))
            videoKey = key
            ApiRepository.reportVideoView(liveId, key, LaunchSource.LIVE_VIDEO.ordinal)
        }).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : io.reactivex.rxjava3.core.Observer<JSONObject> {
            override fun onNext(t: JSONObject) {
                // When videoKey is set, the platform method called below finds the share ready and
                // does not upload again.
                if (videoKey.isNullOrEmpty()) {
                    val activity = view
                    activity?.toast(Core.getContext().getString(R.string.live_share_fail))
                } else {
                    when (platform) {
                        // The WeChat channels go through shareToSession and shareToTimeline rather
                        // than shareWechatSession and shareWechatTimeline.
                        SharePlatform.WECHAT -> shareToSession()
                        SharePlatform.PENYOUQUAN -> shareToTimeline()
                        SharePlatform.QZONE -> shareToQzone()
                        SharePlatform.WEIBO -> shareWeibo()
                        SharePlatform.QQ -> shareQQ()
                        else -> {
                        }
                    }
                }
            }

            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                val activity = view
                activity?.showAnimLoading(false)
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                val activity = view
                activity?.dismissLoading()
                // The message from a PwError is shown when there is one; any other error shows the
                // generic share failure text.
                val error = (e as? PwError)?.msg ?: Core.getContext().getString(R.string.live_share_fail)
                val view = this@LiveVideoSharePresenter.view
                view?.toast(error)
            }

            override fun onComplete() {
                val activity = view
                activity?.dismissLoading()
            }
        })
    }
}
