/*
 * Lets the user pick one of five coin tiles, send that amount through OnRewardCoinsListener, and
 * see two balances. Tile taps go through clickJitter to setSelectedCoins, which stores the choice
 * and marks only the matching tile selected; tile 5 instead asks the listener for a custom amount.
 * The send tile reads the stored choice, answers no choice or tile 5 with a toast, and maps tiles
 * 1 to 4 to a coin count. Callbacks are skipped while no listener is set.
 */
package me.zennerel.lordanor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.toastShortRes
import me.zennerel.lordanor.R
import app.databinding.layout.LordanorCoinsBinding

/**
 * Playmate打赏金币组件
 */
class LordanorRewardCoinsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The binding is nullable, and each method wraps its view access in let, so a null result
     * turns them into no-ops.
     */
    private val binding: LordanorCoinsBinding? = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lordanor_layout_order_coins_edit, this, true)
    private var listener: OnRewardCoinsListener? = null
    /**
     * -1 means no tile has been chosen yet; after that it holds 1 to 5.
     */
    private var selectedCoins: Int = -1

    init {
        bindClickListeners()
    }

    private fun setDialogBg(view: View){
        view.setBackgroundResource(R.drawable.lordanor_coins_send_dialog_selector)
        // The cast requires each tile to sit in a ConstraintLayout; 53 and 71 are passed through
        // getLengthDimen to get the final size.
        var lp = view.layoutParams as ConstraintLayout.LayoutParams
        lp.width = getLengthDimen(53)
        lp.height = getLengthDimen(71)
        view.layoutParams = lp
    }

    private fun bindClickListeners() {
        binding?.let { b ->
            clickJitter(b.tvCoins1) { setSelectedCoins(1) }
            clickJitter(b.tvCoins2) { setSelectedCoins(2) }
            clickJitter(b.tvCoins3) { setSelectedCoins(3) }
            clickJitter(b.tvCoins4) { setSelectedCoins(4) }
            clickJitter(b.tvCoins5) { setSelectedCoins(5) }
            clickJitter(b.tvCoinsSend) { sendCoins() }
        }
    }

    private fun sendCoins() {
        if (selectedCoins == -1 || selectedCoins == 5){//5表示自定义金币数量，这里不发送
            context.toastShortRes(R.string.lordanor_coins_send_no_num)
            return
        }

        // Tile 1 sends 1, tile 2 sends 2 and tile 3 sends 66; tile 4, the only case left after the
        // check above, sends 520.
        val coins = when(selectedCoins){
            1 -> 1
            2 -> 2
            3 -> 66
            else -> 520
        }

        listener?.onSendCoins(coins)
    }

    fun setBalance(balance: Long) {
        binding?.let { b ->
            b.tvBalance.text = context.getString(R.string.lordanor_balance, balance)
        }
    }

    fun setFreeCoinsBalance(coinsBalance: Int) {
        binding?.let { b ->
            b.tvCoinsBalance.text = context.getString(R.string.lordanor_coins_balance, coinsBalance)
        }
    }

    fun setOnLordanorRewardCoinsListener(i: OnRewardCoinsListener) {
        listener = i
    }

    /**
     * Restyles the view for a dialog: it centres the title within cl_parent and gives all five
     * tiles the dialog background.
     */
    fun applyStyles() {
        binding?.let { b ->
            b.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c6))
            var lp = b.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = R.id.cl_parent
            lp.endToEnd = R.id.cl_parent
            b.tvTitle.layoutParams = lp

            setDialogBg(b.tvCoins1)
            setDialogBg(b.tvCoins2)
            setDialogBg(b.tvCoins3)
            setDialogBg(b.tvCoins4)
            setDialogBg(b.tvCoins5)
        }
    }

    fun setSelectedCoins(coins: Int) {
        selectedCoins = coins
        binding?.let { b ->
            b.tvCoins1.isSelected = coins == 1
            b.tvCoins2.isSelected = coins == 2
            b.tvCoins3.isSelected = coins == 3
            b.tvCoins4.isSelected = coins == 4
            b.tvCoins5.isSelected = coins == 5
        }
        // The selection is stored and drawn first, so tile 5 is already highlighted when
        // onCustomCoins runs.
        if(coins == 5){
            listener?.onCustomCoins()
        }
    }

    interface OnRewardCoinsListener {
        fun onCustomCoins()
        fun onSendCoins(coins: Int)
    }
}
