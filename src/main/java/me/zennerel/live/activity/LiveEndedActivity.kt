/*
 * Shows the screen after a live stream ends, with the host's avatar, a blurred background, one
 * action button and a list of recommended streams. A presenter built with this activity reads the
 * intent in initView and clears its disposables in onDestroy. The public methods fill the header,
 * switch the action button between a share action and a view-profile action, and load the
 * recommendations. Leaving through the avatar, the profile button or a recommendation starts the
 * next screen and then finishes this one.
 */
package me.zennerel.live.activity

import android.os.Bundle
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.clickJitterLong
import app.ui.util.layoutFullScreenSupport
import app.ui.util.loadBlurBackground
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.stringOrDefault
import app.feed.launch.DetailLauncher
import app.live.launcher.LiveLauncher
import live.adapter.EndRecommendAdapter
import live.databinding.RecommendBinding
import app.live.presenter.LiveEndedPresenter
import kotlin.LazyThreadSafetyMode
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveInfoBrief

class LiveEndedActivity : BaseBindingActivity<RecommendBinding>() {
    /**
     * The lambda reads viewModel only when a row is clicked, so the lazy presenter declared below
     * already exists by then.
     */
    private val recommendAdapter = EndRecommendAdapter { liveId, index ->
        viewModel.enterLive(liveId, index)
    }

    private val viewModel: LiveEndedPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveEndedPresenter(this)
    }

    override val layoutId: Int = R.layout.live_activity_ended

    override fun initView() {
        binding.rvRecommend.adapter = recommendAdapter
        viewModel.readIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(R.color.live_status_bar_alpha)
    }

    override fun onDestroy() {
        // Disposables are cleared before the base class tears the activity down.
        viewModel.clearDisposables()
        super.onDestroy()
    }

    /**
     * This method and setupFollowButton both reconfigure tvLike and flLike, so whichever runs last
     * decides the text, icon, background and click action.
     */
    fun setupLikeButton() {
        binding.tvLike.setText(R.string.relationship_action_like)
        binding.tvLike.setCompoundDrawablesRes(me.zennerel.core.R.drawable.base_unlike, -1, -1, -1)
        binding.flLike.setBackgroundResource(R.drawable.shape_c20_r2_rounded)
        binding.flLike.clickJitterLong {
            viewModel.showShareDialog()
        }
    }

    fun setRecommendList(list: List<LiveInfoBrief>?) {
        recommendAdapter.replaceItems(list)
    }

    fun bindHeader(userIcon: String?, uid: Int, url: String?, backgroundPic: String?) {
        binding.ivAvatar.loadCircle(userIcon.stringOrDefault(), PictureType.AVATAR, width = 84)
        binding.ivAvatar.clickJitter {
            closeOwnerTab(uid, url)
        }
        binding.ivClose.clickJitter {
            finish()
        }
        // If the picture is null or empty, the background view keeps whatever it already shows.
        if (!backgroundPic.isNullOrEmpty()) {
            binding.ivBackground.loadBlurBackground(backgroundPic)
        }
    }

    fun setupFollowButton(uid: Int, url: String?) {
        binding.tvLike.setText(R.string.view_profile)
        binding.tvLike.setCompoundDrawables(null, null, null, null)
        binding.flLike.setBackgroundResource(R.drawable.shape_c1_r2_rounded)
        binding.flLike.clickJitter {
            closeOwnerTab(uid, url)
        }
    }

    fun onRecommendClick(liveInfo: LiveInfo, index: Int) {
        LiveLauncher.withLiveInfo(liveInfo)
            .setSource("live_close_recommend_other")
            .setListPosition(index)
            .startIfAllowed(this)
        // finish runs whether or not startIfAllowed started the live screen.
        finish()
    }

    /**
     * The url is placed between two fixed strings to form the greeting source; the profile of uid
     * then opens and this screen closes.
     */
    private fun closeOwnerTab(uid: Int, url: String?) {
        DetailLauncher.from(this).apply {
            setGreetingSource("\u58f0\u4f18" + url + "\u7684\u7535\u53f0")
            setTuid(uid)
            setFrom("live_close_owner_tab")
        }.launchActivity()
        finish()
    }
}
