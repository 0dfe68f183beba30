/*
 * Plays a file path or asset descriptor through one shared MediaPlayer, muting remote audio via
 * AgoraManager while local audio plays and unmuting it on completion, error, stop or failed setup.
 * play() records the path and offset, prepareSource() builds the player on demand through
 * initPlayer(), sets the source and calls prepareAsync, and the listeners installed by
 * initPlayer() start playback and forward to caller listeners and EventBus events. Caller
 * listeners are held through SoftReference, so callers must keep their own reference for callbacks
 * to arrive.
 */
package app.audio

import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.media.MediaPlayer.OnSeekCompleteListener
import app.agora.AgoraManager
import app.rx.EventBus
import app.ui.util.LogUtil
import java.lang.ref.SoftReference
import me.zennerel.model.event.audio.AudioPlayCompleteEvent
import me.zennerel.model.event.audio.AudioPlayErrorEvent
import me.zennerel.model.event.audio.AudioPreparedCompleteEvent

/**
 * 音频播放器
 *
 * 1. 作为单例存在。
 * 2. 音频播放时需要停止远程音频输出。
 */

class AudioPlayer private constructor() {
    companion object AudioPlayerCompanion {
        /**
         * Created on first access without locking (LazyThreadSafetyMode.NONE); getInstance() and
         * instance return the same object.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.NONE) { AudioPlayer() }
        fun getInstance() = lazyInstance.value
        /**
         * The JvmName stops this getter from clashing with getInstance() above, since both would
         * compile to a getInstance method.
         */
        @get:JvmName("instance0")
        val instance: AudioPlayer get() = lazyInstance.value

        /**
         * Receives exceptions from creating or configuring the player, unlike MediaPlayer error
         * codes, which go to OnErrorListener.
         */
        interface LocalErrorListener {
            fun onLocalError(ex: Exception)
        }
    }

    // props
    private var mediaPlayer: MediaPlayer? = null
    // 当前播放的资源路径，如果不为空表示正在播放或者已经暂停。
    var currentPath: String? = null
    /**
     * Set by pause() and cleared by resume(), preparation and release; the seek-complete listener
     * reads it to decide whether to restart playback.
     */
    private var paused: Boolean = false
    val defaultPlayType = 1
    /**
     * Sent in AudioPreparedCompleteEvent; play() sets it to defaultPlayType, while a direct
     * prepareSource() call keeps the last value.
     */
    private var playType = 0
    private var prepared = false

    private var startSeconds = 0

    // SoftReference
    private var completionListenerRef: SoftReference<OnCompletionListener>? = null
    /**
     * Each setter replaces the previous reference; release() drops this and the completion and
     * prepared references but keeps the local-error one.
     */
    private var errorListenerRef: SoftReference<OnErrorListener>? = null
    private var preparedListenerRef: SoftReference<OnPreparedListener>? = null
    private var localErrorListenerRef: SoftReference<LocalErrorListener>? = null

    // function bodies
    fun isPlaying() = mediaPlayer?.isPlaying == true
    fun isPaused(): Boolean = if (mediaPlayer == null) false else paused

    fun getPlayPositionMs(): Int {
        // Gives the requested start offset in milliseconds, e.g. play(path, 5, ...) yields 5000
        // while playing, and -1 when not playing, including while paused.
        return if(mediaPlayer?.isPlaying == true) startSeconds * 1000 else -1
    }

    /**
     * 播放资源
     */
    fun play(path: String?, seconds: Int, loop: Boolean, muteRemote: Boolean = true) {
        LogUtil.logTrace("play path : $path")
        // A null or empty path is reported as (-1, -1) and leaves currentPath and startSeconds
        // unchanged.
        if (path.isNullOrEmpty()) {
            notifyPlayError(-1, -1)
            return
        }
        currentPath = path
        startSeconds = seconds
        playType = defaultPlayType
        prepareSource(null, path, loop, muteRemote)
    }

    /**
     * 通知播放错误
     */
    private fun notifyPlayError(what: Int, extra: Int) {
        LogUtil.logTrace("notify play error : $what")
        // mediaPlayer may still be null here; the log branch runs only when no listener is set or
        // it was collected.
        errorListenerRef?.get()?.onError(mediaPlayer, what, extra)
            ?: LogUtil.logTrace("play error ref is null")
    }

    /**
     * 通知异常
     */
    fun notifyPlayerError(ex: Exception) {
        LogUtil.logTrace("notify player error : " + ex.message)
        localErrorListenerRef?.get()?.onLocalError(ex) ?: LogUtil.logTrace("player error ref is null")
    }

    /**
     * 初始化播放器
     */
    fun initPlayer(): Boolean {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnPreparedListener(object : OnPreparedListener {
                override fun onPrepared(player: MediaPlayer?) {
                    // Playback starts before the caller's prepared listener and the event run; the
                    // event carries the duration, or 0 if the player is gone.
                    mediaPlayer?.start()
                    paused = false
                    prepared = true
                    notifyPrepared()
                    EventBus.getInstance().post(AudioPreparedCompleteEvent(currentPath, playType, mediaPlayer?.duration ?: 0))
                }
            })
            mediaPlayer?.setOnCompletionListener(object : OnCompletionListener {
                override fun onCompletion(player: MediaPlayer?) {
                    AgoraManager.unmuteRemoteAudio()
                    notifyPlayComplete()
                    EventBus.getInstance().post(AudioPlayCompleteEvent())
                }
            })
            mediaPlayer?.setOnErrorListener(object : OnErrorListener {
                override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                    // The caller is notified before release(), which clears the error listener
                    // reference and nulls the mediaPlayer passed along here.
                    notifyPlayError(what, extra)
                    release()
                    AgoraManager.unmuteRemoteAudio()
                    EventBus.getInstance().post(AudioPlayErrorEvent(what))
                    return false
                }
            })
            mediaPlayer?.setOnSeekCompleteListener(object : OnSeekCompleteListener {
                override fun onSeekComplete(player: MediaPlayer?) {
                    // resume() seeks to the current position and clears paused, so this restarts
                    // playback unless pause() ran before the seek finished.
                    if(!isPaused()){
                        mediaPlayer?.start()
                    }
                }
            })
            return true
        } catch (ex: Exception) {
            // A failure here goes to the local error listener and makes initPlayer() return false.
            notifyPlayerError(ex)
        }
        return false
    }

    /**
     * 准备资源
     */
    fun prepareSource(descriptor: AssetFileDescriptor?, path: String?, loop: Boolean, muteRemote: Boolean) {
        // A descriptor takes precedence over path; (-1, -1) is reported only when both are
        // missing.
        if (descriptor == null && path.isNullOrEmpty()) {
            notifyPlayError(-1, -1)
            return
        }

        if (mediaPlayer == null) {
            // A player that cannot be created is reported as (-2, -1) before remote audio is
            // muted.
            if (!initPlayer()) {
                notifyPlayError(-2, -1)
                return
            }
        }
        if(muteRemote) {
            AgoraManager.muteRemoteAudio()
        }
        try {
            // Stop and reset bring a reused player back to the idle state that setDataSource
            // requires.
            if (isPlaying()) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.reset()
            if (descriptor != null) {
                // The descriptor is closed whether setDataSource succeeds or throws, so this
                // method takes ownership of it.
                try {
                    mediaPlayer?.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                } finally {
                    descriptor.close()
                }
            } else {
                mediaPlayer?.setDataSource(path)
            }
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.isLooping = loop
            mediaPlayer?.prepareAsync()
        } catch (ex: Exception) {
            // Undoes the muting above, reports the exception, resets the player and clears path,
            // pause and offset so no track is reported as current.
            AgoraManager.unmuteRemoteAudio()
            notifyPlayerError(ex)
            mediaPlayer?.reset()
            paused = false
            currentPath = null
            startSeconds = 0
        }
    }


    /**
     * 停止播放
     */
    fun stop() {
        // Only a playing player is stopped and reported complete; a paused one is left as is, but
        // remote audio is unmuted either way.
        if (isPlaying()) {
            mediaPlayer?.stop()
            notifyPlayComplete()
            paused = false
        }
        AgoraManager.unmuteRemoteAudio()
    }

    /**
     * 暂停播放
     */
    fun pause() {
        if (isPlaying()) {
            mediaPlayer?.pause()
            paused = true
        }
    }

    /**
     * 继续播放
     */
    fun resume() {
        if (mediaPlayer != null && !isPlaying()) {
            mediaPlayer?.seekTo(mediaPlayer?.currentPosition ?: 0)
            paused = false
        }
    }

    /**
     * 销毁播放器
     */
    fun reset() {
        release()
        paused = false
        currentPath = null
        startSeconds = 0
    }

    /**
     * 释放播放器
     */
    private fun release() {
        LogUtil.logTrace("release media player")
        // Dropping these references makes later callbacks only log until new listeners are set.
        clearCompletionListener()
        clearErrorListener()
        clearPreparedListener()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        paused = false
        currentPath = null
        startSeconds = 0
    }

    /**
     * 设置播放完成监听器
     */
    fun setOnCompletionListener(playCompletionListener: OnCompletionListener) {
        clearCompletionListener()
        completionListenerRef = SoftReference(playCompletionListener)
    }

    /**
     * 设置播放错误监听器
     */
    fun setOnErrorListener(playErrorListener: OnErrorListener) {
        clearErrorListener()
        errorListenerRef = SoftReference(playErrorListener)
    }

    fun setOnLocalErrorListener(localErrorListener: LocalErrorListener) {
        clearLocalErrorListener()
        localErrorListenerRef = SoftReference(localErrorListener)
    }

    /**
     * 设置播放准备监听器
     */
    fun setOnPreparedListener(playPreparedListener: OnPreparedListener) {
        clearPreparedListener()
        preparedListenerRef = SoftReference(playPreparedListener)
    }

    /**
     * 获取当前在播放的位置
     */
    fun getCurrentPosition(): Int {
       // Returns 0 when not playing, including while paused.
       return if (mediaPlayer?.isPlaying == true) mediaPlayer!!.currentPosition else 0
    }


    // inner function bodies
    private fun notifyPlayComplete() {
        LogUtil.logTrace("notify play complete")
        completionListenerRef?.get()?.onCompletion(mediaPlayer) ?: LogUtil.logTrace("play completion ref is null")
    }

    private fun notifyPrepared() {
        LogUtil.logTrace("notify play prepared")
        preparedListenerRef?.get()?.onPrepared(mediaPlayer) ?: LogUtil.logTrace("play prepared ref is null")
    }

    private fun clearLocalErrorListener() {
        localErrorListenerRef?.clear()
        localErrorListenerRef = null
    }

    private fun clearCompletionListener() {
        completionListenerRef?.clear()
        completionListenerRef = null
    }

    private fun clearErrorListener() {
        errorListenerRef?.clear()
        errorListenerRef = null
    }

    private fun clearPreparedListener() {
        preparedListenerRef?.clear()
        preparedListenerRef = null
    }
}
