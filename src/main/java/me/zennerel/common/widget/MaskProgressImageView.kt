/*
 * Overlays a mask bitmap on the image, and the mask's width grows from the left edge with an
 * animated progress value. animateProgress runs currentProgress from 0 to the target and redraws
 * each frame; onMeasure fixes the mask's top, left and bottom edges, and onDraw sets its right
 * edge. Nothing is drawn until setMaskBitmap supplies a bitmap.
 */
package me.zennerel.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.core.content.ContextCompat

class MaskProgressImageView : ImageView {
  private var running: Boolean = false
  var valueAnimator: ValueAnimator? = null
  var currentProgress: Float = 0.toFloat()
  var maskBitmap: Bitmap? = null
  var drawableId: Int = 0
  var clipRect = Rect()
  val maskPaint = Paint()
  var destRect = Rect()

  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    init()
  }

  private fun init() {

  }

  fun animateProgress(endProgress: Float, duration: Long) {
    // The old animator is cancelled so two cannot write currentProgress at once; each new run
    // restarts at 0, not at the current value.
    valueAnimator?.cancel()
    valueAnimator = ValueAnimator.ofFloat(0f, endProgress).apply {
      setDuration(duration)
      addUpdateListener { animation ->
        currentProgress = animation?.animatedValue as Float
        postInvalidateOnAnimation()
      }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
          super.onAnimationEnd(animation)
          // A cancel also ends in onAnimationEnd, so a replaced animation leaves running false
          // until the new one starts.
          running = false
        }

        override fun onAnimationStart(animation: Animator?) {
          super.onAnimationStart(animation)
          running = true
        }
      })
    }

    valueAnimator?.start()
  }

  fun isRunning(): Boolean {
    return running
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    canvas?.apply {
      getClipBounds(clipRect)
      // Only right follows progress, while top, left and bottom come from onMeasure. Example:
      // width 200, padding 10 and 10, progress 0.5 gives right = 10 + 180 * 0.5 = 100.
      destRect.right = paddingLeft + ((width - paddingLeft - paddingRight) * currentProgress).toInt()
      maskBitmap?.let {
        // The whole mask bitmap serves as the source and is scaled into destRect.
        drawBitmap(it, null, destRect, maskPaint)
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    destRect.top = paddingTop
    destRect.left = paddingLeft
    // Only onMeasure sets these three edges, so destRect holds them from the first measure pass
    // onward.
    destRect.bottom = measuredHeight - paddingBottom
  }

  fun setRunning(running: Boolean) {
    this.running = running
  }

  fun setMaskBitmap(resId: Int) {
    try {
      drawableId = resId
      val drawable = ContextCompat.getDrawable(context, drawableId)
      // Only a BitmapDrawable yields a bitmap, and any other drawable clears the mask; a missing
      // resource throws before this assignment, which leaves the previous mask in place while
      // drawableId already holds the new id.
      maskBitmap =
        if (drawable is BitmapDrawable) {
          drawable.bitmap
        } else {
          null
        }
    } catch (e: Resources.NotFoundException) {
      // ignore
    }
  }
}
