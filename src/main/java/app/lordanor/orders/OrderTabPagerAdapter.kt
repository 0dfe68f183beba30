/*
 * Serves the order list pages and tab titles to a ViewPager, and only the current page is moved to
 * the resumed state. The page count comes from the fragment list alone, so a shorter title list
 * still works. Out-of-range positions are logged and answered with a blank Fragment or an empty
 * title instead of an exception.
 */
package app.lordanor.orders

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.util.LogUtil

class OrderTabPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment {
        return if (position >= fragments.size) {
            val exception = NullPointerException("LordanorOrderTabFragmentPagerAdapter $position fragment isEmpty")
            LogUtil.logException(exception)
            Fragment()
        } else {
            fragments[position]
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position >= titles.size) {
            val exception = NullPointerException("LordanorOrderTabFragmentPagerAdapter $position title isEmpty")
            LogUtil.logException(exception)
            ""
        } else {
            titles[position]
        }
    }

}
