package milerex.mate

import app.ui.util.clickJitter
import app.ui.util.formatTimestamp
import app.ui.util.loadCircle
import app.ui.util.longOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.base.BaseBindingItemBinder
import app.im.databinding.ConversationBaseBinding
import me.zennerel.im.R

abstract class MilerexMateItemBinder : BaseBindingItemBinder<MateItemData, ConversationBaseBinding>() {
    private val itemLayoutId = R.layout.item_milerex_mate

    override val layoutId: Int
        get() = itemLayoutId

    override fun bindData(binding: ConversationBaseBinding, itemData: MateItemData, position: Int) {
        itemData.session.run {
            binding.ivAvatar.loadCircle(url = this.leftUser?.avatar.stringOrDefault())
            binding.tvName.text = (if (this.displayName.isNullOrEmpty()) this.leftUser?.name else this.displayName)
            binding.tvUnreadCount.run {
                setVisibleOrGone(unreadMsgCount > 0)
                this.text = if (unreadMsgCount > 99) {
                    String.format("99+")
                } else {
                    String.format("$unreadMsgCount")
                }
            }

            val drawableRight = if (!UserSession.isFemale()) {   // 女性头像
                R.drawable.gender_female
            } else {  // 男性头像
                R.drawable.gender_male
            }
            binding.tvName.setCompoundDrawablesRes(right = drawableRight)

            binding.tvDescribe.text = this.content

            binding.tvTime.text = this.updateTime.longOrDefault().formatTimestamp()

            binding.root.clickJitter {
                onItemClick(itemData, position)
            }
            binding.root.setOnLongClickListener {
                onItemLongClick(itemData, position)
                false
            }
        }
    }

    abstract fun onItemClick(itemData: MateItemData, position: Int)

    abstract fun onItemLongClick(itemData: MateItemData, position: Int)
}
