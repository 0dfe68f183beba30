/*
 * Shows a floating coins panel inside this layout that the user can drag, tap or close. The
 * binding inflates the panel lazily on first access. The panel's layout params are also lazy and
 * take their start position from this layout's size, so setOnCoinsClick must run once this layout
 * has been measured. The touch listener moves the panel by changing its margins, clamps it inside
 * this layout, and tells a tap from a drag with a 10 px threshold. Setting the balance also
 * inflates the panel if that has not happened yet.
 */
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

class CoinsFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This lazy is unsynchronized. Its first access inflates the panel and attaches it to this
     * layout, so it must happen on the UI thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.inflate<CoinsDialogBaseBinding>(LayoutInflater.from(Core.context), R.layout.im_layout_order_coins_floatq, this, true)
    }

    private val binding by bindingLazy

    /**
     * Starts the panel 95.getLengthDimen() from the right edge and 215.getLengthDimen() from the
     * bottom. It reads this layout's size on first use, so it must first be used after layout.
     */
    private val paramsLazy = lazy(LazyThreadSafetyMode.NONE) {
        (binding.rootLayout.layoutParams as LayoutParams).also {
            // Example: if width is 1080 and 95.getLengthDimen() returns 250, the panel starts at a
            // left margin of 830.
            it.leftMargin = width - 95.getLengthDimen()
            it.topMargin = height - 215.getLengthDimen()
        }
    }

    private val params by paramsLazy

    fun setFreeCoinsBalance(balance: Int) {
        binding.freeCoinsText.text = context.getString(R.string.im_lordanor_chat_free_coin, balance)
    }

    /**
     * Set on each press and cleared once the finger moves 10 px or more on either axis, so it
     * stays true only for a press that barely moves.
     */
    private var dragging = false
    /**
     * These hold the raw screen coordinates of the press and the panel margins at that moment.
     * Each move is applied as an offset from them, not from the previous move.
     */
    private var downX = 0
    private var downY = 0
    private var startMarginX = 0
    private var startMarginY = 0
    /**
     * The panel size is cached on the first touch where it is non-zero. It keeps the panel's right
     * and bottom edges inside this layout.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    @SuppressLint("ClickableViewAccessibility")
    fun setOnCoinsClick(block:() -> Unit) {
        // Assigning params here is their first use, which reads this layout's width and height.
        binding.rootLayout.layoutParams = params
        binding.coinsLayout.clickJitter {
            block()
        }
        binding.closeImage.clickJitter {
            binding.rootLayout.setVisibleOrGone(false)
        }
        // Moves the panel inside this layout; a press that barely moves is treated as a click
        binding.coinsLayout.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = binding.rootLayout.width
                    viewHeight = binding.rootLayout.height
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
                        // The test uses raw pixels, so a move of 9 px on each axis still counts as
                        // a tap.
                        if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                            dragging = false
                        }
                        params.marginStart = startMarginX + dx
                        params.topMargin = startMarginY + dy
                        if (params.marginStart < 0) params.marginStart = 0
                        if (params.topMargin < 0) params.topMargin = 0
                        // Example: with width 1080, panel width 300, a start margin of 700 and dx
                        // of 200, the margin becomes 900. That is clamped to 780, so the right
                        // edge stays at 1080.
                        if (params.marginStart + viewWidth > width) {
                            params.marginStart = width - viewWidth
                        }
                        if (params.topMargin + viewHeight > height) {
                            params.topMargin = height - viewHeight
                        }
                        binding.rootLayout.layoutParams = params
                    }
                    MotionEvent.ACTION_UP -> {
                        if (dragging) {
                            // performClick here resolves to this layout, not to coinsLayout,
                            // because the listener object has no such method.
                            performClick()
                        }
                    }
                }
                // Returns false while the press still counts as a tap, which lets coinsLayout
                // handle the event too. After a real drag, it consumes the events.
                return !dragging
            }
        })
    }
}
