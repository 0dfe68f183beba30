/*
 * Wraps a call history record with favourite and liked flags that the binder reads.
 */
package app.call.history

import app.paging.BaseItem
import me.zennerel.model.data.call.GarrotorHistory

class CallHistoryItem(val history: GarrotorHistory) : BaseItem() {
    var isFavorite: Boolean = false
    var isLiked: Boolean = false
}
