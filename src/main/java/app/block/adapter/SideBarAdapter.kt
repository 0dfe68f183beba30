/*
 * Binds one sidebar setting entry to its row: the SideBar is set on the binding, its icon loads
 * with a fixed drawable as placeholder, and a jittered tap hands the entry's URL to onSideBarClick
 * for subclasses to handle.
 */
package app.block.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.binding4.SideBarItemBaseBinding
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.setting.SideBar
import me.zennerel.twoapp.R

/**
 *  侧边栏
 */
abstract class SideBarAdapter : BaseBindingAdapter<SideBar, SideBarItemBaseBinding>() {

    override fun getLayoutId() = R.layout.setting_item_sidebar

    override fun bindItem(
        holder: BindingViewHolder<SideBarItemBaseBinding>,
        position: Int,
        data: SideBar,
        binding: SideBarItemBaseBinding
    ) {
        binding.setSideBar(data)
        binding.mIconImage.load(data.icon.stringOrDefault(), placeholder = R.drawable.mine_internal_testing)
        binding.root.clickJitter {
            // stringOrDefault turns a missing URL into a non-null String, as the callback
            // requires.
            onSideBarClick(data.url.stringOrDefault())
        }
    }

    abstract fun onSideBarClick(url: String)
}
