/*
 * When playback ends, clears playingPosition and refreshes that row if it equals lastPlayPosition;
 * otherwise it only copies playingPosition into lastPlayPosition.
 */
package me.zennerel.lordanor.room

class PlayEndHandler(private val adapter: LordanorUserAdapter, position: Int) : () -> Unit {
    override fun invoke() {
        when (adapter.activity.playingPosition) {
            adapter.activity.lastPlayPosition -> {
                adapter.activity.playingPosition = -1
                adapter.getAdapter().notifyItemChanged(adapter.activity.lastPlayPosition)
            }
            else -> {
                adapter.activity.lastPlayPosition = adapter.activity.playingPosition
            }
        }
    }
}
