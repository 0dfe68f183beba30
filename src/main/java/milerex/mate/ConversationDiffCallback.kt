package milerex.mate

import android.os.Build
import androidx.recyclerview.widget.DiffUtil
import app.ui.util.toJsonString
import app.paging.BaseItem

class ConversationDiffCallback : DiffUtil.ItemCallback<BaseItem>() {

    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        if (oldItem is MateItemData && newItem is MateItemData) {
            return oldItem.session.sessionId == newItem.session.sessionId
        }
        return oldItem !is MateItemData && newItem !is MateItemData && oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return if (oldItem is MateItemData && newItem is MateItemData) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                oldItem.session == newItem.session && oldItem.session.isTop == newItem.session.isTop
            } else {
                // Below API 24 the sessions are compared by their JSON form
                oldItem.session.toJsonString() == newItem.session.toJsonString()
            }
        } else {
            oldItem == newItem
        }
    }
}
