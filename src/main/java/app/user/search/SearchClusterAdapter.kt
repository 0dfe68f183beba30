/*
 * Shows group chat search results as a header row, one row per ChatRoomInfo and a load-more
 * footer, using the same position layout as the buddy search list. Pages arrive through
 * setClusters or are dropped by clear, each followed by a full notifyDataSetChanged, and
 * searchContent and hasMore are read when rows bind. A row click hands the whole ChatRoomInfo to
 * itemClick rather than an id and position.
 */
package app.user.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.LoadMoreViewHolder
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setSearchText
import app.ui.util.stringOrDefault
import user.search.HeaderViewHolder
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.user.R

class SearchClusterAdapter(val context: Context, val itemClick: (clusterInfo: ChatRoomInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val clusters = arrayListOf<ChatRoomInfo>()
    var searchContent = ""
    var hasMore = false

    /**
     * refresh clears first; null or empty info adds nothing but the list is still redrawn, so a
     * refresh with no data also hides the header and footer.
     */
    fun setClusters(info: List<ChatRoomInfo>?, refresh: Boolean = false) {
        if (refresh) {
            this.clusters.clear()
        }
        if (info != null && info.isNotEmpty()) {
            this.clusters.addAll(info)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        this.clusters.clear()
        notifyDataSetChanged()
    }

    // 2: header, 0: load more footer, 1: cluster item
    override fun getItemViewType(position: Int): Int {
        // With 2 clusters, position 0 is the header, 1 and 2 are cluster rows and 3 is the footer.
        return when (position) {
            0 -> 2
            clusters.size + 1 -> 0
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        // Zero clusters yield zero rows, so header and footer appear only when at least one
        // cluster exists.
        return if (clusters.isEmpty()) 0 else clusters.size + 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_search_header, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_search_cluster, parent, false)
                ClusterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false)
                LoadMoreViewHolder(view)
            }
        }
    }

    /**
     * The header title is fixed here rather than picked by a mode; cluster rows read
     * clusters[position - 1] and the footer receives hasMore, the count and 10.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.setHeaderTitle(R.string.user_search_cluster)
            is ClusterViewHolder -> holder.bind(clusters[position - 1])
            is LoadMoreViewHolder -> holder.updateFooter(hasMore, clusters.size, 10)
        }
    }

    inner class ClusterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(tabFindGroupInfo: ChatRoomInfo) {
            val civAvatar = itemView.findViewById<AppCompatImageView>(R.id.iv_cluster_avatar)
            civAvatar.loadCircle(tabFindGroupInfo.icon.stringOrDefault(), PictureType.AVATAR)

            val tvNickname = itemView.findViewById<TextView>(R.id.tv_cluster_nickname)
            // Only the name goes through setSearchText with searchContent; there is no second text
            // line as in buddy rows.
            tvNickname.setSearchText(searchContent, tabFindGroupInfo.name)

            itemView.clickJitter {
                itemClick(tabFindGroupInfo)
            }
        }
    }
}
