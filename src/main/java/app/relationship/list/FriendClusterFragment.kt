/*
 * Hosts a chat-room list with pull-to-refresh and load-more, plus an empty panel and a
 * network-error panel, driven by a ChatRoomListPresenter created in onCreate. onViewCreated wires
 * the panel buttons and then calls presenter.initList. The public show, hide and refresh methods
 * and setUpView exist for callers such as that presenter. Every view lookup goes through view?, so
 * these methods do nothing before the view exists or after it is destroyed. Counts reach the host
 * only when it is a RelationshipListActivity.
 */
package app.relationship.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.cache.base.DialogHostFragment
import app.ui.util.intOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
import me.zennerel.user.relationship.RelationshipListActivity

class FriendClusterFragment : DialogHostFragment() {
    /**
     * Set in onCreate, so it is null only before that; every use goes through ?. for this reason.
     */
    var presenter: ChatRoomListPresenter? = null

    companion object

    fun startRefreshing() {
        view?.findViewById<SwipeRefreshTableView>(R.id.swipe_cluster_list)?.isRefreshing = true
    }

    fun stopRefreshing() {
        view?.findViewById<SwipeRefreshTableView>(R.id.swipe_cluster_list)?.isRefreshing = false
    }

    fun showNetworkError() {
        // The empty panel is hidden first, so only the error panel is visible.
        hideEmptyView()
        view?.findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.VISIBLE

        // Any host other than RelationshipListActivity skips the count update.
        val activity = activity as? RelationshipListActivity ?: return
        activity.updateFanCount(3, 0)
    }

    fun showEmptyView() {
        view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE

        val activity = activity as? RelationshipListActivity ?: return
        activity.updateGroupCount(3, 0)

    }

    fun hideEmptyView() {
        view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
    }

    fun hideNetworkErrorView() {
        view?.findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.GONE
    }

    fun updateTabCount() {
        val activity = activity as? RelationshipListActivity ?: return
        // intOrDefault turns a null presenter or null total into its default int before it is sent
        // as the tab count.
        activity.updateGroupCount(3, presenter?.roomTotal.intOrDefault())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, so it outlives view recreation
        // while its subscriptions are cleared in onDestroyView.
        presenter = ChatRoomListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_cluster_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_empty_label).setText(R.string.user_empty_relationship)
        view.findViewById<TextView>(R.id.tv_empty_action).setText(R.string.user_empty_action_relationship)
        // The empty-panel action leaves this screen through the host activity, and does nothing
        // under any other host.
        view.findViewById<TextView>(R.id.tv_empty_action).setOnClickListener {
            val activity = activity as? RelationshipListActivity
            activity?.switchToTabAndFinish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Retry hides the error panel, turns the spinner on by code because no swipe started it,
        // and reloads from the first page.
        view.findViewById<TextView>(R.id.tv_network_action).setOnClickListener {
            hideNetworkErrorView()
            startRefreshing()
            presenter?.loadRooms(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Runs after the views are inflated and wired, because setUpView and the panel methods
        // find their views through view.
        presenter?.initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the presenter's subscriptions are dropped here; the presenter itself stays until
        // the fragment is gone.
        presenter?.clearDisposables()
    }

    fun setUpView(adapter: ChatRoomListAdapter) {
        // Does nothing if called before the view exists.
        view?.findViewById<SwipeRefreshTableView>(R.id.swipe_cluster_list)?.run {
            // Pull-to-refresh reloads from the start, while load-more asks for the next page; both
            // clear the error panel first.
            setOnRefreshListener {
                hideNetworkErrorView()
                presenter?.loadRooms(true)
            }
            setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
                override fun onLoadMore() {
                    hideNetworkErrorView()
                    presenter?.loadRooms(false)
                }
            })
            setAdapter(adapter)
        }
    }
}
