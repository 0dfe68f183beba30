package app.cardswipe

import androidx.recyclerview.widget.RecyclerView
import app.cardswipe.layout.SwipeLayout.Direction

/**
 * Throws the top card (adapter position 0) out to the given side, then runs onEnd.
 */
fun RecyclerView.swipe(direction: Direction, onEnd: () -> Unit) {
    val view = findViewHolderForAdapterPosition(0)?.itemView ?: return onEnd()
    val sign = if (direction == Direction.LEFT) -1 else 1
    view.animate().translationX(sign * width.toFloat()).setDuration(200).withEndAction {
        view.translationX = 0f
        onEnd()
    }.start()
}
