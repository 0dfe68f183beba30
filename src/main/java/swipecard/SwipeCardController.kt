/*
 * Receives swipe-card callbacks for direction, velocity, progress, duration and enabled state;
 * only onCardSwiped has a body.
 */
package swipecard

import android.view.View
import me.zennerel.discovery.widget.SwipeCardLayout
import me.zennerel.discovery.widget.SwipeCardView

/**
 * 卡片滑动控制器.
 */
class SwipeCardController(
        swipeCardLayout: SwipeCardLayout) {

    fun onCardSwiped(targetView: View?, toRight: Boolean, velocityX: Float, velocityY: Float) {
        // A non-null view that is not a SwipeCardView throws ClassCastException here.
        targetView?.let {
            if (toRight) {
                it as SwipeCardView
            } else {
                it as SwipeCardView
            }
        }
    }

    fun onCardProgress(progress: Float, toRight: Boolean) {

    }

    fun onCardDuration(duration: Long) {

    }

    fun onCardEnabled(enable: Boolean) {

    }
}
