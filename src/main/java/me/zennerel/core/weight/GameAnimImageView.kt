/*
 * Plays a frame-by-frame animation by setting each frame as the view's background and posting a
 * Runnable that moves to the next frame. playAnimation picks a step count and delay from the type,
 * and play then chains itself through the posted Runnable, wrapping the frame index, until the
 * step count is passed. The shared isRunning flag is checked by every step: clearing it stops the
 * chain, and detaching also removes the pending step.
 */
package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import me.zennerel.common.base.IGame
import me.zennerel.common.base.OnFrameAnimationListener

class GameAnimImageView : AppCompatImageView, IGame {
    /**
     * Each posted step checks this flag first, and when it is false the chain stops without
     * showing another frame.
     */
    var isRunning = false
    private lateinit var frameRes: IntArray
    private var animationListener: OnFrameAnimationListener? = null
    private var playCount = 0
    private var runnable: Runnable? = null
    private var interval = 100
    /**
     * Types other than 30 to 33 keep the previous step count and interval, or 900 steps and 100 ms
     * if none was ever set.
     */
    private var totalCount = 900

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only the flag is cleared, so the queued step still runs once, does nothing and never calls
     * onAnimationEnd.
     */
    override fun clearAnimation() {
        super.clearAnimation()
        isRunning = false
    }

    override fun onDetachedFromWindow() {
        animationListener?.onAnimationEnd()
        runnable?.let {
            this.removeCallbacks(it)
            runnable = null
        }
        isRunning = false
        super.onDetachedFromWindow()
    }

    override fun setAnimationListener(listener: OnFrameAnimationListener) {
        animationListener = listener
    }

    override fun playAnimation(frames: IntArray?, type: Int) {
        frames?.let {
            // A call made while an animation is running is ignored and does not restart it.
            if (!isRunning) {
                frameRes = frames
                runnable?.let {
                    this.removeCallbacks(it)
                    runnable = null
                }
                isRunning = true
                // Number of frame steps and frame interval depend on the animation type
                when (type) {
                    30 -> {
                        totalCount = it.size - 1
                        interval = 100
                    }
                    31 -> {
                        totalCount = it.size - 1
                        interval = 100
                    }
                    32 -> {
                        totalCount = (it.size - 1) * 4
                        interval = 150
                    }
                    33 -> {
                        totalCount = (it.size - 1) * 3
                        interval = 100
                    }
                }
                animationListener?.onAnimationStart()
                playCount = 0
                play(0, true)
            }
        }
    }

    /**
     * With four frames and type 30, totalCount is 3. The steps run with playCount 0 to 3 and show
     * frames 1, 2, 3, then 0. The fifth step sees 3 < 4 and ends.
     */
    private fun play(index: Int, first: Boolean = false) {
        setBackgroundResource(frameRes[index])
        runnable = Runnable {
            if (isRunning) {
                if (totalCount < playCount) {
                    isRunning = false
                    animationListener?.onAnimationEnd()
                } else {
                    playCount++
                    var i = index + 1
                    if (i > frameRes.size - 1) {
                        i = 0
                    }
                    play(i)
                }
            }
        }
        // The first step is posted with no delay, so frame 0 is replaced almost at once, and each
        // later frame stays for interval milliseconds.
        postDelayed(runnable, if (first) 0L else interval.toLong())
    }
}
