/*
 * Wraps a RecyclerView in a swipe-to-refresh layout, inflated through data binding together with a
 * status overlay made of a title text and a progress bar. Swipe gestures and scroll events go to
 * the single pullListener, so the host gets load requests without touching the inner views. The
 * host drives the overlay through the set* state methods. Each of them first calls
 * resetRefreshState, which stops the refresh spinner and hides the progress bar, and then shows
 * only what its state needs.
 */
package me.zennerel.common.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listener.LoadMoreScrollListener
import app.recycler.footer.FooterListAdapter
import app.recycler.footer.ItemSelectionListener
import app.callstate.Core
import app.binding3.RefreshBaseBinding
import me.zennerel.core.R

open class CommonRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : FrameLayout(context, attrs,
        defStyleAttr) {
    /**
     * Receives every gesture callback; while it is null, swipes and scrolls are ignored.
     */
    var pullListener: ItemSelectionListener? = null
    private val layoutId = R.layout.recyclerview_common
    /**
     * Inflated with attachToParent true, so the layout becomes a child of this FrameLayout during
     * construction, before init runs.
     */
    private val binding = DataBindingUtil.inflate<RefreshBaseBinding>(LayoutInflater.from(context), layoutId, this,
            true)
    private val refreshListener: SwipeRefreshLayout.OnRefreshListener

    /**
     * Open so subclasses can expose a different label; by default it is the overlay title that the
     * set* methods write to.
     */
    open val statusTextView: TextView
        get() = binding.titleView

    /**
     * Maps scroll events onto pullListener: scrolling down reports onItemDeselected, scrolling up
     * reports onItemSelected, and reaching the load-more point calls onRetry.
     */
    private val scrollListener = object : LoadMoreScrollListener() {
        override fun onScrolledDown(position: Int) {
            pullListener?.onItemDeselected(position)
        }

        override fun onScrolledUp(position: Int) {
            pullListener?.onItemSelected(position)
        }

        override fun onLoadMore() {
            pullListener?.onRetry()
        }
    }

    var adapter: FooterListAdapter = FooterListAdapter()

    /**
     * The initial LinearLayoutManager is attached in init. A later assignment attaches the new
     * manager and asks the current adapter to rebind all items so they are laid out again.
     */
    var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        set(value) {
            binding.recyclerView.layoutManager = value
            binding.recyclerView.adapter?.notifyDataSetChanged()
            field = value
        }

    init {
        // Pull-to-refresh is ignored while the loading overlay with its progress bar is showing
        refreshListener = SwipeRefreshLayout.OnRefreshListener {
            // The check fails only when both the progress bar and the overlay are visible, as
            // after setLoading or setUploading; after setEmpty the progress bar is gone, so a
            // swipe still calls onLoadMore.
            if (binding.progressBar.visibility != View.VISIBLE
                    || binding.rootLayout.visibility != View.VISIBLE) {
                pullListener?.onLoadMore()
            }
        }
        binding.refreshLayout.setColorSchemeResources(R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4)
        binding.refreshLayout.setOnRefreshListener(refreshListener)
        binding.recyclerView.addOnScrollListener(scrollListener)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
    }

    /**
     * The default text is resolved only when the caller omits it, through Core.contextStr rather
     * than this view's own context.
     */
    open fun setEmpty(text: String = Core.contextStr.getString(R.string.base_no_data)) {
        resetRefreshState()
        binding.titleView.text = text
        binding.progressBar.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE
    }

    open fun setEmptyNoNet(text: String = Core.contextStr.getString(R.string.base_no_network)) {
        resetRefreshState()
        binding.titleView.text = text
        binding.progressBar.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE
    }

    fun setEnableSwipe(enabled: Boolean) {
        binding.refreshLayout.isEnabled = enabled
    }

    /**
     * The progress bar is shown again after resetRefreshState hid it, so these two steps must stay
     * in this order.
     */
    open fun setLoading(text: String = Core.contextStr.getString(R.string.base_loading_desperately)) {
        resetRefreshState()
        binding.titleView.text = text
        binding.progressBar.visibility = View.VISIBLE
        binding.rootLayout.visibility = View.VISIBLE
    }

    open fun setLoadingFailed(text: String = Core.contextStr.getString(R.string.base_load_failed)) {
        resetRefreshState()
        binding.titleView.text = text
        binding.progressBar.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE
    }

    /**
     * Hides the whole overlay and leaves only the list visible; the title keeps its last text for
     * the next state.
     */
    open fun setLoadingSuccess() {
        resetRefreshState()
        binding.rootLayout.visibility = View.GONE
    }

    fun setRecyclerViewPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        binding.recyclerView.setPadding(left, top, right, bottom)
    }

    open fun setUploading(text: String = Core.contextStr.getString(R.string.base_uploading)) {
        resetRefreshState()
        binding.titleView.text = text
        binding.rootLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Public so a host can end a swipe refresh without changing the overlay text.
     */
    fun resetRefreshState() {
        binding.refreshLayout.isRefreshing = false
        binding.progressBar.visibility = View.GONE
    }
}
