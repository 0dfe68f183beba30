/*
 * Item decoration for grid and staggered-grid RecyclerViews that spaces cells by their position.
 * getItemOffsets finds the span count and decides which sides lie on the outer edge. It zeroes
 * those sides while includeEdge is set, then passes the result to applyOffsets, which swaps the
 * axes for horizontal grids. Spacing comes from setSpacing or the public fields, and is read on
 * each layout pass.
 */
package app.cache.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Grid类型的recyclerView的item布局
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration(){

    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0

    /**
     * While true, sides on the grid's outer edge get zero. Nothing sets it back after disableEdge.
     */
    private var includeEdge: Boolean = true

    /**
     * 初始化item之间的间隙
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun disableEdge() {
        includeEdge = false
    }

    /**
     * In a horizontal grid the rows run along x, so the axes swap. Offsets l=1, t=2, r=3, b=4
     * become set(2, 1, 4, 3).
     */
    fun applyOffsets(outRect: Rect, left: Int, top: Int, right: Int, bottom: Int, isVertical: Boolean) {
        if (isVertical) {
            outRect.set(left, top, right, bottom)
        } else {
            outRect.set(top, left, bottom, right)
        }
    }

    /**
     * Gives -1 for other layout managers; getItemOffsets then leaves outRect untouched for them.
     */
    fun getSpanCount(parent: RecyclerView): Int {
        // 列数
        val lm = parent.layoutManager
        return when (lm) {
            is GridLayoutManager -> {
                lm.spanCount
            }
            is StaggeredGridLayoutManager -> {
                lm.spanCount
            }
            else -> -1
        }
    }

    /**
     * The column checks assume each item takes one span. With 3 spans, position 5 is in column 2,
     * the last one, because 6 % 3 == 0.
     */
    fun isFirstColumn(spanCount: Int, position: Int): Boolean {
        return position % spanCount == 0
    }

    fun isLastColumn(spanCount: Int, position: Int): Boolean {
        return (position + 1) % spanCount == 0
    }

    fun isFirstRow(spanCount: Int, position: Int): Boolean {
        return position / spanCount == 0
    }

    /**
     * The last row holds the leftover items, or a full row when the count divides evenly. 10 items
     * in 3 spans leave 1, so only position 9 counts; 9 items make positions 6 to 8 last.
     */
    fun isLastRow(itemTotal: Int, spanCount: Int, position: Int): Boolean {
        val lastItemSpanCount = itemTotal % spanCount
        return if (lastItemSpanCount == 0) {
            position >= itemTotal - spanCount
        } else {
            position >= itemTotal - lastItemSpanCount
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val position = parent.getChildLayoutPosition(view)
        val itemCount = adapter.itemCount
        val spanCount = getSpanCount(parent)
        val lm = parent.layoutManager
        val top = if (includeEdge && isFirstRow(spanCount, position)) 0 else this.top
        val right = if (includeEdge && isLastColumn(spanCount, position)) 0 else this.right
        val left = if (includeEdge && isFirstColumn(spanCount, position)) 0 else this.left
        val bottom = if (includeEdge && isLastRow(itemCount, spanCount, position)) 0 else this.bottom
        // Any other layout manager falls through with no offsets applied.
        when (lm) {
            is GridLayoutManager -> {
                applyOffsets(outRect, left, top, right, bottom, lm.orientation == RecyclerView.VERTICAL)
            }
            is StaggeredGridLayoutManager -> {
                applyOffsets(outRect, left, top, right, bottom, lm.orientation == RecyclerView.VERTICAL)
            }
        }
    }

}
