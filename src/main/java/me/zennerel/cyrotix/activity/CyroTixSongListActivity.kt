/*
 * Shows the songs of one cd in a swipe-to-refresh list and leaves loading and paging to
 * CyroTixSongListPresenter. onCreate sets the layout, then reads the owner, duet and cd ids from
 * the intent before the presenter is initialised. onDestroy clears the presenter's disposables.
 * The public show, hide and refresh methods switch between the list, the network error panel and
 * the empty text. addSongItem opens an option dialog whose visibility change goes back to the
 * presenter.
 */
package me.zennerel.cyrotix.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.cyrotix.adapter.SongAdapter
import app.cyrotix.dialog.CyroTixOptionDialog
import app.cyrotix.presenter.CyroTixSongListPresenter
import me.zennerel.call.R
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.model.data.cyrotix.CyroTixSong

class CyroTixSongListActivity : BaseActivity() {

    /**
     * Created on first use with LazyThreadSafetyMode.NONE, which has no locking, so it should only
     * be touched from the main thread; this activity is passed in as its view.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { CyroTixSongListPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_see_activity_song_list)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's disposables so its subscriptions do not outlive the activity.
        presenter.clearDisposables()
    }

    fun hideNetworkError() {
        // The safe call turns this into a no-op when the layout has no such view.
        findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.GONE
    }

    fun stopRefreshing() {
        findViewById<SwipeRefreshTableView>(R.id.srv_song)?.setRefreshing(false)
    }

    fun startRefreshing() {
        findViewById<SwipeRefreshTableView>(R.id.srv_song)?.setRefreshing(true)
    }

    // Closes the screen when the owner, duet or cd id is missing from the intent.
    private fun initData() {
        // A missing int extra reads as 0, so 0 is the value treated as absent in the check below.
        val ownerId = intent.getIntExtra(EXTRA_OWNER_ID, 0)
        val iduetId = intent.getIntExtra(EXTRA_iDUET_ID, 0)
        val cdId = intent.getStringExtra(EXTRA_iCDS_ID)
        // The title is null when the cd name extra is missing.
        title = intent.getStringExtra(EXTRA_CDS_NAME)
        if (ownerId != 0 && iduetId != 0 && !cdId.isNullOrEmpty()) {
            // The retry button hides the error panel and calls loadSongs with true, the same call
            // pull-to-refresh makes.
            findViewById<TextView>(R.id.tv_network_action)
                    .setOnClickListener {
                        hideNetworkError()
                        presenter.loadSongs(true)
                    }
            presenter.init(ownerId, iduetId, cdId)
        } else {
            finish()
        }
    }

    /**
     * Refresh passes true and load-more passes false to loadSongs, and both listeners are attached
     * before the adapter.
     */
    fun setupSongList(adapter: SongAdapter) =
            findViewById<SwipeRefreshTableView>(R.id.srv_song).run {
                setOnRefreshListener { presenter.loadSongs(true) }
                setOnLoadMoreListener { presenter.loadSongs(false) }
                setAdapter(adapter)
            }

    fun showEmptyOthers() {
        // Hides the error panel so only the empty text for another user's list is visible.
        findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).setText(R.string.music_see_song_empty_others)
    }

    fun showNetworkError() {
        findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.VISIBLE
    }

    fun hideEmpty() {
        findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }

    /**
     * Reuses tv_empty, showing the permission message instead of the empty-list text.
     */
    fun showPermissionEmpty() {
        findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty).setText(R.string.music_see_permission)
    }

    /**
     * If no installed app handles the link, it is dropped so the activity does not crash.
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can open this link.
        }
    }

    fun addSongItem(cdId: String?, cyroTixSong: CyroTixSong, position: Int, canDelete: Boolean) {
        CyroTixOptionDialog.newInstance(0, cyroTixSong.songId.toString(), cyroTixSong.visible, cdId, position, canDelete, false).apply {
            // The lambda's cdId shadows the method parameter, so the presenter gets the id
            // reported by the dialog together with the new visibility and index.
            changeVisibility = { _, cdId, visibility, index -> presenter.addSong(cdId, visibility, index) }
            // A null url is passed on as an empty string instead of being skipped.
            toHomepage = { url -> openUrl(url ?: "") }
            this@CyroTixSongListActivity.showDialog(this)
        }
    }

    /**
     * Intent extra keys read in initData, which callers must use when they start this activity.
     */
    companion object {
        const val EXTRA_OWNER_ID = "ownerId"
        const val EXTRA_CDS_NAME = "cdName"
        const val EXTRA_iDUET_ID = "iduetId"
        const val EXTRA_iCDS_ID = "cdId"
    }
}
