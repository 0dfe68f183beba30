/*
 * A single-line-height-aware TextView: on its first draw, it sets its line count to as many whole
 * lines as its measured height holds, and it ellipsizes overflow at the end.
 */
package me.zennerel.moments.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AutoEllipseTextView : AppCompatTextView {


  /**
   * Set after the first fit, so later size changes never refit the lines.
   */
  private var fitted = false

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  init {
    ellipsize = TextUtils.TruncateAt.END
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onDraw(canvas: Canvas) {
    if (!fitted) {
      fitLines()
      fitted = true
    }
    super.onDraw(canvas)
  }

  private fun fitLines() {
    // Integer division drops partial lines: for example, a height of 100 with a line height of 30
    // gives 3 lines.
    setLines(measuredHeight / lineHeight)
  }
}
