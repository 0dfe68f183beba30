package app.cache.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear类型的recyclerView的item布局
 */
class LinearSpacingDecoration : RecyclerView.ItemDecoration() {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0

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

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
        outRect.top = top
        val adapter = parent.adapter
        if (adapter != null) {
            // An empty adapter gives -1, which no child position matches.
            val lastPosition = adapter.itemCount - 1
            val position = parent.getChildAdapterPosition(view)
            // The first item's left and the last item's right are zeroed. A single item loses
            // both, because it is first and last.
            if (position == 0) {
                // 第一个要左边距为0
                outRect.left = 0
            }
            if (position == lastPosition) {
                // 最后一个要右边距为0
                outRect.right = 0
            }
        }
    }
}
