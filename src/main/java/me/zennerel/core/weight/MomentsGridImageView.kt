/*
 * Shows a list of image URLs as a grid that does not scroll. bindImages replaces earlier content
 * with a new RecyclerView whose column count and cell size depend on how many images there are.
 * One image gets one column at two-thirds of maxWidth, or the full width when singleHorizontal is
 * set; two or four images get two columns; every other count gets three. The adapter passes a
 * tapped index to itemClickListener, which is read at the moment of the tap, so the listener can
 * be set before or after binding.
 */
package me.zennerel.core.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.GridSpacingDecoration
import app.gender.ImageGridAdapter
import app.ui.util.getLengthDimen

/**
 * 动态图片网格
 */
class MomentsGridImageView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val spacing = getLengthDimen(1)
    /**
     * Holds the width from the last bindImages call, even when that call had no images.
     */
    var maxWidth = -1
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun bindImages(images: List<String>?, maxWidth: Int, singleHorizontal: Boolean = false) {
        this.maxWidth = maxWidth
        // A null list returns before removeAllViews, so any earlier grid stays on screen.
        if (images == null) {
            return
        }
        var actualWidth = maxWidth
        var spanCount = 0
        var itemSize = 0
        removeAllViews()
        val layoutManager = when {
            images.size == 1 -> {
                spanCount = 1
                // For example, a maxWidth of 300 gives a single 200-pixel image unless
                // singleHorizontal is set.
                actualWidth = if (singleHorizontal) maxWidth else maxWidth * 2 / 3
                itemSize = actualWidth
                // Scrolling is off in both directions, so the grid lays out every row rather than
                // scrolling inside itself.
                object : GridLayoutManager(context, spanCount) {
                    override fun canScrollVertically() = false

                    override fun canScrollHorizontally() = false
                }
            }
            images.size == 2 || images.size == 4 -> {
                spanCount = 2
                // Two spacings are taken from the width before it is split; for example, (300 - 2)
                // / 2 gives cells of 149.
                itemSize = (maxWidth - spacing * 2) / spanCount
                object : GridLayoutManager(context, spanCount) {
                    override fun canScrollVertically() = false

                    override fun canScrollHorizontally() = false
                }
            }
            else -> {
                // Three images, five or more, and an empty list all land here.
                spanCount = 3
                // For example, (300 - 4) / 3 gives cells of 98 after integer division.
                itemSize = (maxWidth - spacing * 4) / spanCount
                object : GridLayoutManager(context, spanCount) {
                    override fun canScrollVertically() = false

                    override fun canScrollHorizontally() = false
                }
            }
        }
        val rv = RecyclerView(context)
        rv.addItemDecoration(GridSpacingDecoration().apply {
            setSpacing(spacing, spacing, spacing, spacing)
            disableEdge()
        })
        rv.layoutManager = layoutManager
        // The RecyclerView is actualWidth wide and as tall as its rows need.
        addView(rv, ViewGroup.LayoutParams(actualWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        val adapter = ImageGridAdapter(context, itemSize) {
            itemClickListener?.onItemClick(it)
        }
        rv.adapter = adapter
        adapter.addImages(images)
    }


    /**
     * This layout never intercepts touches, so taps always reach the RecyclerView's cells.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }
}
