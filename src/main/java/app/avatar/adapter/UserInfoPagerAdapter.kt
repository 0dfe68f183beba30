/*
 * Supplies fixed lists of fragments and titles to a ViewPager, keeping only the current fragment
 * resumed. A position past either list is logged as an exception and answered with a new empty
 * Fragment or an empty title instead of throwing. The page count follows the fragment list only,
 * so a shorter title list gives empty titles for the extra pages.
 */
package app.avatar.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.util.LogUtil

class UserInfoPagerAdapter(fragmentManager: FragmentManager,
                           private val fragments: List<Fragment>,
                           private val titles: List<String>) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        if (position >= fragments.size) {
            LogUtil.logException(NullPointerException("UserInfoAdapter的第${position} 个fragment是空的"))
            return Fragment()
        }
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (position >= titles.size) {
            LogUtil.logException(NullPointerException("UserInfoAdapter的第${position} 个title是空的"))
            return ""
        }
        return titles[position]
    }
}
