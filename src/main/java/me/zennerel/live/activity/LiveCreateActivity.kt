/*
 * Activity screen for setting up a live broadcast: cover, background, topic, label, location and
 * share channel. Lifecycle callbacks, clicks and activity results are all forwarded to a lazily
 * created presenter that is given this activity. The public methods below only change views or the
 * window background. The order in which they are called therefore decides what the screen shows.
 * Picking a background or cover first shows a hint dialog, and the matching AppSettings flag is
 * set only after the user confirms it.
 */
package me.zennerel.live.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import image.compressor.CompressTools
import app.settings.AppSettings
import k.a.c.constant.SharePlatform
import app.live.presenter.LiveCreatePresenter
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.layoutFullScreenSupport
import app.ui.util.load
import app.ui.util.placeholderOptions
import app.ui.util.setEnabledAndAlpha
import app.ui.util.stringOrDefault
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.live_activity_create.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

class LiveCreateActivity : BaseActivity() {

    override var mFrom: String? = "my_live"

    /**
     * Created by the first startTopicAnimation call and never cleared, so every later call reuses
     * the same animator.
     */
    var animator: ObjectAnimator? = null
    /**
     * NONE skips synchronization; the first access is in onCreate, and every later access comes
     * from lifecycle or click callbacks on the main thread.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveCreatePresenter(this) }

    companion object {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, and only when saved state exists, so initViews has
        // already run before the saved values arrive.
        presenter.onRestoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its entries into the same bundle after the base class has written
        // its own.
        presenter.onSaveState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and any return from another app.
        presenter.finishIfShared()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(android.R.color.transparent)
        setContentView(R.layout.live_activity_create)

        // Must come after setContentView, because the synthetic view properties look up views in
        // the inflated layout and are null before it exists.
        presenter.initViews()

        // The topic text is read when the click happens, not when the listener is set up.
        tv_start_live.clickJitter {
            presenter.saveTopicOrCreate(et_live_topic.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded unfiltered, and the presenter gets the requestCode to tell the
        // results apart.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    override fun click(v: View?) {
        // A null view or an id not listed here matches no branch and does nothing.
        when (v?.id) {
            R.id.iv_close -> presenter.handleExit()
            R.id.iv_share_weibo -> presenter.selectShareChannel(SharePlatform.WEIBO)
            R.id.iv_share_wechat -> presenter.selectShareChannel(SharePlatform.WECHAT)
            R.id.iv_share_pengyouquan -> presenter.selectShareChannel(SharePlatform.PENYOUQUAN)
            R.id.iv_share_qzone -> presenter.selectShareChannel(SharePlatform.QZONE)
            R.id.tv_change_bg -> {
                // Used only from the hint dialog: it opens the picker and then records the flag.
                // Dismissing the dialog any other way opens nothing, and the hint shows again next
                // time.
                val clicked = {
                    presenter.openBackgroundPicker()
                    AppSettings.liveHasShownBackgroundGuide = true
                }

                if (AppSettings.liveHasShownBackgroundGuide) {
                    presenter.openBackgroundPicker()
                } else {
                    showConfirmDialog(R.string.lark_live_create_bg_hint, clicked)
                }
            }
            R.id.ll_location -> presenter.toggleGeo()
            // The icon and its text share one action.
            R.id.iv_live_label,
            R.id.tv_live_label -> presenter.openLabelSettings()
            R.id.tv_random_topic -> presenter.openTopicPicker()

            // Same pattern as the background button, but with its own flag.
            R.id.fl_live_cover -> {
                val clicked = {
                    presenter.openCoverPicker()
                    AppSettings.liveHasShownCoverGuide = true
                }

                if (AppSettings.liveHasShownCoverGuide) {
                    presenter.openCoverPicker()
                } else {
                    showConfirmDialog(R.string.lark_live_create_cover_hint, clicked)
                }
            }
        }
    }

    /**
     * The dialog has only a positive button, so the listener runs only when that button is
     * pressed.
     */
    private fun showConfirmDialog(messageResId: Int, listener: () -> Unit) {
        dialogBuilder(this)
            .setMessage(getString(messageResId))
            .setPositiveButton(R.string.live_know, DialogConfirmListener(listener))
            .create().also {
                it.disableAssistAndAutoFill()
            }.show()
    }

    /**
     * Makes the state text visible without changing it, so it keeps whatever text was set last.
     */
    fun loadCover(cover: String?) {
        tv_live_cover_state.visibility = View.VISIBLE

        Glide.with(this)
            .load(cover)
            .apply(placeholderOptions())
            .into(iv_live_cover)
    }

    /**
     * Hides the state text, unlike resetCover, which uses a different image.
     */
    fun showDefaultCover() {
        tv_live_cover_state.visibility = View.GONE
        iv_live_cover.setImageResource(R.drawable.live_create_bg_dark)
    }

    fun showCoverAuditing() {
        tv_live_cover_state.visibility = View.VISIBLE
        tv_live_cover_state.setText(R.string.live_background_auditing)
    }

    fun showDefaultBackground() = iv_background.setImageResource(R.drawable.live_create_bg_dark)

    fun loadBackground(url: String?) {
        // A null url goes through stringOrDefault first, and the dark drawable is used as the
        // placeholder.
        iv_background.load(url.stringOrDefault(), placeholder = R.drawable.live_create_bg_dark)
    }

    /**
     * Each select/reset pair swaps only its own icon and leaves the others alone, so keeping a
     * single channel selected is up to the caller.
     */
    fun selectWechatIcon() {
        iv_share_wechat.setImageResource(R.drawable.live_create_wechat_selected)
    }

    fun resetWechatIcon() {
        iv_share_wechat.setImageResource(R.drawable.live_create_wechat_default)
    }

    fun selectWeiboIcon() {
        iv_share_weibo.setImageResource(R.drawable.live_create_weibo_selected)
    }

    fun resetWeiboIcon() {
        iv_share_weibo.setImageResource(R.drawable.live_create_weibo_default)
    }

    fun selectTimelineIcon() {
        iv_share_pengyouquan.setImageResource(R.drawable.live_create_timeline_selected)
    }

    fun resetTimelineIcon() {
        iv_share_pengyouquan.setImageResource(R.drawable.live_create_timeline_default)
    }

    fun selectQzoneIcon() {
        iv_share_qzone.setImageResource(R.drawable.live_create_qzone_selected)
    }

    fun resetQzoneIcon() {
        iv_share_qzone.setImageResource(R.drawable.live_create_qzone_default)
    }

    fun setTopic(topic: String) {
        et_live_topic.setText(topic)
    }

    fun setLabel(label: String) {
        tv_live_label.text = label
    }

    /**
     * showBackgroundFull undoes this: full opacity and the button enabled again.
     */
    fun hideChangeBackground() {
        tv_change_bg.setEnabledAndAlpha(false)
        iv_background.animate().alpha(0.5f).start()
    }

    fun showBackgroundFull() {
        iv_background.animate().alpha(1f).start()
        tv_change_bg.setEnabledAndAlpha(true)
    }

    /**
     * Waits for layout so iv_background has a measured width and height to size the decode
     * against.
     */
    fun applyDarkBackground() {
        //这种方式只执行1次
        iv_background.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself before decoding, so it runs only once even if
                    // the decode throws.
                    iv_background.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)

                    try {
                        val scanOpt = BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }

                        // This bounds-only pass fills outWidth and outHeight without allocating
                        // pixels.
                        BitmapFactory.decodeResource(resources, R.drawable.live_create_bg_dark, scanOpt)
                        // The helper receives the raw image size in scanOpt and the view's
                        // measured size.
                        scanOpt.inSampleSize = CompressTools
                            .calculateInSampleSize(scanOpt, iv_background.width, iv_background.height)

                        // The second decode loads the real pixels, using the sample size just
                        // computed.
                        scanOpt.inJustDecodeBounds = false
                        //赋值到window
                        window.setBackgroundDrawable(
                            BitmapDrawable(
                                resources,
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.drawable.live_create_bg_dark,
                                    scanOpt
                                )
                            )
                        )
                    } catch (ioe: Exception) {
                        //ignore
                    }
                }
            })
    }

    fun startTopicAnimation() {
        if (animator == null) {
            // 768 ms per pass with 6 reverse repeats gives 7 passes (0→1, 1→0, … 0→1), about 5.4 s
            // in total, ending fully visible.
            animator = ObjectAnimator.ofFloat(tv_random_topic, View.ALPHA, 0f, 1f).apply {
                duration = 768
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 6
                start()
            }
        } else if (animator?.isRunning != true) {
            animator?.start()
        }
    }

    fun setLocation(location: String?) {
        // A null or empty location shows the "looking for" text, and the close icon is shown in
        // both cases.
        tv_location.text = if (location.isNullOrEmpty()) getString(R.string.live_location_looking_for) else location
        iv_location_close.visibility = View.VISIBLE
    }

    fun showLocationClosed() {
        tv_location.setText(R.string.live_location_closed)
        iv_location_close.visibility = View.GONE
    }

    fun showCoverUploading() {
        // Disabling the cover frame blocks a second picker from opening while the upload runs.
        fl_live_cover.isEnabled = false
        tv_live_cover_state.visibility = View.GONE
        iv_live_cover.animate().alpha(0.5f).start()
        bar_upload_live_cover.visibility = View.VISIBLE
    }

    fun showCoverUploadDone() {
        bar_upload_live_cover.visibility = View.GONE
        iv_live_cover.animate().alpha(1f).start()
        tv_live_cover_state.visibility = View.VISIBLE
        fl_live_cover.isEnabled = true
    }

    fun showCoverInReview(){
        // Within this class, only showCoverUploadDone enables the cover frame again.
        fl_live_cover.isEnabled = false
        tv_live_cover_state.visibility = View.VISIBLE
        tv_live_cover_state.setText(R.string.in_review)
    }

    fun resetCover(){
        // Changes neither the enabled state nor the alpha.
        iv_live_cover.setImageResource(R.drawable.live_add_default)
        tv_live_cover_state.visibility = View.GONE
    }
}
