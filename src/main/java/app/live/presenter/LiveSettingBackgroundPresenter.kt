/*
 * Drives the screen where a live user changes the live cover and background image: each image is
 * picked from the album, cropped, compressed into a per-user directory, shown at once from the
 * local file and then uploaded, with the upload result kept in presenter fields. Request codes
 * link these steps, because handleActivityResult sends each returning picker or crop result on to
 * its next step by code. A guide, switched on only by the passed-in settings, leads the user from
 * cover to background through coverGuided and backgroundGuided. The upload flags and results
 * decide how confirm, submitCover and returnResult finish the activity, and saveState/restoreState
 * carry all of it across recreation.
 */
package app.live.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.album2.AlbumPicker
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import image.compressor.ImageCompressor
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.RxTransformers
import app.ui.util.LogUtil
import app.ui.util.startCrop
import app.ui.util.stringOrDefault
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.live.R
import me.zennerel.live.activity.LiveSettingBackgroundActivity
import me.zennerel.model.data.live.LiveSettings
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.io.File

class LiveSettingBackgroundPresenter(activity: LiveSettingBackgroundActivity) : BasePresenter<LiveSettingBackgroundActivity>(activity) {

    /**
     * True from the moment a cover upload subscribes until it errors or completes; confirm refuses
     * to finish while this or backgroundUploading is set.
     */
    private var coverUploading = false
    /**
     * Local file path of the last uploaded cover, set only once an upload emits a key; a non-empty
     * value makes confirm show the discard dialog, and submitCover returns it as coverUrl.
     */
    private var coverUrl: String? = null
    /**
     * Key emitted by the uploader for the cover; submitCover sends it and does nothing while it is
     * null.
     */
    private var coverKey: String? = null
    private var backgroundUploading = false
    /**
     * Key emitted by the uploader for the background, paired with backgroundPath, the local file
     * it came from; both go back to the caller under backgroundUrl and backgroundPath.
     */
    private var backgroundUrl: String? = null
    private var backgroundPath: String? = null
    private var uid: Int
    /**
     * Taken from settings.isShowGuide; when false, the guide steps in setup, chooseCover and
     * handleActivityResult are all skipped.
     */
    private var needGuide: Boolean
    /**
     * Guide progress: coverGuided turns true after the first cover pick returns or when the cover
     * is locked, backgroundGuided after the first background pick returns.
     */
    private var coverGuided = false
    private var backgroundGuided = false
    private var settings: LiveSettings
    /**
     * Request codes 1 and 2 come back from the album picker, and 3 and 4 from the crop screen;
     * handleActivityResult dispatches on them.
     */
    private val coverRequestCode = 1
    private val backgroundRequestCode = 2
    private val coverCropRequestCode = 3
    private val backgroundCropRequestCode = 4

    init {
        val toolbarColor = ContextCompat.getColor(activity, R.color.crop_toolbar_olor)
        val statusBarColor = ContextCompat.getColor(activity, R.color.crop_status_bar_color)
        val activity = view
        uid = UserSession.getCurrentUserId()
        // Settings come from the launching intent; without them a default LiveSettings is used, so
        // settings is never null.
        settings = activity?.intent?.getParcelableExtra("liveSettings") ?: LiveSettings()
        needGuide = settings.isShowGuide
    }

    /**
     * Read by the activity; true once the first background pick has returned during the guide.
     */
    val isBackgroundGuided: Boolean
        get() = backgroundGuided

    val isNeedGuide: Boolean
        get() = needGuide

    /**
     * Needs the view to exist, since both loaders and the guide read from it.
     */
    fun setup() {
        loadBackground()
        loadCover()
        if (needGuide) {
            view?.showCoverGuide()
        }
    }

    private fun loadCover() {
        val activity = view
        val cover = settings.cover
        // State 1 shows auditingImage instead of image and disables the cover; during an
        // unfinished guide the cover is re-enabled so the guide tap reaches chooseCover, which
        // then skips ahead.
        if (cover != null && cover.state == 1) {
            if (cover.auditingImage.isNullOrEmpty()) {
                activity?.resetCover()
            } else {
                activity?.loadCover(cover.auditingImage)
            }
            activity?.disableCover()
            if (needGuide && !coverGuided) {
                activity?.enableCover()
            }
        } else {
            // Any other state, or no cover at all, shows image, falling back to the reset cover
            // when image is missing or empty.
            if (cover?.image.isNullOrEmpty()) {
                activity?.resetCover()
            } else {
                activity?.loadCover(cover?.image)
            }
        }
    }

    private fun loadBackground() {
        val activity = view
        // The background comes from an intent extra, not from settings; a missing or empty value
        // means a blurred background is set up instead.
        val url = activity?.intent?.getStringExtra("backgroundUrl")
        if (url.isNullOrEmpty()) {
            activity?.setupBlurBackground()
        } else {
            activity?.loadBackground(url)
        }
    }

    fun chooseCover() {
        val activity = view
        // In the guide, the first tap closes the cover guide. If the cover is locked (state 1),
        // the tap only advances to the background guide and no picker opens; otherwise the picker
        // opens and handleActivityResult advances the guide when it returns.
        if (needGuide) {
            if (!coverGuided) {
                activity?.hideCoverGuide()
            }
            if (!coverGuided) {
                val cover = settings.cover
                if (cover != null && cover.state == 1) {
                    coverGuided = true
                    activity?.disableCover()
                    activity?.showBackgroundGuide()
                    return
                }
            }
        }
        activity?.let {
            // Single-image selection; the result comes back to handleActivityResult with
            // coverRequestCode and goes on to the square crop.
            AlbumPicker.create().apply {
                setChoose(1)
                setMaxSelect(1)
                setFrom("live_cover")
                start(it, coverRequestCode)
            }
        }
    }

    fun confirm() {
        val activity = view
        // Order matters. An upload in progress blocks finishing. A new uploaded cover leads to the
        // discard dialog even if a background was also uploaded. Otherwise an uploaded background
        // is returned with RESULT_OK, and with nothing uploaded the result is RESULT_CANCELED.
        if (coverUploading || backgroundUploading) {
            activity?.showToastResource(R.string.uploading_photo)
        } else if (!coverUrl.isNullOrEmpty()) {
            activity?.showDiscardDialog()
        } else if(!backgroundUrl.isNullOrEmpty()){
            val data = Intent()
            data.putExtra("backgroundUrl", backgroundUrl)
            data.putExtra("backgroundPath", backgroundPath)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }else{
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    /**
     * Sends the uploaded cover key to the server. On success the activity finishes with RESULT_OK,
     * carrying coverUrl (the local cover path) and, if a background was uploaded, backgroundUrl
     * and backgroundPath. API errors only close the loading indicator; the toast comes from
     * ToastErrorObserver, with defaultErrorMessage as the fallback text.
     */
    fun submitCover() {
        coverKey?.let {
            ApiRepository.updateCover(it)
                    .subscribe(object : ToastErrorObserver<JSONObject>() {
                        override fun onNext(jsonObject: JSONObject) {
                        }

                        override val defaultErrorMessage: String
                            get() = stringOrDefault(view?.getString(R.string.live_save_fail))

                        override fun onSubscribe(d: Disposable) {
                            view?.showAnimLoading(false)
                            // Added to disposables alongside this presenter's other subscriptions.
                            disposables.add(d)
                        }

                        override fun onComplete() {
                            val activity = view
                            activity?.dismissLoading()
                            val data = Intent()
                            if (!backgroundUrl.isNullOrEmpty()) {
                                data.putExtra("backgroundUrl", backgroundUrl)
                                data.putExtra("backgroundPath", backgroundPath)
                            }
                            if (!coverUrl.isNullOrEmpty()){
                                data.putExtra("coverUrl",coverUrl)
                            }
                            activity?.setResult(Activity.RESULT_OK, data)
                            activity?.finish()
                        }

                        override fun onApiError(error: PwError) {
                            view?.dismissLoading()
                        }
                    })
        }
    }

    fun chooseBackground() {
        val activity = view
        activity?.let {
            AlbumPicker.create().apply {
                setChoose(1)
                setMaxSelect(1)
                setFrom("live_background")
                start(it, backgroundRequestCode)
            }
        }
    }

    /**
     * Compresses the cropped cover at quality 80 into the user's settings image directory. The
     * file name is the MD5 of the current time in milliseconds, so repeated crops get distinct
     * files. The compressed file is shown right away and then uploaded; compression errors are
     * logged and reported with a toast, and no upload starts.
     */
    private fun handleCoverCrop(uri: Uri) {
        val directory = FileManager.getSettingImageDir(uid)
        val destinationPath = stringOrDefault(directory?.absolutePath)
        val name = Md5Util.md5HexString(System.currentTimeMillis().toString())
        // ImageCompressor is configured through setters before the compress call, so these setters
        // must stay right before compressUriObservable.
        ImageCompressor.setDestinationPath(destinationPath)
        ImageCompressor.setFileName(name)
        ImageCompressor.setQuality(80)
        ImageCompressor.compressUriObservable(view!!, uri)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(Consumer { file ->
                    val path = file.absolutePath
                    // The path goes through a file Uri: its string form goes to the view and its
                    // path goes back to uploadCover.
                    val imageUri = Uri.fromFile(File(path))
                    view?.loadCover(imageUri.toString())
                    imageUri.path?.let { uploadCover(it) }
                }, Consumer { throwable ->
                    LogUtil.logError(stringOrDefault(throwable.message), throwable)
                    view?.showToastResource(R.string.upload_photo_failed)
                }).let { disposables.add(it) }
    }

    private fun uploadCover(localPath: String) {
        // The uploading flag and the view's uploading state are set in onSubscribe and cleared in
        // both onError and onComplete, so either outcome lets confirm finish again.
        ImageUploader.uploadFile(localPath, 4)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        coverUploading = true
                        val activity = view
                        activity?.showCoverUploading()
                    }

                    override fun onNext(imageKey: String) {
                        // Only an emitted key records the cover; after an error, coverUrl and
                        // coverKey keep their previous values.
                        coverUrl = localPath
                        coverKey = imageKey
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logError(stringOrDefault(e.message), e)
                        coverUploading = false
                        val activity = view
                        activity?.showCoverReady()
                        activity?.showToastResource(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        coverUploading = false
                        val activity = view
                        activity?.showCoverReady()
                    }
                })
    }

    /**
     * Same pipeline as handleCoverCrop but for the background: no quality is set here, and it ends
     * in uploadBackground.
     */
    private fun handleBackgroundCrop(uri: Uri) {
        val directory = FileManager.getSettingImageDir(uid)
        val destinationPath = stringOrDefault(directory?.absolutePath)
        val name = Md5Util.md5HexString(System.currentTimeMillis().toString())
        ImageCompressor.setDestinationPath(destinationPath)
        ImageCompressor.setFileName(name)
        ImageCompressor.compressUriObservable(view!!, uri)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(Consumer { file ->
                    val path = file.absolutePath
                    val imageUri = Uri.fromFile(File(path))
                    view?.loadBackground(imageUri.toString())
                    imageUri.path?.let { uploadBackground(it) }
                }, Consumer { throwable ->
                    LogUtil.logError(stringOrDefault(throwable.message), throwable)
                    view?.showToastResource(R.string.upload_photo_failed)
                }).let { disposables.add(it) }
    }

    private fun uploadBackground(localPath: String) {
        ImageUploader.uploadFile(localPath, 4)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        backgroundUploading = true
                        val activity = view
                        activity?.showBackgroundUploading()
                    }

                    override fun onNext(imageKey: String) {
                        // For the background, the stored url is the uploader's key and the path is
                        // the local file, whereas for the cover coverUrl holds the local path.
                        backgroundUrl = imageKey
                        backgroundPath = localPath
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logError(stringOrDefault(e.message), e)
                        backgroundUploading = false
                        val activity = view
                        activity?.showBackgroundReady()
                        activity?.showToastResource(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        backgroundUploading = false
                        val activity = view
                        activity?.showBackgroundReady()
                    }
                })
    }

    /**
     * Starts a 1:1 crop; its result returns with coverCropRequestCode.
     */
    private fun cropCover(path: String) {
        val activity = view
        activity?.let {
            val path = Uri.fromFile(File(path))
            it.startCrop(path, 1f, 1f, coverCropRequestCode)
        }
    }

    private fun cropBackground(path: String) {
        val activity = view
        activity?.let {
            // Crops to the screen's aspect ratio, so the background matches the display's shape;
            // for example, 1080 by 2340 pixels gives a 1080:2340 crop.
            val width = it.resources.displayMetrics.widthPixels
            val height = it.resources.displayMetrics.heightPixels
            val uri = Uri.fromFile(File(path))
            it.startCrop(uri,width.toFloat(),height.toFloat(), backgroundCropRequestCode)
        }
    }

    /**
     * Like the last two branches of confirm, but without the upload or cover checks: an uploaded
     * background is returned with RESULT_OK, otherwise the result is RESULT_CANCELED.
     */
    fun returnResult() {
        val activity = view
        if (!backgroundUrl.isNullOrEmpty()) {
            val data = Intent()
            data.putExtra("backgroundUrl", backgroundUrl)
            data.putExtra("backgroundPath", backgroundPath)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        } else {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }


    /**
     * Writes every field except the request codes; restoreState reads back the same keys.
     */
    fun saveState(outState: Bundle) {
        outState.putParcelable("liveSettings", settings)
        outState.putBoolean("liveCoverUploading", coverUploading)
        outState.putString("liveCoverUrl", coverUrl)
        outState.putString("liveCoverKey", coverKey)
        outState.putBoolean("liveBackgroundUploading", backgroundUploading)
        outState.putString("liveBackgroundUrl", backgroundUrl)
        outState.putString("liveBackgroundLocalPath", backgroundPath)
        outState.putInt("uid", uid)
        outState.putBoolean("needGuide", needGuide)
        outState.putBoolean("coverGuided", coverGuided)
        outState.putBoolean("backgroundGuided", backgroundGuided)
    }


    /**
     * Missing keys read as false, null or 0 under Bundle defaults. Settings are replaced only when
     * the parcel is present; otherwise the value from the intent stays.
     */
    fun restoreState(savedInstanceState: Bundle) {
        coverUploading = savedInstanceState.getBoolean("liveCoverUploading")
        coverUrl = savedInstanceState.getString("liveCoverUrl")
        coverKey = savedInstanceState.getString("liveCoverKey")
        backgroundUploading = savedInstanceState.getBoolean("liveBackgroundUploading")
        backgroundUrl = savedInstanceState.getString("liveBackgroundUrl")
        backgroundPath = savedInstanceState.getString("liveBackgroundLocalPath")
        uid = savedInstanceState.getInt("uid")
        needGuide = savedInstanceState.getBoolean("needGuide")
        coverGuided = savedInstanceState.getBoolean("coverGuided")
        backgroundGuided = savedInstanceState.getBoolean("backgroundGuided")
        savedInstanceState.getParcelable<LiveSettings>("liveSettings")?.run {
            settings = this
        }
    }


    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = view
        // Guide steps advance on the request code before resultCode is checked, so a cancelled
        // pick also counts. Example: the first cover pick returns cancelled, coverGuided becomes
        // true, the background guide shows, and then the method returns at the resultCode check.
        if (needGuide) {
            if (!coverGuided && requestCode == coverRequestCode) {
                coverGuided = true
                activity?.showBackgroundGuide()
            } else if (!backgroundGuided && requestCode == backgroundRequestCode) {
                backgroundGuided = true
                activity?.hideBackgroundGuide()
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Routing by code: 1 goes to cropCover, 2 to cropBackground, 3 to handleCoverCrop and 4 to
        // handleBackgroundCrop. Only the first picked path is used.
        if (requestCode == coverRequestCode) {
            if (data == null) {
                activity?.showToastResource(R.string.pick_photo_failed)
                return
            }
            val fromResult = AlbumPicker.ImagePicker.getAlbumResult(data)
            if (fromResult != null && fromResult.size > 0) {
                val path = fromResult[0]
                cropCover(path)
            } else {
                activity?.showToastResource(R.string.pick_photo_failed)
            }
        } else if (requestCode == backgroundRequestCode) {
            if (data == null) {
                activity?.showToastResource(R.string.pick_photo_failed)
                return
            }
            val fromResult = AlbumPicker.ImagePicker.getAlbumResult(data)

            if (fromResult != null && fromResult.size > 0) {
                val path = fromResult[0]
                cropBackground(path)
            } else {
                activity?.showToastResource(R.string.pick_photo_failed)
            }
        } else if (requestCode == coverCropRequestCode) {
            if (data == null) {
                activity?.showToastResource(R.string.crop_photo_failed)
                return
            }
            // UCrop.getOutput reads the cropped image Uri from the result intent; a null value
            // means the crop produced no output.
            val cropUri = UCrop.getOutput(data)
            if (cropUri == null) {
                activity?.showToastResource(R.string.crop_photo_failed)
            } else {
                handleCoverCrop(cropUri)
            }
        } else if (requestCode == backgroundCropRequestCode) {
            if (data == null) {
                activity?.showToastResource(R.string.crop_photo_failed)
                return
            }
            val cropUri = UCrop.getOutput(data)
            if (cropUri == null) {
                activity?.showToastResource(R.string.crop_photo_failed)
            } else {
                handleBackgroundCrop(cropUri)
            }
        }
    }
}
