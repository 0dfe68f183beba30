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
import me.zennerel.common.ext.DialogUtils
import me.zennerel.common.ext.observeData
import me.zennerel.common.ext.orDefault
import me.zennerel.common.ext.setDebounceClickListener
import me.zennerel.common.ext.setup
import me.zennerel.common.network.NetworkHelper
import me.zennerel.common.router.RouterManager
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.core.cache.MomentCache
import me.zennerel.core.components.paging.MultiTypePagingAdapter
import me.zennerel.core.components.paging.TopicEmptyView
import me.zennerel.core.components.paging.TopicHeaderFactory
import app.rx.RxBus
import app.live.util.LiveNavigator
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserRelationship
import app.moments.MomentType
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.moments.MomentDialogs
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import me.zennerel.moments.MomentUtils
import app.moments.MomentViewModel
import me.zennerel.moments.R
import me.zennerel.moments.databinding.MomentsActivityTopicFilterBinding
import me.zennerel.moments.delegate.MomentActionListener

class MomentTopicActivity : BaseBindingActivity<MomentsActivityTopicFilterBinding>() {

    private val viewModel: MomentViewModel by viewModels()
    /**
     * Items are diffed with MomentDiffCallback, so a resubmitted list only rebinds entries whose
     * contents differ.
     */
    private val adapter by lazy { MultiTypePagingAdapter(diffCallback = MomentDiffCallback()) }
    private val locationViewDelegate by lazy {
        // Lazy because momentType is declared further down; an eager initializer would run before
        // momentType is set and see null. It is first read when the delegate is registered in
        // initRecyclerView.
        object : MomentActionListener(momentType) {
            override fun onMomentIdClick(momentId: String?, position: Int) {
                when (momentType) {
                    // momentType is always TOPIC here, so the else branch is the one that runs.
                    MomentType.DETAIL -> { }
                    else -> RouterManager.getInstance()?.openMomentDetail(
                            this@MomentTopicActivity,
                            momentId.orDefault(),
                            position,
                            momentType.from,
                            momentType.featured,
                            topicId.toString(),
                            topicTitle)
                }
            }

            override fun onMomentClick(moment: Moment, position: Int) {
                RouterManager.getInstance()?.openMomentDetail(
                        this@MomentTopicActivity,
                        moment.momentId.orDefault(),
                        position,
                        momentType.from,
                        momentType.featured,
                        topicId.toString(),
                        topicTitle)
            }

            override fun onLikeClick(moment: Moment) = viewModel.like(moment)

            override fun onMoreClick(moment: Moment, position: Int) {
                MomentDialogs.showUserAction(this@MomentTopicActivity,
                        moment.isOwner,
                        moment.isAnonymous,
                        moment.user?.userId.orDefault(),
                        position,
                        momentType.from)
            }

            override fun onOptionClick(moment: Moment, position: Int, view: ImageView) {
                if (moment.isOwner) {
                    MomentDialogs.showOwnerMenu(this@MomentTopicActivity,
                            { MomentDialogs.showDeleteMenu(this@MomentTopicActivity, view) { viewModel.updateMomentType(moment, it) } },
                            { viewModel.deleteMoment(moment.momentId.orDefault(), momentCount) }
                    )
                } else {
                    MomentDialogs.showReportMenu(this@MomentTopicActivity, moment, position) { reason, reasonText, refresh ->
                        viewModel.reportMoment(moment, reason, reasonText, refresh, momentType)
                    }
                }
            }

            override fun onFollowClick(moment: Moment, position: Int, view: TextView) {
                MomentDialogs.showFollowMenu(this@MomentTopicActivity, moment, position, momentType,
                        {
                            // The follow button is updated before the relationship request is
                            // sent, so the view changes even if the request later fails.
                            updateFollowView(moment, position, view, UserRelationship.FRIEND.value)
                            viewModel.updateRelationship(it, UserRelationship.FRIEND.value)
                        }, {
                    updateFollowView(moment, position, view, UserRelationship.FOLLOWEE.value)
                    viewModel.updateRelationship(it, UserRelationship.FOLLOWEE.value)
                })
            }

            override fun onUserClick(user: MomentsUser) = MomentDialogs.showUserCard(this@MomentTopicActivity, user)

            override fun onMomentExpose(moment: Moment) = viewModel.trackMomentClick(moment, momentType, topicId.toString(), topicTitle)

            override fun onUserAvatarClick(user: MomentsUser?, position: Int, type: Int, from: String) {
                MomentDialogs.showUserAction(this@MomentTopicActivity,
                        user?.isOwner, user?.isAnonymous, position, type, from)
            }

            override fun onLiveClick(room: String, from: String) = viewModel.liveClicked(room)
        }
    }

    private val momentType = MomentType.TOPIC
    /**
     * Read lazily because the intent is not available at construction. Falls back to 0 when the
     * extra is absent.
     */
    private val topicId by lazy { intent.getIntExtra("topic_id", 0) }
    private val topicTitle by lazy { intent.getStringExtra("topic_content").orEmpty() }
    /**
     * Counts only MomentItem entries, so the topic header is excluded. For example, a header plus
     * 3 loaded moments gives 3. Pages that are not loaded yet are not counted.
     */
    private val momentCount
        get() = adapter.snapshot().items.filter { it is MomentItem }.size.orDefault()

    override val layoutId: Int = R.layout.moments_activity_topic_filter

    override fun init() {
        setTitleText("#$topicTitle#", binding.includeToolbar.toolbarTitle)
        binding.includeToolbar.tvPublish.setDebounceClickListener {
            RouterManager.getInstance()?.openCreateMoment(this, topicId, topicTitle, momentType.from)
        }
        initNetworkError()
        initEmptyView()
        initObserve()
        initRecyclerView()
        initEvent()
    }

    private fun initEmptyView() {
        binding.includeEmpty.tvEmptyLabel.text = getString(R.string.moments_empty_hint_topic)
        binding.includeEmpty.tvEmptyAction.visibility = View.GONE
        observeData(viewModel.emptyState) {
            // The empty view shows only when isEmpty is exactly true, so null hides it.
            binding.includeEmpty.llEmpty.visibility = if (it.isEmpty == true) View.VISIBLE else View.GONE
            // When offline, the network error replaces the empty view, whatever isEmpty says.
            if (!NetworkHelper(this).isConnected()) {
                binding.includeEmpty.llEmpty.visibility = View.GONE
                binding.includeError.llNetworkError.visibility = View.VISIBLE
            }
        }
    }

    private fun initNetworkError() {
        binding.includeError.apply {
            tvNetworkAction.setDebounceClickListener {
                // The error view is hidden before reloading, so it only comes back if the empty
                // state reports offline again.
                llNetworkError.visibility = View.GONE
                refresh()
            }
        }
    }

    // Shows a newly created moment of this topic at the top of the list.
    private fun initEvent() {
        disposables.add(RxBus.get().toObservable(CreateMomentEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: CreateMomentEvent ->
                    if ((event.moment.topic?.topicId ?: -1) != topicId) return@subscribe
                    // Waits until the lifecycle is at least CREATED before changing the list.
                    lifecycleScope.launchWhenCreated {
                        viewModel.addMoment(event.moment)
                        // The scroll to position 0 is delayed 300 ms so it runs after the add has
                        // been handled.
                        binding.root.postDelayed({
                            binding.rvContent.layoutManager?.scrollToPosition(0)
                        }, 300L)
                    }
                }
        )
    }

    private fun initObserve() {
        showState(viewModel.loadingState, showLoading = false)
        showState(viewModel.errorState, showLoading = false)
        observeData(viewModel.liveEvent) { room ->
            LiveNavigator.builder(room).from(momentType.from)
                    .fromEnum(LiveFromEnum.FROM_MOMENTS).open(this)
        }
        showState(viewModel.deleteError, getString(R.string.moments_delete_failed))
        observeData(viewModel.deleteSuccess) {
            if (it) {
                DialogUtils.showToast(this) { getString(R.string.moments_delete_success) }
                // The moment cache is cleared after a successful delete so that stale entries are
                // not reused.
                MomentCache.get().clear()
            }
        }
        showState(viewModel.handleError, getString(R.string.moments_handle_error))
        observeData(viewModel.reportResult) {
            DialogUtils.showToast(this) { getString(R.string.moments_report_success) }
        }
        showState(viewModel.messageState, showLoading = false)
        showState(viewModel.hintState, showLoading = false)
        showState(viewModel.progressState, showLoading = false)
    }

    private fun initRecyclerView() {
        binding.srlContent.apply {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
            setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
            setOnRefreshListener { refresh() }
        }
        adapter.register(TopicHeaderFactory.TopicHeaderItem::class.java, TopicHeaderFactory())
        adapter.register(MomentItem::class.java, locationViewDelegate)
        binding.rvContent.apply {
            // The list is shown through the empty-view wrapper, not the bare adapter.
            adapter = this@MomentTopicActivity.adapter.withEmptyView(TopicEmptyView())
            setup()
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // Only the initial load or a refresh shows the swipe spinner; appending pages does
                // not.
                binding.srlContent.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        observeData(viewModel.pagingData) {
            // submitData suspends until newer data is submitted, so it is launched rather than
            // called in the observer.
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
        lifecycleScope.launch {
            // Each PagingData from the fetch is routed through pagingData, so the observer above
            // submits it to the adapter.
            viewModel.fetchMoments(momentType.featured, topicId).collectLatest {
                viewModel.pagingData.value = it
            }
        }
    }

    private fun refresh() {
        adapter.refresh()
        MomentCache.get().clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The request code is momentType.featured. position is -1 when the result carries no
            // position.
            if (requestCode == momentType.featured && null != data) {
                val position = data.getIntExtra("position", -1)
                viewModel.removeMoment(position)
            }
        }
    }

    override fun onPause() {
        // The cache is kept only while a MomentUtils session is active. Otherwise it is dropped on
        // every pause.
        if (!MomentUtils.Session.isActive()) {
            MomentCache.get().clear()
        }
        super.onPause()
    }
}
