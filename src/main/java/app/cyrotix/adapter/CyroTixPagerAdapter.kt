/*
 * Supplies the two pages of a ViewPager for one user. With useQqSource, both pages are CD lists:
 * page 0 for the MUSIC_163 source and page 1 for MUSIC_QQ. Otherwise page 0 is the homepage list
 * and page 1 the CD tab. getPageTitle and getItem branch the same way, so each title matches its
 * fragment; titles are read through the app context.
 */
package app.cyrotix.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.Core
import app.cyrotix.dialog.CdListFragment
import app.cyrotix.dialog.CdTabFragment
import app.cyrotix.dialog.HomepageFragment
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixSource

class CyroTixPagerAdapter(private val userId: Int,
                           fragmentManager: FragmentManager,
                           private val useQqSource: Boolean = false)
    : FragmentPagerAdapter(fragmentManager) {

    /**
     * Fixed at two; each branch below treats any non-zero position as the second page.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence {
        return if (useQqSource) {
            when {
                position != 0 -> Core.getAppContext().getString(R.string.music_see_type_qq)
                else -> Core.getAppContext().getString(R.string.music_see_type_163)
            }
        } else {
            when {
                position != 0 -> Core.getAppContext().getString(R.string.music_see_tab_cd_list)
                else -> Core.getAppContext().getString(R.string.music_see_tab_homepage)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return if (useQqSource) {
            when {
                position != 0 -> CdListFragment.newInstance(userId, CyroTixSource.MUSIC_QQ.value)
                else -> CdListFragment.newInstance(userId, CyroTixSource.MUSIC_163.value)
            }
        } else {
            when {
                position != 0 -> CdTabFragment.newInstance(userId)
                else -> HomepageFragment.newInstance(userId)
            }
        }
    }
}
