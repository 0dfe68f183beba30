/*
 * Shows a level badge built from a level number and a star count by choosing drawables for a
 * background, a base image, a sub-level digit and up to two star digits. setLevel is the only
 * public entry point. It reads the lazily inflated binding and picks each image through the
 * private lookup methods. Level 0 shows a single no-level image and hides the digit and star
 * views; any other level shows the full badge. The background and base lookups share the same
 * level bands: 1..3, 4..6, 7..10, 11..14, 15..18, and everything else.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.ui.util.dpToPx as dp
import app.album.ui.setVisible
import me.zennerel.live.R
import me.zennerel.live.databinding.LiveLayoutPkLevelEnterBinding

class PKLevelEnterLayout@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutId: Int = R.layout.live_layout_pk_level_enter
    /**
     * The layout is inflated and attached to this FrameLayout the first time binding is read. NONE
     * mode takes no lock, so it relies on being used from one thread, as view code is.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.inflate<LiveLayoutPkLevelEnterBinding>(LayoutInflater.from(context), layoutId, this, true)
    }

    /**
     * Maps a level to one of six base images by band; any level outside 1..18, including 0 and
     * negatives, falls to the sixth, and level 9 gives base_3.
     */
    private fun getBaseLevelImg(level: Int): Int {
        return when (level) {
            in 1..3 -> {
                R.drawable.live_pk_rank_level_enter_base_1
            }
            in 4..6 -> {
                R.drawable.live_pk_rank_level_enter_base_2
            }
            in 7..10 -> {
                R.drawable.live_pk_rank_level_enter_base_3
            }
            in 11..14 -> {
                R.drawable.live_pk_rank_level_enter_base_4
            }
            in 15..18 -> {
                R.drawable.live_pk_rank_level_enter_base_5
            }
            else -> {
                R.drawable.live_pk_rank_level_enter_base_6
            }
        }
    }

    /**
     * Inside each band the digit counts down to num_1. Band 4..6 gives 4 to num_3, 5 to num_2 and
     * 6 to num_1, while the four-level bands start at num_4, so 7..10 gives num_4, num_3, num_2,
     * num_1. Levels outside 1..18 return -1, which setLevel takes as "hide the digit".
     */
    private fun getBaseSubLevelImg(level: Int): Int {
        return when (level) {
            1, 4, 8, 12, 16 -> {
                R.drawable.live_pk_rank_level_enter_base_num_3
            }
            2, 5, 9, 13, 17 -> {
                R.drawable.live_pk_rank_level_enter_base_num_2
            }
            3, 6, 10, 14, 18 -> {
                R.drawable.live_pk_rank_level_enter_base_num_1
            }
            7, 11, 15 -> {
                R.drawable.live_pk_rank_level_enter_base_num_4
            }
            else -> -1
        }
    }

    /**
     * Uses the same bands as getBaseLevelImg so that background and base image change together;
     * when editing a range, change it in both methods.
     */
    private fun getLevelBg(level: Int): Int {
        return when (level) {
            in 1..3 -> {
                R.drawable.live_pk_rank_level_enter_bg_1
            }
            in 4..6 -> {
                R.drawable.live_pk_rank_level_enter_bg_2
            }
            in 7..10 -> {
                R.drawable.live_pk_rank_level_enter_bg_3
            }
            in 11..14 -> {
                R.drawable.live_pk_rank_level_enter_bg_4
            }
            in 15..18 -> {
                R.drawable.live_pk_rank_level_enter_bg_5
            }
            else -> {
                R.drawable.live_pk_rank_level_enter_bg_6
            }
        }
    }

    /**
     * Picks the ones digit, so 47 gives num_7. Counts above 99 show 9 here and in the tens lookup,
     * so 150 reads as 99. A negative count leaves a negative remainder and lands in else, which
     * also shows 9.
     */
    private fun getStarLevelNumImg(star: Int): Int {
        if (star > 99) {
            return R.drawable.live_pk_rank_level_enter_star_num_9
        }
        return when (star % 10) {
            0 -> {
                R.drawable.live_pk_rank_level_enter_star_num_0
            }
            1 -> {
                R.drawable.live_pk_rank_level_enter_star_num_1
            }
            2 -> {
                R.drawable.live_pk_rank_level_enter_star_num_2
            }
            3 -> {
                R.drawable.live_pk_rank_level_enter_star_num_3
            }
            4 -> {
                R.drawable.live_pk_rank_level_enter_star_num_4
            }
            5 -> {
                R.drawable.live_pk_rank_level_enter_star_num_5
            }
            6 -> {
                R.drawable.live_pk_rank_level_enter_star_num_6
            }
            7 -> {
                R.drawable.live_pk_rank_level_enter_star_num_7
            }
            8 -> {
                R.drawable.live_pk_rank_level_enter_star_num_8
            }
            9 -> {
                R.drawable.live_pk_rank_level_enter_star_num_9
            }
            else -> {
                R.drawable.live_pk_rank_level_enter_star_num_9
            }
        }
    }

    /**
     * Picks the tens digit, so 47 gives num_4. A quotient of 0 would land in else and show 9, but
     * setLevel only calls this method when star is at least 10.
     */
    private fun getStarLevelNumTensImg(star: Int): Int {
        if (star > 99) {
            return R.drawable.live_pk_rank_level_enter_star_num_9
        }
        return when (star / 10) {
            1 -> {
                R.drawable.live_pk_rank_level_enter_star_num_1
            }
            2 -> {
                R.drawable.live_pk_rank_level_enter_star_num_2
            }
            3 -> {
                R.drawable.live_pk_rank_level_enter_star_num_3
            }
            4 -> {
                R.drawable.live_pk_rank_level_enter_star_num_4
            }
            5 -> {
                R.drawable.live_pk_rank_level_enter_star_num_5
            }
            6 -> {
                R.drawable.live_pk_rank_level_enter_star_num_6
            }
            7 -> {
                R.drawable.live_pk_rank_level_enter_star_num_7
            }
            8 -> {
                R.drawable.live_pk_rank_level_enter_star_num_8
            }
            9 -> {
                R.drawable.live_pk_rank_level_enter_star_num_9
            }
            else -> {
                R.drawable.live_pk_rank_level_enter_star_num_9
            }
        }
    }

    /**
     * The view is made visible on every call. Each branch sets every child it uses, because the
     * same view may already show a different level from an earlier call.
     */
    fun setLevel(level: Int, star: Int) {
        this.setVisible(true)
        if (level == 0) {
            // Clears what an earlier nonzero level left behind, namely a band background and 4dp
            // side padding.
            binding.layoutLevel.setBackgroundResource(android.R.color.transparent)
            binding.layoutLevel.setPadding(0, 0, 0, 0)
            binding.ivLevel.setImageResource(R.drawable.live_pk_rank_level_no)
            binding.ivBaseNum.setVisible(false)
            binding.ivStarNum1.setVisible(false)
            binding.ivStarNum2.setVisible(false)
            binding.ivStar.setVisible(false)
        } else {
            binding.layoutLevel.setPadding(dp(4), 0, dp(4), 0)
            // Shows these views again after a level-0 call hid them; the checks below may hide
            // some of them again.
            binding.ivBaseNum.setVisible(true)
            binding.ivStarNum1.setVisible(true)
            binding.ivStarNum2.setVisible(true)
            binding.ivStar.setVisible(true)
            binding.layoutLevel.setBackgroundResource(getLevelBg(level))
            binding.ivLevel.setImageResource(getBaseLevelImg(level))
            val baseSubImg = getBaseSubLevelImg(level)
            // Levels above 18 or below 1 produce -1, so the digit view is hidden instead of being
            // given that value as an image id.
            if (baseSubImg == -1) {
                binding.ivBaseNum.setVisible(false)
            } else {
                binding.ivBaseNum.setVisible(true)
                binding.ivBaseNum.setImageResource(baseSubImg)
            }
            // A single-digit count hides the tens view: star 7 shows only num_7, while star 23
            // shows num_2 then num_3.
            if (star < 10) {
                binding.ivStarNum1.setVisible(false)
            } else {
                binding.ivStarNum1.setVisible(true)
                binding.ivStarNum1.setImageResource(getStarLevelNumTensImg(star))
            }
            // The ones digit is always shown for a nonzero level, so star 0 shows num_0.
            binding.ivStarNum2.setImageResource((getStarLevelNumImg(star)))
        }
    }
}
