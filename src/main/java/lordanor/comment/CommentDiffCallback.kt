/*
 * Tells DiffUtil how to match list items and when a comment row's content has changed.
 */
package lordanor.comment

import androidx.recyclerview.widget.DiffUtil
import app.paging.BaseItem

class CommentDiffCallback : DiffUtil.ItemCallback<BaseItem>() {

    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
        // Non-comment items cast to null, so two footers count as unchanged.
        return (oldItem as? CommentItemBinder.CommentItemData)?.comment == (newItem as? CommentItemBinder.CommentItemData)?.comment
    }
}
