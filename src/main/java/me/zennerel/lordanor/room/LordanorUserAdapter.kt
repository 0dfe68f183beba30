/*
 * Binds person rows for the room activity: an audio view is shown as prepared only when its
 * position equals the activity's playingPosition, and is reset otherwise. Each bind also attaches
 * click and play-end handlers for that position, and these handlers update the shared playing
 * state.
 */
package me.zennerel.lordanor.room

import app.service.ServiceRegistry
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean
import lordanor.person.PersonItemBinder

class LordanorUserAdapter(
    val activity: LordanorRoomActivity
) : PersonItemBinder() {
    override fun bindAudio(audioPlayView: AudioPlayView, position: Int) {
        when (position) {
            activity.playingPosition -> audioPlayView.onPrepared2()
            else -> audioPlayView.resetPlayback()
        }
        // Recreated on every bind so they capture this row's current position.
        audioPlayView.onClick = AudioClickHandler(audioPlayView, this, position)
        audioPlayView.playEnd = PlayEndHandler(this, position)
    }

    override fun onUserClick(itemData: LordanorRoomPersonListBean.User) {
        // Without a lordanor service the click does nothing. Missing ids fall back to defaults.
        ServiceRegistry.lordanorService?.also {
            it.openLordanorOrderByStatus(activity, itemData.userId.intOrDefault(), itemData.skillId.stringOrDefault())
        }
    }
}
