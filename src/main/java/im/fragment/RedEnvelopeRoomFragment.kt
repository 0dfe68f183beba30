/*
 * Shows a swipe-to-refresh list of chat rooms for the red-envelope share screen, with the list
 * work done by a lazily created ChatRoomListPresenter2 that receives this fragment. Once the view
 * exists, onViewCreated hands control to the presenter's initViews; clearing the presenter's
 * disposables happens in onDestroyView. Public helpers toggle the empty label, stop the refresh
 * indicator and attach an adapter whose refresh and load-more gestures call back into the
 * presenter. Count limits and room selection are forwarded to the host activity only when it is a
 * RedEnvelopShareActivity.
 */
package im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.DialogHostFragment
import app.chatroom.create.ChatRoomListPresenter2
import im.adapter.ChatRoomInviteAdapter
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.im.R
import me.zennerel.im.activity.RedEnvelopShareActivity
import me.zennerel.model.data.im.ChatRoomInfo

class RedEnvelopeRoomFragment : DialogHostFragment() {

    companion object {
        fun create(): RedEnvelopeRoomFragment {
            return RedEnvelopeRoomFragment()
        }
    }

    /**
     * Built on first access with no locking, so it expects to be touched from one thread only.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ChatRoomListPresenter2(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_red_envelope_share, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so the presenter's subscriptions are dropped while the view is still
        // in place.
        viewModel.clearDisposables()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow view creation, because helpers such as setupViews use requireView, which
        // throws when there is no view.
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

    fun setupViews(adapter: ChatRoomInviteAdapter) {
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setAdapter(adapter)
        // A pull to refresh passes true to loadRooms, while a load-more passes false.
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setOnRefreshListener {
            viewModel.loadRooms(true)
        }
        requireView().findViewById<SwipeRefreshTableView>(R.id.swipe_table_layout).setOnLoadMoreListener {
            viewModel.loadRooms(false)
        }
    }

    fun canLoadMore(): Boolean {
        // Falls back to true when the host is another activity or the fragment is detached.
        return (activity as? RedEnvelopShareActivity)?.checkCountLimit() ?: true
    }

    fun selectRoom(position: Int) {
        (activity as? RedEnvelopShareActivity)?.setSecondCount(position)
    }

    fun getRooms(): ArrayList<ChatRoomInfo> {
        // A null room list yields a new empty list, so callers never get null.
        return viewModel.roomList ?: arrayListOf()
    }
}
