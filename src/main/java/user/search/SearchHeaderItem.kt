/*
 * Item binder for a fixed search header row whose layout needs no data binding.
 */
package user.search

import app.base.BaseBindingItemBinder
import app.paging.BaseItem
import user.databinding.EmptyLayoutBinding
import me.zennerel.user.R

class SearchHeaderItem : BaseBindingItemBinder<SearchHeaderItem.SearchHeaderData, EmptyLayoutBinding>() {

  override fun getLayoutId(): Int = R.layout.user_item_header_search_friend

  /**
   * A fieldless item type that only marks where the header layout appears in a mixed list.
   */
  class SearchHeaderData : BaseItem()

  override fun bindData(binding: EmptyLayoutBinding, data: SearchHeaderData, position: Int) {
    // Static header layout; nothing to bind.
  }
}
