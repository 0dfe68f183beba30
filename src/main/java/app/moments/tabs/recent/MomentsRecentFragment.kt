/*
 * One PagingAdapter shows the moment rows, button lines and a footer, and the footer's click and
 * the swipe gesture both lead to startRefresh. One coroutine turns the adapter's refresh state
 * into the spinner, the empty view and the error view, and a second feeds each PagingData from the
 * view model into the adapter.
 */
package app.moments.tabs.recent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.base.BaseBindingFragment
import app.moments.MomentDiffCallback
import app.moments.MomentItem
import app.moments.MomentType
import app.moments.MomentViewModel
import app.moments.binding.MomentsListBindingBase
import app.moments.tabs.FeedMomentDelegate
import app.paging.ButtonLineDelegate
import app.paging.PagingAdapter
import app.switchmap.search.NetworkErrorClickListener
import app.switchmap.search.RecommendFooterDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.moments.R

/**
 * The recent page of the moments tab (the pager's RecommendFragment): everyone's moments, newest
 * first, paged by number.
 */
class MomentsRecentFragment : BaseBindingFragment<MomentsListBindingBase>() {
    private val viewModel by viewModels<MomentViewModel>()
    /**
     * This is lazy, so it is built on first use inside initView, before any delegate is
     * registered.
     */
    val adapter by lazy { PagingAdapter(diffCallback = MomentDiffCallback()) }
    override val layoutId: Int = R.layout.moment_fragment_recommend

    override fun initView(savedInstanceState: Bundle?) {
        adapter.register(MomentItem::class.java, FeedMomentDelegate(this, viewModel, MomentType.RECOMMEND))
        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(RecommendFooterDelegate.RecommendFooterItem::class.java, object : RecommendFooterDelegate() {
            override fun onFooterClick() = startRefresh()
        })
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener { startRefresh() }
        binding.networkErrorLayout.root.setOnClickListener(NetworkErrorClickListener(binding.networkErrorLayout, this))
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // For example, refresh Loading shows the spinner, NotLoading with 0 items shows
                // the empty view, and Error shows the error view; the empty view waits for a
                // finished refresh, so it does not flash during the first load.
                binding.swipeRefreshLayout.isRefreshing = it.refresh is LoadState.Loading
                val loaded = it.refresh is LoadState.NotLoading
                binding.emptyLayout.root.visibility = if (loaded && adapter.itemCount == 0) View.VISIBLE else View.GONE
                binding.networkErrorLayout.root.visibility = if (it.refresh is LoadState.Error) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            // collectLatest means each new PagingData cancels the handling of the one before it.
            viewModel.getMomentsPage(MomentType.RECOMMEND.featured).collectLatest { adapter.submitData(it) }
        }
    }

    /**
     * refresh reloads from the first page; the load states above update the views.
     */
    fun startRefresh() = adapter.refresh()

    companion object {
        fun newInstance() = MomentsRecentFragment()
    }
}
