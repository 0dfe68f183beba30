/*
 * Shows a streak count as up to three digit images over a background, followed by a label image.
 * The win flag selects the win or fail set of drawables for every image. setWinStreak hides the
 * view and returns for counts below 5. That return comes before binding is read, so the layout is
 * not inflated until a count of 5 or more arrives. Counts above 999 are clamped to 999, and
 * getNumImg turns each single digit into its drawable.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.album.ui.setVisible
import me.zennerel.live.R
import me.zennerel.live.databinding.LiveLayoutPkWinningStreakrBinding

// 胜利，失败连胜
// 胜利 5-999
class PKWinningStreakLayout@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutId: Int = R.layout.live_layout_pk_winning_streakr
    /**
     * Inflated and attached to this view on first use. NONE mode takes no lock, so it relies on
     * single-thread access, as view code is.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.inflate<LiveLayoutPkWinningStreakrBinding>(LayoutInflater.from(context), layoutId, this, true)
    }

    fun setWinStreak(count: Int = 0, win: Boolean = true) {
        // For an Int, count > 4 and count < 5 agree, so the view is visible exactly when the rest
        // of the method runs.
        this.setVisible(count > 4)
        if (count < 5) return
        var winStreak = count
        if (winStreak > 999) {
            winStreak = 999
        }
        // 改变背景
        binding.ivBg.setImageResource(if (win) R.drawable.live_pk_rank_win_streakr_bg else R.drawable.live_pk_rank_fail_streakr_bg)
        // The digit views run right to left: ivNum3 holds ones, ivNum2 tens and ivNum1 hundreds. A
        // count of 42 hides ivNum1 and shows ivNum2.
        binding.ivNum1.setVisible(winStreak > 99)
        binding.ivNum2.setVisible(winStreak > 9)

        // 展示数字
        if (winStreak < 10) {
            // Only 5..9 can reach this branch, because of the early return above.
            binding.ivNum3.setImageResource(getNumImg(winStreak, win))
        } else if (winStreak < 100) {
            // A count of 42 gives bit1 2 and bit10 4.
            val bit1 = winStreak % 10
            val bit10 = winStreak / 10
            binding.ivNum3.setImageResource(getNumImg(bit1, win))
            binding.ivNum2.setImageResource(getNumImg(bit10, win))
        } else {
            // A count of 507 gives bit1 7, bit10 0 and bit100 5; the clamp keeps bit100 at 9 or
            // below.
            val bit1 = winStreak % 100 % 10
            val bit10 = winStreak / 10 % 10
            val bit100 = winStreak / 100
            binding.ivNum3.setImageResource(getNumImg(bit1, win))
            binding.ivNum2.setImageResource(getNumImg(bit10, win))
            binding.ivNum1.setImageResource(getNumImg(bit100, win))
        }

        // 改变"Win"和“失败”字样
        binding.ivStreakText.setImageResource(if (win) R.drawable.live_pk_rank_winning_streakr else R.drawable.live_pk_rank_fail_streakr)
    }

    /**
     * setWinStreak only passes the digits 0..9, so else is not reached from there.
     */
    private fun getNumImg(countShow: Int, win: Boolean): Int {
        return when(countShow) {
            0 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_0 else R.drawable.live_pk_rank_fail_streakr_num_0
            }
            1 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_1 else R.drawable.live_pk_rank_fail_streakr_num_1
            }
            2 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_2 else R.drawable.live_pk_rank_fail_streakr_num_2
            }
            3 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_3 else R.drawable.live_pk_rank_fail_streakr_num_3
            }
            4 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_4 else R.drawable.live_pk_rank_fail_streakr_num_4
            }
            5 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_5 else R.drawable.live_pk_rank_fail_streakr_num_5
            }
            6 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_6 else R.drawable.live_pk_rank_fail_streakr_num_6
            }
            7 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_7 else R.drawable.live_pk_rank_fail_streakr_num_7
            }
            8 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_8 else R.drawable.live_pk_rank_fail_streakr_num_8
            }
            9 -> {
                if (win) R.drawable.live_pk_rank_winning_streakr_num_9 else R.drawable.live_pk_rank_fail_streakr_num_9
            }
            else -> {
                R.drawable.live_pk_rank_winning_streakr_num_9
            }
        }
    }
}
