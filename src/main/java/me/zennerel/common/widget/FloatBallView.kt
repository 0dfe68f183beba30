/*
 * Shows a floating ball in a system overlay window that the user can drag, and that snaps to the
 * nearer side edge when released. Construction reads the screen size and calls initView. initView
 * builds the ball's images from type and imageUrl and adds the view to the WindowManager with a
 * set of layout params. onTouchEvent then moves the window by editing those same params and
 * passing them back to updateViewLayout. A touch that moves less than 10 pixels on both axes is
 * passed on as a click through performClick. dismiss detaches the window.
 */
package me.zennerel.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import com.bugtags.library.Bugtags
import me.zennerel.core.R
import kotlin.math.abs

/**
 * 悬浮窗
 */
@SuppressLint("ViewConstructor")
class FloatBallView(context: Context, val type: Int, val imageUrl: String?) : FrameLayout(context) {

    /**
     * Measured size of the ball. It is read on the first touch because width and height are 0
     * until the view has been laid out.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * True from ACTION_DOWN until the finger moves 10 or more pixels on either axis; at ACTION_UP
     * it decides between a click and a snap to an edge.
     */
    private var isClick: Boolean = false
    /**
     * The params the window was added with, kept so drags can change x and y in place and resubmit
     * them. It stays null if initView failed, and then onTouchEvent ignores every event.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = null

    private var animationView: AppCompatImageView? = null
    /**
     * Raw screen position of ACTION_DOWN and the window offsets at that moment; each move is
     * computed relative to these, not to the previous move.
     */
    private var downX: Int = 0
    private var downY: Int = 0
    private var startParamX: Int = 0
    private var startParamY: Int = 0
    /**
     * Screen size, captured once at construction and used as the drag bounds.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    var onClickListener: (() -> Unit)? = null

    companion object {
        /**
         * The view already adds itself to the window in init, so the click block is attached right
         * after the window appears.
         */
        fun create(context: Context, type: Int, imageUrl: String? = null, block: () -> Unit): FloatBallView {
            val view = FloatBallView(context, type, imageUrl)
            view.onClickListener = block
            return view
        }
    }

    init {
        this.screenWidth = context.resources.displayMetrics.widthPixels
        this.screenHeight = context.resources.displayMetrics.heightPixels

        initView(context)
    }

    /**
     * windowManager is set only after a successful addView, so if setup failed nothing is removed
     * here.
     */
    fun dismiss(){
        animationView?.clearAnimation()
        windowManager?.removeView(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cache the size on the first touch; before layout it would be 0 and the clamping below
        // would not keep the ball on screen.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = width
            viewHeight = height
        }

        layoutParams?.let {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    isClick = true

                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                    startParamX = it.x
                    startParamY = it.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveX = event.rawX.toInt() - downX
                    val moveY = event.rawY.toInt() - downY
                    // Once a move reaches 10 pixels the gesture stays a drag; coming back closer
                    // than 10 does not restore the click.
                    if (abs(moveX) >= 10 || abs(moveY) >= 10) {
                        isClick = false
                    }

                    // gravity is END, so x grows towards the left
                    it.x = startParamX - moveX
                    it.y = startParamY + moveY

                    // Keep the whole ball on screen: x 0 is the right edge and screenWidth -
                    // viewWidth the left edge. With screenWidth 1080 and viewWidth 160, x stays
                    // within 0..920.
                    if (it.x < 0) {
                        it.x = 0
                    }
                    if (it.y < 0) {
                        it.y = 0
                    }
                    if (it.x + viewWidth > screenWidth) {
                        it.x = screenWidth - viewWidth
                    }
                    if (it.y + viewHeight > screenHeight) {
                        it.y = screenHeight - viewHeight
                    }

                    try {
                        windowManager?.updateViewLayout(this, it)
                    }catch (e: Exception){

                    }

                }
                MotionEvent.ACTION_UP -> {
                    if (isClick) {
                        performClick()
                    } else {
                        // Snap to the nearer side. middleX is the ball's center measured from the
                        // right edge. With screenWidth 1080, viewWidth 160 and x 700, middleX is
                        // 780 > 540, so the center is in the left half and x becomes 920, the left
                        // edge; otherwise x becomes 0, the right edge.
                        val middleX: Int = it.x + viewWidth / 2
                        if (middleX > screenWidth / 2) {
                            it.x = screenWidth - viewWidth
                        } else {
                            it.x = 0
                        }
                        try {
                            windowManager?.updateViewLayout(this, it)
                        }catch (e: Exception){

                        }
                    }
                }
            }
        }
        // Every event is consumed so the view keeps receiving MOVE and UP; clicks come only from
        // the performClick above.
        return true
    }

    private fun initView(context: Context) {
        // Any failure here, including addView being refused, is reported through
        // Bugtags.sendException and leaves layoutParams and windowManager null.
        try {
            setBackgroundResource(R.drawable.float_view_background)

            clickJitter {
               // onClickListener is read when the block runs, so create can assign it after
               // construction.
               onClickListener?.invoke()
            }

            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams().apply {
                // Inside this apply, type is the window type of the params, not the constructor's
                // type; from API 26 app overlays must use TYPE_APPLICATION_OVERLAY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                format = PixelFormat.RGBA_8888
                flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                flags = flags or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                alpha = 1f
                // END and TOP make x an offset from the right edge and y an offset from the top,
                // which the touch code relies on.
                gravity = Gravity.END or Gravity.TOP
                x = 0
            }

            val imageView = AppCompatImageView(context).apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    40.lengthDimen(),
                    40.lengthDimen()
                ).apply {
                    gravity = Gravity.CENTER
                }
                // Here type is the constructor's type. Type 1 shows imageUrl cropped to a circle,
                // or a default drawable when imageUrl is null or empty, plus the animation
                // overlay. Any type other than 1, 2 or 3 leaves the image empty and y at 0.
                when(type) {
                    1 -> {
                        if(imageUrl.isNullOrEmpty()) {
                            setImageResource(R.drawable.float_window)
                        }else{
                            this.loadCircle(imageUrl.stringOrDefault())
                        }

                        animationView = AppCompatImageView(context).apply {
                            setImageResource(R.drawable.user_living_animation)
                            this.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = Gravity.CENTER
                            }
                        }
                        // The ball starts at 28% of the screen height, for example 560 pixels on a
                        // 2000-pixel screen.
                        params.y = (resources.displayMetrics.heightPixels * 0.28).toInt()

                    }
                    2 -> {
                        setImageResource(R.drawable.float_view_anonymous_call)
                        params.y = (resources.displayMetrics.heightPixels * 0.28).toInt()
                    }
                    3 -> {
                        setImageResource(R.drawable.float_view_anonymous_im)
                        params.y = (resources.displayMetrics.heightPixels * 0.28).toInt() + 80.lengthDimen()
                    }
                }
            }
            addView(imageView)
            // The animation view is added after the image so it draws on top, and it animates only
            // if its drawable is an AnimationDrawable.
            animationView?.let {
                addView(it)

                (it.drawable as? AnimationDrawable)?.start()
            }

            params.width = 62.lengthDimen()
            params.height = 62.lengthDimen()
            // Sets this class's field, so onTouchEvent edits the same object the window was added
            // with.
            layoutParams = params
            manager.addView(this, params)
            windowManager = manager
        }catch (e: Exception){
            Bugtags.sendException(e)
        }
    }
}
