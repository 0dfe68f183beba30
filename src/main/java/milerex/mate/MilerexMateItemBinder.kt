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

    override fun getLayoutId(): Int = itemLayoutId

    override fun bindData(binding: ConversationBaseBinding, itemData: MateItemData, position: Int) {
        itemData.session.run {
            binding.avatarImage.loadCircle(uri = this.leftUser?.avatar.stringOrDefault())
            binding.nameText.text = (if (this.displayName.isNullOrEmpty()) this.leftUser?.name else this.displayName)
            binding.unreadCountText.run {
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
            binding.nameText.setCompoundDrawablesRes(right = drawableRight)

            binding.describeText.text = this.content

            binding.timeText.text = formatTimestamp(this.updateTime.longOrDefault())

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
