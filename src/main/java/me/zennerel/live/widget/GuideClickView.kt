/*
 * Shows a tap hint by inflating a layout with a hand image and a ripple image and looping two
 * animations on them. The hand moves up 16 pixels and back, and the ripple scales to 1.28 and
 * back, each over 768 ms with linear timing. startAnimations builds each animator once and
 * restarts the same instances on later calls. cancelAnimations stops both, and does nothing before
 * the first start.
 */
package me.zennerel.live.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import me.zennerel.live.R

class GuideClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var handAnimator: ObjectAnimator? = null
    private var rippleAnimator: AnimatorSet? = null

    init {
        init(context)
    }

    /**
     * attachToRoot is true, so the inflated views become children of this FrameLayout; each call
     * adds another copy.
     */
    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.live_guide_click_view, this, true)
    }

    fun cancelAnimations() {
        handAnimator?.cancel()
        rippleAnimator?.cancel()
    }

    fun startAnimations() {
        if (handAnimator == null) {
            handAnimator = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_guide_hand),
                View.TRANSLATION_Y,
                0f, -16f
            )
            handAnimator?.duration = 768
            // INFINITE with REVERSE makes the hand bob back and forth until cancelled.
            handAnimator?.repeatCount = ValueAnimator.INFINITE
            handAnimator?.repeatMode = ValueAnimator.REVERSE
            handAnimator?.interpolator = LinearInterpolator()
        }
        if (rippleAnimator == null) {
            val rippleAnimatorX = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_guide_ripple),
                View.SCALE_X, 1f, 1.28f
            )
            val rippleAnimatorY = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_guide_ripple),
                View.SCALE_Y, 1f, 1.28f
            )
            rippleAnimator = AnimatorSet()
            rippleAnimatorX.duration = 768
            rippleAnimatorX.repeatCount = ValueAnimator.INFINITE
            rippleAnimatorX.repeatMode = ValueAnimator.REVERSE
            rippleAnimatorY.duration = 768
            rippleAnimatorY.repeatCount = ValueAnimator.INFINITE
            rippleAnimatorY.repeatMode = ValueAnimator.REVERSE
            rippleAnimator?.playTogether(rippleAnimatorX, rippleAnimatorY)
            // An AnimatorSet's interpolator is applied to each of its child animators.
            rippleAnimator?.interpolator = LinearInterpolator()
        }
        handAnimator?.start()
        rippleAnimator?.start()
    }
}
