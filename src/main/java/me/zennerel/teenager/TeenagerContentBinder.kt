/*
 * Binds each TeenagerRecommends.Recommend into an item_teenager_content row, showing its content
 * as the title and its coverImage as the icon. The row's root view passes that row's item to the
 * abstract onContentClicked.
 */
package me.zennerel.teenager

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding3.AvatarBaseBinding
import app.ui.util.clickJitter
import app.ui.util.dpToPx
import app.ui.util.loadRoundedImage
import me.zennerel.core.R
import me.zennerel.model.data.teenager.TeenagerRecommends

abstract class TeenagerContentBinder : BaseBindingAdapter<TeenagerRecommends.Recommend, AvatarBaseBinding>() {
    override fun getLayoutId(): Int = R.layout.item_teenager_content

    abstract fun onContentClicked(item: TeenagerRecommends.Recommend)

    override fun bindItem(holder: BindingViewHolder<AvatarBaseBinding>, position: Int, data: TeenagerRecommends.Recommend, binding: AvatarBaseBinding) {
        binding.titleView.text = data.content
        // The value passed is 2dp converted to pixels, so it scales with screen density.
        binding.iconView.loadRoundedImage(data.coverImage, dpToPx(2).toFloat())

        binding.root.clickJitter {
            onContentClicked(data)
        }
    }
}
