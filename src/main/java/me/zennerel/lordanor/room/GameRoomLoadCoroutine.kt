/*
 * Streams the person pages for one game id into the adapter. With collectLatest, the block for
 * older data is cancelled once newer data is emitted.
 */
package me.zennerel.lordanor.room

import kotlinx.coroutines.flow.collectLatest
import app.ui.util.orDefault
import app.paging.PagingAdapter
import me.zennerel.model.data.lordanor.LordanorRoomListBean

suspend fun loadGameRooms(
    activity: LordanorRoomActivity,
    adapter: PagingAdapter,
    game: LordanorRoomListBean.Game) {
    activity.roomViewModel.lordanorPersonPages(game.id.orDefault())
        .collectLatest {
            adapter.submitData(it)
        }
}
