/*
 * Builds and sends share requests for a live page to QQ, QZone, Weibo and WeChat, using the link
 * suffix, image URL, name and mode that subclasses supply through the abstract getters. Each entry
 * point first rejects a null or empty link suffix with a toast. It then records the platform in
 * shareChannel, fills a platform parameter object and hands it to requestShare, whose callback
 * reports through onShareResult. Weibo and WeChat first load the image as a 120 by 120 bitmap on
 * an Rx stream, showing a loading indicator meanwhile; without an image URL they share with no
 * bitmap. When the view is a LiveActivity, the request runs inside its presenter's
 * runWithFloatWindow block.
 */
package app.live.presenter

import android.graphics.Bitmap
import k.a.c.constant.SharePlatform
import app.feed.launch.requestShare
import app.feed.launch.toAuthResult
import app.http.repository.coroutines.WebUrls
import app.rx.RxTransformers
import app.ui.util.stringOrDefault
import com.bumptech.glide.Glide
import image.compressor.CompressTools
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.thirdparty.QQShareParam
import me.zennerel.model.thirdparty.ShareEnum
import me.zennerel.model.thirdparty.WeChatShareParam
import me.zennerel.model.thirdparty.WeiBoShareParam

/**
 * Subclasses answer the four abstract getters; each share call reads them afresh, so their values
 * may change between shares.
 */
abstract class SharePresenter<T : BaseActivity>(view: T) : app.album.SharePresenter<T>(view, view) {

    /**
     * Path suffix appended to shareUrl to form the target link; when it is null or empty, each
     * share method stops with toast_unknown_url.
     */
    abstract fun getShareUrl2(): String?

    abstract fun getImageUrl(): String?

    abstract fun getShareName(): String?

    abstract fun isLiveMode(): Boolean

    /**
     * Computed once on first read without locking; if view is null at that moment, null stays
     * cached for the presenter's lifetime. It is used only when isLiveMode() is true.
     */
    private val title: String? by lazy(LazyThreadSafetyMode.NONE) {
        view?.getString(R.string.live_live_on, view?.getString(R.string.app_name).stringOrDefault())
    }

    /**
     * The branch is chosen by isLiveMode() at first read and then kept, so a later change of mode
     * does not change the summary.
     */
    val summary: String? by lazy(LazyThreadSafetyMode.NONE) {
        when {
            isLiveMode() -> view?.getString(R.string.live_come_and_talk_on)
            else -> view?.getString(R.string.live_skr_dec)
        }
    }

    init {
        // Base link for all targets; each share concatenates it with getShareUrl2(), so a base
        // "A/" and suffix "42" give "A/42".
        shareUrl = WebUrls.instance.liveUrl
    }

    open fun shareQQ() {
        val shareUrl2 = getShareUrl2()
        // Checked before shareChannel is set, so a rejected share leaves the channel from any
        // earlier attempt in place.
        if (shareUrl2.isNullOrEmpty()) {
            view?.showToastResource(R.string.toast_unknown_url)
            return
        }
        val shareName = getShareName()
        val imageUrl = getImageUrl()
        shareChannel = SharePlatform.QQ
        view?.let {
            val param = QQShareParam()
            // Besides this key type (2 in shareQZone), the QQ and QZone requests differ only in
            // the ShareEnum value and the app name string resource.
            param.keyType = 1
            // Outside live mode the title is the share name, a space, the live_is text, the app
            // name and one character built from code point 0x1f60f; a null app name becomes an
            // empty string.
            param.title = if (isLiveMode()) {
                title
            } else {
                "$shareName ${it.getString(R.string.live_is).stringOrDefault()}${it.getString(R.string.app_name).orEmpty()}${String(Character.toChars(0x1f60f))}"
            }
            param.summary = summary
            param.targetUrl = shareUrl + shareUrl2
            param.appName = it.getString(R.string.app_name)
            // A null or empty image URL leaves imageUrls unset rather than sending an empty list.
            if (!imageUrl.isNullOrEmpty())
                param.imageUrls = arrayListOf(imageUrl)
            // For a LiveActivity the request runs inside its presenter's runWithFloatWindow block;
            // if that presenter is null, nothing is shared.
            if (it is LiveActivity) {
                it.presenter?.runWithFloatWindow {
                    requestShare(it, ShareEnum.QQ, param) { info ->
                        onShareResult(toAuthResult(info.shareResult), ShareEnum.QQ)
                    }
                }
            } else {
                requestShare(it, ShareEnum.QQ, param) { info ->
                    onShareResult(toAuthResult(info.shareResult), ShareEnum.QQ)
                }
            }
        }
    }

    open fun shareQZone() {
        val shareUrl2 = getShareUrl2()
        if (shareUrl2.isNullOrEmpty()) {
            view?.showToastResource(R.string.toast_unknown_url)
            return
        }
        val shareName = getShareName()
        val imageUrl = getImageUrl()
        shareChannel = SharePlatform.QZONE
        view?.let {
            val param = QQShareParam()
            param.keyType = 2
            param.title = if (isLiveMode()) {
                title
            } else {
                "$shareName ${it.getString(R.string.live_is).stringOrDefault()}${it.getString(R.string.app_name).orEmpty()}${String(Character.toChars(0x1f60f))}"
            }
            param.summary = summary
            param.targetUrl = shareUrl + shareUrl2
            // Unlike shareQQ, the app name comes from application_name rather than app_name.
            param.appName = it.getString(R.string.application_name)
            if (!imageUrl.isNullOrEmpty())
                param.imageUrls = arrayListOf(imageUrl)
            if (it is LiveActivity) {
                it.presenter?.runWithFloatWindow {
                    requestShare(it, ShareEnum.QZONE, param) { info ->
                        onShareResult(toAuthResult(info.shareResult), ShareEnum.QZONE)
                    }
                }
            } else {
                requestShare(it, ShareEnum.QZONE, param) { info ->
                    onShareResult(toAuthResult(info.shareResult), ShareEnum.QZONE)
                }
            }
        }
    }

    open fun shareWeiboWithImage() {
        val shareUrl2 = getShareUrl2()
        if (shareUrl2.isNullOrEmpty()) {
            view?.showToastResource(R.string.toast_unknown_url)
            return
        }
        val imageUrl = getImageUrl()
        // Without an image URL, no stream or loading indicator is used, and the Weibo text is
        // shared with no picture.
        if (imageUrl.isNullOrEmpty()) {
            prepareWeiboShare(shareUrl2, null)
            return
        }
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            view?.let {
                // get() blocks until Glide delivers the bitmap or throws. Observable.create routes
                // a thrown exception to onError, which shows toast_social_share_failed and shares
                // nothing. If view is null, nothing is emitted.
                val bitmap = Glide.with(it).asBitmap().load(imageUrl).submit(120, 120).get()
                if (!emitter.isDisposed) {
                    emitter.onNext(bitmap)
                }
            }
        }).compose(RxTransformers.getSchedulerTransformer<Bitmap>())
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    // Registering the disposable through addDisposable lets the base presenter
                    // cancel the load; after disposal, the isDisposed check skips the emission and
                    // so the share.
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showAnimLoading(false)
                    }

                    // Loading is dismissed before sharing, because this single emission is the
                    // signal that the load finished.
                    override fun onNext(bitmap: Bitmap) {
                        view?.dismissLoading()
                        prepareWeiboShare(shareUrl2, bitmap)
                    }

                    override fun onError(e: Throwable) {
                        view?.dismissLoading()
                        view?.showToastResource(R.string.toast_social_share_failed)
                    }
                })
    }

    /**
     * Posts through baseActivity from the base class rather than view; it is reached only from
     * prepareWeiboShare, after the channel is set.
     */
    private fun shareWeibo(text: String, bitmap: Bitmap?) {
        val param = WeiBoShareParam()
        param.text = text
        param.image = bitmap
        requestShare(baseActivity, ShareEnum.WEIBO, param) { info ->
            onShareResult(toAuthResult(info.shareResult), ShareEnum.WEIBO)
        }
    }

    override fun shareWithScene(type: Int) {
        // The install check comes before the link check, so a missing WeChat app shows
        // toast_wechat_not_installed even when the link is also empty.
        if (!isWechatInstalled()) {
            view?.showToastResource(R.string.toast_wechat_not_installed)
            return
        }
        val shareUrl2 = getShareUrl2()
        if (shareUrl2.isNullOrEmpty()) {
            view?.showToastResource(R.string.toast_unknown_url)
            return
        }
        val imageUrl = getImageUrl()
        if (imageUrl.isNullOrEmpty()) {
            shareWechat(shareUrl2, type, null)
            return
        }
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            view?.let {
                // Same 120 by 120 blocking load as the Weibo path; the bitmap becomes the WeChat
                // thumbnail.
                val bitmap = Glide.with(it).asBitmap().load(imageUrl).submit(120, 120).get()
                if (!emitter.isDisposed) {
                    emitter.onNext(bitmap)
                }
            }
        }).compose(RxTransformers.getSchedulerTransformer<Bitmap>())
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showAnimLoading(false)
                    }

                    override fun onNext(bitmap: Bitmap) {
                        view?.dismissLoading()
                        shareWechat(shareUrl2, type, bitmap)
                    }

                    override fun onError(e: Throwable) {
                        view?.dismissLoading()
                        view?.showToastResource(R.string.toast_social_share_failed)
                    }
                })
    }

    private fun shareWechat(shareUrl2: String, type: Int, bitmap: Bitmap?) {
        val shareName = getShareName()
        val transaction: String
        // Type 0 means a chat session, and any other value is treated as the timeline. For
        // example, type 1 gives PENYOUQUAN, a transaction "live:timeline:<millis>" and
        // ShareEnum.WECHAT_MOMENT.
        if (type == 0) {
            shareChannel = SharePlatform.WECHAT
            transaction = "live:session:" + System.currentTimeMillis()
        } else {
            shareChannel = SharePlatform.PENYOUQUAN
            transaction = "live:timeline:" + System.currentTimeMillis()
        }
        view?.let {
            if (it is LiveActivity) {
                it.presenter?.runWithFloatWindow {
                    // view is read again inside the block, so the share is skipped if the view is
                    // gone by the time runWithFloatWindow runs it.
                    view?.let {
                        val param = WeChatShareParam()
                        param.title = if (isLiveMode()) {
                            title
                        } else {
                            "$shareName ${it.getString(R.string.live_is).stringOrDefault()}${it.getString(R.string.app_name).orEmpty()}${String(Character.toChars(0x1f60f))}"
                        }
                        param.mediaObject = shareUrl + shareUrl2
                        param.transaction = transaction
                        val data = bitmap?.let { b -> CompressTools.bitmapToBytes(b) }
                        // The compressed bitmap is attached only when it is below 32,000 bytes;
                        // with a larger or missing thumbnail, the link share still goes ahead
                        // without one.
                        if (null != data && data.size < 32_000) {
                            param.thumbData = data
                        }
                        param.description = summary
                        // scene receives the raw type, so the value passed to shareWithScene is
                        // forwarded unchanged.
                        param.scene = type
                        val share = if (type == 0) ShareEnum.WECHAT else ShareEnum.WECHAT_MOMENT
                        requestShare(it, share, param) { info ->
                            onShareResult(toAuthResult(info.shareResult), share)
                        }
                    }
                }
            } else {
                val param = WeChatShareParam()
                param.title = if (isLiveMode()) {
                    title
                } else {
                    "$shareName ${it.getString(R.string.live_is).stringOrDefault()}${it.getString(R.string.app_name).orEmpty()}${String(Character.toChars(0x1f60f))}"
                }
                param.mediaObject = shareUrl + shareUrl2
                val data = bitmap?.let { b -> CompressTools.bitmapToBytes(b) }
                if (null != data && data.size < 32_000) {
                    param.thumbData = data
                }
                param.description = summary
                param.scene = type
                val share = if (type == 0) ShareEnum.WECHAT else ShareEnum.WECHAT_MOMENT
                requestShare(it, share, param) { info ->
                    onShareResult(toAuthResult(info.shareResult), share)
                }
            }
        }
    }

    private fun prepareWeiboShare(shareUrl2: String, bitmap: Bitmap?) {
        val shareName = getShareName()
        shareChannel = SharePlatform.WEIBO
        val text = when {
            // Each part is followed by a space before its newline, so live mode yields the title,
            // the summary and the full link on three lines. The link is carried in the text
            // because this WeiBoShareParam is given only text and an image.
            isLiveMode() -> "${title} \n${summary} \n$shareUrl$shareUrl2"
            else -> "$shareName ${view?.getString(R.string.live_is).stringOrDefault()}${view?.getString(R.string.app_name)}${String(Character.toChars(0x1f60f))} \n${summary} \n$shareUrl$shareUrl2"
        }
        view?.let {
            if (it is LiveActivity) {
                it.presenter?.runWithFloatWindow {
                    shareWeibo(text, bitmap)
                }
            } else {
                shareWeibo(text, bitmap)
            }
        }
    }
}
