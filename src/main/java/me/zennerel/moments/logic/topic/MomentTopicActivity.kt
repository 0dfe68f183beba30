/*
 * Shows a paged feed of moments for one topic, whose id and title come from the launching intent,
 * and handles publishing, opening, liking, reporting, deleting and following from the list. Page
 * data flows from viewModel.getMomentsPage into momentsState and then into the PagingAdapter. The
 * adapter's load-state flow drives the swipe-refresh spinner, the empty view and the network-error
 * view. Item actions reach the activity through an anonymous MomentDelegate, which forwards them
 * to the view model or to navigation helpers. A CreateMomentEvent for the same topic updates the
 * list and scrolls it to the top.
 */
package me.zennerel.moments.logic.topic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.SimpleItemAnimator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.util.clickJitter
import app.ui.util.observe
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.network2.NetworkManager
import app.service.ServiceRegistry
import app.live.launcher.LiveLauncher
import app.moments.clickRelationShip
import app.moments.showDissDialog
import app.moments.showMomentPermissionDialog
import app.moments.showSetPermissionMomentDialog
import app.moments.toChatActivity
import app.moments.toUserInfoActivity
import app.moments.binding.MomentsListFilterBinding
import app.moments.delegate.MomentDelegate
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import me.zennerel.core.base.BaseBindingActivity
import app.rx.RxBus
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import app.moments.MomentType
import me.zennerel.model.event.moments.CreateMomentEvent
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import app.moments.MomentViewModel
import me.zennerel.moments.R

class MomentTopicActivity : BaseBindingActivity<MomentsListFilterBinding>() {

    private val viewModel: MomentViewModel by viewModels()
    private val adapter by lazy { PagingAdapter(diffCallback = MomentDiffCallback()) }
    /**
     * Lazy, so it is built on first use in initRecyclerView, after momentType below has been
     * initialized; built eagerly here, it would read momentType before its initializer had run.
     */
    private val locationViewDelegate by lazy {
        object : MomentDelegate(momentType) {
            override fun openMomentsDetail(momentId: String?, position: Int) {
                // The DETAIL branch does nothing; any other type asks the moment service to open
                // the detail screen, and nothing happens when momentService is null.
                when (momentType) {
                    MomentType.DETAIL -> { }
                    else -> ServiceRegistry.momentService?.openMomentsDetailActivity(
                            this@MomentTopicActivity,
                            momentId.stringOrDefault(),
                            momentType.featured,
                            momentType.from,
                            position)
                }
            }

            override fun onItemClick(moment: Moment, position: Int) = openMomentsDetail(moment.momentId, position)

            /**
             * A null moment is ignored; a like updates the moment by type, while an unlike
             * refreshes it.
             */
            override fun onLiked(moment: Moment?) {
                moment?.let { viewModel.updateMomentType(it, momentType) }
            }

            override fun onUnliked(moment: Moment?) {
                moment?.let { viewModel.refreshMoment(it) }
            }

            override fun onAvatarClick(moment: Moment, position: Int) {
                // A moment without a user passes 0 as the user id.
                this@MomentTopicActivity.toUserInfoActivity(moment.isOwner,
                        moment.isAnonymous,
                        moment.user?.userId ?: 0,
                        position,
                        momentType.from)
            }

            override fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView) {
                // Owners get the permission and delete menu. Delete passes momentCount, the number
                // of loaded moments at the moment of the tap. Other users get the dismiss dialog,
                // whose reason, text and refresh flag go to saveMoment.
                if (moment.isOwner) {
                    this@MomentTopicActivity.showSetPermissionMomentDialog(
                            { this@MomentTopicActivity.showMomentPermissionDialog(changeImage) { viewModel.setMomentScope(moment, it) } },
                            { viewModel.momentDelete(moment.momentId.stringOrDefault(), momentCount) }
                    )
                } else {
                    this@MomentTopicActivity.showDissDialog(position, moment) { reason, reasonText, refresh ->
                        viewModel.saveMoment(moment, reason, reasonText, refresh, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView) {
                // clickRelationShip chooses which callback runs; the first records the
                // relationship as FRIEND, the second as FOLLOWEE.
                this@MomentTopicActivity.clickRelationShip(moment, position, momentType,
                        {
                            viewModel.updateMomentCount(it, UserRelationship.FRIEND.value)
                        }, {
                    viewModel.updateMomentCount(it, UserRelationship.FOLLOWEE.value)
                })
            }

            override fun onUserClick(user: MomentsUser) {
                this@MomentTopicActivity.toChatActivity(user)
            }

            override fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?) {
                // Mentions always open a non-owner, non-anonymous profile; a null user gives id 0
                // and a null source gives stringOrDefault's default.
                this@MomentTopicActivity.toUserInfoActivity(false, false, user?.userId ?: 0, position, from.stringOrDefault())
            }

            /**
             * Only requests the room; the launch happens when liveInfoState emits in initObserve.
             */
            override fun openLive(liveId: String, from: String?) = viewModel.goToLiveRoom(liveId)
        }
    }

    private val momentType = MomentType.TOPIC
    /**
     * Missing extras give topic id 0 and an empty title, so the toolbar would read "##".
     */
    private val topicId by lazy { intent.getIntExtra("topic_id", 0) }
    private val topicTitle by lazy { intent.getStringExtra("topic_content").orEmpty() }
    /**
     * Counts only MomentItem entries, so the footer is excluded. For example, 3 loaded moments and
     * a footer give 3. Pages that are not loaded yet are not counted.
     */
    private val momentCount
        get() = adapter.snapshot().items.filter { it is MomentItem }.size

    override val layoutId: Int = R.layout.moments_activity_topic_filter

    /**
     * initRecyclerView starts the page fetch, so the views and observers set up before it are in
     * place when data first arrives.
     */
    override fun initView() {
        setTitleView("#$topicTitle#", binding.filterLayout.toolbarTitle)
        binding.filterLayout.publishText.clickJitter {
            ServiceRegistry.momentService?.openMomentsWithText(this, topicId, topicTitle, momentType.from)
        }
        initNetworkError()
        initEmptyView()
        initObserve()
        initRecyclerView()
        initEvent()
    }

    private fun initEmptyView() {
        binding.emptyLayout.labelText.text = getString(R.string.moments_empty_hint_topic)
        binding.emptyLayout.actionText.visibility = View.GONE
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // The bare adapter's itemCount excludes the footer. For example, refresh
                // NotLoading with 0 items shows the empty view, but if the device is offline the
                // network-error view replaces it.
                val empty = it.refresh is LoadState.NotLoading && adapter.itemCount == 0
                binding.emptyLayout.container.visibility = if (empty) View.VISIBLE else View.GONE
                // A refresh Error always shows the error view. While refresh is Loading, the error
                // view keeps whatever visibility it had.
                if (it.refresh is LoadState.Error || (empty && !NetworkManager.isNetworkConnected(this@MomentTopicActivity))) {
                    binding.emptyLayout.container.visibility = View.GONE
                    binding.networkErrorLayout.container.visibility = View.VISIBLE
                } else if (it.refresh is LoadState.NotLoading) {
                    binding.networkErrorLayout.container.visibility = View.GONE
                }
            }
        }
    }

    private fun initNetworkError() {
        binding.networkErrorLayout.apply {
            // Hides the error view and reloads the list from its first page; the load-state
            // collector shows the view again if the reload fails.
            container.clickJitter {
                container.visibility = View.GONE
                refresh()
            }
        }
    }

    // Shows a newly created moment of this topic at the top of the list.
    private fun initEvent() {
        addDisposable(RxBus.get().toObservable(CreateMomentEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: CreateMomentEvent ->
                    if ((event.moment.topic?.topicId ?: -1) != topicId) return@subscribe
                    // A moment without a topic is treated as id -1 and ignored unless topicId is
                    // -1. The block waits until the lifecycle is at least CREATED.
                    lifecycleScope.launchWhenCreated {
                        viewModel.updateMomentUser(event.moment)
                        // The 300 ms delay lets the update reach the list before scrolling to the
                        // new top item.
                        binding.root.postDelayed({
                            binding.contentList.layoutManager?.scrollToPosition(0)
                        }, 300L)
                    }
                }
        )
    }

    private fun initObserve() {
        // These streams report state without a toast. The delete and save streams pass their own
        // failure messages instead.
        observeStatus(viewModel.loadingState, showToast = false, trackLoading = false)
        observeStatus(viewModel.cityState, showToast = false, trackLoading = false)
        observe(viewModel.liveInfoState) { room ->
            LiveLauncher.instance.withLiveInfo(room).setSource(momentType.from).startIfAllowed(this)
        }
        observeStatus(viewModel.deleteState, getString(R.string.moments_delete_failed), trackLoading = false)
        // Only a true value shows the delete-success toast; any emission of momentUpdateState
        // shows the report-success toast.
        observe(viewModel.deletingState) {
            if (it) {
                toastShort { getString(R.string.moments_delete_success) }
            }
        }
        observeStatus(viewModel.momentSaveState, getString(R.string.moments_handle_error), trackLoading = false)
        observe(viewModel.momentUpdateState) {
            toastShort { getString(R.string.moments_report_success) }
        }
        observeStatus(viewModel.momentTypeState, showToast = false, trackLoading = false)
        observeStatus(viewModel.locationState, showToast = false, trackLoading = false)
    }

    private fun initRecyclerView() {
        // Swipe-to-refresh and the network-error view share refresh().
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            setOnRefreshListener { refresh() }
        }
        // Each row class is bound to its delegate, footer button lines and moment items
        // separately.
        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(MomentItem::class.java, locationViewDelegate)
        binding.contentList.apply {
            // The list is shown through the load-state footer wrapper, not the bare adapter.
            adapter = this@MomentTopicActivity.adapter.withLoadStateFooter(LoadStateDelegate())
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // The spinner tracks only refresh loads, so appending later pages does not show
                // it.
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        observe(viewModel.momentsState) {
            // submitData suspends while the data is being collected, so it runs in its own
            // coroutine instead of blocking the observer.
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
        lifecycleScope.launch {
            // Each PagingData from the fetch is routed through momentsState, so the observer above
            // submits it to the adapter.
            viewModel.getMomentsPage(momentType.featured, topicId).collectLatest {
                viewModel.momentsState.value = it
            }
        }
    }

    private fun refresh() {
        adapter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result whose request code equals momentType.featured and that carries data is
        // handled. For example, a returned position of 2 calls decreaseCount(2), and a missing
        // extra passes -1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == momentType.featured && null != data) {
                val position = data.getIntExtra("position", -1)
                viewModel.decreaseCount(position)
            }
        }
    }
}
