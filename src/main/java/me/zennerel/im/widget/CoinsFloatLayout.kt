package me.zennerel.im.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.callstate.Core
import app.im.databinding.CoinsDialogBaseBinding
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.setVisibleOrGone
import me.zennerel.im.R

/**
 * Overlay whose coins panel (clParent) is placed by its start and top margins, so dragging only
 * rewrites those margins.
 */
class CoinsFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * No locking, so the first access to binding and params must not race across threads.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.inflate<CoinsDialogBaseBinding>(LayoutInflater.from(Core.context), R.layout.im_layout_order_coins_floatq, this, true)
    }

    private val binding by bindingLazy

    /**
     * Starts the panel getLengthDimen(95) from the right edge and getLengthDimen(215) from the
     * bottom. It reads this layout's size on first use, so it must first be used after layout.
     */
    private val paramsLazy = lazy(LazyThreadSafetyMode.NONE) {
        (binding.clParent.layoutParams as LayoutParams).also {
            it.leftMargin = width - getLengthDimen(95)
            it.topMargin = height - getLengthDimen(215)
        }
    }

    private val params by paramsLazy

    fun setFreeCoinsBalance(balance: Int) {
        binding.tvFreeCoins.text = context.getString(R.string.im_lordanor_chat_free_coin, balance)
    }

    private var dragging = false
    private var downX = 0
    private var downY = 0
    private var startMarginX = 0
    private var startMarginY = 0
    private var viewWidth = 0
    private var viewHeight = 0

    @SuppressLint("ClickableViewAccessibility")
    fun setOnCoinsClick(block:() -> Unit) {
        binding.clParent.layoutParams = params
        clickJitter(binding.clCoins) {
            block()
        }
        clickJitter(binding.ivClose) {
            binding.clParent.setVisibleOrGone(false)
        }
        // Moves the panel inside this layout; a press that barely moves is treated as a click
        binding.clCoins.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // The panel size is read on the first touch that sees a nonzero size and is kept
                // from then on.
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = binding.clParent.width
                    viewHeight = binding.clParent.height
                }
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        dragging = true
                        downX = event.rawX.toInt()
                        downY = event.rawY.toInt()
                        startMarginX = params.marginStart
                        startMarginY = params.topMargin
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX.toInt() - downX
                        val dy = event.rawY.toInt() - downY
                        // A move of 10 px or more on either axis turns the press into a drag, so
                        // the later ACTION_UP no longer clicks.
                        if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                            dragging = false
                        }
                        params.marginStart = startMarginX + dx
                        params.topMargin = startMarginY + dy
                        // Clamps the panel fully inside this layout. For example, with width 1080
                        // and a panel 300 wide, marginStart stays within 0..780.
                        if (params.marginStart < 0) params.marginStart = 0
                        if (params.topMargin < 0) params.topMargin = 0
                        if (params.marginStart + viewWidth > width) {
                            params.marginStart = width - viewWidth
                        }
                        if (params.topMargin + viewHeight > height) {
                            params.topMargin = height - viewHeight
                        }
                        binding.clParent.layoutParams = params
                    }
                    MotionEvent.ACTION_UP -> {
                        if (dragging) {
                            performClick()
                        }
                    }
                }
                // While the press is still a click candidate, the event also reaches clCoins' own
                // handling. Once it becomes a drag, the event is consumed here.
                return !dragging
            }
        })
    }
}
