/*
 * Shows a list of lives with swipe-to-refresh, page loading when scrolled to the bottom, and empty
 * and network-error views. A lazily created LiveFocusPresenter does the loading, and the public
 * methods here set the adapter and switch the spinner and state views. The loading flag is set
 * before each request and cleared only by stopRefresh, so repeat page requests are held back until
 * that call. Presenter disposables are cleared in onDestroy.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import live.adapter.LiveListAdapter
import app.live.presenter.LiveFocusPresenter
import kotlinx.android.synthetic.main.live_activity_focus_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

class LiveFocusActivity : BaseActivity() {
    /**
     * Unsynchronized lazy: every shown access comes from activity or view callbacks on the main
     * thread.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveFocusPresenter(this) }
    /**
     * True while a request is in flight; it blocks the scroll trigger below.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_focus_list)
        title = getString(R.string.like_broadcasting_station)
        setUpListeners()
        presenter.initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    fun setUpAdapter(liveFocusListAdapter: LiveListAdapter) {
        rlv_live_focus.adapter = liveFocusListAdapter
        rlv_live_focus.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Page only once scrolling settles, with no load running and the adapter reporting
                // more to load.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && liveFocusListAdapter.loadMore) {
                    //判断是否滚动到底部
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount: Int = liveFocusListAdapter.itemCount
                    // With 20 items, this fires only when position 19 is fully visible; it passes
                    // false, unlike both refresh paths, which pass true.
                    if (lastVisibleItem == totalItemCount - 1) {
                        loading = true
                        presenter.loadLives(false)
                    }
                }
            }
        })
    }

    fun setUpListeners() {
        // The retry button must start the spinner itself, because no swipe gesture started it.
        tv_network_action.setOnClickListener {
            hideNetworkError()
            startRefresh()
            presenter.loadLives(true)
        }
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
        swipe_table_layout.setOnRefreshListener {
            hideNetworkError()
            // The swipe already shows the spinner, so only the flag is set.
            loading = true
            presenter.loadLives(true)
        }
    }

    fun startRefresh() {
        loading = true
        swipe_table_layout.isRefreshing = true
    }

    fun stopRefresh() {
        loading = false
        swipe_table_layout.isRefreshing = false
    }


    fun showEmpty() {
        ll_empty.visibility = View.VISIBLE
    }

    fun hideEmpty() {
        ll_empty.visibility = View.GONE
    }

    fun showNetworkError() {
        // The error view replaces the empty view so the two never show together.
        hideEmpty()
        ll_network_error?.visibility = View.VISIBLE

    }

    fun hideNetworkError() {
        ll_network_error?.visibility = View.GONE
    }
}
