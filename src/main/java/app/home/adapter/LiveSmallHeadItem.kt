/*
 * Binds each live Result into ImageTextBaseBinding by loading its thumbnail with the small default
 * background and showing its aliasName. Clicks on the root are passed to the subclass's
 * onItemClick.
 */
package app.home.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding4.ImageTextBaseBinding
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.live.Result
import me.zennerel.twoapp.R

abstract class LiveSmallHeadItem  : BaseBindingAdapter<Result, ImageTextBaseBinding>() {


    /**
     * Receives the tapped Result through clickJitter on the root view.
     */
    abstract fun onItemClick(data: Result)

    override fun bindItem(holder: BindingViewHolder<ImageTextBaseBinding>, position: Int, data: Result, binding: ImageTextBaseBinding) {
        binding.imageView.load(data.thumbnail.stringOrDefault(),null,R.drawable.live_list_quick_small_default_bg)
        binding.textView.text = data.aliasName
        binding.root.clickJitter {
            onItemClick(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_live_head_type_small
    }


}
