/*
 * Plays a video from a URL onto a SurfaceView while a rotating ImageView acts as a sound toggle
 * that mutes or unmutes the system music stream. bind stores the URL, views and callback, fetches
 * the AudioManager and registers a volume receiver; playback starts only when the surface is
 * created. Completion or failure hands control to the callback. The click listener, the volume
 * receiver and the lifecycle methods all share isVoiceSwitch, playState, isMute and position. bind
 * must run before the surface appears, and onDestroy should get the same context so the receiver
 * can be unregistered.
 */
package me.zennerel.lark.main.launch

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import me.zennerel.twoapp.R
import app.callstate.AppConfig
import shared.common.app.storage.SettingsStore
import shared.common.base.util.LogUtils
import shared.common.base.util.setOnDelayClickListener

abstract class MediaPlayerManager {

    var surfaceView: SurfaceView? = null
    var voiceView: ImageView? = null
    /**
     * Offset in milliseconds, saved by onStop or on completion and applied by onResume and
     * surfaceCreated; surfaceCreated then sets it back to 0.
     */
    var position: Int = 0
    var callback: (() -> Unit)? = null
    var isMute: Boolean = false
    var mVolumeBroadCastReceiver: VolumeBroadCastReceiver? = null
    private var androidAudioManager: AudioManager? = null

    enum class PlayState {
        STATE_PLAYING,
        STATE_STOP
    }

    /**
     * Created on first access and reused across calls; play resets it each time before loading the
     * source.
     */
    val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }

    var url: String = ""
    var playState = PlayState.STATE_STOP
    private var isVoiceSwitch = true

    /**
     * Built lazily around whatever voiceView holds at first use, so voiceView must already be set
     * by bind. It turns 720 degrees in 6000 ms, and repeatCount 3 means four runs of about 24 s in
     * total.
     */
    private val animation: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(voiceView, "rotation", 0F, 360F * 2).apply {
            LogUtils.log("gwl ObjectAnimator $voiceView : ${voiceView?.visibility}")
            duration = 3000 * 2
            interpolator = LinearInterpolator()
            repeatCount = 3
        }
    }

    fun onResume() {
        // Re-applies the user's or volume-derived mute, which onStop cleared.
        setMuteMode(isMute)
        mediaPlayer.seekTo(position)
    }

    fun onStop() {
        // Unmutes the music stream first so it is not left muted while this screen is stopped.
        setMuteMode(false)
        if (mediaPlayer.isPlaying) {
            position = mediaPlayer.currentPosition
            mediaPlayer.stop()
        }
    }

    /**
     * Syncs the icon and animation to the last toggle choice, then rebuilds the player. reset
     * returns it to the idle state so setDataSource is allowed on repeat calls. prepare blocks
     * until the source is ready, and any failure lands in the catch.
     */
    fun play() {
        if (isVoiceSwitch) {
            turnVoiceOn()
        } else {
            turnVoiceOff()
        }
        try {
            mediaPlayer.reset()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val uri = Uri.parse(url)
            mediaPlayer.setDataSource(AppConfig.context, uri)
            // With no surface the holder is null and the video has no display.
            mediaPlayer.setDisplay(surfaceView?.holder)
            mediaPlayer.setOnCompletionListener {
                LogUtils.log("gwl mediaPlayer OnCompletion")
                // Only the first completion is handled; the stored status marks it as done
                if (SettingsStore.getLastStatus() == 300350) return@setOnCompletionListener
                SettingsStore.setLastStatus(300350)
                // The position is read before the callback runs, because the callback may tear the
                // screen down.
                position = mediaPlayer.currentPosition
                callback?.invoke()
                stopVoice()
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            LogUtils.log("MediaPlayerManager play ", e)
            // Start-up goes on once: a later surface that fails again does not run it a second time.
            val next = callback
            callback = null
            next?.invoke()
            stopVoice()
        }
    }

    private fun stopVoice() {
        // Unlike turnVoiceOff, this hides the icon entirely rather than showing the off image.
        voiceView?.visibility = View.GONE
        voiceView?.clearAnimation()
        animation.end()
        playState = PlayState.STATE_STOP
    }

    private fun turnVoiceOff() {
        isVoiceSwitch = false
        voiceView?.setImageResource(R.mipmap.ic_launch_music_off)
        animation.end()
        playState = PlayState.STATE_STOP
    }

    private fun turnVoiceOn() {
        isVoiceSwitch = true
        voiceView?.setImageResource(R.mipmap.ic_launch_music_on)
        voiceView?.visibility = View.VISIBLE
        animation.start()
        playState = PlayState.STATE_PLAYING
    }

    private fun setMuteMode(mute: Boolean) {
        androidAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, mute)
    }

    private fun registerVolumeReceiver(context: Context) {
        mVolumeBroadCastReceiver = VolumeBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        mVolumeBroadCastReceiver?.let {
            context.registerReceiver(it, filter)
        }
    }

    private fun unregisterVolumeReceiver(context: Context) {
        mVolumeBroadCastReceiver?.run {
            context.unregisterReceiver(this)
            mVolumeBroadCastReceiver = null
        }
    }

    fun bind(url: String, view: SurfaceView, voiceView: ImageView, context: Context, callback: () -> Unit) {
        this.url = url
        this.surfaceView = view
        this.voiceView = voiceView
        this.callback = callback

        voiceView.setOnDelayClickListener {
            // playState follows the icon state, not whether the MediaPlayer is actually playing.
            if (playState == PlayState.STATE_PLAYING) {
                isMute = true
                androidAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, true)
                turnVoiceOff()
            } else {
                isMute = false
                androidAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, false)
                turnVoiceOn()
            }
        }

        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    play()
                    // If the stored status is already set, it seeks to 6000 ms and pauses;
                    // otherwise it resumes at the saved offset. Clearing position means a later
                    // surface starts from 0 unless onStop stores a new value.
                    if (SettingsStore.getLastStatus() == 300350) {
                        mediaPlayer.seekTo(6000)
                        mediaPlayer.pause()
                    } else {
                        mediaPlayer.seekTo(position)
                    }
                    position = 0
                } catch (e: Exception) {
                    LogUtils.log("MediaPlayerManager surfaceCreated ", e)
                }
            }
        })
        // The safe cast yields null instead of throwing, and every later use is null-safe.
        androidAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        registerVolumeReceiver(context)
    }

    fun onDestroy(context: Context) {
        // Releases the player, unregisters with the context that registered the receiver, and
        // finally lifts any mute this class applied.
        this.surfaceView = null
        mediaPlayer.release()
        unregisterVolumeReceiver(context)
        setMuteMode(false)
    }

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("android.media.VOLUME_CHANGED_ACTION" == intent?.action) {
                // Without an AudioManager the value is -1, so neither branch runs and the icon
                // stays as it is, yet isMute becomes false and the stream is unmuted. At volume 3
                // the icon turns on and the stream is unmuted; at 0 it turns off and the stream is
                // muted.
                val currentVolume = androidAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                if (currentVolume > 0) {
                    turnVoiceOn()
                } else if (currentVolume == 0) {
                    turnVoiceOff()
                }
                isMute = currentVolume == 0
                setMuteMode(isMute)
            }
        }
    }

    companion object
}
