/*
 * Wraps one room player so the list adapter can bind it.
 */
package lordanor.room.list

import app.paging.BaseItem
import me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean

class PlayerItem(value: LordanorRoomPersonInfoBean.Player) : BaseItem() {
    val player = value
}
