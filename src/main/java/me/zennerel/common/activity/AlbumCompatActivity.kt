/*
 * Runs a two-page image picker: a ViewPager whose page 0 is a FolderFragment and page 1 an
 * AlbumFragment, driven by an AlbumPresenter. The presenter is set up after the views exist. It
 * then calls back into showFolders, showImages and showAlbumChilds, which find the pager's
 * fragments by tag and fill them. The camera menu item, activity results, state saving and
 * restoring, and destroy are all forwarded to the presenter. Before a selection is returned,
 * submitSelected can reject it if a file is larger than the size limit in the launching intent.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import app.album.AlbumPresenter
import app.album.fragment.AlbumFragment
import app.album.fragment.FolderFragment
import app.album2.AlbumPicker
import app.ui.util.booleanOrDefault
import app.ui.util.listOrDefault
import app.ui.util.longOrDefault
import kotlinx.android.synthetic.main.common_activity_album_compat.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.AlbumImage

class AlbumCompatActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        AlbumPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_album_compat)
        initViews()
        // Runs after initViews, so the pager and its adapter already exist when the presenter
        // starts.
        presenter.setup(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Id 1 is the only custom item, and onOptionsItemSelected matches that same id to open the
        // camera.
        val takePhotoItem = menu.add(0, 1, 0, "")
        takePhotoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        takePhotoItem.title = getString(R.string.base_take_a_photo)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clearDisposables()
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tracking is called on both branches, so every menu tap is recorded, whether this
        // activity or the superclass handles it.
        if (item.itemId == 1) {
            presenter.openCamera()
            SensorsDataAutoTrackHelper.trackMenuItem(this,item)
            return true
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this,item)
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    fun getSelectedPhotos(): ArrayList<String> {
        return presenter.selectedPaths ?: arrayListOf()
    }

    fun submitSelected(selectedPhotos: ArrayList<String>) {
        // The size check is skipped when the intent asks for original images or gives no positive
        // limit. An oversize file stops submission, and exceedsSizeLimit has already shown the
        // toast.
        if (!isOriginalImage() && hasSizeLimit() && exceedsSizeLimit(selectedPhotos)) {
            return
        }
        presenter.returnResult(selectedPhotos)
    }

    fun initViews() {
        setTitle(R.string.title_album)
        // Keeps both pages alive, so the tag lookups in showImages, showFolderPage and exitPage
        // can find their fragments.
        vp_album.setOffscreenPageLimit(2)
        vp_album.adapter = AlbumPagerAdapter(supportFragmentManager)
        // Posted so that loading starts after the pager has laid out and added its fragments. The
        // show methods do nothing if the fragment lookup returns null.
        vp_album.post { presenter.loadAlbum() }
    }

    override fun exitPage() {
        // Back from page 1 returns to page 0 instead of leaving. If the folder page has no items
        // yet, it is first filled from the album page's current selection. If either fragment is
        // missing, the page does not change.
        if (vp_album.currentItem == 1) {
            val albumFragTag = makeSwitcherTag(vp_album.id, 1)
            val albumFrag = supportFragmentManager.findFragmentByTag(albumFragTag)
            if (albumFrag != null && albumFrag is AlbumFragment) {
                val selectedList = albumFrag.selectedList
                val folderFragTag = makeSwitcherTag(vp_album.id, 0)
                val folderFrag = supportFragmentManager.findFragmentByTag(folderFragTag)
                if (folderFrag != null && folderFrag is FolderFragment) {
                    if (folderFrag.isItemsEmpty()) {
                        folderFrag.setItems(presenter.toAlbumImages(selectedList))
                    }
                    vp_album.currentItem = 0
                }
            }
        } else {
            super.exitPage()
        }
    }

    fun showFolders(folderList: List<String>) {
        showFolderPage(folderList)
    }

    fun showImages(imageList: List<AlbumImage>) {
        val folderFragTag = makeSwitcherTag(vp_album?.id ?: 0, 0)
        val folderFrag = supportFragmentManager.findFragmentByTag(folderFragTag)
        if (folderFrag != null && folderFrag is FolderFragment) {
            folderFrag.setItems(imageList)
        }
    }

    fun showAlbumChilds(model: AlbumImage) {
        showFolderPage(model.childs.listOrDefault())
    }

    fun hasSizeLimit(): Boolean {
        return intent?.let { AlbumPicker.getMaxSize(it) }.longOrDefault() > 0L
    }

    fun isOriginalImage(): Boolean {
        return intent?.let { AlbumPicker.isImagePickerOriginal(it) }.booleanOrDefault()
    }

    fun exceedsSizeLimit(list: ArrayList<String>): Boolean {
        // the limit from the intent is in KB
        val maxBit = intent?.let { AlbumPicker.getMaxSize(it) }.longOrDefault() shl 10
        for (item in list) {
            // File.length() is in bytes and is 0 for a missing file, so missing paths pass. The
            // loop stops at the first oversize file, after one toast.
            if (File(item).length() > maxBit) {
                showToastResource(R.string.image_is_too_large)
                return true
            }
        }
        return false
    }

    /**
     * Fills page 1, the AlbumFragment, with the given paths and switches to it. Nothing happens if
     * that fragment is not found.
     */
    fun showFolderPage(list: List<String>) {
        val albumFragTag = makeSwitcherTag(vp_album?.id ?: 0, 1)
        val albumFrag = supportFragmentManager.findFragmentByTag(albumFragTag) as? AlbumFragment
        if (albumFrag != null) {
            albumFrag.replaceImages(list)
            vp_album.currentItem = 1
        }
    }

    inner class AlbumPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Any position other than 0 builds the album page from the presenter's mode, multi-choice
         * flag and count, so the presenter must be ready when the pager first asks for pages.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> FolderFragment.newInstance()
                else -> AlbumFragment.newInstance(presenter.selectMode,
                        presenter.multiChoice,
                        presenter.chooseCount)
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
