/*
 * Diff callback for BaseItem lists that matches items by equality and never reports changed
 * contents, so matched items produce no change updates.
 */
package app.milerex.heartbeat

import androidx.recyclerview.widget.DiffUtil
import app.paging.BaseItem

class GreetDiffCallback : DiffUtil.ItemCallback<BaseItem>() {
    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return oldItem == newItem
    }

    // Contents are always treated as unchanged.
    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return true
    }


}
