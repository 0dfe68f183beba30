/*
 * Shows a swipe-to-refresh list of friends for the red-envelope share screen, with loading done by
 * a lazily created FriendListPresenter that receives this fragment. The presenter's initViews runs
 * once the view exists, and the presenter's disposables are cleared in onDestroyView. Public
 * helpers toggle the empty label, stop the refresh indicator and attach an adapter whose refresh
 * and load-more gestures call loadFriends. Count checks and selection go to the host activity only
 * when it is a RedEnvelopShareActivity, and getUids reports the presenter's selected ids.
 */
package im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.DialogHostFragment
import app.chatroom.create.FriendListPresenter
import im.adapter.FriendInviteAdapter2
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.R
import me.zennerel.im.activity.RedEnvelopShareActivity

class RedEnvelopeUidFragment : DialogHostFragment() {

    companion object {
        fun create(): RedEnvelopeUidFragment {
            return RedEnvelopeUidFragment()
        }
    }

    /**
     * Created on first use with no synchronization, so access is expected on one thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        FriendListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_red_envelope_share, container, false)
    }

    override fun onDestroyView() {
        // Clears the presenter's subscriptions before the view is torn down.
        viewModel.clearDisposables()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires a live view, because the helpers it may use call requireView, which throws
        // otherwise.
        viewModel.initViews()
    }

    fun hideEmptyView() {
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }

    fun showEmptyView() {
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }

    fun hideRefreshing() {
        // The view may already be gone when a load finishes
        view?.findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout)?.setRefreshing(false)
    }

    fun setupViews(adapter: FriendInviteAdapter2) {
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setAdapter(adapter)
        // Refresh passes true to loadFriends, and load-more passes false.
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setOnRefreshListener {
            viewModel.loadFriends(true)
        }
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setOnLoadMoreListener {
            viewModel.loadFriends(false)
        }
    }

    fun canLoadMore(): Boolean {
        // Returns true when the host is not a RedEnvelopShareActivity or the fragment is detached.
        return (activity as? RedEnvelopShareActivity)?.checkCountLimit() ?: true
    }

    fun selectUid(position: Int) {
        (activity as? RedEnvelopShareActivity)?.setFirstCount(position)
    }

    fun getUids(): ArrayList<Int> {
        // Gives a fresh empty list when the presenter has no selected ids.
        return viewModel.selectedIds ?: arrayListOf()
    }
}
