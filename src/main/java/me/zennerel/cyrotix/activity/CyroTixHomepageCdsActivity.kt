/*
 * Lists one user's CDs in four vertical lists (create, favor, rank and star). The presenter drives
 * everything: initLists starts loading, and the presenter calls back into the setup, title,
 * empty-hint and network-error methods. Each item's options go through bindCd, which opens an
 * option dialog. The dialog's callbacks are routed back to the presenter to change visibility or
 * delete, or to openUrl to follow the CD link. Deleting the only remaining item first asks for
 * confirmation.
 */
package me.zennerel.cyrotix.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.cyrotix.adapter.CyroTixCdAdapter
import app.cyrotix.dialog.CyroTixOptionDialog
import app.cyrotix.presenter.HomepageCdsPresenter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import kotlinx.android.synthetic.main.music_see_activity_homepage_cds.*
import me.zennerel.call.R
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.cyrotix.CyroTixCd
import me.zennerel.model.data.cyrotix.CyroTixCdType
import kotlin.LazyThreadSafetyMode.NONE

class CyroTixHomepageCdsActivity : BaseActivity() {

  private val presenter by lazy(NONE) { HomepageCdsPresenter(this) }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.music_see_activity_homepage_cds)
    loadCdList()
  }

  /**
   * The dialog is given the CD's id, visibility, link and list position. Its callbacks carry the
   * position back, so the presenter can update the correct row of the list matching cdType.
   */
  fun bindCd(cyroTixCd: CyroTixCd, cdType: CyroTixCdType, position: Int, isOwner: Boolean) {
    CyroTixOptionDialog.newInstance(0, cyroTixCd.cdId, cyroTixCd.visible, cyroTixCd.link, position, isOwner).apply {
      // A visibility change is forwarded as addSongToList with the CD's link, its position and the
      // new visibility.
      changeVisibility = { _, link, targetPos, visibility ->
        presenter.addSongToList(link, targetPos, cdType, visibility)
      }
      // A null link becomes an empty string before parsing, so openUrl always receives a non-null
      // value.
      toHomepage = { url -> openUrl(url ?: "") }
      // A null cdId is likewise replaced by an empty string before deleteCd runs.
      delete = { _, cdId, targetPos -> deleteCd(cdId ?: "", cdType, targetPos) }
    }.also { showDialog(it) }
  }

  fun showCreateCount(count: Int) {
    tv_create_title.apply {
      visibility = View.VISIBLE
      text = getString(R.string.music_see_cd_list_title_create, count)
    }
  }

  fun showStarCount(count: Int) {
    tv_star_title.apply {
      visibility = View.VISIBLE
      text = getString(R.string.music_see_cd_list_title_star, count)
    }
  }

  /**
   * The empty hint and the network error share one area, so each of the two methods hides the
   * other before showing its own view.
   */
  fun showEmptyHint(message: String) {
    ll_network_error.visibility = View.GONE
    tv_empty.apply {
      visibility = View.VISIBLE
      text = message
    }
  }

  fun showNetworkError() {
    tv_empty.visibility = View.GONE
    ll_network_error?.apply { visibility = View.VISIBLE }
  }

  fun hideCreateTitle() {
    tv_create_title.visibility = View.GONE
  }

  fun hideStarTitle() {
    tv_star_title.visibility = View.GONE
  }

  fun hideEmptyHint() {
    tv_empty.visibility = View.GONE
    ll_network_error?.apply { visibility = View.GONE }
  }

  /**
   * ACTION_VIEW throws when no installed app handles the URI, so the catch keeps a bad or
   * unsupported link from crashing the screen.
   */
  private fun openUrl(url: String) {
    val uri = Uri.parse(url)
    try {
      startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
      // No app can open this link.
    }
  }

  private fun loadCdList() {
    // Both ids default to 0 when missing; a zero owner id closes the screen without loading
    // anything.
    val uid = intent.getIntExtra("ownerId", 0)
    val iduetId = intent.getIntExtra("iduetId", 0)
    val userName = intent.getStringExtra("ownerName")
    title = getString(R.string.music_see_title_cd_list, userName)

    if (uid != 0) {
      // The retry button clears the hint and the error first, then reloads. It is wired up before
      // initLists, so it is ready if the first load fails.
      tv_network_action.setOnClickListener {
        hideEmptyHint()
        presenter.loadHomepageCds()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
      presenter.initLists(uid, iduetId)
    } else {
      finish()
    }
  }

  private fun deleteCd(cdId: String, cdType: CyroTixCdType, position: Int) {
    // When only one item is left, removal waits for the confirm button and passes true. Cancel
    // does nothing.
    if (presenter.hasOnlyOneItem()) {
      dialogBuilder(this)
        .setMessage(R.string.music_see_delete_homepage_cd_message)
        .setPositiveButton(R.string.cancel, null)
        .setNegativeButton(R.string.confirm) { dialog, which ->
          presenter.removeSongFromList(cdId, cdType, position, true)
          SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        .create()
        .also { it.disableAssistAndAutoFill() }
        .show()
    } else {
      // With more than one item, the CD is removed at once, passing false.
      presenter.removeSongFromList(cdId, cdType, position, false)
    }
  }

  /**
   * Each list gets its own LinearLayoutManager, because a RecyclerView cannot share a layout
   * manager with another one.
   */
  fun setupCreateList(adapter: CyroTixCdAdapter) {
    rv_create.apply {
      layoutManager = LinearLayoutManager(this@CyroTixHomepageCdsActivity).apply { orientation = LinearLayoutManager.VERTICAL }
      setAdapter(adapter)
    }
  }

  fun setupFavorList(adapter: CyroTixCdAdapter) {
    rv_favor.apply {
      layoutManager = LinearLayoutManager(this@CyroTixHomepageCdsActivity).apply { orientation = LinearLayoutManager.VERTICAL }
      setAdapter(adapter)
    }
  }

  fun setupRankList(adapter: CyroTixCdAdapter) {
    rv_rank.apply {
      layoutManager = LinearLayoutManager(this@CyroTixHomepageCdsActivity).apply { orientation = LinearLayoutManager.VERTICAL }
      setAdapter(adapter)
    }
  }

  fun setupStarList(adapter: CyroTixCdAdapter) {
    rv_star.apply {
      layoutManager = LinearLayoutManager(this@CyroTixHomepageCdsActivity).apply { orientation = LinearLayoutManager.VERTICAL }
      setAdapter(adapter)
    }
  }
}
