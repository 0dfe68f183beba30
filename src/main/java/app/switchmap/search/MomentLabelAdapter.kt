/*
 * Shows moment labels as a list of tappable tag views that all share one view type. Each tap
 * passes the label and its position to the onLabelClick callback given to the constructor.
 */
package app.switchmap.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import me.zennerel.model.data.moments.MomentLabel
import me.zennerel.moments.R

/** 标签适配器 */
internal class MomentLabelAdapter(val onLabelClick: (MomentLabel, Int) -> Unit) : LoadMoreAdapter<MomentLabel,
    MomentLabelAdapter.TagViewHolder>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.moment_recycler_item_tag, parent, false)
        return TagViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only TagViewHolder instances are bound: the label name goes into tv_tag, and clickJitter
     * wraps the tap that sends the label and its index to onLabelClick.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_tag).text = items[position].name
            holder.itemView.clickJitter {
                onLabelClick(items[position], position)
            }
        }
    }

    /**
     * Every row uses view type 0, so every row uses the single holder type.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    inner class TagViewHolder(view: View) : BaseViewHolder(view)
}
