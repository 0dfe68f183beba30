/*
 * Hosts a pager of Moments-area child pages under a sliding tab strip and picks its starting page
 * from the user's gender and a skip flag. Selecting a tab updates which header views are shown and
 * writes the position into a view model shared across the activity. Changes in that model drive
 * the unread badge and can send the pager back to the first page. While the fragment is resumed, a
 * main-thread handler checks for new friends' moments every ten minutes. The refresh methods find
 * child pages by fragment tags built from the pager id and position.
 */
package app.mine.tab

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.activityViewModels
import app.callstate.AppContextHolder
import app.callstate.UserSession
import app.audio.AudioPlayer
import app.base.BaseBindingFragment
import app.binding4.MomentsBaseBinding
import app.home.adapter.DiscoverPagerAdapter
import app.match.type.EntryPoint
import app.moments.MomentSharedViewModel
import app.moments.MomentType
import app.moments.MomentsSettings
import app.moments.tabs.follow.MomentsFollowFragment
import app.moments.tabs.recent.MomentsRecentFragment
import app.ui.util.clickJitter
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import me.zennerel.common.widget.SlidingScaleTabLayout
import me.zennerel.discovery.discover.DiscoverFragment
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.twoapp.R
import me.zennerel.user.userinfo.activity.UpdateProfileActivity

class MomentsTabFragment : BaseBindingFragment<MomentsBaseBinding>() {

    /**
     * Built lazily on first use, so childFragmentManager is only read once the fragment is set up.
     * The second argument is true when either the discover-hidden check or the lite-mode check
     * holds.
     */
    private val homePagerAdapter by lazy {
        DiscoverPagerAdapter(
            childFragmentManager,
            AppContextHolder.isDiscoverHidden() || AppContextHolder.isLiteMode()
        )
    }
    /**
     * activityViewModels gives the instance owned by the host activity, so other fragments in the
     * same activity share its state.
     */
    private val viewModel by activityViewModels<MomentSharedViewModel>()
    override val layoutId: Int = R.layout.main_fragment_tab_moments

    /**
     * Read only in setupViews, so it must be set before initView runs to change the starting page.
     */
    var skipDiscoverOnStart = false

    /**
     * Maps 1 to pager position 0 and 2 to position 1, and ignores any other value. The count
     * checks skip pages the adapter lacks, so index 2 with a one-page adapter does nothing.
     */
    fun switchToPage(index: Int) {
        when (index) {
            1 -> {
                if (homePagerAdapter.count > 0) {
                    binding.vpMoments.currentItem = 0
                }
            }

            2 -> {
                if (homePagerAdapter.count > 1) {
                    binding.vpMoments.currentItem = 1
                }
            }
        }
    }

    /**
     * The view model check runs once right away, so the badge does not wait for the first
     * ten-minute timer tick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        viewModel.checkNewestMoment(MomentType.FRIENDS)
    }

    fun setTabTextSelected(isSelected: Boolean) {
        binding.mTabLayout.setSelectTextColor(isSelected)
    }

    /**
     * The auto-refresh timer is left alone here and is handled only in onPause and onResume. On
     * showing, the new-moment check runs only if the fragment is already resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            leaveMomentsTab()
            activity?.let {
                if (it is MainActivity) it.leaveTab(EntryPoint.MAIN_TAB_MOMENTS)
            }
        } else {
            if (isResumed) {
                viewModel.checkNewestMoment(MomentType.FRIENDS)
            }

            activity?.let {
                if (it is MainActivity) it.enterTab(EntryPoint.MAIN_TAB_MOMENTS)
            }
        }
    }

    /**
     * Removing the pending runnable means no check is posted while paused.
     */
    override fun onPause() {
        super.onPause()
        leaveMomentsTab()
        stopAutoRefresh()

        activity?.let {
            if (it is MainActivity) it.leaveTab(EntryPoint.MAIN_TAB_MOMENTS)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            startAutoRefresh()

            activity?.let {
                if (it is MainActivity) it.enterTab(EntryPoint.MAIN_TAB_MOMENTS)
            }
        }
    }

    /**
     * Audio keeps playing only when MomentsSettings.isSelectionMatched() returns true.
     */
    private fun leaveMomentsTab() {
        if (!MomentsSettings.isSelectionMatched()) {
            AudioPlayer.getInstance().stop()
        }
    }

    private fun observeViewModel() {
        // The unread badge is drawn on tab index 2.
        observeFragment(viewModel.newMomentFlag) { hasNew ->
            binding.mTabLayout.setUnRead(hasNew, 2)
        }
        // Any emission returns the pager to page 0, whatever value tabTag holds.
        observeFragment(viewModel.tabTag) {
            binding.vpMoments.currentItem =
                0
        }
    }

    private fun setupViews() {
        binding.vpMoments.apply {
            adapter = homePagerAdapter
            offscreenPageLimit = 3
            canScroll = false
        }
        binding.mTabLayout.setPageSelectListener(object : SlidingScaleTabLayout.PageSelectListener {
            override fun onPageSelected(position: Int) {
                // The publish icon shows on every page except the first. The discover header shows
                // only on the first page, and only when discover is not hidden.
                binding.ivPublishMoments.setVisibleOrGone(position != 0)
                binding.rlDiscover.setVisibleOrGone(
                    position == 0 && !AppContextHolder.isDiscoverHidden()
                )
                viewModel.onTabChanged(position)
                // This stores the pager's currentItem, not the listener's position argument.
                viewModel.tabPosition.value = binding.vpMoments.currentItem

                refreshDiscover()
            }
        })

        // Gender 2 opens on page 1 unless skipDiscoverOnStart is true; every other case opens on
        // page 0.
        binding.vpMoments.currentItem =
            if (UserSession.gender == 2 && !skipDiscoverOnStart) {
                1
            } else {
                0
            }
        binding.mTabLayout.setupWithViewPager(binding.vpMoments)

        // Applies the listener's visibility rules to the starting page.
        binding.ivPublishMoments.setVisibleOrGone(binding.vpMoments.currentItem != 0)
        binding.rlDiscover.setVisibleOrGone(
            binding.vpMoments.currentItem == 0 && !AppContextHolder.isDiscoverHidden()
        )

        binding.ivPublishMoments.clickJitter {
            context?.startActivity(Intent(context, MomentsPostActivity::class.java))
        }

        binding.mImageView.setOnClickListener {
            startActivity(Intent(context, UpdateProfileActivity::class.java))
        }

        viewModel.tabPosition.value = binding.vpMoments.currentItem
    }

    companion object {
        fun newInstance(): MomentsTabFragment {
            return MomentsTabFragment()
        }
    }

    /**
     * Each run calls startAutoRefresh, which posts the same instance again, so the check repeats
     * until stopAutoRefresh removes it.
     */
    private val refreshTask by lazy {
        Runnable {
            viewModel.checkNewestMoment(MomentType.FRIENDS)
            startAutoRefresh()
        }
    }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The delay is 10 × 60 × 1000 = 600000 ms. Cancelling first keeps at most one pending post.
     */
    private fun startAutoRefresh() {
        stopAutoRefresh()
        mainHandler.postDelayed(refreshTask, 10 * 60 * 1000L)
    }

    private fun stopAutoRefresh() {
        mainHandler.removeCallbacks(refreshTask)
    }

    /**
     * Does nothing on other pages, or when the tagged fragment is missing or is not a
     * DiscoverFragment.
     */
    fun refreshDiscover() {

        if (binding.vpMoments.currentItem == 0) {
            // 发现
            (childFragmentManager.findFragmentByTag(
                makeSwitcherTag(
                    binding.vpMoments.id,
                    0
                )
            ) as? DiscoverFragment)?.refreshDiscovery()
        }
    }

    /**
     * Page 0 saves matched users before refreshing discovery, page 1 calls startRefresh, and page
     * 2 calls reloadList. Each call is a no-op if the tagged fragment is absent or of another
     * type.
     */
    fun refreshCurrentTab() {
        if (binding.vpMoments.currentItem == 0) {
            // 发现
            (childFragmentManager.findFragmentByTag(
                makeSwitcherTag(
                    binding.vpMoments.id,
                    0
                )
            ) as? DiscoverFragment)?.saveMatchedUsers()
            refreshDiscover()
        }

        if (binding.vpMoments.currentItem == 1) {
            (childFragmentManager.findFragmentByTag(
                makeSwitcherTag(
                    binding.vpMoments.id,
                    1
                )
            ) as? MomentsRecentFragment)?.startRefresh()
        }

        if (binding.vpMoments.currentItem == 2) {
            (childFragmentManager.findFragmentByTag(
                makeSwitcherTag(
                    binding.vpMoments.id,
                    2
                )
            ) as? MomentsFollowFragment)?.reloadList()
        }
    }
}
