/*
 * A drag gesture uses this callback to report a held item passing over a target, and the Boolean
 * it returns becomes the drag's onMove result.
 */
package app.upload.state

import androidx.recyclerview.widget.RecyclerView

interface OnItemMoveListener {
    fun onItemMove(recyclerView: RecyclerView, src: RecyclerView.ViewHolder, dst: RecyclerView.ViewHolder): Boolean
}
