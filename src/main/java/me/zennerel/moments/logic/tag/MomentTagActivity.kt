package me.zennerel.moments.logic.tag

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import me.zennerel.common.ext.clickWithDebounce
import app.ui.util.observe
import me.zennerel.common.ext.orDefault
import me.zennerel.common.ext.setupLinear
import app.ui.util.toastShort
import me.zennerel.common.network.NetworkChecker
import me.zennerel.common.router.manager.RouterManager
import app.download.LiveState
import app.audio.AudioPlayer
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.core.components.paging.FooterLoadStateAdapter
import app.paging.footer.FooterViewDelegate
import me.zennerel.core.components.paging.MultiTypePagingAdapter
import me.zennerel.core.live.LiveRoomLauncher
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import app.moments.MomentType
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import app.moments.MomentViewModel
import me.zennerel.moments.MomentsPlayerState
import me.zennerel.moments.R
import me.zennerel.moments.databinding.MomentsActivityFilterBinding
import me.zennerel.moments.delegate.MomentViewDelegate
import me.zennerel.moments.openMomentsUser
import me.zennerel.moments.openUserProfile
import me.zennerel.moments.showFollowMenu
import me.zennerel.moments.showOwnerMenu
import me.zennerel.moments.showReportMenu
import me.zennerel.moments.showVisibilityMenu

class MomentTagActivity : BaseBindingActivity<MomentsActivityFilterBinding>() {

    private val viewModel by viewModels<MomentViewModel>()

    override val layoutId: Int = R.layout.moments_activity_filter

    /**
     * Falls back to 0 when the extra is missing, and that value is used as the tag id for loading
     * and for the view delegate.
     */
    private val tagId: Int by lazy { intent.getIntExtra("tag_id", 0) }

    private val tagType: Int by lazy { intent.getIntExtra("tag_type", 0) }

    /**
     * Without a title, the toolbar shows only the tag suffix string.
     */
    private val tagTitle: String by lazy { intent.getStringExtra("tag_title") ?: "" }

    private val momentType = MomentType.TAG

    override fun init() {
        setToolbarTitle(tagTitle + getString(R.string.moments_tag), binding.includeToolbar.toolbarTitle)
        initErrorView()
        initEmptyView()
        initObserve()
        initRecyclerView()
    }

    private fun initErrorView() {
        binding.includeError.tvNetworkAction.clickWithDebounce {
            // The error view is hidden before retrying; if the device is still offline, the
            // emptyState observer shows it again.
            binding.includeError.llNetworkError.visibility = View.GONE
            refresh()
        }
    }

    private fun initEmptyView() {
        binding.includeEmpty.tvEmptyLabel.text = getString(R.string.moments_empty_hint_tag)
        binding.includeEmpty.tvEmptyAction.visibility = View.GONE
        observe(viewModel.emptyState) {
            binding.includeEmpty.llEmpty.isVisible = it.empty ?: false
            // When offline, an empty list is shown as a network error with a retry action instead
            // of the empty hint, so the two views are never visible together.
            if (!NetworkChecker(this).isConnected()) {
                binding.includeEmpty.llEmpty.visibility = View.GONE
                binding.includeError.llNetworkError.visibility = View.VISIBLE
            }
        }
    }

    private fun initObserve() {
        // Load and live errors are observed without a toast; failed loads show up through the
        // empty or error views.
        observeError(viewModel.loadError, showToast = false)
        observeError(viewModel.liveError, showToast = false)
        observe(viewModel.liveInfo) {
            LiveRoomLauncher.with(it).from(momentType.getFrom()).liveFrom(LiveFromEnum.FROM_MOMENTS).launch(this)
        }
        observeError(viewModel.deleteError, getString(R.string.moments_delete_failed))
        observe(viewModel.deleteSuccess) {
            if (it) {
                toastShort(this) { getString(R.string.moments_delete_success) }
                // Playback stops after a delete succeeds, because the removed moment may have been
                // the one playing.
                AudioPlayer.instance.stop()
            }
        }
        observeError(viewModel.handleError, getString(R.string.moments_handle_error))
        observe(viewModel.reportResult) {
            toastShort(this) { getString(R.string.moments_report_success) }
        }
        observeError(viewModel.followError, showToast = false)
        observeError(viewModel.reportError, showToast = false)
        observeError(viewModel.shareError, showToast = false)
    }

    private val adapter: MultiTypePagingAdapter by lazy { MultiTypePagingAdapter(diffCallback = MomentDiffCallback()) }

    private fun initRecyclerView() {
        binding.srlContent.apply {
            // 设置刷新进度的颜色
            setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4,
            )
            // 设置背景色
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            // 设置手势滑动监听器
            setOnRefreshListener {
                refresh()
            }
        }
        // The footer delegate has to be registered so the load-state footer items can be bound.
        adapter.register(FooterViewDelegate.FooterItem::class.java, FooterViewDelegate())
        adapter.register(MomentItem::class.java, tagViewDelegate)
        // Change animations are turned off so that rebinding an item, such as a like or follow
        // update, does not cross-fade it.
        binding.rvContent.apply {
            adapter = this@MomentTagActivity.adapter.withLoadStateFooter(FooterLoadStateAdapter())
            setupLinear()
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        lifecycleScope.launch {
            // The swipe spinner follows only the refresh state; append loading is shown by the
            // footer adapter instead.
            adapter.loadStateFlow.collect {
                binding.srlContent.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        observe(viewModel.pagingData) {
            // submitData suspends for as long as this PagingData stays current, so each emission
            // gets its own coroutine rather than blocking the observer.
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
        // Each PagingData from the flow goes through viewModel.pagingData, and the observer above
        // submits it to the adapter.
        lifecycleScope.launch {
            viewModel.getTagMoments(tagId, tagType).collect {
                viewModel.pagingData.value = it
            }
        }
    }

    /**
     * Playback stops when leaving the screen unless MomentsPlayerState asks to keep playing.
     */
    override fun onPause() {
        if (!MomentsPlayerState.isKeepPlaying()) {
            AudioPlayer.instance.stop()
        }
        super.onPause()
    }

    /**
     * Playback stops because the list it belongs to is being reloaded.
     */
    private fun refresh() {
        adapter.refresh()
        AudioPlayer.instance.stop()
    }

    // 统计列表中已加载的动态条数
    private fun getMomentCount(): Int {
        // Counts only loaded moments, leaving out footer items; for example, 20 moments plus one
        // footer gives 20.
        return adapter.snapshot().items.filterIsInstance<MomentItem>().size.orDefault()
    }

    private val tagViewDelegate by lazy {
        object : MomentViewDelegate(momentType, tagId) {

            override fun onDetailClick(momentId: String?, position: Int) {
                when (momentType) {
                    MomentType.DETAIL -> {
                    }
                    else -> {
                        RouterManager.momentsRouter()?.openMomentDetail(
                            this@MomentTagActivity,
                            momentId.orDefault(),
                            position,
                            momentType.getFrom(),
                            momentType.getFeatured(),
                            tagTitle = tagTitle,
                        )
                    }
                }
            }

            override fun onMomentClick(moment: Moment, position: Int) {
                RouterManager.momentsRouter()?.openMomentDetail(
                    this@MomentTagActivity,
                    moment.getMomentId().orDefault(),
                    position,
                    momentType.getFrom(),
                    momentType.getFeatured(),
                    tagTitle = tagTitle,
                )
            }

            override fun onLikeClick(moment: Moment) {
                viewModel.like(moment)
            }

            override fun onAvatarClick(moment: Moment, position: Int) {
                // The avatar opens the poster's live room only if they have a liveId and the user
                // is not already in a live room; otherwise it opens the profile.
                if (!moment.user?.liveId.isNullOrEmpty() && !LiveState.isInLiveRoom()) {
                    viewModel.enterLive(moment.user?.liveId.orDefault())
                } else {
                    this@MomentTagActivity.openUserProfile(
                        moment.isOwner(),
                        moment.isAnonymous(),
                        moment.user?.userId.orDefault(),
                        position,
                        momentType.getFrom(),
                    )
                }
            }

            override fun onMoreClick(moment: Moment, position: Int, view: ImageView) {
                if (moment.isOwner()) {
                    this@MomentTagActivity.showOwnerMenu({
                        this@MomentTagActivity.showVisibilityMenu(view) {
                            viewModel.changeVisibility(moment, it)
                        }
                    }, {
                        // The number of moments loaded right now is passed along with the id of
                        // the moment to delete.
                        viewModel.deleteMoment(moment.getMomentId().orDefault(), getMomentCount())
                    })
                } else {
                    this@MomentTagActivity.showReportMenu(moment, position) { type, anonymous, content ->
                        viewModel.report(moment, type, anonymous, content, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, view: TextView) {
                this@MomentTagActivity.showFollowMenu(
                    moment, position, momentType,
                    {
                        // The button is updated before the follow request is sent, so the UI
                        // changes without waiting for the result.
                        updateFollowState(moment, position, view, UserRelationship.FRIEND.getValue())
                        viewModel.follow(it, UserRelationship.FRIEND.getValue())
                    },
                    {
                        updateFollowState(moment, position, view, UserRelationship.FOLLOWEE.getValue())
                        viewModel.follow(it, UserRelationship.FOLLOWEE.getValue())
                    },
                )
            }

            override fun onMomentsUserClick(momentUser: MomentsUser) {
                this@MomentTagActivity.openMomentsUser(momentUser)
            }

            override fun onShareClick(moment: Moment) = viewModel.share(moment, momentType = momentType, tagTitle = tagTitle)

            override fun onUserClick(user: MomentsUser?, userId: Int, position: Int, from: String) {
                this@MomentTagActivity.openUserProfile(user?.isOwner, user?.isAnonymous, userId, position, from)
            }

            override fun onLiveClick(liveId: String, from: String) {
                viewModel.enterLive(liveId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the detail screen opened with momentType.getFeatured() as its request
        // code are handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == momentType.getFeatured() && data != null) {
            // The index is -1 when the detail screen returns no position.
            val index = data.getIntExtra("position", -1)
            viewModel.updateMoment(index)
        }
    }
}
