/*
 * Shows paged search results for a keyword, with header rows and user rows in one adapter and an
 * empty-state label. The first search runs in initView using the keyword passed through
 * newInstance arguments. Later calls to search() clear the list and start a new search. Each
 * PagingData from the view model is collected with collectLatest and submitted to the adapter.
 * Tapping a user opens a detail screen tagged with the user id, position and source.
 */
package app.search.history

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.base.BaseBindingFragment
import app.feed.launch.DetailLauncher
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.ui.util.observeFragment
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.user.R
import user.databinding.ContentEmptyBinding
import user.search.SearchHeaderItem
import user.search.SearchUserItem
import user.search.SearchUserItemData

class SearchGlobalFragment : BaseBindingFragment<ContentEmptyBinding>() {

    private val adapter by lazy { PagingAdapter() }
    private val viewModel by viewModels<SearchGlobalViewModel>()
    private val headerBinder = SearchHeaderItem()
    /**
     * Its keyword field is reassigned before every search, so it holds the most recent query.
     */
    private val userListener = object : SearchUserItem() {
        override fun onItemClick(item: SearchUserModel, position: Int) {
            activity?.let {
                DetailLauncher.fromActivity(it).also {
                    it.setTuid(item.userId)
                    it.setGreetingSource("搜索")
                    it.setFrom("search_global")
                    it.setPosition(position)
                }.launchActivity()
            }
        }
    }

    companion object {
        fun newInstance(keyword: String?): SearchGlobalFragment {
            val args = Bundle()
            args.putString("keyword", keyword)
            return SearchGlobalFragment().apply { arguments = args }
        }
    }

    override val layoutId: Int
        get() = R.layout.user_fragment_search_friend

    override fun initView(savedInstanceState: Bundle?) {
        observeEmptyView()
        setupRecyclerView()
    }

    private fun observeEmptyView() {
        observeFragment(this, viewModel.resultLiveData) {
            // Shown only when a result has arrived with total 0 and hasMore false. A null result,
            // meaning nothing is loaded yet, keeps the label hidden.
            binding.tvEmpty.isVisible = (it != null && it.total == 0 && !it.hasMore)
        }
    }

    private fun setupRecyclerView() {
        adapter.register(SearchHeaderItem.SearchHeaderData::class.java, headerBinder)
        adapter.register(SearchUserItemData::class.java, userListener)
        // The footer delegate renders load states such as loading or error below the list.
        binding.rvContent.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
        arguments?.getString("keyword")?.let {
            userListener.keyword = it
            lifecycleScope.launch {
                // The first load forces a refresh. collectLatest cancels submitting an older
                // PagingData once a newer one is emitted.
                viewModel.search(it, forceRefresh = true).collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    fun search(keyword: String?) {
        // A null keyword leaves the current list and the stored keyword unchanged.
        keyword?.let {
            userListener.keyword = it
            // Empties the list so earlier results are not shown while the new query loads.
            clearData()
            lifecycleScope.launch {
                viewModel.search(it, forceRefresh = false).collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    fun clearData() {
        lifecycleScope.launch { adapter.submitData(PagingData.empty()) }
    }
}
