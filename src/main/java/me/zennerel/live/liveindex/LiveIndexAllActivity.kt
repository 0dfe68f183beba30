/*
 * Shows the live category screen: a five-column grid of quick labels above a tabbed pager of main
 * labels, inside a collapsing app bar and a swipe-refresh container. Data comes from two
 * activity-scoped view models. initView registers observers on their results, configures the
 * views, then starts a fetch. Refreshes, from swipe, the retry button or emptyLiveData, all go
 * through refreshData. That sets liveViewModel.refreshing, which decides whether main labels are
 * refetched and how loading and error states are shown. The app bar offset is stored in
 * liveViewModel.page and is read back to decide whether swipe-refresh may start.
 */
package me.zennerel.live.liveindex

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.zennerel.core.base.BaseBindingActivity
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.observeResult
import android.widget.TextView
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import app.live.util.LabelPagerAdapter
import me.zennerel.live.R
import live.adapter.ResultItemAdapter
import app.live.util.databinding.ActivityLiveIndexAllBinding
import app.live.index2.LiveIndexAllViewModel
import app.live.index2.LiveIndexViewModel
import me.zennerel.model.data.live.LiveFromEnum

/**
 * 直播分类页
 */
class LiveIndexAllActivity : BaseBindingActivity<ActivityLiveIndexAllBinding>() {

    /**
     * Clicks only pass the position to the view model; the activity opens a room only from the
     * quickJoinData observer. liveViewModel is declared below, but it is read only when a click
     * happens, after construction.
     */
    private val quickLabelAdapter = object : ResultItemAdapter() {
        override fun onLabelClick(position: Int) {
            liveViewModel.getQuickLiveId(position)
        }
    }

    private val liveViewModel: LiveIndexAllViewModel by viewModels()
    private val indexViewModel: LiveIndexViewModel by viewModels()
    /**
     * Stays null until mainLabelsData delivers labels; refreshData uses its page count to tell a
     * first load from a refresh.
     */
    private var labelPagerAdapter: LabelPagerAdapter? = null
    /**
     * Holds the last fetch so a new fetchData cancels it before starting another.
     */
    private var fetchJob: Job? = null
    override val layoutId = R.layout.activity_live_index_all

    private fun observeData() {
        observeResult(indexViewModel.emptyLiveData) {
            refreshData()
        }
        // observeStatus comes from the base class; only the state is handed to it.
        observeStatus(liveViewModel.quickLiveState)
        observeResult(liveViewModel.quickLabelsData) {
            quickLabelAdapter.replaceItems(it.results)
        }
        observeResult(liveViewModel.mainLabelsData) {
            // Passing false sets SCROLL_FLAG_SCROLL, so the header collapses once tabs exist. This
            // happens even when labels is null.
            setAppBarScrollable(false)
            it.labels?.also { labels ->
                labelPagerAdapter = LabelPagerAdapter(supportFragmentManager, labels)
                binding.vpContent.adapter = labelPagerAdapter
                binding.tlLiveType.setupWithViewPager(binding.vpContent)
            }
        }
        observeResult(liveViewModel.quickJoinData) {
            toLiveRoom(it.liveId)
        }
        observeResult(liveViewModel.defaultLiveState) {
            // During a refresh the spinner follows isLoading. Otherwise this state can only turn
            // the spinner on, never off.
            if (liveViewModel.refreshing) {
                binding.srlContent.isRefreshing = it.isLoading
            }
            else if (it.isLoading) {
                binding.srlContent.isRefreshing = true
            }
            // Errors here are toasted only during a refresh, with the generic http_fail text when
            // the message is blank. mainLiveState below toasts every error.
            if (it.throwable != null && liveViewModel.refreshing) {
                if (it.errorMessage.isNullOrBlank()) toastShortRes(R.string.http_fail)
                else toastShort{ it.errorMessage.stringOrDefault() }
            }
        }

        observeResult(liveViewModel.mainLiveState) {
            binding.srlContent.isRefreshing = it.isLoading
            if (it.throwable != null) {
                if (it.errorMessage.isNullOrBlank()) toastShortRes(R.string.http_fail)
                else toastShort{ it.errorMessage.stringOrDefault() }
            }
        }
        observeResult(liveViewModel.selectedLabelState) {
            // selected is checked before expanded. The error or empty view appears only when no
            // tabs exist, and the app bar is pinned first. With tabs present those cases change
            // nothing.
            when {
                it.selected -> {
                    if (binding.tlLiveType.tabCount == 0) {
                        setAppBarScrollable(true)
                        showNetworkError()
                    }
                }
                it.expanded -> {
                    if (binding.tlLiveType.tabCount == 0) {
                        setAppBarScrollable(true)
                        showEmpty()
                    }
                }
                else -> {
                    hideNetworkError()
                    hideEmpty()
                }
            }
        }
    }

    private fun setupLabelList() {
        val gridLayoutManager = GridLayoutManager(this, 5)
        binding.rvMainTypeAll.layoutManager = gridLayoutManager
        binding.rvMainTypeAll.adapter = quickLabelAdapter
        // Five null placeholders fill one grid row until quickLabelsData replaces them.
        quickLabelAdapter.replaceItems(MutableList(5) {null})
    }

    private fun setupViews() {
        setTitle(R.string.live_index_all)
        setAppBarScrollable(true)
        binding.includeEmpty.findViewById<TextView>(R.id.tv_empty1).setText(R.string.live_index_empty_hint)
        binding.includeEmpty.findViewById<View>(R.id.tv_empty2).setVisibleOrGone(false)
        //离屏预加载多个页面
        binding.vpContent.offscreenPageLimit = 3
        binding.includeError.findViewById<View>(R.id.tv_network_action).clickJitter {
            hideNetworkError()
            refreshData()
        }
        binding.srlContent.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        binding.srlContent.setProgressBackgroundColorSchemeResource(R.color.schemeBackground)
        binding.srlContent.setProgressViewEndTarget(false, getLengthDimen(100))
        binding.srlContent.setOnRefreshListener { refreshData() }
        setupLabelList()
        // Returning true blocks the swipe gesture. page holds the app bar offset, so any collapse
        // (for example page = -40) blocks it. At offset 0, refresh is allowed only when the count
        // from hasLiveCount is not above zero.
        binding.srlContent.setOnChildScrollUpCallback { _, _ ->
            if (liveViewModel.page != 0) {
                true
            } else {
                hasLiveCount()
            }
        }
        binding.appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            liveViewModel.page = verticalOffset
            // noScroll is set only when the app bar is fully expanded and cleared at any other
            // offset. The guards skip redundant writes.
            if (abs(verticalOffset) == 0) {
                if(!binding.vpContent.noScroll) binding.vpContent.noScroll = true
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if(binding.vpContent.noScroll) binding.vpContent.noScroll = false
            } else {
                if(binding.vpContent.noScroll) binding.vpContent.noScroll = false
            }
        }
    }

    private fun showLoading() {
        // Only flags loading on the index view model; the spinner is driven by the state
        // observers.
        indexViewModel.loadingLiveData.value = true
    }

    private fun showEmpty() {
        binding.includeEmpty.visibility = View.VISIBLE
    }

    private fun showNetworkError() {
        hideEmpty()
        binding.includeError.visibility = View.VISIBLE
    }

    override fun initView() {
        // Observers are registered first, the views are set up next, and the first fetch runs
        // last.
        observeData()
        setupViews()
        fetchData()
    }

    private fun fetchData() {
        // Cancelling first keeps two overlapping fetches from both delivering labels.
        if (fetchJob != null) fetchJob?.cancel()
        fetchJob = lifecycleScope.launch {
            liveViewModel.getQuickLiveLabels()
            // Inside the coroutine, quick labels are requested first. Main labels are skipped
            // while refreshing, so a refresh with tabs already loaded keeps the existing pager.
            if (!liveViewModel.refreshing) liveViewModel.getMainLabel()
        }
    }

    private fun hasLiveCount(): Boolean {
        return indexViewModel.countLiveData.value.intOrDefault() > 0
    }

    private fun hideEmpty() {
        binding.includeEmpty.visibility = View.GONE
    }

    private fun hideNetworkError() {
        binding.includeError.visibility = View.GONE
    }

    // 传 true 时清除滚动标记,顶部栏不随内容滚动
    private fun setAppBarScrollable(scrollable: Boolean) {
        val appBarChildView = binding.appbar.getChildAt(0)
        val params = appBarChildView.layoutParams as AppBarLayout.LayoutParams
        if (scrollable) {
            params.scrollFlags = 0
            appBarChildView.layoutParams = params
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            appBarChildView.layoutParams = params
        }
    }

    private fun refreshData(refreshing: Boolean = true) {
        // Example: with 6 tabs loaded and refreshing = true, the result is true and only quick
        // labels are fetched. With no pager yet, count is null, the result is false, and main
        // labels are fetched again.
        liveViewModel.refreshing = refreshing && labelPagerAdapter?.count.intOrDefault() > 0
        fetchData()
        showLoading()
    }

    private fun toLiveRoom(liveId: String?) {
        // An empty id reloads the quick labels instead of navigating. If no liveService is
        // registered, the safe call does nothing, and open errors are only logged.
        if (liveId.isNullOrEmpty()) lifecycleScope.launch { liveViewModel.getQuickLiveLabels() }
        else ServiceRegistry.ServiceLocator.liveService?.openLiveActivityWithCallback(
            this,
            liveId,
            null,
            LiveFromEnum.FROM_LABEL,
            onError = { e: Exception -> LogUtil.logException(e) }
        )
    }
}
