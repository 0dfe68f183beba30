/*
 * A bottom-anchored dialog listing LiveGuest items, paged through LiveLinkPresenter. initView
 * wires pull-to-refresh and load-more to the presenter and hands it the arguments bundle. The
 * public methods let the presenter replace, append and remove rows and toggle the refresh and
 * load-more state. Row taps close the dialog and pass the guest's userId to openUserInfo, while
 * agree taps go to the presenter with the row position.
 */
package live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import live.adapter.RequestLinkItem
import app.live.util.databinding.LiveDialogRequestLinkListBinding
import app.live.presenter.LiveLinkPresenter
import app.base.BaseDialogFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest

class RequestLinkDialog : BaseDialogFragment<LiveDialogRequestLinkListBinding>() {

    /**
     * newInstance sets this on the instance rather than in arguments, so it is null on a dialog
     * the system recreates.
     */
    var openUserInfo: ((Int) -> Unit)? = null
    override fun getLayoutId2(): Int = R.layout.live_dialog_request_link_list

    companion object {
        /**
         * liveId travels in the arguments bundle under "liveId", and initView passes that bundle
         * to presenter.setUp.
         */
        fun newInstance(liveId: String, block: (Int) -> Unit): RequestLinkDialog {
            val dialog = RequestLinkDialog()
            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            dialog.arguments = bundle
            dialog.openUserInfo = block
            return dialog
        }
    }

    private val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveLinkPresenter(this) }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        object : RequestLinkItem() {
            override fun onItemClick(liveGuest: LiveGuest) {
                // Dismisses first, then hands the guest's userId to openUserInfo. Without a
                // callback, only the dismissal happens.
                dismiss()
                openUserInfo?.invoke(liveGuest.userId)
            }

            override fun onAgreeClick(liveGuest: LiveGuest, position: Int) {
                presenter.removeGuest(liveGuest, position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is 74% of the screen height, pinned to the bottom at full width; a 2000 px
        // tall screen gives 1480 px.
        val height = resources.displayMetrics.heightPixels * 0.74
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height.toInt())
        dialog?.setCanceledOnTouchOutside(true)
    }


    override fun initView(savedInstanceState: Bundle?) {
        binding.swipeLinkList.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // true asks the presenter for the first page again; load-more passes false for the
                // next page.
                presenter.loadLinkList(true)
            }
        })
        binding.swipeLinkList.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadLinkList(false)
            }
        })
        binding.swipeLinkList.setAdapter(adapter)
        // Called last, so the listeners and adapter exist before the presenter starts loading.
        presenter.setUp(arguments)
    }

    fun showEmpty() {
        binding.tvEmpty.visibility = View.VISIBLE
    }

    private fun hideEmpty() {
        binding.tvEmpty.visibility = View.GONE
    }

    /**
     * Replacing the list refreshes the empty view. addGuests does not, since appending cannot
     * empty the list.
     */
    fun updateGuests(liveGuests: List<LiveGuest>) {
        adapter.replaceItems(liveGuests)
        updateEmptyState()
    }

    fun addGuests(liveGuests: List<LiveGuest>) {
        adapter.appendItems(liveGuests)
    }

    fun startRefresh() {
        binding.swipeLinkList.isRefreshing = true
    }

    fun stopRefresh() {
        binding.swipeLinkList.isRefreshing = false
    }

    fun setHasMore(isHasMore: Boolean) {
        adapter.setLoadMoreEnabled(isHasMore)
    }

    fun setLoadEnabled(isEnable: Boolean) {
        adapter.showTeam = isEnable
    }

    fun updateEmptyState() {
        if (adapter.isItemsEmpty()) {
            showEmpty()
        } else {
            hideEmpty()
        }
    }

    /**
     * Removes the row at removePosition. When the last row goes, the dialog closes instead of
     * showing the empty text.
     */
    fun removeGuest(removePosition: Int) {
        adapter.removeItem(removePosition)
        if (adapter.getItems().isEmpty()) {
            dismiss()
        }
    }
}
