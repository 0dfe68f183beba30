/*
 * Wraps a SearchUserModel as a list item so SearchUserItem can bind it.
 */
package user.search

import app.paging.BaseItem
import me.zennerel.model.data.search.SearchUserModel

class SearchUserItemData(var value: SearchUserModel) : BaseItem()
