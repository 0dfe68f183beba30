/*
 * Serves a fixed fragment array as pager pages, one page per element, with optional titles matched
 * to pages by index.
 */
package app.ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class TabFragmentPagerAdapter(fragmentManager: FragmentManager,
                                       private var fragments: Array<Fragment>,
                                       private var titles: Array<String> = arrayOf(),
                                       behavior: Int = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    : FragmentPagerAdapter(fragmentManager, behavior) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // There may be fewer titles than fragments. With three fragments and two titles, position
        // 2 falls back to the superclass title.
        return if (titles.size > position) titles[position] else super.getPageTitle(position)
    }
}
