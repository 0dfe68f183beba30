/*
 * An adapter for a grid of background-music tracks. Each row shows its cover and name, and only
 * the row at selectedIndex gets a mask, status icon and label. Tapping a cover selects that row
 * and passes the track to playMusic. The two lambdas passed with it let the owner switch the
 * tapped row to a looping playing or downloading animation. The owner can also change
 * selectedIndex and then rebind.
 */
package live.plugin.bgm

import android.graphics.drawable.AnimationDrawable
import androidx.core.content.ContextCompat
import app.album.ui.BaseBindingAdapter
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.loadRoundedImage
import app.ui.util.visibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import live.databinding.ProfileHeaderBindingBase as ProfileHeaderBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveBGMBean

/**
 * The incoming list is copied with toMutableList, so rows appended later do not change the
 * caller's list.
 */
abstract class BgmAdapter(var selectedIndex: Int, list: List<LiveBGMBean.Music>) : BaseBindingAdapter<LiveBGMBean.Music, ProfileHeaderBinding>(list.toMutableList()) {
    /**
     * This is called on each cover tap. An implementation reports state by invoking playing or
     * downloading, and each one restarts the animation on the tapped row's binding.
     */
    abstract fun playMusic(item: LiveBGMBean.Music, playing: () -> Unit, downloading: () -> Unit)

    override fun getLayoutId() = R.layout.item_live_plugin_bgm

    override fun bindItem(position: Int, data: LiveBGMBean.Music, binding: ProfileHeaderBinding) {
        binding.ivMain.loadRoundedImage(uri = data.imageUrl.stringOrDefault(), radius = 8.lengthDimen)
        binding.tvName.text = data.name
        // With selectedIndex at -1, no position matches, so every row's mask, icon and label stay
        // hidden.
        binding.viewMask.visibleOrGone(position == selectedIndex)
        binding.ivStatus.visibleOrGone(position == selectedIndex)
        binding.tvStatus.visibleOrGone(position == selectedIndex)
        when {
            data.isPlaying -> showPlaying(binding)
            data.isDownloading -> showDownloading(binding)
            else -> {

            }
        }
        binding.ivMain.clickJitter {
            //set selected
            selectedIndex = position
            // A null or empty audio URL only shows a toast; the playMusic call below still runs.
            if (data.audioUrl.isNullOrEmpty()) {
                binding.root.context.toastShort { binding.root.context.getString(R.string.live_bgm_play_error_hint) }
            }
            //play
            this.playMusic(data, {
                showPlaying(binding)
            }, {
                showDownloading(binding)
            })
        }
    }

    /**
     * Each call builds a new looping animation of three 200 ms frames, which makes a 600 ms cycle.
     * A frame whose drawable fails to load is skipped, which shortens the cycle.
     */
    fun showPlaying(binding: ProfileHeaderBinding) {
        binding.ivStatus.clearAnimation()
        binding.tvStatus.text = binding.root.context.getString(R.string.live_bgm_playing)
        val animationDrawable = AnimationDrawable()
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_playing_status_1)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_playing_status_2)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_playing_status_3)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        animationDrawable.isOneShot = false
        binding.ivStatus.setImageDrawable(animationDrawable)
        (binding.ivStatus.drawable as? AnimationDrawable)?.start()
    }

    /**
     * This works like showPlaying but with the loading label and four frames, which makes an 800
     * ms cycle.
     */
    fun showDownloading(binding: ProfileHeaderBinding) {
        binding.ivStatus.clearAnimation()
        binding.tvStatus.text = binding.root.context.getString(R.string.live_bgm_loading)
        val animationDrawable = AnimationDrawable()
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_download_status_1)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_download_status_2)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_download_status_3)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        ContextCompat.getDrawable(binding.root.context, R.drawable.live_plugin_bgm_download_status_4)?.apply {
            animationDrawable.addFrame(this, 200)
        }
        animationDrawable.isOneShot = false
        binding.ivStatus.setImageDrawable(animationDrawable)
        (binding.ivStatus.drawable as? AnimationDrawable)?.start()
    }
}
