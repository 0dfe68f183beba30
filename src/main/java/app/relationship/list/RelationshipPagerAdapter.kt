/*
 * Supplies the four relationship tabs. Each position is paired with a title string and a newly
 * created list fragment, and positions outside 0–3 fall back to the first tab.
 */
package app.relationship.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.Core
import me.zennerel.user.R

class RelationshipPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  override fun getPageTitle(position: Int): CharSequence {
    return when (position) {
      0 -> Core.contextStr.getString(R.string.user_fan_friend)
      1 -> Core.contextStr.getString(R.string.user_fan_like)
      2 -> Core.contextStr.getString(R.string.user_fan_fan)
      3 -> Core.contextStr.getString(R.string.user_fan_group)
      else -> Core.contextStr.getString(R.string.user_fan_friend)
    }
  }

  /**
   * A new fragment is built on each call; FragmentPagerAdapter calls this only when no fragment
   * for that position exists yet.
   */
  override fun getItem(position: Int): Fragment {
    return when (position) {
      0 -> BuddyListFragment()
      1 -> FavoriteListFragment()
      2 -> FanListFragment()
      3 -> FriendClusterFragment()
      else -> BuddyListFragment()
    }
  }

  /**
   * Fixed at four to match the positions handled in both when blocks.
   */
  override fun getCount() = 4
}
