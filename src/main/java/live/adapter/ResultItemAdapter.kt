/*
 * Binds nullable Result items into label tiles, each showing an icon and a title. Tapping a tile
 * passes its mainLabelId to the subclass's onLabelClick. A null item clears the icon, the text and
 * the click, so a recycled tile shows nothing and does nothing.
 */
package live.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.ScreenUtils
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.loadUrl
import app.ui.util.stringOrDefault
import live.databinding.TypeTitleBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.Result

abstract class ResultItemAdapter : BaseBindingAdapter<Result?, TypeTitleBinding>() {
    override fun getLayoutId(): Int = R.layout.live_index_all_item

    override fun bindItem(holder: BindingViewHolder<TypeTitleBinding>, position: Int, item: Result?, binding: TypeTitleBinding) {
        val background = binding.background
        // The screen width minus four 24-unit gaps is split into five, fitting five tiles per row.
        // For example, with a 1080 px screen and 24.lengthDimen() of 72, each tile is (1080 − 288)
        // / 5 = 158 px wide.
        binding.background.layoutParams.width = (ScreenUtils.getScreenWidth(binding.root.context) - 24.lengthDimen() * 4) / 5
        if (item != null) {
            binding.icon.loadUrl(item.thumbnail.stringOrDefault())
            binding.title.text = item.aliasName.stringOrDefault()
            background.clickJitter {
                onLabelClick(item.mainLabelId)
            }
        } else {
            binding.icon.setImageDrawable(null)
            binding.title.text = ""
            // The listener is removed so an empty tile cannot trigger the previous item's label.
            background.setOnClickListener(null)
        }
    }

    abstract fun onLabelClick(labelId: Int)
}
