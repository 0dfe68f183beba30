/*
 * Builds view animations on a shared base duration of 100 ms: horizontal shake sequences and their
 * mirror, a multi-stage scale, rotate and fade burst, and left and right slide-ins.
 * startAvatarAnimation ties them together by registering a one-shot layout listener on each of
 * three views, so each animation starts only after its view has been laid out. Every duration and
 * start offset is a multiple of baseDuration, so changing it rescales all sequences.
 */
package app.discover.adapter

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

object ViewAnimations {
    /**
     * Adapts Animation.AnimationListener to a lambda, ignoring start and repeat and invoking
     * callback only on end.
     */
    private class OnAnimationEndListener(private val callback: () -> Unit) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            callback.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    /**
     * Not changed within this object; for example, the burst's final fade runs from 2100 to 2400
     * ms at 100 ms.
     */
    private var baseDuration: Long = 100

    /** One horizontal shake step, in steps of ten pixels. */
    private fun a(from: Float, to: Float): Animation = TranslateAnimation(from * 10, to * 10, 0f, 0f)

    /**
     * Each LayoutInvokeListener removes itself after its view's first layout pass, and
     * clearAnimation stops whatever was still running on that view; onAnimationEnd goes only to
     * the burst built for view, while the slides get no end callback.
     */
    fun startAvatarAnimation(view: ImageView, leftAvatar: View, rightAvatar: View, onAnimationEnd: () -> Unit) {
        val burst = {
            view.apply {
                clearAnimation()
                startAnimation(createBurst(onAnimationEnd))
            }
            Unit
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutInvokeListener(view, burst))
        val slideLeft = {
            leftAvatar.apply {
                clearAnimation()
                startAnimation(slideInFromLeft())
            }
            Unit
        }
        leftAvatar.viewTreeObserver.addOnGlobalLayoutListener(LayoutInvokeListener(leftAvatar, slideLeft))
        val slideRight = {
            rightAvatar.apply {
                clearAnimation()
                startAnimation(slideInFromRight())
            }
            Unit
        }
        rightAvatar.viewTreeObserver.addOnGlobalLayoutListener(LayoutInvokeListener(rightAvatar, slideRight))
    }

    /**
     * Builds a sequence of offset animations; [wrong] adds extra back-and-forth steps.
     */
    fun createShake(wrong: Boolean): Animation {
        // With fillAfter false the set's last transformation is not kept once it ends.
        val animations = AnimationSet(true).apply {
            fillAfter = false
        }

        // Each step translates from 0 to n times 10 px, and start offsets chain the steps: with
        // wrong, -20 px runs 50 to 150 ms, +20 px 150 to 250 ms and -10 px 250 to 300 ms;
        // otherwise a single -10 px step runs 50 to 100 ms.
        animations.addAnimation(a(0f, 1f).apply {
            duration = baseDuration / 2
        })

        if (wrong) {
            animations.addAnimation(a(0f, -2f).apply {
                duration = baseDuration * 2 / 2
                startOffset = baseDuration * 1 / 2
            })
            animations.addAnimation(a(0f, 2f).apply {
                duration = baseDuration * 2 / 2
                startOffset = baseDuration * 3 / 2
            })
            animations.addAnimation(a(0f, -1f).apply {
                duration = baseDuration / 2
                startOffset = baseDuration * 5 / 2
            })
        } else {
            animations.addAnimation(a(0f, -1f).apply {
                duration = baseDuration / 2
                startOffset = baseDuration * 1 / 2
            })
        }

        return animations
    }

    /**
     * The "mirror image" of createShake(boolean): every step goes the opposite way.
     *
     * @see .createShake
     */
    fun createMirroredShake(wrong: Boolean): Animation {
        // Same timing as createShake with each sign reversed, so the opening step goes 0 to -10 px
        // over the first 50 ms.
        val animations = AnimationSet(true)
        animations.fillAfter = false
        animations.addAnimation(a(0f, -1f).apply {
            duration = baseDuration / 2
        })

        if (wrong) {
            animations.addAnimation(a(0f, 2f).apply {
                duration = baseDuration * 2 / 2
                startOffset = baseDuration * 1 / 2
            })
            animations.addAnimation(a(0f, -2f).apply {
                duration = baseDuration * 2 / 2
                startOffset = baseDuration * 3 / 2
            })
            animations.addAnimation(a(0f, 1f).apply {
                duration = baseDuration / 2
                startOffset = baseDuration * 5 / 2
            })
        } else {
            animations.addAnimation(a(0f, 1f).apply {
                duration = baseDuration / 2
                startOffset = baseDuration * 1 / 2
            })
        }

        return animations
    }

    /**
     * @param callback Callback to notify the caller that the animation has finished.
     * @return An animation that will cause an explosive effect.
     */
    private fun createBurst(callback: () -> Unit): Animation {
        val animations = AnimationSet(true)
        // Keeps the set's last transformation after it ends instead of restoring the view.
        animations.fillAfter = true

        // Animate the view bigger
        animations.addAnimation(ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 3 * baseDuration
            startOffset = 0
        })

        // Shrink it back part of the way
        animations.addAnimation(ScaleAnimation(1.0f, 0.666f, 1.0f, 0.666f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 3 * baseDuration
            startOffset = 3 * baseDuration
        })

        // Do a sin wave thing. Back and forth
        animations.addAnimation(RotateAnimation(0.0f, -13.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 1 * baseDuration
            startOffset = 3 * baseDuration
        })
        // The rotations overlap the scaling: -13 degrees from 300 to 400 ms, +26 from 750 to 1200
        // ms and -13 from 1200 to 1500 ms.
        animations.addAnimation(RotateAnimation(0.0f, 26.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 9 * baseDuration / 2
            startOffset = 15 * baseDuration / 2
        })
        animations.addAnimation(RotateAnimation(0.0f, -13.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 3 * baseDuration
            startOffset = 12 * baseDuration
        })

        // Zoom out
        animations.addAnimation(ScaleAnimation(1.0f, 2.666f, 1.0f, 2.666f, Animation
                .RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            // Zoom and half fade share the 1200 to 1800 ms window.
            duration = 6 * baseDuration
            startOffset = 12 * baseDuration
        })
        // Fade out
        animations.addAnimation(AlphaAnimation(1.0f, .5f).apply {
            duration = 6 * baseDuration
            startOffset = 12 * baseDuration
        })

        // Shrink, then grow again while fading out completely.
        animations.addAnimation(ScaleAnimation(1.0f, .5f, 1.0f, .5f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            // The shrink runs 1800 to 2100 ms, then the threefold grow and the full fade both run
            // 2100 to 2400 ms.
            duration = 3 * baseDuration
            startOffset = 18 * baseDuration
        })
        animations.addAnimation(ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f).apply {
            duration = 3 * baseDuration
            startOffset = 21 * baseDuration
        })
        animations.addAnimation(AlphaAnimation(1.0f, 0.0f).apply {
            duration = 3 * baseDuration
            startOffset = 21 * baseDuration
            // No step ends later than 2400 ms, so this fade is where the end callback is attached.
            setAnimationListener(OnAnimationEndListener(callback))
        })

        return animations
    }

    /**
     * @return An animation to slide the view from the left and into view.
     */
    private fun slideInFromLeft(): Animation {
        val animations = AnimationSet(true)
        // Starts 200 px left of the laid-out position and reaches it after 300 ms.
        val slideUp = TranslateAnimation(-200f, 0f, 0f, 0f).apply {
            duration = 3 * baseDuration
            fillAfter = true
        }
        animations.addAnimation(slideUp)
        return animations
    }

    /**
     * @return An animation to slide the view from the right and into view.
     */
    private fun slideInFromRight(): Animation {
        val animations = AnimationSet(true)
        // Mirror of slideInFromLeft, starting 200 px to the right.
        val slideUp = TranslateAnimation(200f, 0f, 0f, 0f).apply {
            duration = 3 * baseDuration
            fillAfter = true
        }
        animations.addAnimation(slideUp)
        return animations
    }
}
