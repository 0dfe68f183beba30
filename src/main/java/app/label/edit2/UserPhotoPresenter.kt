/*
 * Drives the profile photo editor: it loads up to six photos, pads the grid with add-placeholders,
 * and routes taps, album picks and crops to the activity's dialogs. Each cropped image is uploaded
 * on its own; the returned key becomes the name of the adapter's Image object and goes into
 * uploadedKeys, and the local path goes into photoUrls. Saving sends every slot's name as a JSON
 * array. uploadPhotos re-uploads the paths in photoUrls, and publishMoment posts the resulting
 * keys as a moment. photoCount, selectedIndex and the upload counters are shared by all these
 * steps and must stay in step with the adapter's slots.
 */
package app.label.edit2

import android.content.Intent
import android.net.Uri
import app.album2.AlbumPicker
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.ImageUploader
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.rx.EventBus
import app.rx.RxTransformers
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.upload.state.PhotoListAdapter
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.media.ImageStyle
import me.zennerel.model.data.media.ImageUploadIndex
import me.zennerel.model.data.media.ImageUploadState
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateUserPhotoActivity
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.IdentityHashMap

class UserPhotoPresenter(view: UpdateUserPhotoActivity) :
    BasePresenter<UpdateUserPhotoActivity>(view) {

    /**
     * Number of slots holding a real photo. Slots below it are photos, and slot photoCount is the
     * next add-placeholder, so selectedIndex == photoCount means adding.
     */
    private var photoCount = 0
    /**
     * The list as loaded, kept as the baseline that hasPhotosChanged compares against; only
     * loadPhotos assigns it.
     */
    private var photos: List<Image>? = null
    /**
     * Keys returned by uploads in this session. Any entry makes hasPhotosChanged true, and
     * removePhoto drops the key of a removed photo.
     */
    private val uploadedKeys: MutableList<String> = ArrayList()
    /**
     * Local crop paths whose upload completed. uploadPhotos uploads these again for a moment, and
     * a non-empty list makes a successful save show the share dialog.
     */
    private val photoUrls: MutableList<String> = ArrayList()
    /**
     * The slot that the next dialog, crop or removal acts on, set by onPhotoSelected or
     * selectLastPhoto.
     */
    private var selectedIndex = 0
    /**
     * Name of the first loaded photo, compared on exit to detect a new avatar.
     */
    private var firstPhotoName: String? = null
    /**
     * Keys emitted by uploadPhotos; publishMoment sends a copy of them as the moment's images.
     */
    private val momentImageKeys: MutableList<String> = mutableListOf()
    /**
     * True while any single-photo upload runs; savePhotos refuses to save during that time.
     */
    private var uploading: Boolean = false
    /**
     * Single-photo uploads in flight, raised in onSubscribe and lowered in onComplete or onError.
     */
    private var uploadCount = 0
    /**
     * Pre-edit copy of each slot being replaced, keyed by the adapter's own Image object by
     * identity, so that a failed upload can restore it. Images with equal fields in other slots
     * never share an entry.
     */
    private val replacedItems: IdentityHashMap<Image, Image> = IdentityHashMap()

    /**
     * Takes the "user_photo" list from the intent first, then the draft user's photos, then the
     * stored user's photos. Each source is read twice, once to test it and once to use it.
     */
    fun loadPhotos() {
        photos = if (view?.intent?.getParcelableArrayListExtra<Image>("user_photo") != null) {
            view?.intent?.getParcelableArrayListExtra("user_photo")
        } else {
            if (RoomDBRepository.getUserDraft()?.let { UserConverter.getPWUser(it) }?.photos != null) {
                RoomDBRepository.getUserDraft()?.let { UserConverter.getPWUser(it) }?.photos
            } else {
                RoomDBRepository.getUser()?.let { UserConverter.getPWUser(it) }?.photos
            }
        }
        updatePhotoList()
    }

    fun closeEditor() {
        view?.returnPhotoResult()
    }

    /**
     * Points the selection at the first empty slot so the next crop result counts as an addition;
     * with 3 photos, selectedIndex becomes 3.
     */
    fun selectLastPhoto() {
        selectedIndex = photoCount
        view?.openAlbum()
    }

    fun reloadPhotos() {
        loadPhotos()
    }

    /**
     * Uploads a copy of photoUrls and collects each emitted key into momentImageKeys.
     * publishMoment runs only once the stream completes, and an API error just dismisses the
     * loading view.
     */
    fun uploadPhotos() {
        ImageUploader.uploadFiles(ArrayList(photoUrls), 6)
            .compose(RxTransformers.instance.getSchedulerTransformer())
            .subscribe(object : ToastErrorObserver<ImageUploadIndex>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(t: ImageUploadIndex) {
                    momentImageKeys.add(t.key)
                }

                override fun onComplete() {
                    publishMoment()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                // Falls back to the upload-failure string, passed through stringOrDefault when the
                // view is gone.
                override val defaultErrorMessage: String get() {
                    return view?.getString(R.string.user_modify_upload_failed).stringOrDefault()
                }
            })
    }

    /**
     * Posts momentImageKeys as the images of a moment, with every other argument null, empty or
     * fixed. Success broadcasts a CreateMomentEvent, shows a toast, tracks an "express" event with
     * the image count and closes the editor. An API error tracks "fail" and closes the editor as
     * well.
     */
    fun publishMoment() {
        val api = ApiRepository.shared
        val t = api.publishMoment(
            null,
            "",
            null,
            ArrayList(momentImageKeys),
            null,
            null,
            -1,
            null,
            false,
            "",
            arrayListOf()
        )
        t.subscribe(object : ToastErrorObserver<Moment>() {
            override fun onSubscribe(disposable: Disposable) {
                view?.showAnimLoading()
                disposables.add(disposable)
            }

            override fun onNext(t: Moment) {
                view?.dismissLoading()
                EventBus.getDefault().post(CreateMomentEvent(t))
                view?.toastShort {
                    view?.getString(R.string.moment_post_success).toString()
                }
                SensorsTracker.instance.trackExpressFeed(
                    t.momentId,
                    "default",
                    null,
                    null,
                    momentImageKeys.size,
                    0,
                    false,
                    null,
                    false,
                    false,
                    "express",
                    null,
                    "personal_profile"
                )

                closeEditor()
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
                SensorsTracker.instance.trackExpressFeed(
                    null,
                    "default",
                    null,
                    null,
                    momentImageKeys.size,
                    0,
                    false,
                    null,
                    false,
                    false,
                    "fail",
                    null,
                    "personal_profile"
                )
                closeEditor()
            }
        })
    }

    /**
     * Swaps the fields of the selected slot and slot 0 (name, both addresses, style and upload
     * state) instead of the objects themselves, using a copy of slot 0 as the temporary. If either
     * slot is missing, nothing happens. Selecting slot 2 puts its photo in slot 0 and moves the
     * old avatar to slot 2.
     */
    fun setAsAvatar(adapter: PhotoListAdapter) {
        val item = adapter.getImageAt(selectedIndex) ?: return
        val profileItem = adapter.getImageAt(0) ?: return
        val temp = profileItem.copy()
        profileItem.name = item.name
        profileItem.imageUrl = item.imageUrl
        profileItem.thumbnailUrl = item.thumbnailUrl
        profileItem.style = item.style
        profileItem.uploadState = item.uploadState
        item.name = temp.name
        item.imageUrl = temp.imageUrl
        item.thumbnailUrl = temp.thumbnailUrl
        item.style = temp.style
        item.uploadState = temp.uploadState
        adapter.notifyDataSetChanged()
    }

    /**
     * Turns the selected slot into a placeholder and forgets its key and local path, so neither
     * hasPhotosChanged nor sharing counts them. The slot is looked up among the adapter's named
     * images; a selection beyond them changes only the count.
     */
    fun removePhoto(adapter: PhotoListAdapter) {
        photoCount -= 1
        val namedImages = adapter.getNamedImages()
        if (selectedIndex < namedImages.size) {
            val imgUrl = namedImages[selectedIndex].imageUrl
            val key = namedImages[selectedIndex].name
            adapter.replaceWithPlaceholder(selectedIndex)
            if (!key.isNullOrBlank() && uploadedKeys.contains(key)) {
                uploadedKeys.remove(key)
            }
            if (!imgUrl.isNullOrBlank() && photoUrls.contains(imgUrl)) {
                photoUrls.remove(imgUrl)
            }
        }
    }

    /**
     * Empties slot 0 and lowers the count. It is reached only from a completed upload while
     * isFirstPhotoPlaceholder holds.
     */
    private fun deletePrimaryPhoto(adapter: PhotoListAdapter) {
        photoCount -= 1
        adapter.replaceWithPlaceholder(0)
    }

    // 当改变头像或添加图片时，选择一张图片
    fun onPhotoSelected(position: Int) {
        selectedIndex = position
        // With at most one photo, the replace-or-cancel dialog is shown instead of the option
        // dialogs.
        if (photoCount <= 1) {
            view?.showReplaceCancelDialog()
            return
        }
        if (selectedIndex == 0) {
            //  选择第一张照片
            view?.showPhotoOptionsDialog()
        } else {
            view?.showAvatarOptionsDialog()
        }
    }

    /**
     * Asks to save only when hasPhotosChanged finds a difference; otherwise the activity finishes
     * without saving.
     */
    fun confirmExit(values: ArrayList<Image>) {
        if (hasPhotosChanged(values)) {
            // 保存已更改的个人资料？
            view?.showSaveConfirmDialog()
        } else {
            view?.finish()
        }
    }

    /**
     * Only the first picked path is sent to cropping; a null or empty result does nothing.
     */
    fun onImagePicked(data: Intent) {
        val selImageList =
            AlbumPicker.getAlbumResult(data)
        if (selImageList != null && selImageList.isNotEmpty()) {
            val path = selImageList[0]
            view?.cropImage(Uri.fromFile(File(path)))
        }
    }

    /**
     * Saving is refused while any upload is in flight, since a slot's key is set only when its
     * upload emits. Unchanged photos just finish the activity.
     */
    fun savePhotos(array: ArrayList<Image>) {
        if (uploading) {
            view?.toastShort {
                view?.getString(R.string.user_update_profile_photo_is_uploading).toString()
            }
            return
        }
        if (hasPhotosChanged(array)) {
            sendPhotoUpdate(array)
        } else {
            view?.finish()
        }
    }

    /**
     * Writes the cropped file into the selected slot and starts its upload. Selecting the slot at
     * photoCount means adding, so the count rises first: with 3 photos and selectedIndex 3,
     * photoCount becomes 4. A replacement keeps a copy of the old slot in replacedItems.
     */
    fun onCropResult(data: Intent, adapter: PhotoListAdapter) {
        // 裁剪上传
        val resultUri = UCrop.getOutput(data)
        val uri = resultUri?.path
        // A missing output path stops here, before the count or any slot changes.
        if (uri.isNullOrEmpty()) {
            view?.toastShort {
                view?.getString(R.string.image_crop_failed).toString()
            }
            return
        }
        val adding = selectedIndex == photoCount
        if (adding) {
            ++photoCount
        }
        val item = adapter.getImageAt(selectedIndex)
        if (item == null) {
            view?.toastShort {
                view?.getString(R.string.image_crop_failed).toString()
            }
            return
        } else {
            if (!adding) {
                replacedItems[item] = item.copy()
            }
            item.imageUrl = uri
            // Until the upload finishes, the slot shows the local file as both image and
            // thumbnail, in the default style.
            item.thumbnailUrl = item.imageUrl
            item.style = ImageStyle.DEFAULT
            adapter.notifyDataSetChanged()
            uploadPhoto(uri, item, selectedIndex, adapter)
        }
    }

    /**
     * Uploads one local file. onSubscribe counts it as in flight and marks the slot as uploading.
     * onNext stores the returned key as the slot's name and in uploadedKeys. onComplete marks the
     * slot complete, drops the saved copy, records the path and may clear a leftover placeholder
     * in slot 0. position is the adapter slot refreshed at each step.
     */
    fun uploadPhoto(
        uri: String,
        item: Image,
        position: Int,
        adapter: PhotoListAdapter
    ) {

        val t = ImageUploader.uploadFile(uri, 1)
        t.compose(RxTransformers.instance.getSchedulerTransformer()).subscribe(object : Observer<String> {
            override fun onNext(key: String) {
                item.name = key
                uploadedKeys.add(key)
            }

            override fun onComplete() {
                // uploading stays true until the last in-flight upload ends: with two uploads
                // running the count is 2, and finishing one leaves 1, so uploading stays true.
                uploadCount--
                uploading = uploadCount > 0
                replacedItems.remove(item)
                item.uploadState = ImageUploadState.COMPLETE
                adapter.notifyItemChanged(position)
                photoUrls.add(uri)
                if (isFirstPhotoPlaceholder(adapter)) {
                    // 去掉第一张图片的占位图片
                    deletePrimaryPhoto(adapter)
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                uploadCount++
                uploading = true
                item.uploadState = ImageUploadState.UPLOADING
                adapter.notifyItemChanged(position)
                disposables.add(disposable)
            }

            // A replaced photo is restored. Otherwise the slot goes back to an add-placeholder and
            // the count drops by one. The local path is never added to photoUrls.
            override fun onError(error: Throwable) {
                uploadCount--
                uploading = uploadCount > 0
                item.uploadState = ImageUploadState.FAILED
                val previous = replacedItems.remove(item)
                if (previous != null) {
                    item.imageUrl = previous.imageUrl
                    item.thumbnailUrl = previous.thumbnailUrl
                    item.style = previous.style
                    item.uploadState = previous.uploadState
                } else {
                    adapter.replaceWithPlaceholder(position)
                }
                adapter.notifyItemChanged(position)
                if (previous == null) {
                    --photoCount
                }
                view?.toastShort {
                    view?.getString(R.string.image_upload_failed).toString()
                }
            }

        })
    }

    /**
     * True only when photoCount is exactly 2, the adapter has more than one named image, and slot
     * 0's thumbnail address matches the placeholder file-name pattern. An empty thumbnail never
     * counts as a placeholder.
     */
    private fun isFirstPhotoPlaceholder(adapter: PhotoListAdapter): Boolean {
        if (photoCount == 2 && adapter.getNamedImages().size > 1) {
            val item = adapter.getImageAt(0) ?: return false
            val imgUrl = item.thumbnailUrl
            return if (imgUrl.isNullOrEmpty()) {
                false
            } else Regex("qiniu3_COLOR_IMAGE_[0-9][1-9]\\.png").containsMatchIn(imgUrl)
        }
        return false
    }

    /**
     * Reports a change if any upload happened, if the first name differs from firstPhotoName, if
     * the slot count differs from the loaded list, or if any name differs at the same index. A
     * null loaded list counts as empty.
     */
    fun hasPhotosChanged(photos: ArrayList<Image>): Boolean {
        if (uploadedKeys.isNotEmpty()) {
            return true
        }
        val name = photos.firstOrNull()?.name
        if (this.firstPhotoName != name) {
            return true
        }
        if (this.photos.listOrDefault().size != photos.size) {
            return true
        }
        for (i in 0 until photos.size) {
            if (this.photos.listOrDefault()[i].name != photos[i].name) {
                return true
            }
        }
        return false

    }

    /**
     * Does nothing when no photos were loaded. Otherwise it keeps at most six photos, counts them
     * and pads with ADD_HOLDER images to exactly six slots. With 4 photos, photoCount is 4 and two
     * placeholders are added; with 8 photos, only the first 6 are kept.
     */
    fun updatePhotoList() {
        if (!photos.isNullOrEmpty()) {
            firstPhotoName = photos?.firstOrNull()?.name
            val list = mutableListOf<Image>()
            list.addAll(photos.listOrDefault())
            photoCount = Math.min(list.size, 6)
            while (list.size > 6) {
                list.removeAt(list.size - 1)
            }
            while (list.size < 6) {
                //  各种图片的占位图
                val item = Image().apply {
                    style = ImageStyle.ADD_HOLDER
                }
                list.add(item)
            }
            // 图片列表
            view?.setImages(list)
        }
    }

    /**
     * Sends every slot's name for the current user as a JSON array, with stringOrDefault applied
     * to unnamed slots. On success it shows the auditing toast and copies the returned addresses
     * back. It then shows the share dialog if any photo was uploaded this session, otherwise it
     * closes the editor. An API error only dismisses the loading view.
     */
    fun sendPhotoUpdate(photos: ArrayList<Image>) {
        val photoArray = JSONArray(photos.map {
            it.name.stringOrDefault()
        })
        val ct = ApiRepository.shared.uploadPhotos(
            UserSession.getCurrentUserId(),
            photoArray
        )
        ct.subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(disposable: Disposable) {
                view?.showAnimLoading(false)
                addDisposable(disposable)
            }

            override fun onNext(t: JSONObject) {
                view?.let {
                    it.dismissLoading()
                    it.toastShort {
                        it.getString(R.string.user_update_profile_auditing)
                    }
                    // The answer holds each saved photo's served address, which replaces a new photo's local crop file.
                    val saved = t.optJSONArray("photos")
                    // Entries are matched to the sent photos by index, and a missing or empty
                    // address leaves that Image unchanged.
                    photos.forEachIndexed { i, image -> saved?.optJSONObject(i)?.optString("imageUrl")?.takeIf { u -> u.isNotEmpty() }?.let { u -> image.imageUrl = u } }
                    if (photoUrls.size > 0) {
                        it.showSharePhotoDialog()
                    } else {
                        closeEditor()
                    }
                }
            }

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }
        })
    }
}
