package app.core.common.voice

import android.content.Context
import android.media.AudioManager
import app.callstate.AppContextHolder

/**
 * Quiets other audio while the user records: mute takes the transient audio focus, unmute gives
 * it back.
 */
object VoiceManager {
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    private fun audioManager() = AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Suppress("DEPRECATION")
    fun mute() {
        audioManager().requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @Suppress("DEPRECATION")
    fun unmute() {
        audioManager().abandonAudioFocus(listener)
    }
}
