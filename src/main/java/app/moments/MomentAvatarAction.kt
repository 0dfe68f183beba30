/*
 * Stops the shared AudioPlayer instance when invoked as a no-argument callback.
 */
package app.moments

import app.audio.AudioPlayer

internal object MomentAvatarAction : () -> Unit {
    override fun invoke() {
        AudioPlayer.getInstance().stop()
    }

}
