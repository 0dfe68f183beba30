/*
 * Limits the list's height: with a positive maxHeight attribute, onMeasure swaps the parent's
 * height spec for AT_MOST maxHeight, so content wraps up to that cap.
 */
package me.zennerel.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import me.zennerel.core.R

class MaxHeightRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

  private var maxHeight = 0

  init {
    val typedArray =
      context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
    // A missing attribute leaves 0, and match_parent or wrap_content give negative values; each of
    // these turns the cap off.
    maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight,
      maxHeight)
    typedArray.recycle()
  }

  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    super.onMeasure(
      widthSpec,
      if (maxHeight > 0) MeasureSpec.makeMeasureSpec(
        maxHeight,
        MeasureSpec.AT_MOST
      ) else heightSpec
    )
  }

}
