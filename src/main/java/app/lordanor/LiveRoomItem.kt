/*
 * Wraps one live room entry so the paging list can hold it as an item.
 */
package app.lordanor

import app.paging.BaseItem
import me.zennerel.model.data.lordanor.LordanorRoomListBean

class LiveRoomItem(val live: LordanorRoomListBean.Live) : BaseItem()
