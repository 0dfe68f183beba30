/*
 * Shows a paged list of CyroTixSong rows, all with one layout and one view type, and hands row
 * clicks back through two callbacks. The page size of 10 is given to LoadMoreAdapter when the
 * adapter is built. updateVisibility changes an item's visible flag in place and redraws that row,
 * so bind shows or hides the private icon to match.
 */
package app.cyrotix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixSong

class SongAdapter(
    context: Context,
    val onMoreClick: (CyroTixSong, Int) -> Unit,
    val onItemClick: (CyroTixSong, Int) -> Unit
) : LoadMoreAdapter<CyroTixSong, SongAdapter.SongViewHolder>() {

    init {
        // Sets the base class page size to 10 before any items are added.
        setPageSize(10)
    }

    /**
     * Works only on an index below items.size, so position 5 on a 5-item list does nothing. Only
     * that one row is rebound, not the whole list.
     */
    fun updateVisibility(visible: Int, position: Int) {
        if (position < items.size) {
            items[position].visible = visible
            notifyItemChanged(position)
        }
    }

    override fun getViewType(position: Int): Int {
        // Always return the same view type
        return 0
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.music_see_item_song, parent, false)
        return SongViewHolder(view)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is SongViewHolder) {
            // Holders of any other type are left as they are.
            holder.bind(items[position], position)
        }
    }

    inner class SongViewHolder(view: View) : BaseViewHolder(view) {
        fun bind(item: CyroTixSong, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            // A visible value of 1 hides the private icon, and any other value, such as 0, shows
            // it.
            if (item.visible == 1) {
                itemView.findViewById<AppCompatImageView>(R.id.tv_private).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.tv_private).visibility = View.VISIBLE
            }
            // A null singer clears tv_playlist, so a recycled row does not keep text it last held.
            itemView.findViewById<TextView>(R.id.tv_playlist).text =
                item.singer?.let { singer -> singer.joinToString(" - ") } ?: ""
            // Both listeners are set again on every bind, so each captures this row's item and the
            // position it had when it was bound.
            itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
                onMoreClick(item, pos)
            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_panel).setOnClickListener {
                onItemClick(item, pos)
            }
        }
    }
}
