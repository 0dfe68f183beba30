/*
 * Shows a swipe-refreshable, paged list of moments for one location, keyed by the "moments_id" and
 * "city_title" intent extras. Each PagingData from viewModel.momentDetailPager is written into
 * viewModel.momentsState, and an observer submits it to the shared PagingAdapter. The adapter's
 * loadStateFlow then drives the refresh spinner, the empty view and the network-error view. Row
 * interactions go through locationViewDelegate to view-model calls or navigation helpers, and
 * view-model state streams answer with toasts, live-room launches or title changes.
 */
package me.zennerel.moments.logic.location

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.util.clickJitter
import app.ui.util.observe
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.network2.NetworkManager
import app.service.ServiceRegistry
import app.callstate.CallBusyGuard
import app.live.launcher.LiveLauncher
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

class MomentLocationActivity : BaseBindingActivity<MomentsListBinding>() {
    override val layoutId: Int = R.layout.moments_activity_filter
    private val viewModel: MomentViewModel by viewModels()
    /**
     * Shared by the recycler view and both loadStateFlow collectors; MomentDiffCallback decides
     * which rows changed between submitted pages.
     */
    private val adapter: PagingAdapter by lazy { PagingAdapter(diffCallback = MomentDiffCallback()) }
    /**
     * Falls back to an empty string when the extra is missing, which makes the screen finish in
     * initRecyclerView.
     */
    private val momentId: String by lazy { intent.getStringExtra("moments_id") ?: "" }
    /**
     * Only the starting title; a non-blank value from messageState replaces it later.
     */
    private val locationTitle: String by lazy { intent.getStringExtra("city_title") ?: "" }
    /**
     * Fixed to LOCATION: featured is the request code checked in onActivityResult, and from is the
     * source tag passed to detail, profile and live screens.
     */
    private val momentType: MomentType = MomentType.LOCATION

    override fun initView() {
        setTitleView(locationTitle, binding.toolbarLayout.toolbarTitle)
        initErrorView()
        initEmptyView()
        initObserve()
        initRecyclerView()
    }

    private fun initEmptyView() {
        binding.emptyLayout.labelText.text = getString(R.string.moments_empty_hint_city)
        binding.emptyLayout.actionText.visibility = View.GONE
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { state ->
                val empty = state.refresh is LoadState.NotLoading && adapter.itemCount == 0
                binding.emptyLayout.container.visibility = if (empty) View.VISIBLE else View.GONE
                // On a refresh error, or an empty result while offline, the error layout replaces
                // the empty view. During Loading neither branch runs, so the error layout keeps
                // its last visibility.
                if (state.refresh is LoadState.Error || (empty && !NetworkManager.isNetworkConnected(this@MomentLocationActivity))) {
                    binding.emptyLayout.container.visibility = View.GONE
                    binding.networkErrorLayout.container.visibility = View.VISIBLE
                } else if (state.refresh is LoadState.NotLoading) {
                    binding.networkErrorLayout.container.visibility = View.GONE
                }
            }
        }
    }

    private fun initErrorView() {
        val errorBinding = binding.networkErrorLayout
        errorBinding.container.clickJitter {
            // Hidden before reloading; if this refresh fails, the loadStateFlow collector shows it
            // again.
            errorBinding.container.visibility = View.GONE
            refresh()
        }
    }

    private fun initObserve() {
        observeStatus(viewModel.cityState, showToast = false, trackLoading = false)
        observeStatus(viewModel.loadingState, showToast = false, trackLoading = false)
        // Emits after goToLiveRoom from an avatar or live click, and starts the live screen tagged
        // with this screen's source.
        observe(viewModel.liveInfoState) { liveInfo ->
            LiveLauncher.instance.withLiveInfo(liveInfo).setSource(momentType.from).startIfAllowed(this)
        }
        observeStatus(viewModel.deleteState, getString(R.string.moments_delete_failed), trackLoading = false)
        // A false result is ignored, so only successful deletions toast.
        observe(viewModel.deletingState) { result ->
            if (result) toastShort { getString(R.string.moments_delete_success) }
        }
        observeStatus(viewModel.momentSaveState, getString(R.string.moments_handle_error), trackLoading = false)
        // Any emission counts as a success, whatever its value.
        observe(viewModel.momentUpdateState) {
            toastShort { getString(R.string.moments_report_success) }
        }
        observeStatus(viewModel.momentTypeState, showToast = false, trackLoading = false)
        observeStatus(viewModel.locationState, showToast = false, trackLoading = false)
        // Blank titles are skipped, so the intent title stays.
        observe(viewModel.messageState) { title ->
            if (!title.isBlank()) setTitleView(title, binding.toolbarLayout.toolbarTitle)
        }
    }

    private fun initRecyclerView() {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
            //设置下拉进度的背景颜色
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            setOnRefreshListener { refresh() }
        }

        adapter.run {
            // Each row class gets its own delegate: button-line rows and moment rows.
            register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())

            register(MomentItem::class.java, locationViewDelegate)
        }
        // The footer delegate shows the adapter's load state below the last row.
        binding.contentList.adapter = adapter.withLoadStateFooter(LoadStateDelegate())

        binding.contentList.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // Follows only the refresh state, so the spinner also appears for refreshes
                // started from the error view.
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        observe(viewModel.momentsState) {
            // submitData suspends, so each emitted PagingData is submitted inside its own
            // coroutine.
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }

        if (momentId.isBlank()) finish()
        lifecycleScope.launch {
            // collectLatest drops an older pager stream when a new one is emitted, and each page
            // set feeds the momentsState observer above.
            viewModel.momentDetailPager(momentId).collectLatest {
                viewModel.momentsState.value = it
            }
        }
    }

    /**刷新*/
    private fun refresh() {
        // Reloads from the first page; called by swipe-to-refresh and by tapping the error view.
        adapter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The request code matches the featured value passed to openMomentsDetailActivity;
            // position becomes -1 when the result lacks the extra.
            if (requestCode == momentType.featured && data != null) viewModel.decreaseCount(data.getIntExtra("position", -1))
        }
    }

    /**
     * Built on first use, when the adapter registers it for MomentItem rows.
     */
    private val locationViewDelegate by lazy {
        object : MomentDelegate(momentType) {
            override fun openMomentsDetail(momentId: String?, position: Int) {
                // With momentType fixed to LOCATION the else branch runs; if momentService is
                // null, nothing opens.
                when (momentType) {
                    MomentType.DETAIL -> Unit
                    else -> {
                        ServiceRegistry.momentService?.openMomentsDetailActivity(
                            this@MomentLocationActivity, momentId.stringOrDefault(), momentType.featured,
                            momentType.from, position
                        )
                    }
                }
            }

            /**
             * A row tap opens its detail screen just like openMomentsDetail.
             */
            override fun onItemClick(moment: Moment, position: Int) = openMomentsDetail(moment.momentId, position)

            override fun onLiked(moment: Moment?) {
                // A like goes through updateMomentType, while an unlike reloads the moment through
                // refreshMoment.
                moment?.let { viewModel.updateMomentType(it, momentType) }
            }

            override fun onUnliked(moment: Moment?) {
                moment?.let { viewModel.refreshMoment(it) }
            }

            override fun onAvatarClick(moment: Moment, position: Int) {
                // The live room opens only when the author has a non-empty liveId and the current
                // user is not a live owner; otherwise the profile opens, with userId 0 when user
                // is null.
                if (!moment.user?.liveId.isNullOrEmpty() && !CallBusyGuard.isLiveOwner()) {
                    viewModel.goToLiveRoom(moment.user?.liveId.stringOrDefault())
                } else {
                    this@MomentLocationActivity.toUserInfoActivity(
                        moment.isOwner, moment.isAnonymous, moment.user?.userId ?: 0,
                        position, momentType.from
                    )
                }
            }

            override fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView) {
                // Owners get a dialog whose first action picks a visibility scope and whose second
                // deletes the moment, passing the count of moment rows shown. Other users get a
                // dialog whose choice is saved through saveMoment.
                if (moment.isOwner) {
                    this@MomentLocationActivity.showSetPermissionMomentDialog({
                        this@MomentLocationActivity.showMomentPermissionDialog(changeImage) {
                            viewModel.setMomentScope(moment, it)
                        }
                    }, {
                        viewModel.momentDelete(moment.momentId.stringOrDefault(), getMomentCount())
                    })
                } else {
                    this@MomentLocationActivity.showDissDialog(position, moment) { type, checked, content ->
                        viewModel.saveMoment(moment, type, checked, content, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView) {
                // The two callbacks write FRIEND or FOLLOWEE into the affected moment's
                // relationship count, depending on which outcome clickRelationShip reports.
                this@MomentLocationActivity.clickRelationShip(moment, position, momentType, { momentId ->
                    viewModel.updateMomentCount(momentId, UserRelationship.FRIEND.value)
                }, { momentId ->
                    viewModel.updateMomentCount(momentId, UserRelationship.FOLLOWEE.value)
                })
            }

            override fun onUserClick(user: MomentsUser) {
                this@MomentLocationActivity.toChatActivity(user)
            }

            override fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?) {
                // Mentioned users open as non-owner, non-anonymous profiles; a null user becomes
                // id 0.
                this@MomentLocationActivity.toUserInfoActivity(false, false, user?.userId ?: 0, position, from.stringOrDefault())
            }

            override fun openLive(liveId: String, from: String?) {
                // The from argument is not used here; every live launch is tagged with
                // momentType.from by the liveInfoState observer.
                viewModel.goToLiveRoom(liveId)
            }
        }
    }

    /**
     * Counts only MomentItem rows in the current snapshot, so footer rows are excluded; e.g.
     * 10 moments plus 1 footer row gives 10.
     */
    private fun getMomentCount(): Int = adapter.snapshot().items.filterIsInstance<MomentItem>().size
}
