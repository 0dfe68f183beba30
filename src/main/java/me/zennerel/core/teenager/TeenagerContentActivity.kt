/*
 * Shows a teenager-mode detail page that downloads and plays one audio track. initView takes the
 * background image, title and audio URL from intent extras, wires the play button as a
 * pause/resume toggle, and starts loadAudio. The download saves the audio to a cache file named
 * after the URL's MD5 hash and hands the saved path to playAudio, which registers player listeners
 * before it starts playback. onDestroy stops the player and cancels any pending download, and
 * onResume closes the page once teenager mode has been turned off.
 */
package me.zennerel.core.teenager

import android.media.MediaPlayer
import app.audio.AudioPlayer
import app.binding3.ImageTextBinding
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.settings.AppSettings2
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.logError
import app.ui.util.logTrace
import app.ui.util.toastShort
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.R
import me.zennerel.core.base.BaseBindingActivity
import java.io.File

/**
 * 青少年模式详情页
 */
class TeenagerContentActivity : BaseBindingActivity<ImageTextBinding>() {
    override val layoutId = R.layout.base_activity_teenager_content

    companion object
    /**
     * Set in onSubscribe so that onDestroy can cancel a download that has not finished.
     */
    private var disposable: Disposable? = null
    private val player: AudioPlayer = AudioPlayer.getInstance()
    private var url: String? = null
    private var filePath: String? = null
    private var startPosition = 0

    override fun initView() {
        url = intent?.getStringExtra("KEY_URL")
        binding.run {
            intent.getStringExtra("KEY_IMAGE")?.let {
                backgroundImage.load(it)
            }
            // The toggle asks the player for its live state rather than keeping a local flag, then
            // sets the icon to match the action it just took.
            playImage.clickJitter {
                if (player.isPlaying()) {
                    player.pause()
                    updatePlayIcon(paused = true)
                } else {
                    player.resume()
                    updatePlayIcon(paused = false)
                }
            }
        }
        title = intent.getStringExtra("KEY_TITLE").orEmpty()
        // Runs after url has been read above, because loadAudio hashes and fetches that value.
        loadAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.stop()
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Checked each time the page returns to the foreground, so turning teenager mode off
        // elsewhere closes this page when the user comes back to it.
        if (!AppSettings2.instance.teenagerModeEnable) {
            finish()
        }
    }

    private fun loadAudio() {
        // The same URL always maps to the same file name inside the moment audio directory.
        val file = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(url))
        DownloadClient.downloadFile(url, file)
                .subscribe(object : Observer<String> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // Each emitted path is stored and played at once.
                    override fun onNext(t: String) {
                        filePath = t
                        playAudio(t)
                    }

                    // On failure the user sees a short toast, Bugtags receives the exception with
                    // the URL added to its message, and the button goes back to the play icon.
                    override fun onError(e: Throwable) {
                        toastShort { getString(R.string.audio_load_failed) }
                        Bugtags.sendException(Throwable(e.message + " url->" + url, e))
                        updatePlayIcon(true)
                    }
                })
    }

    private fun showPlayIcon() {
        binding.playImage.setImageDrawable(getDrawable(R.drawable.base_ic_teenager_play))
    }

    /**
     * The icon shows the action available next: paused shows play, otherwise pause.
     */
    private fun updatePlayIcon(paused: Boolean) {
        val icon = if (paused) R.drawable.base_ic_teenager_play else R.drawable.base_ic_teenager_pause
        binding.playImage.setImageDrawable(getDrawable(icon))
    }

    fun playAudio(path: String) {
        player.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            logTrace("playingPrepared ${hashCode()} $url")
        })
        player.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            logTrace("playingComplete ${hashCode()} $url")
            updatePlayIcon(true)
        })
        // Returning true marks the error as handled under the MediaPlayer contract, so the
        // completion listener is not called after it.
        player.setOnErrorListener(MediaPlayer.OnErrorListener { _, what, extra ->
            logError("playingError->what = $what , extra = $extra")
            showPlayIcon()
            // 播放失败时删除缓存文件
            File(path).run {
                if (exists()) {
                    delete()
                }
            }
            true
        })
        // Errors raised by the player wrapper itself are handled the same way: log, show the play
        // icon, and delete the cached file at path.
        player.setOnLocalErrorListener(object : AudioPlayer.AudioPlayerCompanion.LocalErrorListener {
            override fun onLocalError(e: Exception) {
                logError("playingLocalError", e)
                showPlayIcon()
                File(path).run {
                    if (exists()) {
                        delete()
                    }
                }
            }
        })
        // The listeners above must be set before this call so they catch events from this
        // playback; loop = false plays the track once.
        player.play(path, startPosition, loop = false)
        updatePlayIcon(false)
    }
}
