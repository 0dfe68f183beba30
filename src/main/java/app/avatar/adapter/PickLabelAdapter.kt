/*
 * Binds each label to a text chip whose background and text color show whether it is chosen, and
 * reports taps to onLabelClicked. A tap restyles the chip at once to the opposite of isChosen. The
 * model's flag is not changed here.
 */
package app.avatar.adapter

import app.album.ui.BaseBindingAdapter
import app.ui.util.clickJitter
import app.ui.util.setTextColorRes
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.user.R
import user.databinding.TextViewBinding

abstract class PickLabelAdapter : BaseBindingAdapter<UserLabelModel, TextViewBinding>() {
    override fun getLayoutId() = R.layout.user_item_pick_labels

    override fun bindItem(position: Int, itemData: UserLabelModel, binding: TextViewBinding) {
        binding.text.text = itemData.name
        // 选中状态
        binding.text.setBackgroundResource(if (itemData.isChosen) R.drawable.user_pick_labels_selected else R.drawable.shape_c12_r5_rounded)
        binding.text.setTextColorRes(if (itemData.isChosen) R.color.zennerel_color_c23 else R.color.zennerel_color_c6)
        binding.text.clickJitter {
            // 切换为相反的选中状态
            binding.text.setBackgroundResource(if (!itemData.isChosen) R.drawable.user_pick_labels_selected else R.drawable.shape_c12_r5_rounded)
            binding.text.setTextColorRes(if (!itemData.isChosen) R.color.zennerel_color_c23 else R.color.zennerel_color_c6)
            onLabelClicked(itemData)
        }
    }

    /**
     * Receives the tapped label with its isChosen value as it was at bind time.
     */
    abstract fun onLabelClicked(label: UserLabelModel)
}
