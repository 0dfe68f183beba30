/*
 * Shows a paged, lazily initialised list of live items for one label, whose ID comes from the
 * arguments set by newInstance and is copied into the fragment-scoped view model. lazyInit
 * registers observers before building views and fetching. fetchData collects the view model's
 * paging flow into liveListData, and an observer hands each value to the adapter. The
 * activity-scoped view model links this page to its host: a true loading flag refreshes the list
 * while resumed, the retry button sets retryLiveData, and each scroll stop publishes the first
 * fully visible position.
 */
package app.live.index2

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.LazyFragment
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.service.ServiceLocator
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import live.databinding.RoomListBindingBase
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveFromEnum

class LiveIndexAllFragment : LazyFragment<RoomListBindingBase>() {
    override val layoutId: Int = R.layout.fragment_live_index_all

    /**
     * The ({ this }) owner scopes this view model to the fragment, so each label page keeps its
     * own selection and list state.
     */
    private val sharedViewModel by viewModels<LiveIndexAllViewModel>({ this })
    /**
     * Shared with the host activity, it carries the refresh, retry and scroll-position signals.
     */
    private val liveIndexViewModel by activityViewModels<LiveIndexViewModel>()
    private val adapter: PagingAdapter by lazy {
        PagingAdapter(diffCallback = LiveIndexDiffCallback())
    }

    private val listener = object : LiveIndexItemBinder() {
        override fun onLiveClick(label: String) {
            label?.let { openLabel(label) }
        }
    }
    private var fetchJob: Job? = null

    fun refreshList() {
        adapter.refresh()
    }

    fun requestRetry() {
        liveIndexViewModel.retryLiveData.value = true
    }

    fun showEmptyView() {
        binding.emptyLayout.emptyContainer.visibility = View.VISIBLE
    }

    fun showErrorView() {
        hideEmptyView()
        binding.networkErrorLayout.llNetworkErrorRoot.visibility = View.VISIBLE
    }

    override fun lazyInit() {
        arguments?.let {
            // getInt yields 0 when the key is absent, so a fragment built without newInstance
            // selects index 0.
            val labelID = it.getInt("labelID")
            sharedViewModel.selectedIndex = labelID
        }
        initObserver()
        initView()
        fetchData()
    }

    fun fetchData() {
        // Cancelling the previous job first keeps only one collector writing liveListData, even if
        // fetchData is called again.
        fetchJob?.cancel()
        fetchJob = lifecycleScope.launch {
            sharedViewModel.fetchLiveList().collectLatest {
                lifecycleScope.launch {
                    sharedViewModel.liveListData.value = it
                }
            }
        }
    }

    fun getFirstVisiblePosition(): Int {
        val lm = binding.rvContent.layoutManager as? LinearLayoutManager
        // A missing layout manager falls back to intOrDefault; when no item is fully visible,
        // RecyclerView's -1 passes through unchanged.
        return lm?.findFirstCompletelyVisibleItemPosition().intOrDefault()
    }

    fun hideEmptyView() {
        binding.emptyLayout.emptyContainer.visibility = View.GONE
    }

    fun hideErrorView() {
        binding.networkErrorLayout.llNetworkErrorRoot.visibility = View.GONE
    }

    fun initObserver() {
        observeFragment(this, liveIndexViewModel.loadingLiveData) {
            // The isResumed check keeps pages that are not on screen from refreshing when the
            // shared loading flag turns true.
            if (it && isResumed) {
                refreshList()
            }
        }

        observeFragment(this, sharedViewModel.liveListData) {
            lifecycleScope.launch { adapter.submitData(it) }
        }

        // Placeholder views are only shown while the list has no items
        observeFragment(this, sharedViewModel.labelSelectionState) { selectionState ->
            if (selectionState.selected) {
                // The selected branch wins: a state that is both selected and expanded with zero
                // items shows the error view, not the empty view.
                if (binding.rvContent.adapter?.itemCount.intOrDefault() == 0) {
                    showErrorView()
                }
            } else if (selectionState.expanded) {
                if (binding.rvContent.adapter?.itemCount.intOrDefault() == 0) {
                    showEmptyView()
                }
            } else {
                hideErrorView()
                hideEmptyView()
            }
        }
    }

    fun initView() {
        binding.emptyLayout.emptyText1.setText(R.string.live_index_empty_hint)
        binding.emptyLayout.emptyText2.setVisibleOrGone(false)

        binding.networkErrorLayout.tvNetworkAction.clickJitter {
            hideErrorView()
            requestRetry()
        }

        // Each item class is mapped to the delegate that binds it; LiveItem rows go to listener,
        // whose clicks open the label.
        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(LiveIndexItemBinder.LiveItem::class.java, listener)

        binding.rvContent.adapter =
            adapter.withLoadStateHeaderAndFooter(LoadStateDelegate(), LoadStateDelegate())

        (binding.rvContent.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reporting only on idle sends one position per scroll gesture instead of one per
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    liveIndexViewModel.countLiveData.value = getFirstVisiblePosition()
                }
            }
        })
    }

    /**
     * Nothing opens if the host is not an AppCompatActivity or liveService() returns null; launch
     * errors are only logged.
     */
    private fun openLabel(id: String) {
        (activity as? AppCompatActivity)?.let { activity ->
            ServiceLocator.liveService()?.openLiveActivityWithCallback(
                activity,
                id,
                null,
                LiveFromEnum.FROM_LABEL,
                onError = {
                    LogUtil.logException(it)
                }
            )
        }
    }

    companion object {
        fun newInstance(labelID: Int): LiveIndexAllFragment {
            val fragment = LiveIndexAllFragment()
            val bundle = Bundle().also {
                // Written under the same "labelID" key that lazyInit reads back.
                it.putInt("labelID", labelID)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
