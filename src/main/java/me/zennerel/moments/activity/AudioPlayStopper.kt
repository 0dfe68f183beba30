/*
 * Toggles a shared flag on each call, resetting the held view's playback when the flag was already
 * set; returns the new flag value.
 */
package me.zennerel.moments.activity

import kotlin.jvm.internal.Ref
import me.zennerel.common.widget.AudioPlayView

class AudioPlayStopper(
    private val view: AudioPlayView,
    private val flag: Ref.BooleanRef
) : Function1<AudioPlayView, Boolean> {
    override fun invoke(it: AudioPlayView): Boolean {
        if (flag.element) {
            view.resetPlayback()
            flag.element = false
        } else {
            flag.element = true
        }
        return flag.element
    }
}
