/*
 * Shows one dot per page of a ViewPager2 and marks the dot of the selected page, either one-to-one
 * or for a cycling adapter. Each setup call clears the dots, inflates new ones and registers one
 * of two callbacks. The callbacks map page positions to dots using the current number of dots, not
 * the adapter's count.
 */
package me.zennerel.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import me.zennerel.core.R

/**
 * 指示器
 */
class IndicatorView2(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    private val indicators = mutableListOf<ImageView>()
    private val itemLayoutRes = R.layout.item_indicator


    /**
     * Each callback is a single lazy instance, so unregistering before registering keeps it from
     * being added twice to the same pager. Positions past the last dot leave all dots unselected.
     */
    private val normalCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicators.forEach { indicator ->
                    indicator.isSelected = false
                }
                if(position < indicators.size) {
                    indicators[position].isSelected = true
                }
            }
        }
    }

    // the first and last pages are copies used for cycling
    private val cycleCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicators.forEach { indicator ->
                    indicator.isSelected = false
                }
                // With 3 dots the pager has 5 pages: position 0 selects dot 2, position 4 (size +
                // 1) selects dot 0 and position 2 selects dot 1.
                if(position == 0){
                    indicators[indicators.size -1].isSelected = true
                }else if(position == indicators.size + 1){
                    indicators[0].isSelected = true
                }else{
                    if(position - 1 < indicators.size) {
                        indicators[position - 1].isSelected = true
                    }
                }
            }
        }
    }


    /**
     * A missing adapter or one with no pages leaves the view with no dots; otherwise the first dot
     * starts selected.
     */
    fun setViewPage(viewPager: ViewPager2, layoutRes: Int = itemLayoutRes) {
        clearIndicators()
        viewPager.adapter?.let {
            if (it.itemCount > 0) {
                addIndicators(it.itemCount, layoutRes)

                viewPager.unregisterOnPageChangeCallback(normalCallback)
                viewPager.registerOnPageChangeCallback(normalCallback)
                indicators[0].isSelected = true
            }
        }
        requestLayout()
        invalidate()
    }

    fun setCycleViewPage(viewPager: ViewPager2, layoutRes: Int = itemLayoutRes) {
        clearIndicators()
        viewPager.adapter?.let {
            // Needs at least 3 pages, since the 2 copy pages get no dot.
            if (it.itemCount > 0 && it.itemCount - 2 > 0) {
                addIndicators(it.itemCount - 2, layoutRes)
                viewPager.unregisterOnPageChangeCallback(cycleCallback)
                viewPager.registerOnPageChangeCallback(cycleCallback)
                indicators[0].isSelected = true
            }
        }
        requestLayout()
        invalidate()
    }

    private fun addIndicators(count: Int, layoutRes: Int) {
        for (index in 0 until count) {
            val view = inflate(context, layoutRes, null)
            val indicator = view.findViewById<ImageView>(R.id.iv_indicator)
            indicators.add(indicator)
            addView(view)
        }
    }

    /**
     * Removes only the dots; callbacks are registered and unregistered by the setup methods.
     */
    private fun clearIndicators() {
        removeAllViews()
        indicators.clear()
    }




}
