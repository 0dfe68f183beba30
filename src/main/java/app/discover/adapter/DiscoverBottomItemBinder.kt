/*
 * Binds the footer row of the discover list: bottomState picks which labels show and what the
 * check-more text says, while canCheckMore picks its right-hand drawable and whether a tap calls
 * the subclass's onCheckMoreClick.
 */
package app.discover.adapter

import app.album.ui.BindingItemAdapter
import app.call.databinding.DiscoverBottomBinding
import app.ui.util.clickJitter
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import me.zennerel.call.R

abstract class DiscoverBottomItemBinder : BindingItemAdapter<Boolean, DiscoverBottomBinding>() {
    override fun getLayoutId() = R.layout.item_discover_bottom

    override fun bindItem(itemDataBinding: DiscoverBottomBinding, canCheckMore: Boolean, bottomState: Int) {
        // States other than 1 to 4 change neither visibility nor text, so the row keeps what an
        // earlier bind set; state 1 hides both labels, and state 4 shows the check-more text only
        // when canCheckMore is true, else the limit text.
        when (bottomState) {
            1 -> {
                itemDataBinding.tvCheckMore.setVisibleOrGone(false)
                itemDataBinding.tvEmpty.setVisibleOrGone(false)
            }
            2, 3 -> {
                itemDataBinding.tvCheckMore.setVisibleOrGone(true)
                itemDataBinding.tvEmpty.setVisibleOrGone(false)
                itemDataBinding.tvCheckMore.text = itemDataBinding.root.context.getString(R.string.discover_click_limit)
            }
            4 -> {
                itemDataBinding.tvCheckMore.setVisibleOrGone(true)
                itemDataBinding.tvEmpty.setVisibleOrGone(false)
                itemDataBinding.tvCheckMore.text = itemDataBinding.root.context.
                        getString(if (canCheckMore) R.string.discover_click_check_more else R.string.discover_click_limit)
            }
        }

        // Runs for every state, so even a hidden label gets its drawable (-1 when canCheckMore is
        // false) and a click handler.
        itemDataBinding.tvCheckMore.setCompoundDrawablesRes(
                right = if (canCheckMore) R.drawable.discover_moments_list else -1)
        itemDataBinding.tvCheckMore.clickJitter {
            if (canCheckMore) {
                onCheckMoreClick()
            }
        }
    }

    abstract fun onCheckMoreClick()
}
