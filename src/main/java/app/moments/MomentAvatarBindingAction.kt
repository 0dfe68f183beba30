/*
 * Invoking this no-argument callback stops the shared AudioPlayer instance, exactly as
 * MomentAvatarAction does.
 */
package app.moments

import app.audio.AudioPlayer

internal object MomentAvatarBindingAction : () -> Unit {
    override fun invoke() {
        AudioPlayer.getInstance().stop()
    }
}
