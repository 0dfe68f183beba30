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
import me.zennerel.common.extensions.applyDefaultStyle
import me.zennerel.common.extensions.clickThrottle
import app.ui.util.observe
import me.zennerel.common.extensions.orDefault
import me.zennerel.common.extensions.toast
import me.zennerel.common.network.NetWorkUtil
import me.zennerel.common.route.provider.RouteProvider
import me.zennerel.model.db.vo.User
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.core.components.filter.MomentFilter
import me.zennerel.core.components.paging.DefaultViewDelegate
import me.zennerel.core.components.paging.MultiTypePagingAdapter
import me.zennerel.core.components.paging.PagingLoadStateAdapter
import me.zennerel.core.player.PlayerManager
import me.zennerel.core.router.PersonalSpace
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import app.moments.MomentType
import me.zennerel.moments.MomentData
import app.moments.MomentViewModel
import me.zennerel.moments.MomentsDiffCallback
import me.zennerel.moments.MomentsHelper
import me.zennerel.moments.R
import me.zennerel.moments.databinding.MomentsActivityFilterBinding
import me.zennerel.moments.delegate.MomentViewDelegate
import me.zennerel.moments.onShowAvatarClick
import me.zennerel.moments.onShowGoldClick
import me.zennerel.moments.onShowLiveDetail
import me.zennerel.moments.showPermissionPopup
import me.zennerel.moments.sourceIsOwner
import me.zennerel.moments.sourceNotOwner

class MomentLocationActivity : BaseBindingActivity<MomentsActivityFilterBinding>() {
    override val layoutId: Int = R.layout.moments_activity_filter
    private val viewModel: MomentViewModel by viewModels()
    private val adapter: MultiTypePagingAdapter by lazy { MultiTypePagingAdapter(diffCallback = MomentsDiffCallback()) }
    /**
     * A missing extra becomes an empty id, which makes the activity close in initRecyclerView.
     */
    private val momentId: String by lazy { intent.getStringExtra("moments_id") ?: "" }
    private val locationTitle: String by lazy { intent.getStringExtra("city_title") ?: "" }
    private val momentType: MomentType = MomentType.LOCATION

    override fun init() {
        // Starts with the intent's city title; a non-blank cityTitle from the view model replaces
        // it later.
        findViewById2ToolbarTitle(locationTitle, binding.includeToolbar.toolbarTitle)
        initErrorView()
        initEmptyView()
        initObserve()
        // Runs last because it may close the activity and it starts the first load.
        initRecyclerView()
        MomentFilter.register(this)
    }

    private fun initEmptyView() {
        binding.includeEmpty.tvEmptyLabel.text = getString(R.string.moments_empty_hint_city)
        binding.includeEmpty.tvEmptyAction.visibility = View.GONE
        observe(viewModel.emptyState) { state ->
            binding.includeEmpty.llEmpty.visibility = if (state.isEmpty == true) View.VISIBLE else View.GONE
            // Without a network connection the network error view replaces the empty view, even
            // when the list reported itself empty.
            if (!NetWorkUtil(this).isNetWorkAvailable()) {
                binding.includeEmpty.llEmpty.visibility = View.GONE
                binding.includeError.llNetworkError.visibility = View.VISIBLE
            }
        }
    }

    private fun initErrorView() {
        val errorBinding = binding.includeError
        errorBinding.tvNetworkAction.clickThrottle {
            // The error view is hidden before refreshing so that only a new empty-state result can
            // show it again.
            errorBinding.llNetworkError.visibility = View.GONE
            refresh()
        }
    }

    private fun initObserve() {
        // These errors are observed without showing a toast.
        observeError(viewModel.momentsError, showToast = false)
        observeError(viewModel.liveError, showToast = false)
        observe(viewModel.liveInfo) { liveInfo ->
            PersonalSpace.build(liveInfo)
                .from(momentType.from)
                .fromType(LiveFromEnum.FROM_MOMENTS)
                .navigation(this)
        }
        observeError(viewModel.deleteError, getString(R.string.moments_delete_failed))
        observe(viewModel.deleteResult) { result ->
            if (result) {
                toast { getString(R.string.moments_delete_success) }
                PlayerManager.getInstance().post()
            }
        }
        observeError(viewModel.handleError, getString(R.string.moments_handle_error))
        observe(viewModel.reportResult) {
            toast { getString(R.string.moments_report_success) }
        }
        observeError(viewModel.attitudeError, showToast = false)
        observeError(viewModel.relationError, showToast = false)
        observeError(viewModel.permissionError, showToast = false)
        // Blank titles are ignored so the title from the intent stays.
        observe(viewModel.cityTitle) { title ->
            if (!title.isBlank()) findViewById2ToolbarTitle(title, binding.includeToolbar.toolbarTitle)
        }
    }

    private fun initRecyclerView() {
        binding.srlContent.apply {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
            //设置下拉进度的背景颜色
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            setOnRefreshListener { refresh() }
        }

        adapter.run {
            register(DefaultViewDelegate.DefaultData::class.java, DefaultViewDelegate())

            register(MomentData::class.java, locationViewDelegate)
        }
        // The footer adapter shows the load state of later pages below the list.
        binding.rvContent.adapter = adapter.withLoadStateFooter(PagingLoadStateAdapter())

        // Change animations are turned off so rows updated in place are redrawn without the
        // cross-fade.
        binding.rvContent.run {
            applyDefaultStyle()
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // The swipe spinner follows only the refresh state, not append, so loading more
                // pages at the bottom does not show it.
                binding.srlContent.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        // submitData suspends while its data stays current, so each new PagingData is submitted
        // from its own coroutine instead of blocking the observer.
        observe(viewModel.pagingData) {
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }

        // finish() only schedules the close, so the load below is still launched for a blank id.
        if (momentId.isBlank()) finish()
        lifecycleScope.launch {
            viewModel.loadMoments(momentId).collectLatest {
                viewModel.pagingData.value = it
            }
        }
    }

    /**刷新*/
    private fun refresh() {
        adapter.refresh()
        PlayerManager.getInstance().post()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only results for the featured request code update a moment; a missing "position"
            // extra arrives as -1.
            if (requestCode == momentType.featured && data != null) viewModel.updateMoment(data.getIntExtra("position", -1))
        }
    }

    override fun onPause() {
        // The player call is skipped while MomentsHelper reports picture-in-picture mode.
        if (!MomentsHelper.isInPictureInPictureMode) {
            PlayerManager.getInstance().post()
        }
        super.onPause()
    }

    private val locationViewDelegate by lazy {
        object : MomentViewDelegate(momentType) {
            override fun onDetailClick(id: String?, position: Int) {
                // momentType is always LOCATION in this activity, so the else branch is the one
                // taken.
                when (momentType) {
                    MomentType.DETAIL -> Unit
                    else -> {
                        RouteProvider.momentsService()?.toMomentDetail(
                            this@MomentLocationActivity, id.orDefault(), position,
                            momentType.from, momentType.featured
                        )
                    }
                }
            }

            override fun onContentClick(moment: Moment, position: Int) {
                RouteProvider.momentsService()?.toMomentDetail(
                    this@MomentLocationActivity, moment.momentId.orDefault(), position,
                    momentType.from, momentType.featured
                )
            }

            override fun onAttitudeClick(moment: Moment) {
                viewModel.attitude(moment)
            }

            override fun onAvatarClick(moment: Moment, position: Int) {
                // Enters the author's live room only when they have a live id and the current user
                // is not hosting their own live; otherwise the avatar click handler runs.
                if (!moment.user?.liveId.isNullOrEmpty() && !User.getSelfLive()) {
                    viewModel.enterLive(moment.user?.liveId.orDefault())
                } else {
                    this@MomentLocationActivity.onShowAvatarClick(
                        moment.isOwner, moment.isAnonymous, moment.user?.userId.orDefault(),
                        position, momentType.from
                    )
                }
            }

            override fun onMoreClick(moment: Moment, position: Int, view: ImageView) {
                if (moment.isOwner) {
                    this@MomentLocationActivity.sourceIsOwner({
                        this@MomentLocationActivity.showPermissionPopup(view) {
                            viewModel.changePermission(moment, it)
                        }
                    }, {
                        // The delete call receives how many moments are currently loaded.
                        viewModel.deleteMoment(moment.momentId.orDefault(), getMomentCount())
                    })
                } else {
                    this@MomentLocationActivity.sourceNotOwner(moment, position) { alterPosition, deletePosition, objectName ->
                        viewModel.report(moment, alterPosition, deletePosition, objectName, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, view: TextView) {
                this@MomentLocationActivity.onShowGoldClick(moment, position, momentType, { momentId ->
                    updateRelationship(moment, position, view, UserRelationship.FRIEND.value)
                    viewModel.follow(momentId, UserRelationship.FRIEND.value)
                }, { momentId ->
                    updateRelationship(moment, position, view, UserRelationship.FOLLOWEE.value)
                    viewModel.follow(momentId, UserRelationship.FOLLOWEE.value)
                })
            }

            override fun onUserClick(momentUser: MomentsUser) {
                this@MomentLocationActivity.onShowLiveDetail(momentUser)
            }

            override fun onShareClick(moment: Moment) {
                viewModel.share(moment, momentType)
            }

            override fun onRankingClick(user: MomentsUser?, adapterPosition: Int, type: Int, from: String) {
                this@MomentLocationActivity.onShowAvatarClick(user?.isOwner, user?.isAnonymous, adapterPosition, type, from)
            }

            override fun onLiveClick(liveId: String, from: String) {
                viewModel.enterLive(liveId)
            }
        }
    }

    /**
     * Counts only MomentData rows in the current snapshot, so DefaultData rows are excluded; e.g.
     * 10 moments plus 1 DefaultData row gives 10.
     */
    private fun getMomentCount(): Int = adapter.snapshot().items.filterIsInstance<MomentData>().size.orDefault()
}
