/*
 * Lets the user edit a grid of their own photos, then save them or hand them back to the caller. A
 * `PhotoListAdapter` subclass is both the grid's adapter and its click listener, and most actions
 * pass it to `UserPhotoPresenter`. The activity offers dialogs, an album picker and a square crop,
 * and the presenter is expected to call those helpers back. Album and crop results come back
 * through `onActivityResult` with request codes 1000 and 2000. Save, back and the save dialog all
 * read the current order from `getNamedImages()`.
 */
package me.zennerel.user.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arasthel.spannedgridlayoutmanager.SpanSize
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import app.album2.AlbumPicker
import app.lib.common.decoration.SpacingItemDecoration
import app.label.edit2.UserPhotoPresenter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.startCrop
import app.ui.util.toastShort
import app.upload.state.PhotoItemTouchHelper
import app.upload.state.PhotoListAdapter
import app.upload.state.OnItemMoveListener
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.media.Image
import me.zennerel.user.R
import user.databinding.PhotosBinding

class UpdateUserPhotoActivity : BaseBindingActivity<PhotosBinding>() {
    /**
     * With `LazyThreadSafetyMode.NONE` there is no locking, so the presenter must first be reached
     * from a single thread, here the UI thread.
     */
    private val presenter: UserPhotoPresenter by lazy(LazyThreadSafetyMode.NONE) { UserPhotoPresenter(this) }
    override val layoutId = R.layout.user_activity_modify_photo
    /**
     * Taps on the adapter go to the presenter. A charm tap selects the last photo, and a photo tap
     * passes on its adapter position.
     */
    private val photoListener: PhotoListAdapter = object : PhotoListAdapter() {

        override fun onCharmClick() {
            presenter.selectLastPhoto()
        }

        override fun onPhotoClick(position: Int) {
           presenter.onPhotoSelected(position)
        }
    }

    fun showSharePhotoDialog() {
        // The dialog cannot be cancelled, so the user must either upload or close the editor.
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.user_share_photo))
                .setPositiveButton(getString(R.string.edit_define)) { _, _ -> presenter.uploadPhotos() }
                .setNegativeButton(getString(R.string.edit_cancel)) { _, _ -> presenter.closeEditor() }
                .setCancelable(false)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showPhotoOptionsDialog() {
        // Item indexes are 0 replace, 1 delete and 2 cancel. Cancel falls into the empty else
        // branch and only closes the dialog.
        val dialog = dialogBuilder(this)
                .setTitle(getString(R.string.user_modif_handle))
                .setItems(arrayOf(getString(R.string.user_modify_replace),
                        getString(R.string.user_modify_delete),
                        getString(R.string.user_modify_cencel))) { _, which ->
                    when (which) {
                        0 -> {
                            // 替换
                            openAlbum()
                        }
                        1 -> {
                            // 删除
                            presenter.removePhoto(photoListener)
                        }
                        else -> {
                        }
                    }
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    // 只能替换和取消
    fun showReplaceCancelDialog() {
        // Index 1 here is cancel, which does nothing.
        val dialog = dialogBuilder(this)
                .setTitle(getString(R.string.user_modif_handle))
                .setItems(arrayOf(getString(R.string.user_modify_replace),
                        getString(R.string.user_modify_cencel))) { _, which ->
                    when (which) {
                        0 -> {
                            // 替换
                            openAlbum()
                        }
                        else -> {}
                    }
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun initView() {
        setTitle(R.string.user_edit_photo)
        // The grid has three columns and never scrolls, so every cell must fit in the view's own
        // height.
        val spannedGridLayoutManager = object : SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        // In the top two rows there are six cells. The 2x2 first photo takes four of them, which
        // leaves one column of two cells for positions 1 and 2.
        spannedGridLayoutManager.setSpanSizeLookup(SpannedGridLayoutManager.SpanSizeLookup { position ->
            // 第一张图片占两行两列
            if (position == 0) SpanSize(2, 2) else SpanSize(1, 1)
        })
        // The same spacing is used on all four sides of each cell.
        val space = resources.getDimension(R.dimen.length_2).toInt()
        binding.recyclerPhotos.addItemDecoration(SpacingItemDecoration(space, space, space, space))
        binding.recyclerPhotos.layoutManager = spannedGridLayoutManager
        // A drag is refused when there are fewer than two named images, or when the target is at
        // or past their count. For example, with 4 images a drop on position 4 or later returns
        // false and nothing moves.
        val helper = PhotoItemTouchHelper(object: OnItemMoveListener {
            override fun onItemMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.adapterPosition.toInt()
                val toPosition = target.adapterPosition.toInt()
                val size = photoListener.getNamedImages().size
                // 少于两张图片的时候, 禁止拖拽
                if (size < 2) { return false }
                if (toPosition >= size) { return false }
                photoListener.moveItem(fromPosition, toPosition)
                return true
            }
        })
        // The adapter is handed the helper first, and then the helper is attached to the list.
        photoListener.setItemTouchHelper(helper)
        helper.attachToRecyclerView(binding.recyclerPhotos)
        (binding.recyclerPhotos.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerPhotos.adapter = photoListener
        // Loading starts only once the layout, decoration, drag helper and adapter are all in
        // place.
        presenter.reloadPhotos()
    }

    /**
     * A `RESULT_OK` with null data is ignored. Otherwise request code 1000 (from `openAlbum`) goes
     * to image handling and 2000 (from `cropImage`) goes to crop handling. Result code 96 shows
     * the crop-failed toast whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data == null) return
                when (requestCode) {
                    // 相册选图
                    1000 -> {
                        presenter.onImagePicked(data)
                    }
                    // 裁剪
                    2000 -> presenter.onCropResult(data, photoListener)
                }
            }
            // 裁剪失败
            96 -> toastShort { getString(R.string.image_crop_failed) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Disposables are cleared before `super.onDestroy()`, so pending presenter work is dropped
        // while the activity is still valid.
        presenter.clearDisposables()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // Saving consumes the menu event and sends the current adapter order to the presenter.
            presenter.savePhotos(photoListener.getNamedImages())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun goBack() {
        // Back does not finish the activity directly. The presenter decides, based on the current
        // images.
        presenter.confirmExit(photoListener.getNamedImages())
    }

    fun openAlbum() {
        // The picker is limited to a single image, and its result comes back with request code
        // 1000.
        val picker = AlbumPicker.create()
        picker.setChoose(1)
        picker.setSingle(1)
        picker.setFrom("album")
        picker.start(this, 1000)
    }

    fun returnPhotoResult() {
        val intent = Intent()
        // The caller reads the photos under the key "user_photo", in their current adapter order.
        intent.putParcelableArrayListExtra("user_photo", photoListener.getNamedImages())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showAvatarOptionsDialog() {
        // Item indexes are 0 set as avatar, 1 replace, 2 delete and 3 cancel.
        val dialog = dialogBuilder(this)
                .setTitle(getString(R.string.user_modif_handle))
                .setItems(arrayOf(getString(R.string.user_account_set_avatar),
                        getString(R.string.user_modify_replace),
                        getString(R.string.user_modify_delete),
                        getString(R.string.user_modify_cencel))) { _, which ->
                    when (which) {
                        0 -> {
                            // 设置为头像
                            presenter.setAsAvatar(photoListener)
                        }
                        1 -> {
                            // 更换素材
                            openAlbum()
                        }
                        2 -> {
                            // 删除素材
                            presenter.removePhoto(photoListener)
                        }
                        else -> {}
                    }
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showSaveConfirmDialog() {
        // The dialog cannot be cancelled. Confirm saves the current order, and cancel finishes
        // without saving.
        val dialog = dialogBuilder(this)
                .setMessage(getString(R.string.edit_save))
                .setPositiveButton(getString(R.string.edit_confirm)) { _, _ ->
                    presenter.savePhotos(photoListener.getNamedImages())
                }
                .setNegativeButton(getString(R.string.edit_cancel)) { _, _ -> finish() }
                .setCancelable(false)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun setImages(models: List<Image>) {
        // The list's contents are fully replaced: clearing first means old items never mix with
        // the new ones.
        photoListener.clearItems()
        photoListener.appendItems(models)
    }

    fun cropImage(photoUri: Uri) {
        // The crop uses a 1:1 aspect ratio, and its result returns with request code 2000.
        startCrop(photoUri, 1f, 1f, 2000)
    }

    companion object
}
