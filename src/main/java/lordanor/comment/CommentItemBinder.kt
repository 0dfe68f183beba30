/*
 * Fills one comment row of a list from a Comment. The comment goes into the binding, and the
 * avatar and gender icon on the name are set by hand. The avatar calls onUserClick only for
 * non-anonymous comments. Subclasses supply onUserClick.
 */
package lordanor.comment

import app.base.BaseBindingItemBinder
import app.paging.BaseItem
import app.databinding.layout.LordanorCommentBinding
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import me.zennerel.model.data.lordanor.Comment
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R

abstract class CommentItemBinder:
        BaseBindingItemBinder<CommentItemBinder.CommentItemData, LordanorCommentBinding>(){
    override fun getLayoutId() = R.layout.lordanor_recycler_item_comment

    override fun bindData(binding: LordanorCommentBinding, data: CommentItemData, position: Int) {
        binding.setItemData(data.comment)
        data.comment.apply {
            avatar?.apply {
                binding.avatarIcon.loadCircle(this)
            } ?: binding.avatarIcon.setImageDrawable(null)
            binding.nameText.setCompoundDrawablesRes(right =
                    if (gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
            // Only anonymous == 0 wires the avatar tap to onUserClick with the comment's userId;
            // any other value disables clicks.
            if (anonymous == 0){
                binding.avatarIcon.clickJitter { _ ->
                    onUserClick(userId)
                }
            }else{
                binding.avatarIcon.isClickable = false
            }
        }
    }

    abstract fun onUserClick(userId: Int)

    /**
     * Wraps a Comment so it can be held as a BaseItem; the comment is mutable.
     */
    class CommentItemData(var comment: Comment): BaseItem()
}
