/*
 * Plays a muted, looping video behind a share panel and passes share-button taps to a presenter
 * built from the intent extras. onCreate reads the extras and closes at once when the live id is
 * empty; otherwise it builds the presenter and starts the video from the videoPath extra. On
 * restart the video comes from the presenter's thumbnailPath instead. The close button and back
 * both fade the panel before finishing, and finish releases the presenter before leaving without a
 * transition.
 */
package me.zennerel.live.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.live.presenter.LiveVideoSharePresenter
import com.yqritc.scalablevideoview.ScalableVideoView
import kotlinx.android.synthetic.main.live_activity_video_share.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

class LiveVideoShareActivity : BaseActivity() {

    private var sharePresenter: LiveVideoSharePresenter? = null

    override fun useToolbar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_video_share)

        // A missing intent or extra gives an empty id, so the activity finishes without a
        // presenter; every later presenter call uses a safe call and then does nothing.
        val liveId = intent?.getStringExtra("liveId") ?: ""
        val isOwner = intent?.getBooleanExtra("isOwner", false) ?: false
        val ownerName = intent?.getStringExtra("ownerName")
        val ownerAvatar = intent?.getStringExtra("ownerAvatar")
        val videoPath = intent?.getStringExtra("videoPath")
        val mp4Path = intent?.getStringExtra("mp4Path")
        if (liveId.isEmpty()) finish()
        else {
            sharePresenter = LiveVideoSharePresenter(this, liveId, isOwner, ownerName, ownerAvatar,
                    videoPath, mp4Path)
            setUpView(videoPath)
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Exceptions from the video view are ignored so the restart still reaches setUpView.
        try {
            findViewById<ScalableVideoView>(R.id.video_view)?.c()
        } catch (e: Exception) {
        }

        // With no presenter the path is null and setUpView leaves the view as it is.
        setUpView(sharePresenter?.thumbnailPath)
    }

    private fun setUpView(videoPath: String?) {
        // A null or empty path skips setup and keeps the screen open.
        if (!videoPath.isNullOrEmpty()) {
            // 初始化控件
            try {
                findViewById<ScalableVideoView>(R.id.video_view).setDataSource(videoPath)
                findViewById<ScalableVideoView>(R.id.video_view).setVolume(0F, 0F)
                findViewById<ScalableVideoView>(R.id.video_view).setLooping(true)
                findViewById<ScalableVideoView>(R.id.video_view).a { findViewById<ScalableVideoView>(R.id.video_view).e() }
            } catch (e: Exception) {
                // Any failure while setting the source or playback options closes the screen,
                // which also releases the presenter through finish.
                LogUtil.logError(e.message.stringOrDefault(), e)
                finish()
            }

        }
    }

    override fun click(v: View?) {
        when (v?.id) {
            R.id.v_pw_weibo_share -> sharePresenter?.shareWeiboWithImage()
            R.id.v_wx_post_share -> sharePresenter?.shareWechatTimeline()
            R.id.v_wx_friend_share -> sharePresenter?.shareWechatSession()
            R.id.v_pw_qqzone_share -> sharePresenter?.shareQZone()
            R.id.v_qq_share -> sharePresenter?.shareQQ()
            R.id.v_share_close -> hideSharePanel()
        }
    }

    /**
     * Every exit, including the empty-id case and the fade callback, passes through here, so the
     * presenter is released first; passing 0, 0 turns off the exit animation.
     */
    override fun finish() {
        sharePresenter?.release()
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun hideSharePanel() {
        v_share_close.animate()
                .scaleX(0f)
                .scaleY(0f)
                .start()
        // finish runs only when the panel fade ends, so the fade plays out before the activity
        // closes.
        v_share_panel.animate().alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        finish()
                    }
                })
                .start()
    }

    /**
     * super is not called, so back uses the same animated close as the close button.
     */
    override fun onBackPressed() {
        hideSharePanel()
    }
}
