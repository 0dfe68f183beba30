/*
 * Hosts the fan list on a tab of RelationshipListActivity and carries out the UI steps
 * FanListPresenter asks for. The presenter is created in onCreate, so it already exists when
 * onViewCreated calls initView and setUpView wires refresh and load-more back to loadList. The
 * spinner, empty and network-error methods take the synthetic views with safe calls. Whenever the
 * list is empty or offline, the activity's fan count is reset to 0, and disposables are cleared
 * once the view is destroyed.
 */
package app.relationship.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.user_fragment_fan_list.*
import me.zennerel.user.R
import me.zennerel.user.relationship.RelationshipListActivity
import app.cache.base.DialogHostFragment
import app.ui.util.intOrDefault

class FanListFragment : DialogHostFragment() {

    var presenter: FanListPresenter? = null
    /**
     * Tracks the last visibility hint, so onResume fetches status only while this tab is on
     * screen.
     */
    private var userVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_fan_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(R.string.user_empty_relationship)
        tv_empty_action.setText(R.string.user_empty_action_relationship)
        tv_empty_action.setOnClickListener {
            (activity as? RelationshipListActivity)?.switchToTabAndFinish()
        }
        // Retry hides the error, shows the spinner and reloads from the first page.
        tv_network_action.setOnClickListener {
            hideNetworkError()
            startRefreshing()
            presenter?.loadList(true)
        }
        presenter?.initView()
    }

    fun updateCount(count: Int) {
        presenter?.setPageSize(count)
    }

    fun updateTabCount() {
        (activity as? RelationshipListActivity)?.updateFanCount(2, presenter?.total.intOrDefault())
    }

    fun startRefreshing() {
        swipe_fan_list?.isRefreshing = true
    }

    fun stopRefreshing() {
        swipe_fan_list?.isRefreshing = false
    }

    fun showEmptyView() {
        ll_empty?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.updateFanCount(2, 0)
    }

    fun hideEmptyView() {
        ll_empty?.visibility = View.GONE
    }

    fun showNetworkError() {
        // The empty panel is hidden first, so the error and empty views are never shown together.
        hideEmptyView()
        ll_network_error?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.updateFanCount(2, 0)
    }

    private fun hideNetworkError() {
        ll_network_error?.visibility = View.GONE
    }

    fun setUpView(adapter: ContactAdapter) {
        // Unlike the other view methods, this one touches swipe_fan_list without a safe call, so
        // it must run while the view exists.
        swipe_fan_list.setOnRefreshListener {
            hideNetworkError()
            presenter?.loadList(true)
        }
        swipe_fan_list.setOnLoadMoreListener {
            hideNetworkError()
            presenter?.loadList(false)
        }
        swipe_fan_list.setAdapter(adapter)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // Status is fetched each time the tab becomes visible, and onResume does the same if it
        // was already visible.
        if (isVisibleToUser) {
            presenter?.fetchStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisible) {
            presenter?.fetchStatus()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        presenter?.onFavedResult(requestCode, resultCode, intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes pending requests so their callbacks stop updating views that no longer exist.
        presenter?.clearDisposables()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FanListPresenter(this)
    }

    companion object
}
