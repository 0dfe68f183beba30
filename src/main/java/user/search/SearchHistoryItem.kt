/*
 * Base adapter for past search keywords. Each row shows its keyword and forwards clicks to
 * onItemClick, which subclasses implement.
 */
package user.search

import app.ui.util.clickJitter
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import user.databinding.NameItemBinding
import me.zennerel.model.db.vo.SearchHistory
import me.zennerel.user.R

abstract class SearchHistoryItem : BaseBindingAdapter<SearchHistory, NameItemBinding>() {

  override fun getLayoutId(): Int = R.layout.user_item_local

  abstract fun onItemClick(item: SearchHistory, position: Int)

  override fun bindItem(holder: BindingViewHolder<NameItemBinding>, position: Int, item: SearchHistory,
      binding: NameItemBinding) {
    with(binding) {
      tvName.text = item.keyword
      // The position is captured at bind time, so the click reports the row's position as of its
      // last bind.
      root.clickJitter {
        onItemClick(item, position)
      }
    }
  }
}
