/*
 * Tells DiffUtil how to compare rows of the paged moments list.
 */
package app.switchmap.search

import androidx.recyclerview.widget.DiffUtil
import app.paging.BaseItem
import app.moments.MomentItem
import app.switchmap.search.RecommendLabelsDelegate.RecommendLabelsItem

/** 提供朋友圈列表更新的回调 */
internal class MomentItemDiffCallback : DiffUtil.ItemCallback<BaseItem>() {
    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean = oldItem == newItem

    /**
     * Rows match by type alone: any two label headers, or any two moments, count as the same row,
     * so DiffUtil then decides redraws through areContentsTheSame and equals.
     */
    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return when {
            oldItem is RecommendLabelsItem && newItem is RecommendLabelsItem -> true
            oldItem is MomentItem && newItem is MomentItem -> true
            else -> false
        }
    }
}
