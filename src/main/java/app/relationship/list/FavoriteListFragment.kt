/*
 * Hosts the favourites list and acts as the view for LikeListPresenter, which is created in
 * onCreate, started by init once the view exists, and has its disposables cleared in
 * onDestroyView. Its public methods let the presenter switch the refresh spinner, the empty view
 * and the network-error view, and push counts to RelationshipListActivity. Pull-to-refresh,
 * load-more and the retry button all hide the network error first, then call loadFollowees with
 * true to reload or false to continue.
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
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.user.R
import me.zennerel.user.relationship.RelationshipListActivity

class FavoriteListFragment : DialogHostFragment() {

    /**
     * Null before onCreate, so calls made earlier do nothing.
     */
    var presenter: LikeListPresenter? = null

    fun setPage(page: Int) {
        presenter?.setLimit(page)
    }

    /**
     * intOrDefault still gives an int when there is no presenter.
     */
    fun updateCount() {
        (activity as? RelationshipListActivity)?.updateLikeCount(1,
                presenter?.total.intOrDefault())
    }

    /**
     * Both the view and the lookup are null-safe, so this is a no-op after onDestroyView.
     */
    fun hideEmpty() {
        view?.apply {
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
        }
    }

    fun hideNetworkError() {
        view?.apply {
            findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LikeListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.user_fragment_favorite_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.clearDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            findViewById<TextView>(R.id.tv_empty_label).setText(R.string.user_empty_relationship)
            findViewById<TextView>(R.id.tv_empty_action).setText(R.string.user_empty_action_relationship)
            // Outside RelationshipListActivity the safe cast fails and the tap does nothing.
            findViewById<TextView>(R.id.tv_empty_action).setOnClickListener {
                (activity as? RelationshipListActivity)?.switchToTabAndFinish()
            }
            // Retry hides the error, shows the spinner and reloads from the first page.
            findViewById<TextView>(R.id.tv_network_action).setOnClickListener {
                hideNetworkError()
                startRefreshing()
                presenter?.loadFollowees(true)
            }

            // Called after every listener is wired.
            presenter?.init()
        }
    }

    fun stopRefreshing() {
        view?.apply {
            findViewById<SwipeRefreshTableView>(R.id.swipe_favorite_list)?.isRefreshing = false
        }
    }

    /**
     * Also zeroes the activity's count alongside the empty view.
     */
    fun showEmpty() {
        view?.apply {
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
        }
        (activity as? RelationshipListActivity)?.updateLikeCount(1, 0)
    }

    fun startRefreshing() {
        view?.apply {
            findViewById<SwipeRefreshTableView>(R.id.swipe_favorite_list)?.isRefreshing = true
        }
    }

    fun showNetworkError() {
        // The empty view is hidden first so it and the error view never show together.
        hideEmpty()
        view?.apply {
            findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.VISIBLE
        }
        (activity as? RelationshipListActivity)?.updateFanCount(1, 0)
    }

    fun setUpView(adapter: ContactListAdapter) {
        // requireView throws without a view, so this must only run between onViewCreated and
        // onDestroyView.
        requireView().apply {
            findViewById<SwipeRefreshTableView>(R.id.swipe_favorite_list).run {
                setOnRefreshListener {
                    hideNetworkError()
                    presenter?.loadFollowees(true)
                }
                setOnLoadMoreListener {
                    hideNetworkError()
                    presenter?.loadFollowees(false)
                }
                setAdapter(adapter)
            }
        }
    }
}
