/*
 * Lists received invitations as the second tab of the invitation dialog. Once the view exists, the
 * presenter's setUpList starts the list. setUpView attaches the adapter and routes pull-to-refresh
 * and load-more to loadInviters. The other public methods toggle the refresh spinner and the empty
 * view, or close the hosting dialog. Presenter subscriptions are cleared in onDestroy.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.base.DialogHostFragment
import app.live.presenter.LivePKInviterPresenter
import kotlinx.android.synthetic.main.live_fragment_pk_inviter_list.*
import live.adapter.PkInviterAdapter
import me.zennerel.live.R

class PkInviterListFragment : DialogHostFragment() {
    companion object FACTORY {
        fun newInstance(): PkInviterListFragment {
            return PkInviterListFragment()
        }
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) { LivePKInviterPresenter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_pk_inviter_list, container, false)
    }

    override fun onDestroy() {
        viewModel.clearDisposables()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUpList runs only after the view is created, because setUpView and the other view
        // methods touch the views.
        viewModel.setUpList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun startRefreshing() {
        // The safe call makes this a no-op once the view is gone.
        swipe_pk_inviter_list?.setRefreshing(true)
    }

    fun stopRefreshing() {
        swipe_pk_inviter_list?.setRefreshing(false)
    }

    fun showEmptyView() {
        tv_empty.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        tv_empty.visibility = View.GONE
    }

    /**
     * This works only while the fragment is a child of PkInviteDialog; under any other parent
     * nothing happens.
     */
    fun dismissParentDialog() {
        (parentFragment as? PkInviteDialog)?.dismissAllowingStateLoss()
    }

    fun setUpView(adapter: PkInviterAdapter) {
        swipe_pk_inviter_list.setOnRefreshListener {
            // true reloads from the start on pull-to-refresh; false appends the next page on
            // load-more.
            viewModel.loadInviters(true)
        }
        swipe_pk_inviter_list.setOnLoadMoreListener {
            viewModel.loadInviters(false)
        }
        swipe_pk_inviter_list.setAdapter(adapter)
    }
}
