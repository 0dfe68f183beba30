/*
 * Builds the tab pages of a pager from a page type and an optional list of lives, then answers the
 * pager's and the screen's calls by position. updateTabs fills two parallel lists, fragments and
 * titles, and must run before the pager asks for pages because the page count comes from the type
 * it stores. instantiateItem keeps fragments pointing at the pages actually shown, and
 * isPageScrolledTop and refreshPage dispatch on each page's class.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callstate.Core
import live.dialog.LiveNearbyFragment
import live.dialog.LiveNormalFragment
import live.fresh.FriendsFragment
import live.fresh.LiveFreshFragment
import app.ui.util.listOrDefault
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import me.zennerel.model.data.live.Lives
import me.zennerel.twoapp.R

class MainPagerAdapter(
        val title: String,
        fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager, 1) {

    /**
     * Kept index-aligned with titles: each branch of updateTabs adds the same number of entries to
     * both, in the same order.
     */
    val fragments = mutableListOf<Fragment>()
    val titles = mutableListOf<String>()
    /**
     * getCount returns this value, not fragments.size, so the type passed to updateTabs is the
     * number of pages the pager asks for; it stays 0 until updateTabs runs.
     */
    var pageType = 0

    override fun getCount(): Int = pageType

    /**
     * The branch depends on whether lives has entries and on type; for example, empty lives with
     * type 3 gives recommend, dissepiment and new-user pages, while non-empty lives with type 4
     * puts the friends page in front and leaves out the titled page. Any other case, including
     * empty lives with a type other than 3 or 4, takes the last branch with five pages.
     */
    fun updateTabs(type: Int, lives: List<Lives>?) {
        pageType = type
        fragments.clear()
        titles.clear()
        if ((lives == null || lives.isEmpty()) && type == 4) {
            fragments.add(LiveFreshFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(2, title))
            fragments.add(LiveNearbyFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(1, Core.contextStr.getString(R.string.app_new_user)))

            titles.add(Core.contextStr.getString(R.string.app_main_recommend))
            titles.add(title)
            titles.add(Core.contextStr.getString(R.string.app_dissepiment))
            titles.add(Core.contextStr.getString(R.string.app_new_user))

        }else if ((lives == null || lives.isEmpty()) && type == 3) {
            fragments.add(LiveFreshFragment.newInstance())
            fragments.add(LiveNearbyFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(1, Core.contextStr.getString(R.string.app_new_user)))

            titles.add(Core.contextStr.getString(R.string.app_main_recommend))
            titles.add(Core.contextStr.getString(R.string.app_dissepiment))
            titles.add(Core.contextStr.getString(R.string.app_new_user))

        }else if (lives != null && lives.isNotEmpty() && type == 4) {
            fragments.add(FriendsFragment.newInstance().apply { this.lives = lives })
            fragments.add(LiveFreshFragment.newInstance())
            fragments.add(LiveNearbyFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(1, Core.contextStr.getString(R.string.app_new_user)))

            titles.add(Core.contextStr.getString(R.string.app_main_friend))
            titles.add(Core.contextStr.getString(R.string.app_main_recommend))
            titles.add(Core.contextStr.getString(R.string.app_dissepiment))
            titles.add(Core.contextStr.getString(R.string.app_new_user))
        } else {
            fragments.add(FriendsFragment.newInstance().apply { this.lives = lives })
            fragments.add(LiveFreshFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(2, title))
            fragments.add(LiveNearbyFragment.newInstance())
            fragments.add(LiveNormalFragment.newInstance(1, Core.contextStr.getString(R.string.app_new_user)))

            titles.add(Core.contextStr.getString(R.string.app_main_friend))
            titles.add(Core.contextStr.getString(R.string.app_main_recommend))
            titles.add(title)
            titles.add(Core.contextStr.getString(R.string.app_dissepiment))
            titles.add(Core.contextStr.getString(R.string.app_new_user))
        }
    }

    override fun getItem(position: Int) = fragments[position]

    /**
     * After the screen is rebuilt the pager shows the pages it restored, not the ones updateTabs
     * built, so fragments takes the page that is shown and the page calls below reach it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { if (position < fragments.size) fragments[position] = it as Fragment }

    /**
     * 当前recycler是否处于最顶端
     */
    fun isPageScrolledTop(position: Int): Boolean {
        // A position outside the list answers true.
        if (position < 0 || fragments.size <= position) return true

        return when (val fragment = fragments[position]) {
            is LiveFreshFragment      -> fragment.isScrolledDown()
            is FriendsFragment        -> fragment.isNotAtTop()
            is LiveNormalFragment     -> fragment.isScrolled()
            is LiveNearbyFragment     -> fragment.isNotAtTop()
            else -> true
        }
    }

    override fun getPageTitle(position: Int) = titles[position]

    fun refreshPage(position: Int, lives: List<Lives>?) {
        // Out-of-range positions are ignored; the friends page gets the new lives added, with null
        // turned into a default list, and the other pages reload.
        if (position < 0 || fragments.size <= position) return
        when (val fragment = fragments[position]) {
            is LiveFreshFragment      -> fragment.reload()
            is FriendsFragment        -> fragment.addLives(lives.listOrDefault())
            is LiveNormalFragment     -> fragment.reload()
            is LiveNearbyFragment     -> fragment.reload()
            else -> null
        }
    }

    /**
     * POSITION_NONE makes the pager drop every page on notifyDataSetChanged and ask getItem again,
     * so a new updateTabs takes effect.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
