/*
 * Hosts a four-tab pager of relationship lists (friends, likes, fans, groups), whose presenter
 * builds the pager and reports per-tab counts back through the update methods. Page changes record
 * the tab, refresh that page's fragment and toggle the sort button. The sort dialog maps a chosen
 * row to a sort type and hands it to the current fragment. Counts gathered here are posted as one
 * event when the page exits.
 */
package me.zennerel.user.relationship

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.service.ServiceRegistry
import app.rx.EventDispatcher
import app.download.FeedFilter
import app.match.type.SensorsTracker
import app.relationship.list.BuddyListFragment
import app.relationship.list.FanListFragment
import app.relationship.list.FavoriteListFragment
import app.relationship.list.FriendClusterFragment
import app.relationship.list.RelationshipListPresenter
import app.relationship.list.RelationshipPagerAdapter
import kotlinx.android.synthetic.main.user_activity_relationship_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.SlidingScaleTabLayout
import me.zennerel.model.data.user.RelationshipCount
import me.zennerel.model.event.call.SwitchTabEvent
import me.zennerel.user.R

class RelationshipListActivity : BaseActivity() {

    // the presenter of relationship list page
    private val presenter: RelationshipListPresenter by lazy(LazyThreadSafetyMode.NONE) {
        RelationshipListPresenter(this)
    }

    private var sortDialog: AlertDialog? = null
    /**
     * Mirrors the pager's selected page; the count updates and the sort dialog read it to decide
     * which tab they act on.
     */
    private var currentTab: Int = 0
    /**
     * Stays null until the first count arrives, so exitPage posts nothing if no count was ever
     * reported.
     */
    private var relationshipCount: RelationshipCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_relationship_list)
        presenter.initPager()
        bindListeners()
    }

    override fun onPause() {
        super.onPause()
        // FeedFilter is switched on only while this screen is resumed.
        FeedFilter.enabled = false
    }

    override fun onResume() {
        super.onResume()
        FeedFilter.enabled = true
    }

    fun setupPager(relationShipAdapter: RelationshipPagerAdapter, tab: Int) {
        // With the four tabs handled here, a limit of 4 keeps the other pages attached, so the tag
        // lookups in reloadTab and applySort can find them.
        vp_relationship.offscreenPageLimit = 4
        vp_relationship.adapter = relationShipAdapter
        vp_relationship.currentItem = tab
        // The listener is added after the initial currentItem is set, so the starting tab is
        // recorded here and its sort visibility is set at the end by hand.
        currentTab = tab
        vp_relationship.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentTab = position
                reloadTab(position)
            }
        })
        (tabs_relationship as SlidingScaleTabLayout).setupWithViewPager(vp_relationship)
        updateSortVisibility(tab)
    }

    private fun bindListeners() {
        fl_search_relation.clickJitter {
            ServiceRegistry.userService?.openUserVerify(this)
        }
        iv_buddy_sort.clickJitter {
            showSortDialog(currentTab)
        }
    }

    fun switchToTabAndFinish() {
        EventDispatcher.getInstance().post(SwitchTabEvent(2))
        finish()
    }

    private fun reloadTab(tab: Int) {
        // A fragment that is missing or of another type makes the safe cast null, so only the
        // tracking call runs.
        val fragment = supportFragmentManager.findFragmentByTag(makeSwitcherTag(vp_relationship.id, tab))
        updateSortVisibility(tab)
        when (tab) {
            0 -> {
                (fragment as? BuddyListFragment)?.openRelationshipList()
                SensorsTracker.instance.trackFriendTabClick()
            }
            1 -> {
                (fragment as? FavoriteListFragment)?.updateCount()
                SensorsTracker.instance.trackLikeTabClick()
            }
            2 -> {
                (fragment as? FanListFragment)?.updateTabCount()
                SensorsTracker.instance.trackLikedTabClick()
            }
            3 -> {
                (fragment as? FriendClusterFragment)?.updateTabCount()
                SensorsTracker.instance.trackGroupTabClick()
            }
        }
    }

    override fun exitPage() {
        // Posts the collected counts on the event bus before leaving.
        relationshipCount?.let { EventDispatcher.getInstance().post(it) }
        super.exitPage()
    }

    fun updateFriendCount(tab: Int, count: Int) {
        updateCount(tab, count)
        // The title shows only the selected tab's count; counts for other tabs are stored but not
        // shown.
        if (currentTab == tab) {
            title = getString(R.string.user_fan_friend_size, count)
        }
    }

    fun updateFanCount(tab: Int, count: Int) {
        updateCount(tab, count)
        if (currentTab == tab) {
            title = getString(R.string.user_fan_fan_size, count)
        }
    }

    fun updateLikeCount(tab: Int, count: Int) {
        updateCount(tab, count)
        if (currentTab == tab) {
            title = getString(R.string.user_fan_like_size, count)
        }
    }

    fun updateGroupCount(tab: Int, count: Int) {
        updateCount(tab, count)
        if (currentTab == tab) {
            title = getString(R.string.user_fan_group_size, count)
        }
    }

    private fun updateCount(tab: Int, count: Int) {
        // Negative counts clamp to zero, e.g. -3 is stored as 0.
        val finalCount = if (count < 0) 0 else count

        if (relationshipCount == null) {
            relationshipCount = RelationshipCount()
        }

        // Tabs map to fields as 0 friends, 1 followees, 2 followers, 3 chat rooms; any other tab
        // only creates the object.
        when (tab) {
            0 -> relationshipCount?.friendsCount = finalCount
            1 -> relationshipCount?.followeesCount = finalCount
            2 -> relationshipCount?.followersCount = finalCount

            3 -> relationshipCount?.chatRoomsCount = finalCount
        }
    }

    private fun updateSortVisibility(tab: Int) {
        if (tab == 0 || tab == 1 || tab == 2) {
            iv_buddy_sort.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space reserved on the group tab.
            iv_buddy_sort.visibility = View.INVISIBLE
        }
    }

    private fun getSortTitleRes(tab: Int): Int {
        return when (tab) {
            0 -> R.array.user_relation_type_friend
            1 -> R.array.user_relation_type_like
            2 -> R.array.user_relation_type_fun
            else -> -1
        }
    }

    private fun showSortDialog(tab: Int) {
        // Repeated taps while the dialog is open do nothing, instead of stacking dialogs.
        if (sortDialog?.isShowing == true) return

        val dialog = dialogBuilder(this)
                .setTitle(getString(R.string.user_fan_relation_sort))
                .setItems(getSortTitleRes(tab), { _, which ->
                    when (tab) {
                        // Friend tab rows map to sort types 4, 3, 1, 0, and the fifth row just
                        // closes the dialog; e.g. tapping the second row calls applySort(3).
                        0 -> when (which) {
                            0 -> applySort(4)
                            1 -> applySort(3)
                            2 -> applySort(1)
                            3 -> applySort(0)
                            4 -> sortDialog?.dismiss()
                            else -> Unit
                        }
                        // Like and fan tabs offer two sorts, rows 0 and 1 giving types 1 and 0,
                        // with the third row closing the dialog.
                        1, 2 -> when (which) {
                            0 -> applySort(1)
                            1 -> applySort(0)
                            2 -> sortDialog?.dismiss()
                            else -> Unit
                        }
                        else -> Unit
                    }}).create()
        dialog.disableAssistAndAutoFill()
        sortDialog = dialog
        sortDialog?.show()
    }


    private fun applySort(type: Int) {
        val fragment = supportFragmentManager.findFragmentByTag(makeSwitcherTag(vp_relationship.id, currentTab))
        // The like tab passes the type to setPage, while the friend and fan tabs pass it to
        // updateCount; the group tab has no sort.
        when (currentTab) {
            0 -> {
                (fragment as? BuddyListFragment)?.updateCount(type)
            }
            2 -> {
                (fragment as? FanListFragment)?.updateCount(type)
            }
            1 -> {
                (fragment as? FavoriteListFragment)?.setPage(type)
            }
        }
    }
}
