/*
 * Shows cluster search results in a vertical list backed by SearchClusterResultPresenter, which is
 * created on first use, initialized once the layout is set, and has its disposables cleared in
 * onDestroy. The list pages itself: when scrolling stops with the last row fully visible, the
 * activity asks the presenter to search again with its stored keyword.
 */
package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.search.SearchClusterAdapter
import app.search.buddy.SearchClusterResultPresenter
import kotlinx.android.synthetic.main.user_activity_search_result_buddy.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class SearchClusterResultActivity : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE builds the presenter without locking, so it must only be touched
     * from the main thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchClusterResultPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search_result_buddy)
        presenter.initialize()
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
        tv_empty.setText(R.string.user_search_none_group)
        tv_empty.visibility = View.VISIBLE
    }

    fun setUpView(adapter: SearchClusterAdapter?) {
        // With a null adapter the list is left unconfigured.
        adapter ?: return
        val layoutManager = LinearLayoutManager(this@SearchClusterResultActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rlv_search_buddy.layoutManager = layoutManager
        rlv_search_buddy.adapter = adapter
        // Each call adds another listener, so calling setUpView twice would fire two page requests
        // per idle scroll.
        rlv_search_buddy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 20 rows, the next page is requested only when hasMore is true and
                // row 19 is fully visible; if the layout manager is not linear, the position falls
                // back to 0, which matches only a one-row list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load the next page once the last item is fully visible
                    if(adapter.hasMore && (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: 0 == adapter.itemCount - 1){
                        presenter.search(presenter.mSearchContent, false)
                    }
                }
            }
        })
    }
}
