/*
 * Switches call audio between the speakerphone and the current listening device, and steps the
 * media and DTMF volumes on hardware volume keys, both through the system AudioManager taken from
 * Core.context. routeAudioOutput chooses the device in a fixed order: Bluetooth A2DP first, then a
 * wired headset, then the earpiece. It shows a long toast naming the device it chose.
 * adjustRingerVolume reads the ringer mode before changing any volume and writes it back
 * afterwards.
 */
package app.ui.util

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import app.callstate.Core
import me.zennerel.core.R

/**
 * Any exception thrown while switching is caught and printed, never rethrown. Routing steps that
 * ran before the failure stay applied.
 */
fun routeAudioOutput(speakerOn:Boolean){
    val audioManager = Core.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    try {
        if (speakerOn){
            // With no AudioManager, the speaker request returns without doing anything.
            audioManager?: return
            audioManager.isSpeakerphoneOn = true
        }else{
            audioManager?.isSpeakerphoneOn = false
            // Bluetooth is checked before the wired headset. When both are connected, the
            // Bluetooth branch runs and turns SCO on.
            if (audioManager?.isBluetoothA2dpOn.booleanOrDefault()){
                audioManager?.isBluetoothScoOn = true
                Core.context.toastLong { Core.contextStr.getString(R.string.base_audio_play_bluetooth) }
            }else if(audioManager?.isWiredHeadsetOn.booleanOrDefault()){
                Core.context.toastLong { Core.contextStr.getString(R.string.base_audio_play_headset) }
                audioManager?.isBluetoothScoOn = false
            }else{
                Core.context.toastLong { Core.contextStr.getString(R.string.base_audio_play_earpiece) }
                // Only the earpiece branch sets MODE_IN_COMMUNICATION. The other branches leave
                // the audio mode as it was.
                audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager?.isBluetoothScoOn = false
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}

fun adjustRingerVolume(keyCode: Int) {
    // Any other key code returns without touching the AudioManager.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        val audioManager = Core.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // The mode is captured before the adjustments so that the setRingerMode call below can
        // restore it.
        val mode = audioManager?.ringerMode.intOrDefault()
        try {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    // Music is adjusted with FLAG_REMOVE_SOUND_AND_VIBRATE. DTMF follows in the
                    // same direction with no flags.
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_DTMF,
                            AudioManager.ADJUST_RAISE, 0)
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
                    audioManager?.adjustStreamVolume(AudioManager.STREAM_DTMF,
                            AudioManager.ADJUST_LOWER, 0)
                }
            }
            // Only SecurityException is caught here. Other exceptions reach the caller.
            audioManager?.setRingerMode(mode)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
