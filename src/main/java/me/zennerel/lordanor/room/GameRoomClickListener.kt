/*
 * Handles a tap on a live-room item: it shows a busy toast if CallBusyGuard.isLiveOwner() is true,
 * otherwise the activity reached through tab.provider opens that live room with its page index.
 */
package me.zennerel.lordanor.room

import app.ui.util.toastShort
import app.callstate.CallBusyGuard
import app.lordanor.LordanorRoomItemBinder
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import me.zennerel.lordanor.R

class GameRoomClickListener(private val tab: GameItemAdapter, itemDecoRightPx: Int, game: LordanorRoomListBean.Game) : LordanorRoomItemBinder() {

    override fun onItemClick(itemData: LordanorRoomListBean.Live, pageIndex: Int) {
        if (CallBusyGuard.isLiveOwner()) {
            tab.provider.activity.toastShort { getContextString(R.string.busy_living_hint) }
        } else {
            tab.provider.activity.openLive(itemData, pageIndex)
        }
    }
}
