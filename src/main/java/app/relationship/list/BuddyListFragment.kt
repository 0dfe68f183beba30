/*
 * Shows a friend list whose loading and paging are driven by a lazily built FriendListPresenter.
 * onViewCreated fills the empty-state texts and action, then calls presenter.setUpAndLoad.
 * setUpView connects the swipe list's refresh and load-more gestures to loadFriends and attaches
 * the adapter. The other public methods are callbacks that toggle the empty view and the refresh
 * spinner, and pass counts to the host when it is a RelationshipListActivity. onDestroyView clears
 * the presenter's disposables.
 */
package app.relationship.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.base.DialogHostFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.user_fragment_buddy_list.*
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
import me.zennerel.user.relationship.RelationshipListActivity

class BuddyListFragment : DialogHostFragment() {

    /**
     * Built on first access and handed this fragment; LazyThreadSafetyMode.NONE does no locking,
     * so the first access must come from one thread.
     */
    val presenter: FriendListPresenter by lazy(LazyThreadSafetyMode.NONE) { FriendListPresenter(this) }

    /**
     * Only forwards the type to presenter.setListType; no view changes here.
     */
    fun updateCount(type: Int) {
        presenter.setListType(type)
    }

    /**
     * Along with showing the empty layout, reports zero for both counts to the host activity.
     */
    fun showEmptyView() {
        // The `?.` skips the update when the synthetic view can't be found, for example outside
        // the view's lifetime.
        ll_empty?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.updateFriendCount(0, 0)
    }

    fun hideEmptyView() {
        ll_empty?.visibility = View.GONE
    }

    /**
     * Sends presenter.total as the second count, with 0 as the first, the same pattern
     * showEmptyView uses.
     */
    fun openRelationshipList() {
        (activity as? RelationshipListActivity)?.updateFriendCount(0, presenter.total)
    }

    fun stopRefreshing() {
        swipe_buddy_list?.setRefreshing(false)
    }

    fun startRefreshing() {
        swipe_buddy_list?.setRefreshing(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_buddy_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is gone, so the presenter's subscriptions end together with the
        // view.
        presenter.clearDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(R.string.user_empty_relationship)
        tv_empty_action.setText(R.string.user_empty_action_relationship)
        tv_empty_action.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                (activity as? RelationshipListActivity)?.switchToTabAndFinish()
                // Records the click with the Sensors analytics helper after the host has been told
                // to switch tabs.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // Loading starts only after the empty-state labels and click action are in place.
        presenter.setUpAndLoad()
    }

    fun setUpView(adapter: FriendListAdapter) {
        // true asks the presenter for a refresh and false for the next page.
        swipe_buddy_list.setOnRefreshListener { presenter.loadFriends(true) }
        swipe_buddy_list.setOnLoadMoreListener { presenter.loadFriends(false) }
        swipe_buddy_list.setAdapter(adapter)
    }

    /**
     * Empty override: the passed value is ignored.
     */
    override fun setMFrom(from: String?) {

    }
}
