/*
 * Streams room pages into the adapter, and collectLatest cancels handling of older data when newer
 * data arrives.
 */
package me.zennerel.lordanor.room

import kotlinx.coroutines.flow.collectLatest
import app.paging.PagingAdapter

suspend fun loadLiveRooms(activity: LordanorRoomActivity, adapter: PagingAdapter) {
    activity.roomViewModel.roomPages().collectLatest {
        adapter.submitData(it)
    }
}
