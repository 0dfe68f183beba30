/*
 * Shows a full-screen, swipeable gallery of the image URLs or local paths passed in the launching
 * Intent, with an optional title, a page indicator and a save button. onCreate reads the extras,
 * builds ImagePagerAdapter over the urls list and keeps the indicator in step through a page
 * listener; the current page survives recreation through onSaveInstanceState. In read-destroy mode
 * screenshots are blocked, each page shows a blurred image under a shade, and a long press reveals
 * it, after which the activity finishes with the message id as an OK result. Saving copies a
 * cached or local file into the download directory or downloads it, then asks the media scanner to
 * index it, with all Rx subscriptions collected in disposables2 and disposed in onDestroy.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.callstate.Core
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.RxTransformers
import app.ui.util.load
import app.ui.util.orDefault
import app.ui.util.placeholderOptions
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import com.bugtags.library.Bugtags
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.rxjava3.core.Observer
import kotlinx.android.synthetic.main.common_activity_image_pager.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.TouchImageView
import me.zennerel.core.R
import java.io.File

class ImagePagerActivity : BaseActivity() {

    companion object

    // 是否阅后即焚
    private var readDestroy = false
    /**
     * Read from the Intent only when readDestroy is set, so it stays null otherwise; it is handed
     * back under "readDestroyMessageID" by setReadDestroyResult.
     */
    private var readDestroyMessageId: String? = null
    /**
     * Becomes true only when the hold-to-reveal runnable fires; back press and touch-up use it to
     * choose between an OK result with the id and a cancel.
     */
    private var messageRead: Boolean = false
    // 图片url列表
    private var urls = arrayListOf<String>()
    // rx disposable
    private val disposables2 = io.reactivex.rxjava3.disposables.CompositeDisposable()
    // 是否可以保存图片
    private var canSave: Boolean = true

    /**
     * Only sets the result; each caller still finishes the activity itself or lets the back press
     * do it.
     */
    private fun setReadDestroyResult() {
        val intent = Intent()
        intent.putExtra("readDestroyMessageID", readDestroyMessageId)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Going back after the image was revealed still reports it as read, so the caller gets the
     * message id either way.
     */
    override fun onBackPressed() {
        if (messageRead) {
            setReadDestroyResult()
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The save flag defaults to true and read-destroy to false, so a bare Intent gives a
        // normal gallery with saving allowed.
        readDestroy = intent.getBooleanExtra("readDestroy", false)
        canSave = intent.getBooleanExtra("canSave", true)
        if (readDestroy) {
            window.setFlags(FLAG_SECURE, FLAG_SECURE) //添加防截屏
            readDestroyMessageId = intent.getStringExtra("readDestroyMessageID")
        }
        setContentView(R.layout.common_activity_image_pager)

        iv_back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Without a "urls" extra the activity finishes and onCreate returns here, so the title,
        // indicator, adapter and save button are never set up.
        urls.addAll(intent.getStringArrayListExtra("urls") ?: run {
            finish()
            return
        })

        // An empty or missing title hides both the title and the back arrow, so the back arrow
        // only appears together with a title.
        intent.getStringExtra("title")?.takeIf {
            !it.isEmpty()
        }?.let {
            tv_title.visibility = View.VISIBLE
            tv_title.text = it
            iv_back.visibility = View.VISIBLE
        } ?: run {
            tv_title.visibility = View.GONE
            iv_back.visibility = View.GONE
        }

        // A saved position wins over the Intent one: launched at 0 and recreated while on page 2,
        // the pager reopens on page 2.
        var startPosition = intent.getIntExtra("position", 0)
        savedInstanceState?.let {
            startPosition = it.getInt("position")
        }
        // The initial text is written only for more than one url, e.g. start 1 of 3 shows "2/3";
        // with a single url no count is set here.
        if (intent.getBooleanExtra("showIndicator", true)) {
            if (urls.size > 1) {
                tv_indicator.text = "%d/%d".format(startPosition + 1, urls.size)
            }
        } else {
            tv_indicator.visibility = View.GONE
        }
        viewpager.adapter = ImagePagerAdapter(urls)
        // Set after the adapter, since the pager cannot move to a page before it has an adapter to
        // count them.
        viewpager.currentItem = startPosition
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tv_indicator.text = "%d/%d".format(position + 1, urls.size)
            }
        })
        // Read-destroy images can never be saved, even when canSave is true.
        if (!canSave || readDestroy) {
            iv_save_image.visibility = View.GONE
        } else {
            iv_save_image.setOnClickListener {
                // 保存图片
                requestPermissionWithGuideAndSetting(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted = {
                    saveImage()
                })
            }
        }
    }

    /**
     * Disposing cancels any download or copy still running, so their callbacks do not toast on a
     * finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables2.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", viewpager.currentItem)
    }

    /**
     * Inner so pages can read readDestroy and messageRead and finish the activity; each page's key
     * object is its inflated layout.
     */
    inner class ImagePagerAdapter(private val images: List<String>) : androidx.viewpager.widget.PagerAdapter() {
        private val inflater: LayoutInflater = layoutInflater

        /**
         * Works because instantiateItem returns the layout itself, which isViewFromObject then
         * compares by equality.
         */
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageLayout = inflater.inflate(R.layout.common_item_pager_image, container, false)
            val imageView = imageLayout.findViewById(R.id.image) as TouchImageView
            val url = images[position]
            // In read-destroy mode only a blurred copy is loaded first; the sharp image is loaded
            // only once the user holds the picture.
            if (readDestroy) {
                val flReadDestroyShade = imageLayout.findViewById(R.id.fl_read_destroy_shade) as FrameLayout
                val shade = imageLayout.findViewById(R.id.tv_shade) as TextView
                flReadDestroyShade.visibility = View.VISIBLE
                com.bumptech.glide.Glide.with(imageView.context)
                        .load(url)
                        .apply(placeholderOptions())
                        .transform(jp.wasabeef.glide.transformations.BlurTransformation(20, 3))
                        .listener(object : RequestListener<Drawable> {
                            // Returning false lets Glide go on with its own failure handling for
                            // the target, while the shade shows the load-failed text.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                shade.text = getString(R.string.base_load_failed)
                                return false
                            }

                            // Returning false lets Glide put the blurred drawable into imageView;
                            // the touch listener is attached only after a successful load.
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                                if (isFinishing) {
                                    return false
                                }
                                shade.text = Core.getContext().getString(R.string.base_long_press_to_display_content)
                                messageRead = false
                                // Loads the sharp image, removes the shade and schedules the
                                // finish with an OK result 3000 ms later, unless a touch-up
                                // finishes earlier.
                                val runnable = Runnable {
                                    messageRead = true
                                    if (!isDestroyed) {
                                        com.bumptech.glide.Glide.with(imageView.context)
                                                .load(url)
                                                .apply(placeholderOptions())
                                                .into(imageView)
                                    }
                                    flReadDestroyShade.visibility = View.GONE
                                    flReadDestroyShade.postDelayed({
                                        setReadDestroyResult()
                                        this@ImagePagerActivity.finish()
                                    }, 3000)
                                }
                                // A hold shorter than 500 ms cancels the pending reveal: holding
                                // 300 ms does nothing, while holding 800 ms reveals the image and
                                // releasing then finishes at once.
                                imageView.setOnTouchStateListener(object : TouchImageView.OnTouchStateListener {
                                    override fun onTouchDown() {
                                        imageView.postDelayed(runnable, 500)
                                    }

                                    override fun onTouchUp() {
                                        if (messageRead) {
                                            setReadDestroyResult()
                                            this@ImagePagerActivity.finish()
                                        } else {
                                            imageView.removeCallbacks(runnable)
                                        }
                                    }
                                })
                                return false
                            }
                        })
                        .into(imageView)
            } else {
                // Outside read-destroy mode pages load directly with no shade or touch handling.
                imageView.load(url)
            }
            // The returned layout is also the page key that destroyItem later removes.
            container.addView(imageLayout, 0)
            return imageLayout
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }
    }

    // 保存图片
    private fun saveImage() {
        // Always saves the page shown now, not the one the activity opened on.
        val url = urls[viewpager.currentItem]
        // 在线地址
        if (url.startsWith("http")) {

            // The file name is the MD5 hex of the URL plus ".jpg", so one URL always maps to the
            // same file in the download directory.
            fun download() {
                toastShortRes(this, R.string.base_saving)
                val downLoadFile = File(FileManager.getDownloadDir(), "%s.jpg".format(Md5Util.md5HexString(url)))
                DownloadClient.downloadFile(url, downLoadFile)
                        .subscribe(object : Observer<String> {
                            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                                // Kept so onDestroy can cancel an unfinished download.
                                disposables2.add(d)
                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                                toastShortRes(this@ImagePagerActivity, R.string.base_save_fail)
                                // Reports the failure with the URL added to the message so the
                                // failing address can be seen.
                                Bugtags.sendException(Throwable("${e.message} url->$url", e))
                            }

                            override fun onNext(t: String) {
                                // 刷新相册
                                toastShortRes(this@ImagePagerActivity, R.string.base_save_photo_success)
                                // The emitted string is used as the saved file's path for the
                                // media-scanner broadcast.
                                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + t)))
                            }
                        })
            }

            // 检查图片是否已经下载了
            com.bumptech.glide.Glide.with(this)
                    .downloadOnly()
                    .load(url)
                    .apply(com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true))
                    .into(object : com.bumptech.glide.request.target.SimpleTarget<File>() {
                        // A non-empty file in Glide's disk cache is copied instead of downloaded
                        // again; an empty or missing one falls back to download.
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            if (resource.exists() && resource.length() > 0L) {
                                saveFileToGallery(resource)
                                return
                            }
                            download()
                        }

                        // Not in the cache, because only cached data is allowed for this request,
                        // so the image is fetched over the network.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            download()
                        }
                    })
        } else {
            // 本地地址
            saveFileToGallery(File(url))
        }
    }

    private fun saveFileToGallery(from: File?) {
        var src = from
        // Drops everything up to the "file:" scheme, e.g. "/x/file:/storage/a.jpg" becomes
        // "/storage/a.jpg".
        if (src != null && src.absolutePath.contains("file:/")) {
            src = File(src.absolutePath.substringAfter("file:"))
        }
        // A null path, or one that is still missing after the scheme was stripped, only shows the
        // failure toast.
        if (src == null || !src.exists()) {
            toastShortRes(this, R.string.base_save_fail)
            return
        }
        toastShortRes(this, R.string.base_saving)
        // Named by the MD5 of the source path, so saving the same source twice finds this file and
        // stops with a message showing its path.
        val dstPath = File(FileManager.getDownloadDir(), "%s.jpg".format(Md5Util.md5HexString(src.absolutePath)))
        if (dstPath.exists() && dstPath.length() > 0) {
            toastShort { getString(R.string.base_img_is_exists, dstPath.absolutePath) }
            return
        }
        // The media scanner is told only when the copy reports success through orDefault; any
        // other result gives no toast at all.
        val disposable = FileManager.copyFileAsync(src, dstPath)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe({ success ->
                    if (success.orDefault()) {
                        // 刷新相册
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dstPath.absolutePath)))
                        toastShortRes(this@ImagePagerActivity, R.string.base_save_photo_success)
                    }
                }, {
                    // Any error emitted while copying ends in the same save-failed toast as a
                    // missing source.
                    toastShortRes(this@ImagePagerActivity, R.string.base_save_fail)
                })
        // Tracked with the downloads so onDestroy also cancels a copy still in progress.
        disposables2.add(disposable)
    }
}
