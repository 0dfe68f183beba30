/*
 * Drives drag-to-reorder for photo lists across grid, linear and spanned-grid layouts.
 * getMovementFlags picks the drag directions from the layout manager. chooseDropTarget picks the
 * item to swap with, and onMove passes each accepted swap to the OnItemMoveListener. The item at
 * adapter position 0 is chosen only through a special case, when it is the only candidate. Swiping
 * is turned off, so swipe flags never remove an item.
 */
package app.upload.state

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * 支持多布局的拖拽排序
 */
class PhotoItemTouchCallback(private val onItemTouchCallbackListener: OnItemMoveListener) :
    ItemTouchHelper.Callback() {

    /**
     * Drags only start when code calls startDrag, as the adapter's long-click listener does.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    // 根据布局方向返回拖拽与滑动的方向标志
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags: Int
        val swipeFlags: Int

        val manager = recyclerView.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first or grids
        // would fall into the linear branch.
        if (manager is GridLayoutManager) {
            // 上下左右
            dragFlags = 15
            swipeFlags = 0
        } else if (manager is LinearLayoutManager) {
            val linearLayoutManager = manager as LinearLayoutManager?

            val orientation = linearLayoutManager!!.orientation
            if (orientation == LinearLayoutManager.VERTICAL) {
                // 上下
                dragFlags = 3
                // 左右
                swipeFlags = 12
            } else {
                // A horizontal list drags along its axis, left and right (4+8), and gives up and
                // down (1+2) as swipe flags.
                dragFlags = 12
                swipeFlags = 3
            }
        } else if (manager is SpannedGridLayoutManager) {
            // Drags in all four directions, the same as a plain grid.
            dragFlags = 15
            swipeFlags = 0
        } else {
            // With any other layout manager no flags are set, so no drag can start.
            dragFlags = 0
            swipeFlags = 0
        }

        // makeMovementFlags packs the drag and swipe direction bits into the single int that
        // ItemTouchHelper reads.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // If the listener returns true, ItemTouchHelper treats the swap as done and goes on
        // tracking the drag from the new position.
        return onItemTouchCallbackListener.onItemMove(recyclerView, viewHolder, target)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun chooseDropTarget(selected: RecyclerView.ViewHolder, dropTargets: List<RecyclerView.ViewHolder>, x: Int, y: Int): RecyclerView.ViewHolder? {
        // x and y are the dragged view's proposed left and top edges. right and bottom are its
        // proposed far edges, and the offsets show which way it has moved from its laid-out slot.
        val right = x + selected.itemView.width
        val bottom = y + selected.itemView.height

        val offsetX = x - selected.itemView.left
        val offsetY = y - selected.itemView.top

        // A lone candidate at position 0 is checked here because the loop below skips position 0.
        // Example: selected left 300, width 200, dragged to x 150. A target at left 0 gives
        // leftToLeft -150, and 150 < 200, so the target is returned if y is below its top.
        if (dropTargets.size == 1 && dropTargets[0].adapterPosition == 0) {
            val target = dropTargets[0]
            //如果向左滑动，判断最左边的view是不是在规定范围内
            if (offsetX < 0) {
                //头item的左边减去按住item的左边
                val leftToLeft = target.itemView.left - x
                //如果差值比0小，并且头Item的左边比按住item的左边还小，并且手指滑到头Item上
                if (leftToLeft < 0) {
                    if (target.itemView.left < selected.itemView.left) {
                        //按住的上边比最左边的item的上边低，则表示滑到第一个item
                        if (y > target.itemView.top) {
                            if (Math.abs(leftToLeft) < selected.itemView.width) {
                                return target
                            }

                        }
                    }
                }
            } else if (offsetY < 0) {
                //向上滑动
                val bottomToBottom = target.itemView.bottom - y
                //如果头Item的下边比手指低并且距离比item高度大，并且头item的top比按钮的top还小
                if (bottomToBottom > 0) {
                    if (target.itemView.top < selected.itemView.top) {
                        // Example: target bottom 400, y 150, selected height 200. bottomToBottom
                        // is 250, which is more than 200, so the first item is chosen.
                        if (bottomToBottom > selected.itemView.height) {
                            return target
                        }
                    }
                }
            }

        }
        var result: RecyclerView.ViewHolder? = null
        // All directions share one weight, so a diagonal drag that qualifies both ways keeps
        // whichever target has the single largest distance. If no target qualifies, null is
        // returned and no swap happens.
        var weight = -1

        val targetSize = dropTargets.size
        for (i in 0 until targetSize) {
            val target = dropTargets[i]

            if (target.adapterPosition == 0) {
                continue
            }
            //如果往右侧滑动
            if (offsetX > 0) {
                //本按钮右边-他物体右边是一个正数
                val rightToleft = target.itemView.right - right
                // When the dragged right edge is at 500 and a target's right edge is at 450, the
                // value is -50 and its weight is 50. The target must also lie right of the
                // original slot, and the farthest passed target wins.
                if (rightToleft < 0) {
                    if (target.itemView.right > selected.itemView.right) {
                        val absleft = Math.abs(rightToleft)
                        if (absleft > weight) {
                            weight = absleft
                            result = target
                        }
                    }
                }
            }


            //如果往左侧滑动
            if (offsetX < 0) {
                // A positive value means the dragged left edge has moved past the target's left
                // edge. The target must lie left of the original slot.
                val rightToleft = target.itemView.left - x
                if (rightToleft > 0) {
                    if (target.itemView.left < selected.itemView.left) {
                        val abs = Math.abs(rightToleft)
                        if (abs > weight) {
                            weight = abs
                            result = target
                        }
                    }
                }
            }

            //向上滑动
            if (offsetY < 0) {
                // A positive value means the dragged top edge has risen above the target's top
                // edge. The target must lie above the original slot.
                val topToTop = target.itemView.top - y
                if (topToTop > 0) {
                    if (target.itemView.top < selected.itemView.top) {
                        val abs = Math.abs(topToTop)
                        if (abs > weight) {
                            weight = abs
                            result = target
                        }
                    }
                }
            }

            //向下滑动
            if (offsetY > 0) {
                // A negative value means the dragged bottom edge has gone below the target's
                // bottom edge. The target must lie below the original slot.
                val rightToleft = target.itemView.bottom - bottom
                if (rightToleft < 0) {
                    if (target.itemView.bottom > selected.itemView.bottom) {
                        val abs = Math.abs(rightToleft)
                        if (abs > weight) {
                            weight = abs
                            result = target
                        }
                    }
                }
            }

        }
        return result
    }

}
