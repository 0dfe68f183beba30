/*
 * Turns ItemTouchHelper swipes into two callbacks for the card stack. onChildDraw reports the drag
 * while it moves, as a signed ratio of the list width, and tilts the card to match. The
 * framework's onSwiped resets the card and reports its adapter position with a Direction.
 */
package app.cardswipe

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.cardswipe.layout.SwipeLayout.Direction

/**
 * Card swipes of the stack: left or right, reported with the card's position and a drag ratio.
 */
abstract class ItemTouchHelperCallback : ItemTouchHelper.Callback() {

    abstract fun onSwiped(viewHolder: RecyclerView.ViewHolder?, position: Int, direction: Direction)

    abstract fun onSwiping(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Direction)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Offset and rotation are cleared before the report, so the view does not keep the tilt
        // from onChildDraw.
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.rotation = 0f
        // Any direction other than LEFT is reported as RIGHT, which holds because only these two
        // are enabled.
        onSwiped(viewHolder, viewHolder.bindingAdapterPosition, if (direction == ItemTouchHelper.LEFT) Direction.LEFT else Direction.RIGHT)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // The minimum of 1 keeps the division defined while the list has zero width.
        val width = recyclerView.width.coerceAtLeast(1)
        val ratio = dX / width
        // Example: dX −540 on a 1080-pixel list gives a ratio of −0.5 and a tilt of −7.5°.
        viewHolder.itemView.rotation = ratio * 15f
        // A dX of exactly 0 reports NONE.
        onSwiping(viewHolder, ratio, if (dX < 0) Direction.LEFT else if (dX > 0) Direction.RIGHT else Direction.NONE)
    }
}
