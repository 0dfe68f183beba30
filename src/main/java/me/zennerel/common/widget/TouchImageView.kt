package me.zennerel.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view of the image pager: two fingers zoom it (1x to 4x), and a listener hears when a finger goes down
 * and when the last one comes up (the read-and-destroy image shows while pressed).
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    interface OnTouchStateListener {
        fun onTouchDown()
        fun onTouchUp()
    }

    private var touchStateListener: OnTouchStateListener? = null
    private var scale = 1f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    fun setOnTouchStateListener(listener: OnTouchStateListener?) {
        touchStateListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchStateListener?.onTouchDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touchStateListener?.onTouchUp()
        }
        scaleDetector.onTouchEvent(event)
        return true
    }
}
