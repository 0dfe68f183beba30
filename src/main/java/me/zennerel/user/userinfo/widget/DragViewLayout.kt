/*
 * Floats a copy of a TextView over this layout and moves it with the finger. addDragLabel clones
 * the view at its on-screen spot and records the starting margins. dispatchTouchEvent then shifts
 * the copy by the raw offset from the last ACTION_DOWN. ACTION_UP or ACTION_CANCEL calls
 * removeDragLabel, which reports the label to the listener and resets all drag state.
 */
package me.zennerel.user.userinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.anim.LabelStateListener
import app.download.AndroidUtil
import app.ui.util.copy
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class DragViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        ConstraintLayout(context, attrs, defStyleAttr) {
    // 拖拽的视图
    private var dragView: View? = null
    private var dragParams: LayoutParams? = null
    private var label: SubLabel? = null

    private var dragListener: LabelStateListener? = null

    private var downRawX = 0
    private var downRawY = 0
    private var startTopMargin = 0
    private var startLeftMargin = 0

    fun addDragLabel(label: SubLabel, view: View) {
        this.label = label

        // The label is kept even for a non-TextView, but with no copy or params any later moves
        // are ignored.
        if (view !is TextView) return

        val copyView = view.copy().apply {
            textSize = 16f
            setBackgroundResource(R.drawable.user_normal_edit_label_default_drag)
        }
        this.dragView = copyView

        val original = IntArray(2)
        view.getLocationOnScreen(original)
        val params = LayoutParams(view.width, view.height).apply {
            // Constraining to this layout's own id makes the margins offsets from its top-left
            // corner.
            startToStart = id
            topToTop = id

            // Example: a view at screen position (120, 400) with a 60 px status bar gets margins
            // of 120 and 340.
            leftMargin = original[0]
            // 状态栏
            topMargin = original[1] - AndroidUtil.getStatusBarHeight(context)

        }
        this.dragParams = params

        // Moves are measured from these saved values rather than accumulated from the previous
        // move.
        startLeftMargin = params.leftMargin
        startTopMargin = params.topMargin

        addView(copyView, params)
    }

    fun removeDragLabel() {

        if (dragView != null && dragView!!.parent != null) {
            // With no label held, this returns before the copy is removed.
            dragListener?.onLabelSelected(label ?: return)

            removeView(dragView)
            this.dragParams = null
            this.label = null
            this.dragView = null

            downRawX = 0
            downRawY = 0
            startLeftMargin = 0
            startTopMargin = 0
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val params = dragParams ?: return super.dispatchTouchEvent(event)
                val offsetX = event.rawX.toInt() - downRawX
                val offsetY = event.rawY.toInt() - downRawY

                // Without an attached label an empty one is reported
                dragListener?.onLabelMoved(event.rawX, event.rawY, label ?: SubLabel())

                // Example: down at (100, 200), a move to (130, 180) and start margins of (50, 300)
                // give margins of 80 and 280.
                params.leftMargin = startLeftMargin + offsetX
                params.topMargin = startTopMargin + offsetY

                // Only the left and top edges are clamped; right and bottom are not limited.
                if (params.leftMargin < 0) {
                    params.leftMargin = 0
                }

                if (params.topMargin < 0) {
                    params.topMargin = 0
                }
                try {
                    dragView?.let {
                        updateViewLayout(it, params)
                    }
                } catch (e: Exception) {
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeDragLabel()
            }
        }
        // Events always reach the children as well, so the drag never consumes the gesture.
        return super.dispatchTouchEvent(event)
    }

    fun setLabelStateListener(block: LabelStateListener) {
        dragListener = block
    }

}
