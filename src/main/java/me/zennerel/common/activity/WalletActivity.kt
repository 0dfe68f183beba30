/*
 * Hosts the recharge screen, a two-page ViewPager with linked tabs. When the wallet module is
 * enabled, the pages come from the wallet provider; otherwise they are web fragments. setupPager
 * must run after setContentView because it uses the inflated views, and it posts a VersionEvent
 * once the pager is built. A menu item opens the finance detail page in WebViewActivity, and back
 * presses go through exitPage.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.service.ServiceLocator
import app.album.fragment.WalletWebFragment
import app.callstate.Core
import app.rx.EventDispatcher
import app.callstate.AppConfig
import app.http.repository.coroutines.WebUrls
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.common_activity_wallet.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.core.R
import me.zennerel.model.event.VersionEvent

open class WalletActivity : BaseActivity() {

    /**
     * Null until setupPager runs, so updateBalance does nothing before then.
     */
    var pagerAdapter: WalletPagerAdapter? = null

    fun updateBalance(points: Long) {
        val fragment = pagerAdapter?.getItem(0)
        // The balance is forwarded only when the page 0 fragment is a WalletNativeFragment; any
        // other type is skipped.
        if (fragment is WalletNativeFragment) {
            fragment.updateBalance(points)
        }
    }

    override fun exitPage() {
        finish()
    }

    fun setupPager() {
        setTitle(R.string.title_recharge)
        val fragmentManager = supportFragmentManager
        pagerAdapter = WalletPagerAdapter(fragmentManager)
        // A limit of 2 keeps both pages alive while off screen, so switching tabs does not
        // recreate them.
        vp_charge.offscreenPageLimit = 2
        vp_charge.adapter = pagerAdapter
        vp_charge.currentItem = 0
        // 为viewPager设置关联
        tabs_charge.setupWithViewPager(vp_charge)
        EventDispatcher.getDefault().post(VersionEvent())
    }

    override fun onBackPressed() {
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_wallet)
        setupPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.finance_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The finance menu item is consumed here and other items fall through to super; both paths
        // report the tap to Sensors analytics.
        if (item.itemId == R.id.menu_finance_detail) {
            openFinanceDetail()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return onOptionsItemSelected
    }

    fun openFinanceDetail() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", WebUrls.instance.detailsUrl)
        startActivity(intent)
    }

    class WalletPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                // Titles come from Core.contextStr, so the adapter needs no Context of its own.
                0 -> Core.contextStr.getString(R.string.base_my_ration)
                1 -> Core.contextStr.getString(R.string.base_my_food_stamp)
                else -> ""
            }
        }

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            var fragment: Fragment
            // Position 0 uses the provider's secondaryFragment and position 1 its mainFragment.
            // Each falls back to the recharge or grain web page when the provider or that fragment
            // is null.
            if (AppConfig.isWalletModuleEnabled()) {
                fragment = if (position == 0) {
                    ServiceLocator.getWalletProvider()?.secondaryFragment
                            ?: WalletWebFragment.newInstance(WebUrls.instance.rechargeUrl)
                } else {
                    ServiceLocator.getWalletProvider()?.mainFragment
                            ?: WalletWebFragment.newInstance(WebUrls.instance.grainUrl)
                }
            } else {
                fragment = if (position == 0) {
                    WalletWebFragment.newInstance(WebUrls.instance.rechargeUrl)
                } else {
                    WalletWebFragment.newInstance(WebUrls.instance.grainUrl)
                }
            }
            return fragment
        }

        override fun getCount(): Int {
            // Show 2 total pages.
            return 2
        }
    }
}
