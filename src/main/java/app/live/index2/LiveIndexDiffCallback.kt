/*
 * Treats two list items as the same only when they are equal objects, and treats their contents as
 * the same when their live ids match.
 */
package app.live.index2

import androidx.recyclerview.widget.DiffUtil
import app.paging.BaseItem
import app.live.index2.LiveIndexItemBinder.LiveItem

class LiveIndexDiffCallback : DiffUtil.ItemCallback<BaseItem>() {
    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        // Two items that are not LiveItem both give null, so this returns true.
        return (oldItem as? LiveItem)?.lives?.liveId == (newItem as? LiveItem)?.lives?.liveId
    }
}
