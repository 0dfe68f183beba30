/*
 * Wraps one user as a BaseItem so DataListAdapter can route it to the delegate registered for this
 * class.
 */
package app.user.matelabel

import app.paging.BaseItem
import me.zennerel.model.data.user.UserMateLabelPersonBean

class MateUserItem(val value: UserMateLabelPersonBean.User) : BaseItem()
