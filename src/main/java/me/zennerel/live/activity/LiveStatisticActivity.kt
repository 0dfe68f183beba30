/*
 * Shows the end-of-live statistics screen and builds the image used for sharing. In onCreate, the
 * presenter reads the intent extras and fills the counts through the show methods.
 * loadBackgroundImage loads the cover into the sharp background, then loads a blurred copy. Every
 * outcome of the blur step, and a failure of the first load, calls setPendingShare(true), so
 * sharing is not blocked by image loading. captureScreenshot renders fl_capture and adds a QR
 * code. click routes each share icon to its presenter method.
 */
package me.zennerel.live.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import app.live.presenter.LiveStatisticPresenter
import app.ui.util.placeholderOptions
import app.ui.util.layoutFullScreenSupport
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.live_activity_statistic.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

/**
 * 直播结算页面，显示直播时长、观众、收益等统计信息
 */
class LiveStatisticActivity : BaseActivity() {

    private val viewModel: LiveStatisticPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveStatisticPresenter(this)
    }

    /**
     * 显示点亮数量
     * @param count 点亮数量
     */
    fun showLightCount(count: String?) {
        tv_light_count.text = count
    }

    /**
     * 显示观众数量
     * @param count 观众数量
     */
    fun showGuestCount(count: String?) {
        tv_guest_count.text = count
    }

    /**
     * 显示直播时长
     * @param duration 直播时长
     */
    fun showDurationCount(duration: String?) {
        tv_duration_count.text = duration
    }

    /**
     * 显示订单量
     * @param count 订单量
     */
    fun showOrderCount(count: Int) {
        // The order title and count become visible only through this call.
        tv_order_count_title.visibility = View.VISIBLE
        tv_order_count.visibility = View.VISIBLE
        tv_order_count.text = count.toString()
    }

    /**
     * 显示直播间主播昵称
     * @param name 昵称
     */
    fun showOwnerName(name: String?) {
        tv_statistic_owner_name.text = name
    }

    /**
     * 显示主播收益二两币
     * @param credit 二两币
     */
    fun showTwoMoneyCount(credit: String?) {
        tv_two_money_count.text = credit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(android.R.color.transparent)
        setContentView(R.layout.live_activity_statistic)
        viewModel.loadIntentExtras()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    /**
     * Turning off disk and memory caching makes every load fetch fresh; the dark drawable shows
     * while loading.
     */
    fun buildRequestOptions(): RequestOptions {
        return placeholderOptions(R.drawable.live_create_bg_dark)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
    }

    /**
     * 加载直播间分享截图背后的背景图片
     */
    fun loadBackgroundImage(cover: String?) {
        Glide.with(this)
                .asDrawable()
                .load(cover)
                .apply(buildRequestOptions())
                .listener(object : RequestListener<Drawable> {
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean
                            = true.apply { viewModel.setPendingShare(true) }

                    // Returning true at the end stops Glide from setting the target, which is why
                    // the drawable is set by hand first.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        iv_live_background.setImageDrawable(resource)
                        // The loaded drawable is loaded again with a blur radius of 50. The 0.1
                        // thumbnail first shows a copy at 10% size.
                        Glide.with(this@LiveStatisticActivity).load(resource)
                                .apply(buildRequestOptions())
                                .thumbnail(0.1f)
                                .apply(RequestOptions.bitmapTransform(BlurTransformation(50)))
                                .transition(DrawableTransitionOptions().crossFade())
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = true
                                            .apply { viewModel.setPendingShare(true) }

                                    // As above, returning true skips the target, so the blurred
                                    // drawable is set manually.
                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = true
                                            .apply {
                                                viewModel.setPendingShare(true)
                                                iv_blur_background.setImageDrawable(resource)
                                            }
                                })
                                .into(iv_blur_background)
                        return true
                    }
                }).into(iv_live_background)
    }

    /**
     * 获取需要分享的直播间截图内容
     */
    fun captureScreenshot(): Bitmap {
        // fl_capture must be laid out, because a width or height of 0 makes createBitmap throw.
        // RGB_565 uses 2 bytes per pixel with no alpha, so 1080x1920 takes about 4 MB.
        var bitmap = Bitmap.createBitmap(fl_capture.width, fl_capture.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        fl_capture.draw(canvas)
        val source = BitmapFactory.decodeResource(resources, R.drawable.live_share_qrcode, null)
        val qrWidth = source.width
        val qrHeight = source.height
        val spaceHeight = space_qrcode.height
        // The QR code is scaled to the spacer's height, keeping its aspect ratio. A 400x500 source
        // in a 250-pixel-high spacer gets a draw width of 200.
        val qrDrawWidth = qrWidth * spaceHeight / qrHeight
        // Centres the code horizontally. A 1080-wide frame with a 200-wide code gives a left edge
        // of 440.
        val qrLeft = (fl_capture.width - qrDrawWidth) / 2
        val rect = Rect(qrLeft, space_qrcode.top, qrLeft + qrDrawWidth, space_qrcode.bottom)
        canvas.drawBitmap(source, null, rect, null)
        // Its pixels are already drawn into the capture, so the source bitmap can be freed.
        source.recycle()
        return bitmap
    }

    /**
     * 点击事件在此统一处理
     */
    override fun click(v: View?) {
        when (v?.id) {
            // Close finishes directly, with no presenter call.
            R.id.btn_close -> finish()
            R.id.iv_share_wechat -> viewModel.shareToSession()
            R.id.iv_share_pengyouquan -> viewModel.shareToTimeline()
            R.id.iv_share_qzone -> viewModel.shareQZone()
            R.id.iv_share_weibo -> viewModel.shareWeiboWithImage()
        }
    }
}
