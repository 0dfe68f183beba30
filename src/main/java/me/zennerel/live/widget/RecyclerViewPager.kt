/*
 * A paging RecyclerView that snaps to one item per page. It keeps currentPosition and notifies its
 * listeners on each change. Explicit scrolls report their target at once, and user flings report
 * the first fully visible item once scrolling goes idle. Every path goes through changePage, which
 * skips repeats.
 */
package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that moves one page at a time (each item fills the view) and tells its listeners
 * when the page in front changes.
 */
open class RecyclerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface OnPageChangedListener {
        fun onPageChanged(oldPosition: Int, newPosition: Int)
    }

    private val listeners = ArrayList<OnPageChangedListener>()

    /** The page in front. */
    var currentPosition = 0
        private set

    init {
        // The snap helper settles each fling or drag on a single item, so the first fully visible
        // item is the page in front.
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun addOnPageChangedListener(listener: OnPageChangedListener) {
        listeners.add(listener)
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        // Reports the requested position right away, before any layout has run.
        changePage(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        super.smoothScrollToPosition(position)
        changePage(position)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            // Returns NO_POSITION when the layout manager is not a LinearLayoutManager or when no
            // item is fully visible, and then the page stays unchanged.
            val shown = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: NO_POSITION
            if (shown != NO_POSITION) changePage(shown)
        }
    }

    private fun changePage(position: Int) {
        // A repeated position notifies no one. For example, moving from 2 to 3 calls
        // onPageChanged(2, 3) once, and a later idle state still showing 3 calls nothing.
        if (position == currentPosition) return
        val old = currentPosition
        currentPosition = position
        listeners.forEach { it.onPageChanged(old, position) }
    }
}
