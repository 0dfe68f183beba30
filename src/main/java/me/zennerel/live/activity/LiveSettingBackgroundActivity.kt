/*
 * Serves as the screen for editing a live room's cover and background, with the logic in
 * LiveSettingBackgroundPresenter. The activity forwards clicks, back presses, picker results and
 * saved state to the presenter, which is given this activity and can drive the view methods below.
 * Those methods switch the cover and background between uploading, ready and in-review looks, and
 * run a two-step guide. The guide runs in order: cover guide, then background guide (which hides
 * the cover overlay), then the blinking back button. Back presses are ignored until the background
 * step has been guided.
 */
package me.zennerel.live.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import app.live.presenter.LiveSettingBackgroundPresenter
import app.ui.util.createDeleteDialog
import app.ui.util.dpToPx
import app.ui.util.layoutFullScreenSupport
import app.ui.util.load
import app.ui.util.stringOrDefault
import image.compressor.CompressTools
import kotlinx.android.synthetic.main.live_activity_setting_background.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R
import com.bumptech.glide.Glide

/**
 * 直播背景封面编辑页面，采用 MVP 模式分离页面和业务逻辑，
 *
 * presenter 采用 LiveSettingBackgroundPresenter.
 */
class LiveSettingBackgroundActivity : BaseActivity() {

    companion object

    /**
     * NONE skips locking, so the first access must happen on a single thread. Every access here
     * comes from lifecycle or UI callbacks on the main thread.
     */
    private val viewModel: LiveSettingBackgroundPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveSettingBackgroundPresenter(this)
    }

    /**
     * 返回按钮闪烁动画
     */
    private var backAnimator: ObjectAnimator? = null

    /**
     * 可点击控件点击事件在此方法中统一处理
     */
    override fun click(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            // The back icon calls confirm directly and skips the guide check that onBackPressed
            // applies.
            R.id.iv_back -> viewModel.confirm()
            R.id.fl_live_cover -> viewModel.chooseCover()
            R.id.iv_live_change_background -> viewModel.chooseBackground()
        }
    }

    /**
     * 加载直播间背景图片
     * @param url 直播间背景图片地址
     */
    fun loadBackground(url: String?) {
        Glide.with(this).load(url).into(iv_live_background)
    }

    /**
     * 加载直播间封面
     * @param url 直播间封面地址
     */
    fun loadCover(url: String?) {
        iv_live_cover.load(url.stringOrDefault())
    }

    /**
     * 将直播间封面重置为默认图片
     */
    fun resetCover() {
        iv_live_cover.setImageResource(R.drawable.live_cover_default)
    }

    /**
     * 锁定直播封面控件，并显示审核中状态
     */
    fun disableCover() {
        // A disabled frame stops taps from reaching chooseCover through click.
        fl_live_cover.isEnabled = false
        tv_live_cover_state.setText(R.string.in_review)
    }

    /**
     * 解锁直播封面控件
     */
    fun enableCover() {
        // Only re-enables taps; the in-review text set by disableCover stays until something else
        // changes it.
        fl_live_cover.isEnabled = true
    }

    /**
     * 按背景控件尺寸解码默认背景图，并设置为窗口背景
     */
    fun setupBlurBackground() {
        // The view's width and height are 0 until layout, so decoding waits for the first global
        // layout pass.
        iv_live_background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
        .OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first, so the decode runs only once even though layout
                // passes repeat.
                iv_live_background.viewTreeObserver.removeOnGlobalLayoutListener(this)
                try {
                    val options = BitmapFactory.Options()
                    // A bounds-only pass fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeResource(resources, R.drawable.live_create_bg_dark, options)
                    val helper = CompressTools.helper
                    // The sample size shrinks the decode. If it comes out as 2, a 1080x1920
                    // resource decodes at 540x960.
                    options.inSampleSize = helper.calculateInSampleSize(options,
                            iv_live_background.width, iv_live_background.height)
                    options.inJustDecodeBounds = false
                    val dark = BitmapFactory.decodeResource(resources,
                            R.drawable.live_create_bg_dark, options)
                    // Sets the window background, which draws behind the whole content view.
                    window.setBackgroundDrawable(BitmapDrawable(resources, dark))
                } catch (e: Exception) {
                    // 解码失败时保留原窗口背景
                }
            }
        })
    }

    /**
     * 显示直播背景封面编辑确认提示
     */
    fun showDiscardDialog() {
        createDeleteDialog(this).setMessage(R.string.live_cover_save_tips)
                .setNegativeButton(R.string.cancel, { _, _ ->
                    viewModel.returnResult()
                })
                .setPositiveButton(R.string.confirm, { _, _ ->
                    viewModel.submitCover()
                })
                .create()
                .show()
    }

    /**
     * 显示背景封面上传中状态UI
     */
    fun showBackgroundUploading() {
        // Disabling the change button stops a second background pick while one is uploading;
        // showBackgroundReady undoes both steps.
        iv_live_change_background.isEnabled = false
        iv_live_background.animate().alpha(0.5f).start()
    }

    /**
     * 显示封面上传中状态UI
     */
    fun showCoverUploading() {
        // Also hides the state text and shows the progress bar; showCoverReady reverses each step
        // and re-enables the frame.
        fl_live_cover.isEnabled = false
        tv_live_cover_state.visibility = View.GONE
        iv_live_cover.animate().alpha(0.5f).start()
        bar_upload_live_cover.visibility = View.VISIBLE
    }

    /**
     * 显示背景封面上传完成状态UI
     */
    fun showBackgroundReady() {
        iv_live_background.animate().alpha(1f).start()
        iv_live_change_background.isEnabled = true
    }

    /**
     * 显示封面上传完成状态UI
     */
    fun showCoverReady() {
        bar_upload_live_cover.visibility = View.GONE
        iv_live_cover.animate().alpha(1f).start()
        tv_live_cover_state.visibility = View.VISIBLE
        fl_live_cover.isEnabled = true
    }

    /**
     * 显示直播封面编辑引导
     */
    fun showCoverGuide() {
        // A ViewStub can be inflated only once; a second call throws, so this must run at most
        // once per activity.
        findViewById<ViewStub>(R.id.stub_guide_cover).inflate()
        guide_click_cover.y = dpToPx(30).toFloat()
        // The overlay is raised first and the cover row after it, so the cover stays above the
        // dimmed guide and can still be tapped.
        fl_guide_cover.bringToFront()
        ll_cover.bringToFront()
        guide_click_cover.startAnimations()
    }

    /**
     * 显示背景改变引导
     */
    fun showBackgroundGuide() {
        // A safe call is used because the cover guide may never have been inflated.
        fl_guide_cover?.visibility = View.GONE
        findViewById<ViewStub>(R.id.stub_guide_background).inflate()
        // Places the pointer 70dp above the background row. This relies on the row already being
        // laid out.
        guide_click_background.y = ll_background.y - dpToPx(70)
        fl_guide_background.bringToFront()
        ll_background.bringToFront()
        guide_click_background.startAnimations()
    }

    /**
     * 隐藏背景改变引导，并让返回按钮闪烁提示
     */
    fun hideBackgroundGuide() {
        // Safe calls let this run even when the background guide was never shown.
        guide_click_background?.cancelAnimations()
        fl_guide_background?.visibility = View.GONE
        // Alpha fades 1 to 0 over 768 ms, then reverses forever, so one full blink takes 1536 ms.
        // The animator is kept so onDestroy can cancel it.
        val animator = ObjectAnimator.ofFloat(iv_back, View.ALPHA, 1f, 0f)
        animator.duration = 768L
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        backAnimator = animator
    }

    /**
     * 隐藏直播封面编辑引导
     */
    fun hideCoverGuide() {
        // Only stops the animation; the cover overlay is hidden later by showBackgroundGuide.
        guide_click_cover?.cancelAnimations()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * 处理页面返回事件
     */
    override fun onBackPressed() {
        // Back is swallowed while a guide is needed and the background step has not been guided
        // yet.
        if (viewModel.isNeedGuide && !viewModel.isBackgroundGuided) {
            return
        }
        viewModel.confirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(R.color.live_status_bar_alpha)
        // The layout is set before the presenter is first touched, so the synthetic views exist
        // when setup runs.
        setContentView(R.layout.live_activity_setting_background)
        viewModel.setup()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The infinite blink would keep running against a destroyed view, so it is cancelled.
        backAnimator?.cancel()
        backAnimator = null
        viewModel.clearDisposables()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so restored state replaces what setup produced.
        viewModel.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }
}
