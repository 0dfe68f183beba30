/*
 * Wraps another ItemTouchHelper.Callback so that drag and swipe directions come from the
 * RecyclerView's layout manager, while move and swipe results are forwarded to the wrapped
 * callback. The canDrag and canSwipe flags turn long-press dragging and item swiping on or off.
 * DelegateItemTouchHelper builds an ItemTouchHelper around this wrapper in one step.
 */
package app.moments.detail

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.Callback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class DelegateTouchCallback(private val onItemTouchCallbackListener: Callback) : Callback() {

    /**
     * Read by ItemTouchHelper through isLongPressDragEnabled; false stops long-press drags from
     * starting.
     */
    var canDrag = true

    var canSwipe = true

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // The wrapped callback alone decides whether the move is accepted.
        return onItemTouchCallbackListener.onMove(recyclerView, viewHolder, target)
    }

    /**
     * Grids drag in all four directions and never swipe. A horizontal linear list drags left or
     * right and swipes up or down, and a vertical one does the reverse. Any other layout manager,
     * or none, gets no movement at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        val layoutManager = recyclerView.layoutManager
        val dragFlags: Int
        val swipeFlags: Int
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first or grids
        // would fall into the linear branch.
        if (layoutManager is GridLayoutManager) {
            dragFlags =
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            swipeFlags = 0
        } else if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager?
            val orientation = linearLayoutManager!!.orientation
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                swipeFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
        } else {
            dragFlags = 0
            swipeFlags = 0
        }
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        onItemTouchCallbackListener.onSwiped(viewHolder, direction)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return canDrag
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return canSwipe
    }

    class DelegateItemTouchHelper(callback: Callback) :
        ItemTouchHelper(DelegateTouchCallback(callback))
}
