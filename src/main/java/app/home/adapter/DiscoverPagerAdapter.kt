/*
 * Feeds a fragment pager either one page or three, chosen once by singleTab; getCount, getItem and
 * getPageTitle all branch on the same flag, so a position maps to a matching fragment and title.
 * In three-page mode positions 0, 1 and 2 are the discover, recommend and friend-circle pages.
 */
package app.home.adapter

import androidx.fragment.app.Fragment
import app.callstate.Core
import app.moments.tabs.follow.MomentsFollowFragment as FriendCircleFragment
import app.moments.tabs.recent.MomentsRecentFragment as RecommendFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import me.zennerel.discovery.discover.DiscoverFragment
import me.zennerel.twoapp.R

class DiscoverPagerAdapter(
        fragmentManager: FragmentManager,
        val singleTab: Boolean)
    : FragmentPagerAdapter(fragmentManager, 1) {

    override fun getCount() = if (singleTab) 1 else 3

    override fun getItem(position: Int): Fragment = if (singleTab) RecommendFragment.newInstance()
    else when (position) {
        0 -> DiscoverFragment.newInstance()
        1 -> RecommendFragment.newInstance()
        2 -> FriendCircleFragment.newInstance()
        else -> RecommendFragment.newInstance()
    }

    override fun getPageTitle(position: Int) = if (singleTab) Core.contextStr.getString(R.string.app_qishi) else when (position) {
        0 -> Core.contextStr.getString(R.string.app_find_someone)
        1 -> Core.contextStr.getString(R.string.app_qishi)
        2 -> Core.contextStr.getString(R.string.app_friend_circle)
        else -> ""
    }
}
