/*
 * Shows a paged list of moments filtered by a tag id and tag type, both read from the launching
 * intent. The flow from viewModel.getMomentsByRange is written into momentsState, and the observer
 * of that state submits each emission to the paging adapter. The adapter's load states then drive
 * the refresh spinner, the empty view and the network error view. Item interactions go through a
 * MomentDelegate subclass that forwards to view model calls or navigation helpers. View model
 * states are observed to show toasts, open live rooms and stop audio, and audio also stops on
 * pause and on refresh.
 */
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
import app.ui.util.clickJitter
import app.ui.util.observe
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.network2.NetworkManager
import app.service.ServiceRegistry
import app.callstate.CallBusyGuard
import app.live.launcher.LiveLauncher
import app.audio.AudioPlayer
import app.moments.clickRelationShip
import app.moments.showDissDialog
import app.moments.showMomentPermissionDialog
import app.moments.showSetPermissionMomentDialog
import app.moments.toChatActivity
import app.moments.toUserInfoActivity
import app.moments.binding.MomentsListBinding
import app.moments.delegate.MomentDelegate
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import app.moments.MomentType
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import app.moments.MomentViewModel
import me.zennerel.moments.R

class MomentTagActivity : BaseBindingActivity<MomentsListBinding>() {

    private val viewModel by viewModels<MomentViewModel>()

    override val layoutId: Int = R.layout.moments_activity_filter

    /**
     * Read lazily from the intent on first use; falls back to 0 when the extra is absent.
     */
    private val tagId: Int by lazy { intent.getIntExtra("tag_id", 0) }

    private val tagType: Int by lazy { intent.getIntExtra("tag_type", 0) }

    private val tagTitle: String by lazy { intent.getStringExtra("tag_title") ?: "" }

    private val momentType = MomentType.TAG

    override fun initView() {
        // The toolbar title is the tag title followed by the localized tag suffix.
        setTitleView(tagTitle + getString(R.string.moments_tag), binding.toolbarLayout.toolbarTitle)
        initErrorView()
        initEmptyView()
        initObserve()
        // initEmptyView runs before initRecyclerView but already touches the lazy adapter, which
        // creates it then; item delegates are registered later in initRecyclerView.
        initRecyclerView()
    }

    private fun initErrorView() {
        // Tapping the error layout hides it before reloading, so it only reappears if the new load
        // fails again.
        binding.networkErrorLayout.container.clickJitter {
            binding.networkErrorLayout.container.visibility = View.GONE
            refresh()
        }
    }

    private fun initEmptyView() {
        binding.emptyLayout.labelText.text = getString(R.string.moments_empty_hint_tag)
        binding.emptyLayout.actionText.visibility = View.GONE
        lifecycleScope.launch {
            adapter.loadStateFlow.collect {
                // The list counts as empty only once the refresh load has finished with no items,
                // e.g. refresh NotLoading with itemCount 0.
                val empty = it.refresh is LoadState.NotLoading && adapter.itemCount == 0
                binding.emptyLayout.container.isVisible = empty
                // A refresh error, or an empty result while offline, swaps the empty view for the
                // network error view.
                if (it.refresh is LoadState.Error || (empty && !NetworkManager.isNetworkConnected(this@MomentTagActivity))) {
                    binding.emptyLayout.container.visibility = View.GONE
                    binding.networkErrorLayout.container.visibility = View.VISIBLE
                } else if (it.refresh is LoadState.NotLoading) {
                    binding.networkErrorLayout.container.visibility = View.GONE
                }
            }
        }
    }

    private fun initObserve() {
        // These states are observed for status only, with no toast and no loading tracking.
        observeStatus(viewModel.cityState, showToast = false, trackLoading = false)
        observeStatus(viewModel.loadingState, showToast = false, trackLoading = false)
        observe(viewModel.liveInfoState) {
            // Each live info emission launches the live screen, tagged with this list's source.
            LiveLauncher.instance.withLiveInfo(it).setSource(momentType.from).startIfAllowed(this)
        }
        // A failed delete shows the delete failure text; success is reported through deletingState
        // below.
        observeStatus(viewModel.deleteState, getString(R.string.moments_delete_failed), trackLoading = false)
        observe(viewModel.deletingState) {
            if (it) {
                toastShort { getString(R.string.moments_delete_success) }
                AudioPlayer.instance.stop()
            }
        }
        observeStatus(viewModel.momentSaveState, getString(R.string.moments_handle_error), trackLoading = false)
        observe(viewModel.momentUpdateState) {
            toastShort { getString(R.string.moments_report_success) }
        }
        observeStatus(viewModel.momentTypeState, showToast = false, trackLoading = false)
        observeStatus(viewModel.locationState, showToast = false, trackLoading = false)
    }

    /**
     * Lazy so that the first caller, initEmptyView, creates it; rows are diffed with
     * MomentDiffCallback.
     */
    private val adapter: PagingAdapter by lazy { PagingAdapter(diffCallback = MomentDiffCallback()) }

    private fun initRecyclerView() {
        binding.refreshLayout.apply {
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
        // Rows are dispatched to delegates by item class: button lines and moment items.
        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(MomentItem::class.java, tagViewDelegate)
        binding.contentList.apply {
            // The footer shows load states for pages appended below the list.
            adapter = this@MomentTagActivity.adapter.withLoadStateFooter(LoadStateDelegate())
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        lifecycleScope.launch {
            adapter.loadStateFlow.collect {
                // The spinner follows the refresh state, so pull-to-refresh, the error retry and
                // the initial load all show it.
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        // submitData suspends until the next submission, so each emission gets its own coroutine.
        observe(viewModel.momentsState) {
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
        lifecycleScope.launch {
            // Pushing the flow into momentsState routes every paging emission through the observer
            // above.
            viewModel.getMomentsByRange(tagId, tagType).collect {
                viewModel.momentsState.value = it
            }
        }
    }

    /**
     * Playback stops when leaving the screen.
     */
    override fun onPause() {
        AudioPlayer.instance.stop()
        super.onPause()
    }

    private fun refresh() {
        // Reloads from the first page and stops any playing audio, whose item may disappear.
        adapter.refresh()
        AudioPlayer.instance.stop()
    }

    // 统计列表中已加载的动态条数
    private fun getMomentCount(): Int {
        // Counts only moment rows, leaving out button lines and the load-state footer. The delete
        // request uses this count.
        return adapter.snapshot().items.filterIsInstance<MomentItem>().size
    }

    private val tagViewDelegate by lazy {
        object : MomentDelegate(momentType, tagId) {

            override fun openMomentsDetail(momentId: String?, position: Int) {
                // momentType is fixed to TAG here, so the else branch is the one taken.
                when (momentType) {
                    MomentType.DETAIL -> {
                    }
                    else -> {
                        // Skipped when the service is null. The featured value used here is also
                        // the request code checked in onActivityResult.
                        ServiceRegistry.momentService?.openMomentsDetailActivity(
                            this@MomentTagActivity,
                            momentId.stringOrDefault(),
                            momentType.featured,
                            momentType.from,
                            position,
                        )
                    }
                }
            }

            override fun onItemClick(moment: Moment, position: Int) = openMomentsDetail(moment.momentId, position)

            override fun onLiked(moment: Moment?) {
                // A like goes to updateMomentType; an unlike below only refreshes the moment. Null
                // moments are ignored.
                moment?.let { viewModel.updateMomentType(it, momentType) }
            }

            override fun onUnliked(moment: Moment?) {
                moment?.let { viewModel.refreshMoment(it) }
            }

            override fun onAvatarClick(moment: Moment, position: Int) {
                // A user with a live id sends the viewer to the live room, unless CallBusyGuard
                // reports the viewer as a live owner. Otherwise the profile opens, with user id 0
                // when the user is missing.
                if (!moment.user?.liveId.isNullOrEmpty() && !CallBusyGuard.isLiveOwner()) {
                    viewModel.goToLiveRoom(moment.user?.liveId.stringOrDefault())
                } else {
                    this@MomentTagActivity.toUserInfoActivity(
                        moment.isOwner,
                        moment.isAnonymous,
                        moment.user?.userId ?: 0,
                        position,
                        momentType.from,
                    )
                }
            }

            override fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView) {
                // Owners get the permission/delete dialog; other viewers get the dissent dialog,
                // which saves their choice.
                if (moment.isOwner) {
                    this@MomentTagActivity.showSetPermissionMomentDialog({
                        this@MomentTagActivity.showMomentPermissionDialog(changeImage) {
                            // The picked scope is applied through setMomentScope once the
                            // permission dialog returns.
                            viewModel.setMomentScope(moment, it)
                        }
                    }, {
                        // The delete request carries the moment id and the count of moment rows
                        // currently loaded.
                        viewModel.momentDelete(moment.momentId.stringOrDefault(), getMomentCount())
                    })
                } else {
                    this@MomentTagActivity.showDissDialog(position, moment) { type, anonymous, content ->
                        viewModel.saveMoment(moment, type, anonymous, content, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView) {
                // The first callback records FRIEND and the second FOLLOWEE as the new
                // relationship value.
                this@MomentTagActivity.clickRelationShip(
                    moment, position, momentType,
                    {
                        viewModel.updateMomentCount(it, UserRelationship.FRIEND.value)
                    },
                    {
                        viewModel.updateMomentCount(it, UserRelationship.FOLLOWEE.value)
                    },
                )
            }

            override fun onUserClick(user: MomentsUser) {
                this@MomentTagActivity.toChatActivity(user)
            }

            override fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?) {
                // Mentions always open the profile as a non-owner, non-anonymous view.
                this@MomentTagActivity.toUserInfoActivity(false, false, user?.userId ?: 0, position, from.stringOrDefault())
            }

            override fun openLive(liveId: String, from: String?) {
                // The from argument is not used; only the live id reaches the view model.
                viewModel.goToLiveRoom(liveId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the detail screen opened with momentType.featured as its request
        // code are handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == momentType.featured && data != null) {
            // Missing position extras give -1, which is still passed on to decreaseCount.
            val index = data.getIntExtra("position", -1)
            viewModel.decreaseCount(index)
        }
    }
}
