/*
 * Binds each live Result into ImageBaseBinding by loading its image, with
 * live_list_quick_default_bg passed as the fallback drawable. A click on the whole item goes to
 * onItemClick, which subclasses implement.
 */
package app.home.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding4.ImageBaseBinding
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.live.Result
import me.zennerel.twoapp.R

abstract class LiveHeadItem  : BaseBindingAdapter<Result, ImageBaseBinding>() {


    /**
     * Called with the bound Result on a debounced tap of the item's root view.
     */
    abstract fun onItemClick(data: Result)

    override fun bindItem(holder: BindingViewHolder<ImageBaseBinding>, position: Int, data: Result, binding: ImageBaseBinding) {
        binding.imageView.load(data.image.stringOrDefault(),null,R.drawable.live_list_quick_default_bg)
        binding.root.clickJitter {
            onItemClick(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_live_head_type
    }


}
