/*
 * Supplies gift-list fragments to a pager as titled tabs, with two PK team tabs that can be put in
 * front of or taken out of the normal, effect and award tabs. All five fragments are made once up
 * front, and the tabs list holds only the visible ones. Stable item ids and a stored position
 * result let the pager keep or rebuild pages when the PK tabs come and go.
 */
package live.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.Core
import live.dialog.GiftListFragment
import me.zennerel.live.R
import me.zennerel.live.model.GiftParams
import me.zennerel.model.data.gift.GiftList
import me.zennerel.model.data.gift.GiftTabType

class GiftPagerAdapter(index: Int, supportFragmentManager: FragmentManager, giftParams: GiftParams) : FragmentPagerAdapter(supportFragmentManager) {
    /**
     * Visible tabs in display order; PK tabs, when present, are always at indexes 0 and 1.
     */
    private val tabs = arrayListOf<TabEntry>()
    private val pkOwnerTab = TabEntry(Core.contextStr.getString(R.string.live_team_points_red_team), GiftListFragment.newInstance(GiftTabType.PK_OWNER.value, giftParams))
    private val pkOtherTab = TabEntry(Core.contextStr.getString(R.string.live_team_points_blue_team), GiftListFragment.newInstance(GiftTabType.PK_OTHER.value, giftParams))
    private val normalTab = TabEntry(Core.contextStr.getString(R.string.live_gift_normal), GiftListFragment.newInstance(GiftTabType.NORMAL.value, giftParams))
    private val effectTab = TabEntry(Core.contextStr.getString(R.string.live_gift_special), GiftListFragment.newInstance(GiftTabType.EFFECT.value, giftParams))
    private val awardTab = TabEntry(Core.contextStr.getString(R.string.live_gift_prop), GiftListFragment.newInstance(GiftTabType.AWARD.value, giftParams))
    var pkMode = false
    private var lastItemPosition = -1

    init {
        tabs.add(normalTab)
        tabs.add(effectTab)
        tabs.add(awardTab)
    }

    /**
     * pk1 goes to the owner tab only when pkKey is exactly "pk1". Any other key, null included,
     * swaps the two lists.
     */
    fun updateGifts(giftList: GiftList, pkKey: String?) {
        when {
            pkKey == "pk1" -> {
                pkOwnerTab.fragment.showGifts(giftList.pk1)
                pkOtherTab.fragment.showGifts(giftList.pk2)
            }
            else -> {
                pkOwnerTab.fragment.showGifts(giftList.pk2)
                pkOtherTab.fragment.showGifts(giftList.pk1)
            }
        }
        normalTab.fragment.showGifts(giftList.normal)
        effectTab.fragment.showGifts(giftList.effect)
        awardTab.fragment.showGifts(giftList.award)
    }

    override fun getItem(position: Int): Fragment {
        return tabs[position].fragment
    }

    /**
     * The id is the tab's index among all five tabs, so it stays fixed when PK tabs shift
     * positions, for example normal is id 2 at position 0 or 2.
     */
    override fun getItemId(position: Int): Long {
        return listOf(pkOwnerTab, pkOtherTab, normalTab, effectTab, awardTab).indexOf(tabs[position]).toLong()
    }

    /**
     * -1 and -2 are the pager's POSITION_UNCHANGED and POSITION_NONE; the same value is returned
     * for every page.
     */
    override fun getItemPosition(obj: Any): Int {
        return lastItemPosition
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].title
    }

    class TabEntry(val title: String, val fragment: GiftListFragment)

    fun destroyTabFragments() {
        pkOwnerTab.fragment.hideProgress()
        pkOtherTab.fragment.hideProgress()
        normalTab.fragment.hideProgress()
        effectTab.fragment.hideProgress()
        awardTab.fragment.hideProgress()
    }

    fun removePkTabs() {
        // Pages are rebuilt (-2) only if PK mode was on, since only then did the tab set change.
        lastItemPosition = if (pkMode) -2 else -1
        pkMode = false
        tabs.remove(pkOwnerTab)
        tabs.remove(pkOtherTab)
        notifyDataSetChanged()
    }

    fun pauseTabFragments() {
        pkOwnerTab.fragment.showProgress()
        pkOtherTab.fragment.showProgress()
        normalTab.fragment.showProgress()
        effectTab.fragment.showProgress()
        awardTab.fragment.showProgress()
    }

    fun addPkTabs() {
        // Pages are rebuilt only when switching from non-PK mode; the contains check stops the PK
        // tabs from being added twice.
        lastItemPosition = if (pkMode) -1 else -2
        pkMode = true
        if (!tabs.contains(pkOwnerTab)) {
            tabs.add(0, pkOwnerTab)
            tabs.add(1, pkOtherTab)
            notifyDataSetChanged()
        }
    }
}
