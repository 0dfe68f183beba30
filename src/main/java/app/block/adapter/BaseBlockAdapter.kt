/*
 * Binds one blocked user to a list row. The user is set on the binding and the avatar loads as a
 * circle. A jittered tap or a long press goes to the abstract callbacks that subclasses supply.
 * BlockUserItem wraps the user as a BaseItem so it can share a paged list with other item types.
 */
package app.block.adapter

import app.base.BaseBindingItemBinder
import app.binding4.BlockUserBaseBinding
import app.paging.BaseItem
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.BlockUser
import me.zennerel.twoapp.R

abstract class BaseBlockAdapter : BaseBindingItemBinder<BaseBlockAdapter.BlockUserItem, BlockUserBaseBinding>() {

    override fun getLayoutId() = R.layout.block_list_item

    override fun bindData(binding: BlockUserBaseBinding, data: BlockUserItem, position: Int) {
        binding.setBlockUser(data.value)

        binding.root.context
        binding.mAvatarImage.loadCircle(data.value.avatar.stringOrDefault())
        binding.root.clickJitter {
            onBlockClick(data.value)
        }

        binding.root.setOnLongClickListener {
            // The position passed here is the one captured when the row was bound, and the view
            // model uses it to decide how to update the list after an unblock.
            onBlockLongClick(data.value,position)
            // Returning true consumes the long press, so Android does not also deliver the
            // click to clickJitter when the finger lifts.
            true
        }
    }

    class BlockUserItem(var value: BlockUser) : BaseItem()

    abstract fun onBlockClick( blockUser: BlockUser)

    abstract fun onBlockLongClick( blockUser: BlockUser,position: Int)

}
