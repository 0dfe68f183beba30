/*
 * A draggable panel showing an image loaded with loadCircle, a title text and a time text,
 * inflated into this FrameLayout and placed by the left and top margins of its container.
 * setupViews installs one shared margin params object, a click handler and a touch listener. The
 * listener keeps its drag state in fields of the outer layout and moves the container by rewriting
 * those margins on each move. It keeps the container inside this layout's bounds and tells a
 * DragLayoutListener when dragging starts and ends. A touch counts as a click only if it never
 * moves 10 or more pixels on either axis.
 */
package me.zennerel.live.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.callstate.Core
import live.databinding.TitleBarBinding
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import me.zennerel.live.R

class RedEnvelopeDragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    private val binding: TitleBarBinding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.inflate<TitleBarBinding>(LayoutInflater.from(Core.appContext()), R.layout.live_layout_time_redenvelope, this, true)
    }

    /**
     * Read from the container once at construction, and reading binding here inflates the layout
     * at that moment; afterwards it changes only through setVisible.
     */
    private var visible = binding.container.visibility == View.VISIBLE
    fun isVisible() = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    private var dragLayoutListener: DragLayoutListener? = null
    /**
     * Set on ACTION_DOWN and cleared once a move passes the drag threshold; it decides both the
     * click on ACTION_UP and the value onTouch returns.
     */
    private var clickPending: Boolean = false
    /**
     * Raw screen coordinates and container margins saved at ACTION_DOWN; each move is offset from
     * these, not from the previous move.
     */
    private var startRawX = 0
    private var startRawY = 0
    private var startMarginStart = 0
    private var startMarginTop = 0
    /**
     * Container size, filled in on a touch and used to keep the container inside this layout.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Computed once, on first access, from this layout's size at that moment; for example, a
     * height of 1920 gives topMargin 960. The touch listener later changes this same object and
     * assigns it back to the container.
     */
    private val params by lazy(LazyThreadSafetyMode.NONE) {
        val params = binding.container.layoutParams as LayoutParams
        params.leftMargin = width - getLengthDimen(95)
        params.topMargin = height / 2
        params
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupViews() {
        // This first access runs the lazy placement above, so the starting position depends on
        // this layout's size when setupViews is called.
        binding.container.layoutParams = params
        binding.container.clickJitter {
            dragLayoutListener?.onClick()
        }
        binding.container.setOnTouchListener(DragTouchListener(binding, this))
    }

    fun setTimeVisible(show: Boolean) {
        binding.container.setVisibleOrGone(show)
    }

    fun setTime(time: String) {
        binding.subtitleText.text = time
    }

    fun setAvatarAndMoney(avatar: String, text: String) {
        binding.closeImage.loadCircle(avatar)
        binding.titleText.text = text
    }

    fun setDragLayoutListener(dragLayoutListener: DragLayoutListener) {
        this.dragLayoutListener = dragLayoutListener
    }

    interface DragLayoutListener {
        fun onClick()
        fun onDragStateChanged(dragState: Boolean)
    }

    private class DragTouchListener(private val binding: TitleBarBinding, private val dragLayout: RedEnvelopeDragLayout):
            OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            // 获取控件初始大小
            if (dragLayout.viewWidth == 0 || dragLayout.viewHeight == 0) {
                dragLayout.viewWidth = binding.container.width
                dragLayout.viewHeight = binding.container.height
            }
            // ACTION_MASK strips the pointer index bits, so multi-pointer action codes compare
            // equal to the base constants.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    dragLayout.clickPending = true
                    dragLayout.startRawX = event.rawX.toInt()
                    dragLayout.startRawY = event.rawY.toInt()
                    dragLayout.startMarginStart = dragLayout.params.marginStart
                    dragLayout.startMarginTop = dragLayout.params.topMargin
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX.toInt() - dragLayout.startRawX
                    val dy = event.rawY.toInt() - dragLayout.startRawY
                    // Once either axis moves 10 or more pixels, the touch stops being a click and
                    // the listener is told that a drag is under way.
                    if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                        dragLayout.clickPending = false
                        dragLayout.dragLayoutListener?.onDragStateChanged(true)
                    }
                    // Example: a start margin of 100 and a dx of 40 give 140.
                    dragLayout.params.marginStart = dragLayout.startMarginStart + dx
                    dragLayout.params.topMargin = dragLayout.startMarginTop + dy

                    // 父布局边界处理
                    if (dragLayout.params.marginStart < 0) dragLayout.params.marginStart = 0
                    if (dragLayout.params.topMargin < 0) dragLayout.params.topMargin = 0
                    // Right and bottom edges: with width 1080 and viewWidth 200, a marginStart of
                    // 950 becomes 880. The checks above pull negative margins back to 0.
                    if (dragLayout.params.marginStart + dragLayout.viewWidth >
                            dragLayout.width) {
                        dragLayout.params.marginStart = dragLayout.width - dragLayout.viewWidth
                    }
                    if (dragLayout.params.topMargin + dragLayout.viewHeight > dragLayout.height) {
                        dragLayout.params.topMargin = dragLayout.height - dragLayout.viewHeight
                    }
                    // Assigning the params again requests a new layout, so the move shows on
                    // screen.
                    binding.container.layoutParams = dragLayout.params
                }
                MotionEvent.ACTION_CANCEL -> {
                    dragLayout.dragLayoutListener?.onDragStateChanged(false)
                }
                MotionEvent.ACTION_UP -> {
                    dragLayout.dragLayoutListener?.onDragStateChanged(false)
                    // Only a touch that never crossed the threshold counts as a click, and the
                    // click is performed on the outer layout.
                    if (dragLayout.clickPending) {
                        dragLayout.performClick()
                    }
                }
            }
            // Returning false while a click is still possible lets the container's own touch
            // handling see the event; after a drag starts, the events are consumed here.
            return !dragLayout.clickPending
        }
    }
}
