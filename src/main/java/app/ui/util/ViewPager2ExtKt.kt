/*
 * Scrolls a ViewPager2 to a page over a chosen duration by driving a fake drag with a
 * ValueAnimator. The animator counts from 0 to the total pixel distance. Each frame drags by the
 * change since the previous frame. The drag begins on animation start and ends on animation end.
 */
package app.ui.util

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setCurrentItem(item: Int, duration: Long,interpolator:TimeInterpolator = android.view.animation.AccelerateDecelerateInterpolator(),pageWidth:Int = width){
    // Example: width 1080, moving from page 1 to page 3 gives 2160 px. Moving backward gives a
    // negative distance.
    val valueAnimator = ValueAnimator.ofInt(0, pageWidth*(item - currentItem))
    var previousValue = 0
    valueAnimator.addUpdateListener {  anim ->
        val currentValue = anim.animatedValue as Int

        val currentPxToDrag = (currentValue - previousValue).toFloat()
        // The delta is negated because dragging content left moves to later pages.
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            beginFakeDrag()
        }
    })
    valueAnimator.interpolator = interpolator
    valueAnimator.duration = duration
    valueAnimator.start()
}
