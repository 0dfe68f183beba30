/*
 * Drives the end-of-live statistics screen. loadIntentExtras reads the background, live id and
 * owner name, and then loadStatistic fetches and renders the counts. Each share override is gated
 * by pendingShare; each captures a screenshot as a Single and hands it to a per-platform observer.
 * That observer sets shareChannel before calling requestShare, so the later onShareResult report
 * carries the platform. pendingShare turns true when no background URL is given, or through
 * setPendingShare.
 */
package app.live.presenter

import android.graphics.Bitmap
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import k.a.c.constant.LaunchSource
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.rx.RxTransformers
import app.feed.launch.requestShare
import app.feed.launch.toAuthResult
import app.download.DateUtil
import app.download.FileManager
import app.download.Md5Util
import image.compressor.CompressTools
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.live.R
import me.zennerel.live.activity.LiveStatisticActivity
import me.zennerel.model.data.live.LiveStatistic
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.WeChatShareParam
import me.zennerel.model.thirdparty.WeiBoShareParam
import java.io.File
import java.io.FileOutputStream

class LiveStatisticPresenter(activity: LiveStatisticActivity) : SharePresenter<LiveStatisticActivity>(activity) {
    private var liveId: String? = null
    private var ownerName: String? = null
    /**
     * Gates all three share paths; while false, share requests return without doing anything.
     */
    private var pendingShare = false

    override fun getImageUrl(): String? = null

    override fun isLiveMode(): Boolean = false

    override fun shareQZone() {
        if (!pendingShare) {
            return
        }
        // QZone takes a file path rather than a bitmap, so the capture is mapped to a saved file
        // before it reaches QzoneShareListener.
        captureBitmap().map { saveBitmapToFile(it) }
                .compose(RxTransformers.getSchedulerSingleTransformer())
                .subscribe(QzoneShareListener())
    }

    override fun shareWeiboWithImage() {
        if (!pendingShare) {
            return
        }
        captureBitmap()
                .compose(RxTransformers.getSchedulerSingleTransformer())
                .subscribe(object : SingleObserver<Bitmap> {
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logError(e.message.stringOrDefault(), e)
                        view?.dismissLoading()
                        onShareResult(ShareResult.FAILED, shareChannelEnum())
                    }

                    override fun onSuccess(bitmap: Bitmap) {
                        view?.dismissLoading()
                        // shareChannel is set before requestShare, so both shareChannelEnum and
                        // the event report see Weibo.
                        shareChannel = SharePlatform.WEIBO
                        requestShare(baseActivity, ShareEnum.WEIBO, WeiBoShareParam().apply {
                            image = bitmap
                        }) { onShareResult(toAuthResult(it.shareResult), shareChannelEnum()) }
                    }
                })
    }

    override fun shareWithScene(scene: Int) {
        // The WeChat check comes before the pending gate, so the not-installed toast appears even
        // while sharing is not yet allowed.
        if (!isWechatInstalled()) {
            view?.showToastResource(R.string.toast_wechat_not_installed)
            return
        }
        if (!pendingShare) {
            return
        }
        captureBitmap()
                .compose(RxTransformers.getSchedulerSingleTransformer())
                .subscribe(WechatShareListener(scene))
    }

    fun captureBitmap(): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            view?.captureScreenshot()?.apply {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(this)
                    return@create
                }
            }

            if (!emitter.isDisposed) {
                emitter.onError(Throwable("error"))
            }
        }
    }

    /**
     * Order matters here: showBackground may enable sharing, and liveId must be set before
     * loadStatistic uses it in its request.
     */
    fun loadIntentExtras() {
        val bg = view?.intent?.getStringExtra("backgroundUrl")
        showBackground(bg)
        liveId = view?.intent?.getStringExtra("liveId")
        ownerName = view?.intent?.getStringExtra("ownerName")
        view?.showOwnerName(ownerName)
        loadStatistic()
    }

    /**
     * 上报分享事件
     */
    override fun onShareResult(result: ShareResult, se: ShareEnum) {
        // A report is sent only when liveId is known. The channel comes from shareChannel, which
        // the success handlers set before requestShare.
        liveId?.apply {
            ApiRepository.shared.reportShareEvent("liveId",
                    this,
                    LaunchSource.LIVE_END.ordinal,
                    shareChannel.ordinal).subscribe(SimpleObserver())
        }
    }

    /**
     * WEIBO and QZONE map directly, while WECHAT, PENYOUQUAN and any other value map to WECHAT.
     */
    private fun shareChannelEnum(): ShareEnum = when (shareChannel) {
        SharePlatform.WEIBO -> ShareEnum.WEIBO
        SharePlatform.QZONE -> ShareEnum.QZONE
        else -> ShareEnum.WECHAT
    }

    override fun getShareUrl2(): String? {
        return liveId
    }

    override fun getShareName(): String? {
        return null
    }

    private fun loadStatistic() {
        // An API error closes the screen. A null liveId is passed through stringOrDefault.
        ApiRepository.shared.fetchLiveStatistic(liveId.stringOrDefault())
                .subscribe(object : ApiErrorObserver<LiveStatistic>() {
                    override fun onApiError(error: PwError) {
                        view?.finish()
                    }

                    override fun onSubscribe(c: Disposable) {
                        disposables.add(c)
                    }

                    override fun onNext(liveStatistic: LiveStatistic) {
                        // A zero closedTime is replaced by the current time in seconds, so the
                        // duration runs up to now. For example, createdTime 1000 and now 1600 give
                        // 600 to formatMinutesSeconds.
                        if (liveStatistic.closedTime == 0L) {
                            liveStatistic.closedTime = System.currentTimeMillis() / 1000
                        }
                        view?.showGuestCount(liveStatistic.guestNumber.intOrDefault().toString())
                        view?.showTwoMoneyCount(liveStatistic.giftValue.intOrDefault().toString())
                        view?.showDurationCount(DateUtil.formatMinutesSeconds(liveStatistic.closedTime - liveStatistic.createdTime))
                        view?.showLightCount(liveStatistic.lightNumber.intOrDefault().toString())

                        // The order count is shown only when orderNum does not resolve to -1 and
                        // roomType resolves to 1. For example, if orderNum gives -1, the count
                        // stays hidden.
                        if (liveStatistic.orderNum.intOrDefault(-1) != -1
                                && liveStatistic.roomType.intOrDefault() == 1) {
                            view?.showOrderCount(liveStatistic.orderNum.intOrDefault())
                        }
                    }
                })
    }

    // 将bitmap保存到手机磁盘上
    private fun saveBitmapToFile(bitmap: Bitmap?): String {
        // The name is the MD5 hex of the current millisecond timestamp followed by ".jpg", stored
        // under the share image directory.
        val file = File(FileManager.getShareImageDir(), Md5Util.md5Hex(System.currentTimeMillis().toString() + ".jpg"))
        val out = FileOutputStream(file)
        // A null bitmap leaves the new file empty, but its path is still returned.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.flush()
        out.close()
        return file.getAbsolutePath()
    }

    private fun showBackground(bg: String?) {
        // Without a background image, sharing is enabled at once. Otherwise pendingShare stays
        // false until setPendingShare is called.
        if (bg.isNullOrEmpty()) {
            pendingShare = true
            return
        }
        view?.loadBackgroundImage(bg)
    }

    fun setPendingShare(pendingShare: Boolean) {
        this.pendingShare = pendingShare
    }

    /**
     * scene selects the WeChat target: 0 means a session share and any other value means Moments.
     */
    inner class WechatShareListener internal constructor(internal var scene: Int) : SingleObserver<Bitmap> {
        override fun onSubscribe(d: Disposable) {
            view?.showAnimLoading(false)
            disposables.add(d)
        }

        override fun onError(e: Throwable) {
            LogUtil.logError(e.message.stringOrDefault(), e)
            view?.dismissLoading()
            onShareResult(ShareResult.FAILED, shareChannelEnum())
        }

        override fun onSuccess(bitmap: Bitmap) {
            view?.dismissLoading()
            val sc = bitmap
            // The thumbnail is 120 pixels wide, with its height scaled to keep the aspect ratio.
            // For example, 1080x1920 gives 120x213, because integer division truncates 213.33.
            val thumbBmp = Bitmap.createScaledBitmap(sc, 120, 120 * sc.height / sc.width, true)
            val transaction: String
            if (scene == 0) {
                shareChannel = SharePlatform.WECHAT
                // The transaction string combines a target prefix with the current milliseconds.
                transaction = "live:session:" + System.currentTimeMillis()
            } else {
                shareChannel = SharePlatform.PENYOUQUAN
                transaction = "live:timeline:" + System.currentTimeMillis()
            }

            view?.let {
                requestShare(it, if (scene == 0) ShareEnum.WECHAT else ShareEnum.WECHAT_MOMENT,
                        WeChatShareParam().apply {
                            // The full image goes as a saved file path and the thumbnail as bytes;
                            // the description comes from the presenter's summary.
                            bitmapLocalUrl = saveBitmapToFile(bitmap)
                            thumbData = CompressTools.helper.bitmapToBytes(thumbBmp)
                            this.transaction = transaction
                            description = this@LiveStatisticPresenter.summary
                            this.scene = this@WechatShareListener.scene
                        }) { onShareResult(toAuthResult(it.shareResult), shareChannelEnum()) }
            }
        }
    }

    /**
     * Receives the saved image path from shareQZone's map step instead of a bitmap.
     */
    inner class QzoneShareListener : SingleObserver<String> {
        override fun onSubscribe(d: Disposable) {
            view?.showAnimLoading(false)
            disposables.add(d)
        }

        override fun onError(e: Throwable) {
            LogUtil.logError(e.message.stringOrDefault(), e)
            view?.dismissLoading()
            onShareResult(ShareResult.FAILED, shareChannelEnum())
        }

        override fun onSuccess(imagePath: String) {
            view?.apply {
                dismissLoading()
                shareChannel = SharePlatform.QZONE
                requestShare(this, ShareEnum.QQ_PUBLISH, QQShareParam().apply {
                    keyType = 3
                    summary = getString(R.string.app_name) + getString(R.string.live_live)
                    // The target URL is shareUrl followed directly by liveId.
                    targetUrl = "$shareUrl$liveId"
                    imageUrls = arrayListOf(imagePath)
                }) { onShareResult(toAuthResult(it.shareResult), shareChannelEnum()) }
            }
        }
    }
}
