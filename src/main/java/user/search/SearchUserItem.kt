/*
 * Binder for a user search result row. It shows the avatar, the name and a formatted follower/ID
 * line, highlights the current keyword in both texts, and passes clicks to the subclass.
 */
package user.search

import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setSearchText
import app.ui.util.stringOrDefault
import app.base.BaseBindingItemBinder
import user.databinding.UserItemBaseBinding
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.user.R

abstract class SearchUserItem : BaseBindingItemBinder<SearchUserItemData, UserItemBaseBinding>() {

  override fun getLayoutId(): Int = R.layout.user_item_content_search_friend

  /**
   * Search term used for highlighting; it must be set before rows bind to take effect.
   */
  var keyword: String? = null

  abstract fun onItemClick(item: SearchUserModel, position: Int)

  override fun bindData(binding: UserItemBaseBinding, data: SearchUserItemData, position: Int) {
    with(binding) {
      ivUserAvatar.loadCircle(data.value.avatar.stringOrDefault(), type = PictureType.AVATAR)
      tvUserName.setSearchText(keyword, data.value.name)
      // The follower total and user id are formatted into the user_search_like string. That line
      // is then matched against the keyword ignoring case, while the name line uses
      // setSearchText's default.
      tvLikeAndUid.setSearchText(keyword,
          String.format(getContextString(R.string.user_search_like), data.value.followersTotal, data.value.userId),
          ignoreCase = true)
      root.clickJitter {
        onItemClick(data.value, position)
      }
    }
  }
}
