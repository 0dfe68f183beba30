/*
 * Lets implementers skip onPageSelected, which does nothing by default.
 */
package app.listener

import androidx.viewpager.widget.ViewPager

interface PageChangeListener: ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {

    }
}
