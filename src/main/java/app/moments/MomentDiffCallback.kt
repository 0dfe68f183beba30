/*
 * Tells the list differ when two BaseItem rows are the same moment and when their contents
 * changed.
 */
package app.moments

import app.paging.BaseItem
import androidx.recyclerview.widget.DiffUtil

class MomentDiffCallback : DiffUtil.ItemCallback<BaseItem>() {
    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        // Two rows that are not MomentItem both yield null ids, so they count as the same item.
        return (oldItem as? MomentItem)?.moment?.momentId == (newItem as? MomentItem)?.moment?.momentId
    }
}
