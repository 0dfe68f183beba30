/*
 * RecyclerView adapter base that shows a list of items followed by one load-more footer row.
 * Subclasses supply the item view types, holders and binding. This class places the footer at
 * position items.size, creates and binds it, and offers list mutators that each call a matching
 * notify method. The footer's text and spinner depend on the load-more flag, network connectivity
 * and the item count compared with pageSize, all read at the moment the footer binds.
 */
package app.cache.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.BaseViewHolder
import app.network2.NetworkManager
import me.zennerel.core.R
import java.util.ArrayList

abstract class LoadMoreAdapter<T, VH : BaseViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    protected var items: MutableList<T> = ArrayList()
    private var loadMoreEnabled: Boolean = false

    /**
     * Must not return VIEW_TYPE_FOOTER, or that position gets a footer holder instead of an item
     * holder.
     */
    abstract fun getViewType(position: Int): Int

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    abstract fun bindItemViewHolder(holder: BaseViewHolder, position: Int)

    /**
     * Stays 0 until setPageSize runs. With 0, an enabled and connected footer always shows the
     * loading state.
     */
    private var pageSize = 0

    /**
     * Every mutator and count goes through this method, so an override changes which list they all
     * act on.
     */
    open fun getItems() = items

    fun isLoadMoreEnabled() = loadMoreEnabled

    fun isItemsEmpty() = getItems().isEmpty()

    open fun getItemsCount() = getItems().size

    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    // One extra position for the load-more footer
    override fun getItemCount(): Int {
        // With 3 items this returns 4 and position 3 is the footer. An empty list still shows the
        // footer alone.
        return getItems().size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == getItems().size) VIEW_TYPE_FOOTER else getViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0) return
        // The footer check must come first, because LoadMoreViewHolder is also a BaseViewHolder.
        if (holder is LoadMoreViewHolder) {
            bindLoadMoreViewHolder(holder)
        } else if (holder is BaseViewHolder) {
            bindItemViewHolder(holder, position)
        }
    }

    /**
     * Keeps the caller's list object and notifies nothing, so the caller must trigger a refresh.
     */
    open fun setData(data: MutableList<T>) {
        items = data
    }

    // Footer state depends on load-more being enabled, the network state and the item count against the page size
    fun bindLoadMoreViewHolder(loadMoreViewHolder: LoadMoreViewHolder) {
        if (loadMoreEnabled && NetworkManager.isNetworkConnected(loadMoreViewHolder.itemView.context)) {
            // With pageSize 20, 15 items show recycler_load_more without a spinner, while 20 or
            // more show the spinner with recycler_loading.
            if (getItemsCount() < pageSize) {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                loadMoreViewHolder.itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_load_more)
            } else {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE
                loadMoreViewHolder.itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_loading)
            }
        } else if (loadMoreEnabled && !NetworkManager.isNetworkConnected(loadMoreViewHolder.itemView.context)) {
            loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
            loadMoreViewHolder.itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_no_network)
        } else {
            // With load-more off, only a count above pageSize shows no_more. Exactly pageSize or
            // fewer leaves the text empty.
            if (getItemsCount() > pageSize) {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                loadMoreViewHolder.itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.no_more)
            } else {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                loadMoreViewHolder.itemView.findViewById<TextView>(R.id.tv_describe).text = null
            }
        }
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_load_more, parent, false)
            LoadMoreViewHolder(view)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    fun addItems(list: List<T>?) {
        list ?: return
        getItems().addAll(list)
        notifyDataSetChanged()
    }

    open fun replaceItems(list: List<T>?) {
        list ?: return
        getItems().clear()
        getItems().addAll(list)
        notifyDataSetChanged()
    }

    open fun clearItems() {
        getItems().clear()
        notifyDataSetChanged()
    }

    fun removeItemAt(index: Int) {
        if (index >= 0 && index < getItems().size) {
            getItems().removeAt(index)
            notifyDataSetChanged()
        }
    }

    fun removeItem(item: T?) {
        // notifyItemRemoved animates the removal, then the range change rebinds the items that
        // moved up. For example, removing index 1 from 5 items leaves 4, and range 3 covers
        // positions 1 to 3.
        val index = indexOfItem(item)
        if (index >= 0) {
            getItems().removeAt(index)
            notifyItemRemoved(index)
            var range = getItems().size - index
            if (range < 0) range = 0
            notifyItemRangeChanged(index, range)
        }
    }

    open fun appendItems(list: List<T>?) {
        list ?: return
        // The old size is also the old footer position, so the new items are reported as inserted
        // just before the footer. Adding 5 to 10 items fills positions 10 to 14, and the footer
        // moves to 15.
        val index = getItems().size
        getItems().addAll(list)
        notifyItemRangeInserted(index, list.size)
    }

    fun indexOfItem(item: T?): Int {
        // Matches by equals and returns the first hit. A null item or no match gives -1.
        return if (item == null) -1 else getItems().indexOf(item)
    }

    class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView)

    companion object {
        private val VIEW_TYPE_FOOTER = 9999
    }
}
