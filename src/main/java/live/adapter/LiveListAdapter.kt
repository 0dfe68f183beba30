/*
 * Feeds a paged list of live rooms to a RecyclerView, with one load-more footer row after the
 * cards whenever the list is non-empty. addLives appends pages and rebinds the footer, clearLives
 * empties everything, and the view type picks card or footer by position.
 */
package live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.LoadMoreViewHolder
import live.index.holder.LiveCardHolder
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveInfoBrief

class LiveListAdapter(private val context: Context, val itemClick: (String, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val lives = ArrayList<LiveInfoBrief>()
    // 是否可以加载更多数据
    var loadMore: Boolean = false

    fun addLives(newLives: List<LiveInfoBrief>) {
        val offset = lives.size
        // itemCount already includes the footer, so the difference counts only new rows, plus the
        // footer itself on the first page: empty plus 3 lives goes from 0 to 4 rows, while 3 plus
        // 2 goes from 4 to 6 with 2 inserted at 3.
        val oldCount = itemCount
        lives.addAll(newLives)
        notifyItemRangeInserted(offset, itemCount - oldCount)
        // The footer shows loadMore and the count, so it is rebound as well.
        notifyItemChanged(lives.size)
    }

    fun clearLives() {
        lives.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (lives.isEmpty()) 0 else lives.size + 1

    override fun getItemViewType(position: Int) = if (position == lives.size) VIEW_TYPE_FOOTER else VIEW_TYPE_DEFAULT

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveCardHolder) {
            holder.bind(lives[position], position, { liveId, i -> itemClick(liveId, i) })
        } else if (holder is LoadMoreViewHolder) {
            holder.updateFooter(loadMore, lives.size, 5)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == VIEW_TYPE_FOOTER) {
        LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false))
    } else {
        LiveCardHolder(LayoutInflater.from(context).inflate(R.layout.live_index_recycler_item_all, parent, false))
    }

    private companion object {
        const val VIEW_TYPE_DEFAULT = 0
        const val VIEW_TYPE_FOOTER = 1
    }
}
