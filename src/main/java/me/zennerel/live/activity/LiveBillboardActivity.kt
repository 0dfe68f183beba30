/*
 * Shows a billboard screen with three pages (income, consume, lordanor) and keeps the toolbar
 * title matched to the chosen page. onCreate inflates the layout, then loadTargetPage has the
 * presenter set up tabs and opens the page named by the targetPage extra. Menu items and that
 * extra both go through showPage, which sets the title and asks the presenter to select the
 * matching tab. setupViewPager attaches an adapter to the pager and tabs and registers a
 * page-selection subscription with the presenter, which onDestroy clears.
 */
package me.zennerel.live.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.live.presenter.BillboardPresenter
import app.ui.tabs.TabFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.viewpager.pageSelections
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R as CoreR
import me.zennerel.live.R

/**
 * @see R.string.title_live_billboard_income
 * @see R.string.title_live_billboard_consume
 * @see R.string.title_live_billboard_lordanor
 */
class LiveBillboardActivity : BaseActivity() {

    /**
     * Built with the activity itself, before onCreate runs, and holds the subscriptions that
     * onDestroy clears.
     */
    val presenter = BillboardPresenter(this)
    /**
     * Counts onPageSelected calls. Titles refresh only on the call that brings it to exactly 4, so
     * later calls do nothing here.
     */
    private var selectionCount: Int = 0

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag exists only from API 23 (M), hence this check and the
        // InlinedApi suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setContentView(R.layout.live_activity_billboard)
        // The up icon is replaced only when home-as-up is on, and the ?. skips layouts that have
        // no toolbar.
        if (isHomeAsUpEnabled()) {
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(CoreR.drawable.toolbar_navigation_no_padding_black)
        }
        // Default title. loadTargetPage may replace it right away if the intent names another
        // page.
        setTitle(R.string.title_live_billboard_income)
        loadTargetPage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.live_billboard, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_billboard_in -> {
                showPage(0)
            }

            R.id.menu_billboard_out -> {
                showPage(1)
            }

            R.id.menu_billboard_lordanor -> {
                showPage(2)
            }
        }
        // Super and the tracker run for every item, including items that match none of the three
        // ids above.
        val selected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return selected
    }

    /**
     * Example: calls one to three only raise the counter. The fourth call raises it to 4 and
     * refreshes the fragment titles once.
     */
    fun onPageSelected() {
        selectionCount += 1
        if (selectionCount == 4) {
            presenter.updateFragmentTitles()
        }
    }

    override fun onDestroy() {
        // Disposes the presenter's subscriptions before the activity's own teardown.
        presenter.clearDisposables()
        super.onDestroy()
    }

    fun loadTargetPage() {
        presenter.setupTabs()
        // Tabs are set up before a page is selected. If the intent has no targetPage extra, the
        // value is 0, which is the income page.
        showPage(intent.getIntExtra("targetPage", 0))
    }

    /**
     * Maps 0, 1 and 2 to a title and a presenter tab. Any other value changes neither.
     */
    fun showPage(page: Int) {
        when (page) {
            0 -> {
                setTitle(R.string.title_live_billboard_income)
                presenter.selectTimeTab()
            }

            1 -> {
                setTitle(R.string.title_live_billboard_consume)
                presenter.selectLiveTab()
            }

            2 -> {
                setTitle(R.string.title_live_billboard_lordanor)
                presenter.selectGreatGodTab()
            }
        }
    }

    fun setupViewPager(adapter: TabFragmentPagerAdapter) {
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        findViewById<ViewPager>(R.id.vp_container).offscreenPageLimit = 4
        // The adapter is reassigned only when the instance differs, so a repeat call with the same
        // adapter leaves the pager as it is.
        if (findViewById<ViewPager>(R.id.vp_container).adapter != adapter) {
            findViewById<ViewPager>(R.id.vp_container).adapter = adapter
        }

        findViewById<TabLayout>(R.id.tabs_info).setupWithViewPager(findViewById<ViewPager>(R.id.vp_container))
        // On each page change this refreshes titles only while the counter is exactly 4, and it
        // never changes the counter. The disposable is handed to the presenter so that onDestroy
        // disposes it.
        presenter.addDisposable(
                findViewById<ViewPager>(R.id.vp_container).pageSelections().subscribe {
                            if (selectionCount == 4) {
                                presenter.updateFragmentTitles()
                            }
                        })
    }

}
