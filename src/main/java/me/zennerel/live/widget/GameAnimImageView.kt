/*
 * Plays a frame animation by swapping the view's background among the resource ids passed to
 * onValuesChanged, with one postDelayed runnable per frame. The field frameIndex counts frames
 * drawn, and frameCount, chosen by the type code, sets when the chain stops, so a short frame
 * array can loop several times. running blocks a new sequence while one plays. The listener hears
 * start in onValuesChanged and end either when the count runs out or when the view detaches.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.AnimatedValueCallback
import app.cache.base.AnimationCallback

class GameAnimImageView : AppCompatImageView, AnimatedValueCallback {

    private lateinit var frameRes: IntArray
    private var frameCount: Int = 900
    private var frameDelay: Int = 100
    private var frameIndex = 0
    private var frameRunnable: Runnable? = null
    private var listener: AnimationCallback? = null

    var running = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun clearAnimation() {
        super.clearAnimation()
        running = false
    }

    override fun onDetachedFromWindow() {
        listener?.onAnimationEnd()
        frameRunnable?.let {
            removeCallbacks(it)
            frameRunnable = null
        }
        running = false
        super.onDetachedFromWindow()
    }

    override fun setAnimationListener(listener: AnimationCallback) {
        this.listener = listener
    }

    /**
     * Type 30 with 10 frames gives frameCount 9, so the chain draws 11 frames, 0 to 9 and then 0
     * again, before ending; type 32 with 10 frames gives 36 at 150 ms. Any other type keeps the
     * previous count and delay.
     */
    override fun onValuesChanged(frames: IntArray, type: Int) {
        if (frames == null || running) return
        frameRes = frames
        frameRunnable?.let {
            removeCallbacks(it)
            frameRunnable = null
        }
        running = true
        when (type) {
            30 -> {
                frameCount = frames.size - 1
                frameDelay = 100
            }
            31 -> {
                frameCount = frames.size - 1
                frameDelay = 100
            }
            32 -> {
                frameCount = (frames.size - 1) * 4
                frameDelay = 150
            }
            33 -> {
                frameCount = (frames.size - 1) * 3
                frameDelay = 100
            }
        }
        listener?.onAnimationStart()
        frameIndex = 0
        showFrame(0, true)
    }

    /**
     * The local frameIndex shadows the field: it is the next array position, wrapping to 0. Once
     * running is false the pending frame is still drawn, but the chain stops without calling
     * onAnimationEnd.
     */
    private fun showFrame(index: Int, immediate: Boolean = false) {
        frameRunnable = Runnable {
            setBackgroundResource(frameRes[index])
            if (running == false) return@Runnable
            if (frameCount < frameIndex) {
                running = false
                listener?.onAnimationEnd()
            } else {
                frameIndex += 1
                var frameIndex = index + 1
                if (frameIndex > frameRes.size - 1) frameIndex = 0
                showFrame(frameIndex)
            }
        }
        postDelayed(frameRunnable, if (immediate) 0 else frameDelay.toLong())
    }
}
