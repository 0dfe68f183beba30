/*
 * Toggles which list row the activity marks as playing when a row's audio view is clicked, then
 * refreshes the rows whose state changed. It returns false after stopping the clicked row and true
 * after switching playback to it.
 */
package me.zennerel.lordanor.room

import me.zennerel.common.widget.AudioPlayView

class AudioClickHandler(
    private val audioPlayView: AudioPlayView,
    private val adapter: LordanorUserAdapter,
    private val position: Int
) : (AudioPlayView) -> Boolean {
    override fun invoke(it: AudioPlayView): Boolean {
        return when (adapter.activity.playingPosition) {
            position -> {
                audioPlayView.resetPlayback()
                adapter.activity.playingPosition = -1
                adapter.getAdapter().notifyItemChanged(position)
                false
            }
            else -> {
                adapter.activity.playingPosition.also {
                    adapter.activity.playingPosition = position
                    // With row 2 playing, clicking row 5 stores 2 here; with nothing playing (-1),
                    // it stores 5.
                    adapter.activity.lastPlayPosition = if (it != -1) it else position
                    if (it >= 0) {
                        adapter.getAdapter().notifyItemChanged(it)
                    }
                    adapter.getAdapter().notifyItemChanged(position)
                }
                true
            }
        }
    }
}
