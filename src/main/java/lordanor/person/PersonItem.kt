/*
 * Wraps one room person's user record so it can travel through the paging list.
 */
package lordanor.person

import app.paging.BaseItem
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean

class PersonItem(val user: LordanorRoomPersonListBean.User) : BaseItem()
