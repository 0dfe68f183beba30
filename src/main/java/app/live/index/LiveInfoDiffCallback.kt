/*
 * Lets DiffUtil match live-room entries by live id and treat them as unchanged when they are equal
 * by equals.
 */
package app.live.index

import androidx.recyclerview.widget.DiffUtil
import app.paging.BaseItem
import live.info.brief.LiveBriefHolder

class LiveInfoDiffCallback : DiffUtil.ItemCallback<BaseItem>() {

    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        // Entries that are not LiveBriefHolder and entries with null ids both yield null, so any
        // two of them count as the same item.
        return (oldItem as? LiveBriefHolder)?.liveInfoBrief?.liveId ==
            (newItem as? LiveBriefHolder)?.liveInfoBrief?.liveId
    }
}
