/*
 * Binds the "load more" row of the delivery list. The row has no data of its own to show; it only
 * forwards taps. Subclasses decide how loading proceeds through onLoadMoreClick.
 */
package app.moments.delivery

import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.moments.binding.AbstractSingleViewBinding
import me.zennerel.moments.R

abstract class LoadMoreDelegate : BindingItemAdapter<LoadMoreItem, AbstractSingleViewBinding>() {
    private val layoutRes = R.layout.moments_delivery_list_load_more
    override fun getLayoutId(): Int = layoutRes

    override fun bindItem(itemDataBinding: AbstractSingleViewBinding, itemData: LoadMoreItem, position: Int) {
        // The listener is attached again on each bind, so it reports this bind's adapter position.
        itemDataBinding.root.clickJitter {
            onLoadMoreClick(position)
        }
    }

    abstract fun onLoadMoreClick(position: Int)
}
