/*
 * Shows a playable audio clip, fetching the file when needed, playing it through the shared
 * AudioPlayer and animating its controls while it plays. The shape_type attribute, read once in
 * the constructor, picks one of five layouts, and most methods branch on it. Setting audioUrl
 * installs the click handler, and its result decides between loadAndPlay and stopPlayback.
 * loadAndPlay tries a local path, then a cached file named by the URL hash, then downloads in
 * lifecycleScope or, with no scope, through an Rx stream. playFromPath sets the player listeners;
 * these drive onPrepared2, the 200 ms progressRunnable loop and, at the end or on error,
 * resetPlayback and playEnd.
 */
package me.zennerel.common.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import app.callstate.CallBusyGuard
import app.audio.AudioPlayer
import app.callstate.binding.LayoutAudioPlayBinding
import app.download.CoroutineDownloader
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.loadGif
import app.ui.util.logError
import app.ui.util.logException
import app.ui.util.logInfo
import app.ui.util.logTrace
import app.ui.util.setTextColorResource
import app.ui.util.toastShort
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.zennerel.core.R
import java.io.File

/**
 * The click handler passes this result through booleanOrDefault; when that gives true the view
 * loads and plays, otherwise it stops playback.
 */
typealias AudioPlayViewOnOnClick = (AudioPlayView) -> Boolean
/**
 * Receives each download Job launched in lifecycleScope; the Rx download path never calls it.
 */
typealias AudioPlayViewJobChanged = (Job?) -> Unit
/**
 * Invoked after completion, after a player error, after a load failure, or when the play check in
 * loadAndPlay refuses playback.
 */
typealias AudioPlayViewOnPlayEnd = () -> Unit

class AudioPlayView : FrameLayout {

    private val binding: LayoutAudioPlayBinding
    /**
     * Shared instance; playFromPath sets its listeners each time, and updateProgress compares its
     * currentPath with audioFilePath to tell whether this view still owns playback.
     */
    private var player = AudioPlayer.getInstance()

    /**
     * When set, downloads run as coroutines in this scope; when null, loadAndPlay falls back to
     * DownloadClient's Rx stream.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null

    var onClick: AudioPlayViewOnOnClick? = null

    var jobChanged: AudioPlayViewJobChanged? = null

    var playEnd: AudioPlayViewOnPlayEnd? = null

    /**
     * The path this view expects the player to be on; the audioUrl setter sets it to the cache
     * file, and loadAndPlay overwrites it with the raw local path or the cache file path.
     */
    private var audioFilePath: String = ""

    private var durationUnit = "s"

    /**
     * Read once from shape_type with default 1; values outside 1 to 5 leave the inflated layout
     * untouched.
     */
    private var shapeType: Int = 1

    var audioUrl: String = ""
        set(value) {
            field = value
            // The cache name is the MD5 hex of the URL inside the moment audio directory.
            // loadAndPlay builds the same name, so a file downloaded once is found on later
            // clicks.
            audioFilePath = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(audioUrl)).absolutePath
            // Each assignment installs the click handler again.
            clickJitter {
                var consume = onClick?.invoke(this)
                if (consume.booleanOrDefault()) {
                    onPlayClicked()
                } else {
                    stopPlayback()
                }
            }
        }

    var duration: Int = 0
        set(value) {
            field = value
            // Only layouts 2, 3 and 5 (tvAudioDuration) and layout 4 (tvDiscoverTime) show text;
            // layout 1 has none. For example, 15 shows "15s".
            when (shapeType) {
                2,3,5 -> {
                    binding.tvAudioDuration.text = "$value$durationUnit"

                }
                4 -> {
                    binding.tvDiscoverTime.text = "$value$durationUnit"
                }
                else -> {
                }
            }

        }

    /**
     * True from onPrepared2 until resetPlayback; the detach and attach handlers read it to resume
     * the progress loop.
     */
    private var playing: Boolean = false

    /**
     * Holds the Rx download subscription; it is disposed on detach and when a newer subscription
     * replaces it.
     */
    private var disposable: Disposable? = null

    /**
     * Set on detach while playing, so that onAttachedToWindow restarts the progress loop that the
     * detach cancelled.
     */
    private var resumePending = false

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * Inflates and attaches the layout, then sets visibility, icons, padding and widths for the
     * chosen shape.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_audio_play, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayView)
        shapeType = a.getInt(R.styleable.AudioPlayView_shape_type, 1)
        a.recycle()

        binding.ivAudioDownload.visibility = View.GONE
        when (shapeType) {
            1 -> {
                with(binding.ivAudioPlayOval) {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.audio_play_cir_frame_2)
                    setBackgroundResource(R.drawable.shape_c1_oval)
                    scaleType = ImageView.ScaleType.CENTER

                }
                binding.gAudioPlayRec.visibility = View.GONE
                binding.ivAudioIcon.visibility = View.GONE

            }
            4 -> {
                binding.gAudioPlayRec.visibility = View.GONE
                binding.ivAudioDownload.visibility = View.GONE
                binding.ivAudioIcon.visibility = View.GONE
                binding.ivAudioPlayOval.visibility = View.GONE
                binding.groupDiscover.visibility = View.VISIBLE
                // The full bar is layout 4's idle state; resetPlayback restores it.
                binding.pbDiscoverProgress.progress = 100


            }
            2, 5 -> {
                binding.gAudioPlayRec.visibility = View.VISIBLE
                binding.ivAudioIcon.visibility = View.VISIBLE
                binding.ivAudioPlayOval.visibility = View.GONE
                // Layout 3 has no icon and uses 20 here instead.
                binding.ivAudioPlay.setPadding(getLengthDimen(40), 0, 0, 0)
                with(binding) {
                    // Layouts 2 and 5 differ only in these resources and in text colour; both are
                    // 148 wide, against 124 for layout 3.
                    vAudioPlayBg.setBackgroundResource(
                        if (shapeType == 2) R.drawable.moments_audio_play_bg_lark else R.drawable.shape_c13_a01_rounded
                    )
                    ivAudioIcon.setImageResource(if (shapeType == 2) R.drawable.moments_post_audio_lark else R.drawable.discover_moments_audio)
                    binding.ivAudioPlay.setImageResource(if (shapeType == 2) R.drawable.audio_play_rec_frame_0 else R.drawable.audio_play_rec_discover_frame_0)
                    tvAudioDuration.setTextColorResource(if (shapeType == 2) R.color.zennerel_color_c8 else R.color.zennerel_color_c13)
                    vAudioPlayBg.layoutParams.width = getLengthDimen(148)
                }
            }
            3 -> {

                binding.gAudioPlayRec.visibility = View.VISIBLE
                binding.ivAudioPlayOval.visibility = View.GONE
                binding.ivAudioIcon.visibility = View.GONE
                binding.ivAudioPlay.setPadding(getLengthDimen(20), 0, 0, 0)
                binding.ivAudioPlay.setImageResource(R.drawable.audio_play_rec_frame_0)
                binding.vAudioPlayBg.setBackgroundResource(R.drawable.im_greet_audio_bar_bg)
                binding.vAudioPlayBg.layoutParams.width = getLengthDimen(124)


            }
        }
    }

    /**
     * Called from the player's prepared listener. Layouts 1, 2, 3 and 5 get a looping frame
     * animation at 200 ms per frame, so 3 frames cycle every 600 ms and 6 frames every 1200 ms.
     * Frames whose drawable lookup returns null are skipped. Layout 4 switches to a pause icon.
     * Every layout except 1 then starts the progress loop.
     */
    fun onPrepared2() {
        playing = true
        when (shapeType) {
            1 -> {
                binding.ivAudioPlayOval.clearAnimation()
                val animationDrawable = AnimationDrawable()
                var drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_cir_frame_0)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_cir_frame_1)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_cir_frame_2)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                animationDrawable.isOneShot = false
                binding.ivAudioPlayOval.setImageDrawable(animationDrawable)
                (binding.ivAudioPlayOval.drawable as? AnimationDrawable)?.start()

            }
            2, 3 -> {
                binding.ivAudioPlay.clearAnimation()
                val animationDrawable = AnimationDrawable()
                var drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_0)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_1)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_2)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_3)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_4)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_frame_5)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                animationDrawable.isOneShot = false
                binding.ivAudioPlay.setImageDrawable(animationDrawable)
                (binding.ivAudioPlay.drawable as? AnimationDrawable)?.start()
                // Starts the countdown; layout 1 has no text to update and so gets no loop.
                updateProgress()

            }
            4 -> {
                binding.ivDiscoverPlay.clearAnimation()
                binding.ivDiscoverPlay.setImageResource(R.drawable.discover_moment_audio_pause)
                updateProgress()
            }
            5 -> {
                binding.ivAudioPlay.clearAnimation()
                val animationDrawable = AnimationDrawable()
                var drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_0)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_1)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_2)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_3)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_4)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                drawable = ContextCompat.getDrawable(context, R.drawable.audio_play_rec_discover_frame_5)
                drawable?.let { animationDrawable.addFrame(it, 200) }
                animationDrawable.isOneShot = false
                binding.ivAudioPlay.setImageDrawable(animationDrawable)
                (binding.ivAudioPlay.drawable as? AnimationDrawable)?.start()
                updateProgress()
            }

        }
    }

    /**
     * Runs on completion and from deleteCachedFile: it resets the UI, stops the loop, then
     * notifies playEnd.
     */
    private fun onPlaybackEnded() {
        resetPlayback()
        cancelProgressTick()
        playEnd?.invoke()
    }

    /**
     * For layouts 2 to 5 this reschedules itself every 200 ms through progressRunnable until
     * cancelled. If the player is on another, non-empty path, this view has lost playback, so it
     * resets, and the reset cancels the loop.
     */
    private fun updateProgress() {
        if (audioFilePath != player.currentPath && !player.currentPath.isNullOrEmpty()) {
            resetPlayback()
            return
        }
        // The countdown subtracts the position from this value. Example: 15000 here with
        // getCurrentPosition at 4500 gives currentPosition 3500 and seconds 11500 / 1000 = 11,
        // shown as "11s".
        val duration = player.getPlayPositionMs().intOrDefault()
        // Subtracting 1000 ms shifts the countdown by one second; the clamp keeps positions up to
        // 1000 at 0.
        val currentPosition = if ((player.getCurrentPosition() - 1000) > 0) player.getCurrentPosition() - 1000 else 0
        var seconds = (duration - currentPosition) / 1000
        // Integer division can give 0 near the end. For example, 15000 with a position of 15500
        // gives 500 / 1000 = 0, which is shown as 1 instead.
        if (seconds == 0) seconds = 1
        logInfo("duration->$duration currentPosition->$currentPosition")
        when(shapeType) {
            2,3,5 -> {
                // The text changes only when the value is positive and seconds is not negative,
                // but the loop is rescheduled either way.
                if (duration > 0 && seconds >= 0) {
                    binding.tvAudioDuration.text = "$seconds$durationUnit"
                }
                postDelayed(progressRunnable, 200)
            }
            4 -> {
                if (duration > 0 && seconds >= 0) {
                    binding.tvDiscoverTime.text = "$seconds$durationUnit"
                    // Percent played: 3500 of 15000 gives 23.
                    binding.pbDiscoverProgress.progress = (currentPosition.toFloat() / duration.toFloat() * 100).toInt()
                }
                postDelayed(progressRunnable, 200)
            }
            else -> {
            }

        }

    }

    /**
     * A single Runnable instance, so that removeCallbacks in cancelProgressTick removes exactly
     * what postDelayed queued.
     */
    private val progressRunnable = Runnable {
        updateProgress()
    }

    private fun onPlayClicked() {
        loadAndPlay()
    }

    /**
     * Stops the player only if it reports playing, then ends the loop and resets the UI; playEnd
     * is not invoked here.
     */
    fun stopPlayback() {
        if (player.isPlaying()) {
            player.stop()
        }
        cancelProgressTick()
        resetPlayback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Restarts only the progress loop. If the player has moved to another path, the first tick
        // resets the view.
        if (resumePending && playing) {
            resumePending = false
            if (duration > 0) {
                postDelayed(progressRunnable, 200)
            }
        }
    }

    /**
     * Removes pending ticks and disposes the Rx download while detached; a coroutine download job
     * is not cancelled here.
     */
    override fun onDetachedFromWindow() {
        if (playing) {
            resumePending = true
        }
        cancelProgressTick()
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Resets the UI, shows a toast, notifies playEnd, then sets a failure image for the current
     * layout.
     */
    fun showLoadError() {
        resetPlayback()
        context.toastShort { context.getString(R.string.audio_load_failed) }
        playEnd?.invoke()
        when(shapeType) {
            2,3,5 -> {
                binding.ivAudioDownload.clearAnimation()
                binding.ivAudioDownload.setImageResource(R.drawable.audio_download_failed)
            }
            4 -> {
                binding.ivDiscoverPlay.clearAnimation()
                binding.ivDiscoverPlay.setImageResource(R.drawable.discover_moment_audio_failed)
            }
            1 -> {
                binding.ivAudioPlayOval.clearAnimation()
                binding.ivAudioPlayOval.setImageResource(R.drawable.audio_download_failed)
            }
            else -> {
            }

        }

    }

    /**
     * Shows a loading indicator during download: a GIF for layouts 1, 2, 3 and 5, and for layout 4
     * an endless 2-second linear rotation about the icon's centre.
     */
    private fun showLoading() {
        when(shapeType) {
            2,3,5 -> {
                binding.ivAudioDownload.loadGif(R.drawable.audio_downloading)
            }
            4 -> {
                binding.ivDiscoverPlay.setImageResource(R.drawable.discover_moment_audio_loading)
                binding.ivDiscoverPlay.clearAnimation()
                val rotateAnimation = RotateAnimation(0f, 360f,
                        RotateAnimation.RELATIVE_TO_SELF, (0.5).toFloat(),
                        RotateAnimation.RELATIVE_TO_SELF, (0.5).toFloat())
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.duration = 2000
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.fillAfter = false
                binding.ivDiscoverPlay.startAnimation(rotateAnimation)
            }
            1 -> {
                binding.ivAudioPlayOval.loadGif(R.drawable.audio_downloading)
            }
            else -> {
            }

        }

    }

    /**
     * Clears playing and restores the idle image and the full duration text. Layout 1 skips
     * cancelProgressTick, since updateProgress never schedules anything for it.
     */
    fun resetPlayback() {
        playing = false
        when(shapeType) {
            2,3 -> {
                cancelProgressTick()
                binding.ivAudioPlay.clearAnimation()
                binding.ivAudioPlay.setImageResource(R.drawable.audio_play_rec_frame_0)
                binding.ivAudioDownload.visibility = View.GONE
                binding.tvAudioDuration.text = "$duration$durationUnit"
            }
            5 -> {
                cancelProgressTick()
                binding.ivAudioPlay.clearAnimation()
                binding.ivAudioPlay.setImageResource(R.drawable.audio_play_rec_discover_frame_0)
                binding.ivAudioDownload.visibility = View.GONE
                binding.tvAudioDuration.text = "$duration$durationUnit"
            }
            4 -> {
                cancelProgressTick()
                binding.ivDiscoverPlay.clearAnimation()
                binding.ivDiscoverPlay.setImageResource(R.drawable.discover_moment_audio_start)
                binding.tvDiscoverTime.text = "$duration$durationUnit"
                binding.pbDiscoverProgress.progress = 100
            }
            1 -> {
                binding.ivAudioPlayOval.clearAnimation()
                binding.ivAudioPlayOval.setImageResource(R.drawable.audio_play_cir_frame_2)
            }
            else -> {
            }

        }
    }

    private fun loadAndPlay() {
        // Stops whatever the shared player is playing, which may be another view's clip.
        if (player.isPlaying()) {
            player.stop()
        }
        //检测音频是否可以正常播放，不能播放就不播放
        if (!CallBusyGuard.checkAudioPlay()) {
            // Playback never starts here, but listeners still get playEnd.
            playEnd?.invoke()
            return
        }
        //优先走本地文件
        if (File(audioUrl).exists() && File(audioUrl).isFile) {
            audioFilePath = audioUrl
            playFromPath(audioUrl)
            return
        }
        val file = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(audioUrl))
        audioFilePath = file.absolutePath
        // A zero-length cache file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            playFromPath(file.absolutePath)
        } else {
            showLoading()
            lifecycleScope?.let {
                // A result carrying a throwable shows the load error and reports it; otherwise the
                // downloaded file is played.
                val job = it.launch {
                    try {
                        logError("执行下载->$audioUrl")
                        var status = CoroutineDownloader.addTask(audioUrl, file)
                        status.throwable?.let { throwable ->
                            showLoadError()
                            logException(throwable)
                            Bugtags.sendException(Throwable("${throwable?.message} url->$audioUrl", throwable))
                            return@launch
                        }
                        playFromPath(file.absolutePath)
                    }catch (e: Exception) {
                        // Rethrown so that cancelling the job ends the coroutine instead of
                        // showing a load error.
                        if (e is CancellationException) throw e
                        showLoadError()
                        logException(e)
                        Bugtags.sendException(Throwable("${e?.message} url->$audioUrl", e))
                        return@launch
                    }
                }
                // The job is handed to jobChanged when a callback is set. The Rx download below
                // starts only when lifecycleScope is null.
                jobChanged?.invoke(job)
                return
            }
            // Rx fallback when there is no lifecycleScope; onNext plays whatever path the stream
            // emits.
            DownloadClient.downloadFile(audioUrl, file).subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Disposes any earlier subscription, so this view tracks only one Rx download.
                    disposable?.dispose()
                    disposable = d
                }

                override fun onNext(t: String) {
                    playFromPath(t)
                }

                override fun onError(e: Throwable) {
                    showLoadError()
                    Bugtags.sendException(Throwable("${e?.message} url->$audioUrl", e))
                }
            })
        }
    }

    /**
     * Sets all four listeners on the shared player, each capturing this view and filePath, then
     * starts playback with the current duration.
     */
    fun playFromPath(filePath: String) {
        player.setOnPreparedListener {
            logTrace("playingPrepared ${this.hashCode()} $audioUrl")
            onPrepared2()
        }
        player.setOnCompletionListener {
            logTrace("playingComplete ${this.hashCode()} $audioUrl")
            // Clearing the path makes updateProgress treat the player as idle rather than owned by
            // another clip.
            player.currentPath = ""
            onPlaybackEnded()
        }
        // Both error listeners go through deleteCachedFile, so the next click downloads the file
        // again.
        player.setOnErrorListener { _, what, extra ->
            logError("playingError->what = $what , extra = $extra")
            deleteCachedFile(filePath)
            true
        }
        player.setOnLocalErrorListener(object : AudioPlayer.AudioPlayerCompanion.LocalErrorListener{
            override fun onLocalError(e: Exception) {
                logError("playingLocalError", e)
                deleteCachedFile(filePath)
            }
        })
        player.play(filePath, duration, false)
    }

    /**
     * Ends the playback UI first, then deletes the file unless it is audioUrl itself. A local file
     * given as the URL is kept, while a cached download is removed.
     */
    fun deleteCachedFile(filePath: String) {
        //删除坏文件，确保下次能够重新下载文件并播放
        onPlaybackEnded()
        val file = File(filePath)
        if(file.exists() && filePath != audioUrl){
            file.delete()
        }
    }

    /**
     * Calling it with no tick queued has no effect.
     */
    private fun cancelProgressTick() {
        removeCallbacks(progressRunnable)
    }

    companion object {

    }
}
