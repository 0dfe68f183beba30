/*
 * Turns RecyclerView scroll callbacks into hooks for subclasses: onScrolled splits vertical
 * movement into up and down distances, and onScrollStateChanged raises onLoadMore. The direction
 * of the last nonzero movement is kept in scrollingDown, and the idle check reads it later.
 */
package app.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

abstract class LoadMoreScrollListener : RecyclerView.OnScrollListener() {
    /**
     * True when the latest nonzero dy was positive. A dy of 0 leaves it unchanged.
     */
    protected var scrollingDown: Boolean = false

    fun RecyclerView.isAtBottom(): Boolean {
        // Works in pixels: for example, an offset of 1200 plus an extent of 800 against a range of
        // 2000 counts as the bottom.
        return computeVerticalScrollOffset() + computeVerticalScrollExtent() >= computeVerticalScrollRange()
    }

    fun RecyclerView.isLastItemVisibleIdle(): Boolean {
        // Needs a LinearLayoutManager. With any other manager the child count falls to 0, so the
        // result is false.
        val lastItemPosition = ((layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition())?: RecyclerView.NO_POSITION
        val visibleChildCount = ((layoutManager as? LinearLayoutManager)?.childCount)?: 0
        val totalItemCount = ((layoutManager as? LinearLayoutManager)?.itemCount)?: 0
        val scrollState = this.scrollState

        return visibleChildCount > 0
                && lastItemPosition == totalItemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            // Fires only when scrolling settles to idle and any one test passes: the last item is
            // fully visible after a downward scroll, the pixel bottom is reached, or the last item
            // is partly visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && ((layoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.itemCount - 1 && scrollingDown) || recyclerView.isAtBottom()
                || recyclerView.isLastItemVisibleIdle())
            ) {
                this.onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        if (dy < 0) {
            // A dy of -35 becomes onScrolledUp(35).
            this.onScrolledUp(abs(dy))
            scrollingDown = false
        } else if (dy > 0) {
            scrollingDown = true
            this.onScrolledDown(abs(dy))
        }
    }

    abstract fun onScrolledUp(distance: Int)

    abstract fun onScrolledDown(distance: Int)

    abstract fun onLoadMore()
}
