/*
 * Gives every RecyclerView item the same inset on each side, taken from one shared Rect that
 * setSpace fills.
 */
package app.cache.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space (px) around each item. */
class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * All zero until setSpace runs.
     */
    private val space = Rect()

    fun setSpace(left: Int, top: Int, right: Int, bottom: Int) {
        space.set(left, top, right, bottom)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space)
    }
}
