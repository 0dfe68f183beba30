package app.moments

import app.paging.BaseItem
import e.t.a.h_2

class MomentDiffCallback : h_2.f_2<BaseItem>() {
    override fun a(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return oldItem == newItem
    }

    override fun b(oldItem: BaseItem, newItem: BaseItem): Boolean {
        // Items that are not MomentItem both give null here, so any two of them count as matching.
        return (oldItem as? MomentItem)?.moment?.momentId == (newItem as? MomentItem)?.moment?.momentId
    }
}
