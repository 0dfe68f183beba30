/*
 * Shows one dot per page of a ViewPager and marks the dot of the current page, either one-to-one
 * or for a cycling adapter. Each setup call first runs clearIndicators, which removes the old dots
 * and detaches the listener from the previous pager, so only one listener stays attached.
 * addIndicators then inflates the dots, and a new listener maps each selected page to its dot.
 */
package me.zennerel.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import me.zennerel.core.R

/**
 * 指示器
 */
class IndicatorView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    private val indicators = mutableListOf<ImageView>()
    private val itemLayoutRes = R.layout.item_indicator
    /**
     * The pager and listener attached last, kept so the next setup can detach the listener.
     */
    private var pager: ViewPager? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * A missing adapter or one with no pages leaves the view empty; otherwise the first dot starts
     * selected. The item layout must hold an ImageView with id iv_indicator.
     */
    fun setViewPage(viewPager: ViewPager, layoutRes: Int = itemLayoutRes) {
        clearIndicators()
        viewPager.adapter?.let {
            if (it.count > 0) {
                addIndicators(it.count, layoutRes)
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        indicators.forEach { indicator ->
                            indicator.isSelected = false
                        }
                        indicators[position].isSelected = true
                    }

                }.also { listener -> pageListener = listener; pager = viewPager })
                indicators[0].isSelected = true
            }
        }
        requestLayout()
        invalidate()
    }

    fun setCycleViewPage(viewPager: ViewPager, layoutRes: Int = itemLayoutRes) {
        clearIndicators()
        viewPager.adapter?.let {
            // Needs at least 3 pages, since the 2 copy pages get no dot of their own.
            if (it.count > 0 && it.count - 2 > 0) {
                addIndicators(it.count - 2, layoutRes)
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // the first and last pages are copies used for cycling
                    override fun onPageSelected(position: Int) {
                        indicators.forEach { indicator ->
                            indicator.isSelected = false
                        }
                        // With 5 pages there are 3 dots: position 0 selects dot 2, position 4
                        // selects dot 0 and position 2 selects dot 1. The adapter's count is read
                        // again at each selection.
                        if(position == 0){
                            indicators[indicators.size -1].isSelected = true
                        }else if(position == it.count - 1){
                            indicators[0].isSelected = true
                        }else{
                            indicators[position-1].isSelected = true
                        }
                    }

                }.also { listener -> pageListener = listener; pager = viewPager })
                indicators[0].isSelected = true
            }
        }
        requestLayout()
        invalidate()
    }

    private fun addIndicators(count: Int, layoutRes: Int) {
        for (index in 0 until count) {
            // The item is inflated without a parent and added whole to this layout, while only its
            // ImageView is kept for selection.
            val view = inflate(context, layoutRes, null)
            val indicator = view.findViewById<ImageView>(R.id.iv_indicator)
            indicators.add(indicator)
            addView(view)
        }
    }

    private fun clearIndicators() {
        removeAllViews()
        indicators.clear()
        pageListener?.let { pager?.removeOnPageChangeListener(it) }
        pageListener = null
        pager = null
    }
}
