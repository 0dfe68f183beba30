/*
 * Shows buddy search results in a vertical list and asks the presenter for the next page when the
 * user scrolls to the bottom. The presenter is built lazily on first use in onCreate, after the
 * layout is set, and its disposables are cleared in onDestroy. setUpView attaches the adapter
 * together with the load-more scroll listener, and the empty-state text is toggled by the two view
 * methods.
 */
package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.search.SearchBuddyAdapter
import app.search.buddy.SearchBuddyResultPresenter
import kotlinx.android.synthetic.main.user_activity_search_result_buddy.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SearchBuddyResultActivity : BaseActivity() {

    val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchBuddyResultPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search_result_buddy)
        presenter.init()
        setTitle(R.string.user_search_result)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    fun hideEmptyView() {
        tv_empty.visibility = View.GONE
    }

    fun showEmptyView() {
        tv_empty.visibility = View.VISIBLE
    }

    /**
     * Loads more only when scrolling has stopped, hostAdapter reports hasMore, and the last item
     * of adapter is fully visible.
     */
    private class LoadMoreScrollListener(private val hostAdapter: SearchBuddyAdapter,
                                         private val adapter: SearchBuddyAdapter,
                                         private val activity: SearchBuddyResultActivity)
        : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hostAdapter.hasMore) {
                // Falls back to 0 when the layout manager is not a LinearLayoutManager. For
                // example, with 20 items only a fully shown position 19 matches itemCount - 1 and
                // triggers a load.
                val lastVisibleItemPosition: Int = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: 0
                if (lastVisibleItemPosition == adapter.itemCount - 1) {
                    // Reuses the presenter's stored mSearchContent, so the next page is for the
                    // same keyword.
                    activity.presenter.search(activity.presenter.mSearchContent, false)
                }
            }
        }
    }

    fun setUpView(adapter: SearchBuddyAdapter?) {
        // A null adapter returns early, so neither the list nor the scroll listener is set up.
        val nAdapter = adapter ?: return
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = rlv_search_buddy
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = nAdapter
        // Each call adds a new listener on top of any added earlier.
        recyclerView.addOnScrollListener(
                LoadMoreScrollListener(
                        nAdapter,
                        nAdapter,
                        this
                )
        )
    }

}
