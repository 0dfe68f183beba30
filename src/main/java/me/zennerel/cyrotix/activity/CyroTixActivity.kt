/*
 * Shows one remote user's pages in tabs, taking the user id from the "remoteId" extra and
 * finishing when it is absent or zero. The presenter keeps that id as the owner id. onCreate
 * stores it before the options menu is normally built, so the ownership check picks the statistic
 * or match menu. Either menu item opens a web page for the same owner id.
 */
package me.zennerel.cyrotix.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.http.repository.coroutines.WebUrls
import app.cyrotix.adapter.CyroTixPagerAdapter
import app.cyrotix.presenter.CyroTixActivityPresenter
import kotlinx.android.synthetic.main.music_see_activity_index.*
import me.zennerel.call.R
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import kotlin.LazyThreadSafetyMode.NONE

class CyroTixActivity : BaseActivity() {

  /**
   * Built on first use without locking, so it must only be touched from one thread.
   */
  private val presenter: CyroTixActivityPresenter by lazy(NONE) {
    CyroTixActivityPresenter(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.music_see_activity_index)
    initPages()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Relies on initPages having already passed the owner id to the presenter.
    if (presenter.isOwner()) {
      menuInflater.inflate(R.menu.cyrotix_statistic, menu)
    } else {
      menuInflater.inflate(R.menu.cyrotix_match, menu)
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_match -> openWebPage()
      R.id.menu_statistic -> openWebPage()
    }
    // Tracking runs after the superclass handles the item; its result is still what gets returned.
    return super.onOptionsItemSelected(item).apply {
      SensorsDataAutoTrackHelper.trackMenuItem(this@CyroTixActivity, item)
    }
  }


  private fun initPages() {
    setTitle(R.string.music_see_title)
    // A missing extra reads as 0, which counts as "no user".
    val remoteId = intent.getIntExtra("remoteId", 0)
    if (remoteId != 0) {
      vp_music_see_homepage.apply {
        // With remoteId 42, the pager adapter builds the pages for user 42, and the tabs take
        // their titles from it.
        adapter = CyroTixPagerAdapter(remoteId, supportFragmentManager)
      }
      tab_layout.apply { setupWithViewPager(vp_music_see_homepage) }
    } else {
      finish()
    }
    presenter.setOwnerId(remoteId)
  }

  private fun openWebPage() {
    val webIntent = Intent(this, WebViewActivity::class.java)
    // The owner id is appended to the base URL as-is, so an owner id of 42 yields the base URL
    // followed by "42".
    webIntent.putExtra("url", WebUrls.meetUrl + presenter.getOwnerId())
    startActivity(webIntent)
  }
}
