/*
 * Drives the screen that prepares and starts a live broadcast. A cover or background image goes
 * through pick, crop, compress and upload, and the upload flags block creation and exit while an
 * upload runs. Labels and the topic come back through onActivityResult, and location is fetched
 * while the geo switch is on. Creation runs saveTopicOrCreate, then an optional cover update, then
 * createLiveWithTopic, then createLive, then shareToChannel. The screen ends in finishLiveCreate,
 * reached directly, from onShareResult or from finishIfShared, and onSaveState and onRestoreState
 * copy the private fields to and from a Bundle.
 */
package app.live.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.callstate.AppContextHolder
import app.album2.AlbumPicker
import app.callstate.UserSession
import k.a.c.constant.LaunchSource
import k.a.c.constant.SharePlatform
import k.a.c.constant.ShareResult
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import app.http.observer.SimpleObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import app.match.type.SensorsTracker
import app.network2.LocationProvider
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.RxTransformers
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.startCrop
import app.ui.util.stringOrDefault
import com.baidu.location.BDLocation
import com.yalantis.ucrop.UCrop
import image.compressor.ImageCompressor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import java.io.File
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R
import me.zennerel.live.activity.LiveCreateActivity
import me.zennerel.live.activity.LiveSettingLabelActivity
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.live.LiveSettings
import me.zennerel.model.exception.PwError
import me.zennerel.model.thirdparty.ShareEnum
import org.json.JSONObject

/**
 * Presenter of [LiveCreateActivity]: cover, background, label, topic, location and share channel before a live starts.
 */
class LiveCreatePresenter(activity: LiveCreateActivity): SharePresenter<LiveCreateActivity>(activity) {

    /**
     * Used as the flatMap step after liveCreate. It turns the create response into the full
     * LiveInfo by reading its "liveId" and fetching that live; a missing key gives optString's
     * empty string, which is still passed on to fetchLiveInfo.
     */
    private object LiveIdMapper: Function<JSONObject, Observable<LiveInfo>> {
        override fun apply(t: JSONObject): Observable<LiveInfo> {
            val liveId = t.optString("liveId")
            return ApiRepository.fetchLiveInfo(liveId)
        }
    }

    /**
     * Always true for this presenter, which reports live mode to the SharePresenter base.
     */
    override fun isLiveMode(): Boolean {
        return true
    }

    /**
     * Request codes for startActivityForResult and startCrop; onActivityResult dispatches on them.
     * Each must stay distinct, or a crop result would be handled as a pick.
     */
    private val REQUEST_COVER_PICK = 1
    private val REQUEST_BACKGROUND_PICK = 2
    private val REQUEST_COVER_CROP = 3
    private val REQUEST_BACKGROUND_CROP = 4
    private val REQUEST_LABEL = 5
    private val REQUEST_TOPIC = 6

    /**
     * Filled from UserSession at construction and used to pick the per-user directory that
     * receives compressed images.
     */
    private var uid = 0
    /**
     * Despite its name, it is set while the location subscription runs, and requestLocation
     * returns early while it is true.
     */
    private var photoUploading = false
    private var roomCreating = false   //房间创建中
    /**
     * Holds the local path of the last uploaded cover, not a remote URL. saveTopicOrCreate treats
     * a non-empty value as a new cover that must be saved first.
     */
    private var liveCoverUrl: String? = null
    /**
     * Server result of the cover upload; saveLiveInfo sends it to updateCover.
     */
    private var liveCoverKey: String? = null
    private var coverUploading = false
    /**
     * Server result of the background upload; it is passed to updateCoverTopic when the live is
     * created.
     */
    private var liveBackgroundUrl: String? = null
    private var liveBackgroundLocalPath: String? = null
    private var backgroundUploading = false
    /**
     * Null until createLive receives the live. The share getters, finishLiveCreate and the reuse
     * check in createLiveWithTopic all depend on it.
     */
    private var liveInfo: LiveInfo? = null
    /**
     * True from the moment a share starts until onShareResult or finishIfShared clears it, which
     * stops the finish step from running twice.
     */
    private var awaitingSocialCallback = false   //分享回调中
    /**
     * Only saved and restored here.
     */
    private var backgroundLocalPath: String? = null
    /**
     * Set from the settings background in initViews.
     */
    private var currentBackgroundUrl: String? = null
    /**
     * Start from the settings passed in. createLiveWithTopic compares them with those settings and
     * sends label ids only when the user changed them.
     */
    private var mainLabelId: Int = 0    //一级分类的id
    private var subLabelId: Int = 0     //二级分类的id
    private var mainLabelName: String = ""  //一级分类名字
    private var subLabelName: String = ""   //二级分类名字
    private var liveSettings: LiveSettings = LiveSettings()
    private var province: String? = null
    private var city: String? = null
    /**
     * Stays empty until a location fix arrives, then holds "latitude,longitude". For example,
     * latitude 31.2 and longitude 121.5 give "31.2,121.5". Once it is non-empty, requestLocation
     * does nothing.
     */
    private var geo: String = ""
    private var topic: String = ""
    /**
     * Only saved and restored here.
     */
    private var firstRequestPermission: Boolean = true

    /**
     * Reads LiveSettings from the launching intent's "liveSettings" extra, falling back to
     * defaults. It copies the label into the editable label fields, with 0 and "" when no label is
     * set.
     */
    init {
        uid = UserSession.currentUserId
        this.liveSettings = view?.intent?.getParcelableExtra<LiveSettings>("liveSettings") ?: LiveSettings()
        mainLabelId = liveSettings.label?.mainId ?: 0
        mainLabelName = liveSettings.label?.mainName ?: ""
        subLabelId = liveSettings.label?.subId ?: 0
        subLabelName = liveSettings.label?.subName ?: ""
    }

    /**
     * Opens the album for a single cover image. The result returns as REQUEST_COVER_PICK and
     * starts a square crop.
     */
    fun openCoverPicker() {
        view?.let {
            AlbumPicker.ImagePicker.create().apply {
                setChoose(1)
                setMaxSelect(1)
                setFrom("live_cover")
                start(it, REQUEST_COVER_PICK)
            }
        }
    }

    /**
     * Same as the cover picker but tagged for the background. Its result goes on to a crop at
     * screen proportions.
     */
    fun openBackgroundPicker() {
        view?.let {
            AlbumPicker.ImagePicker.create().apply {
                setChoose(1)
                setMaxSelect(1)
                setFrom("live_background")
                start(it, REQUEST_BACKGROUND_PICK)
            }
        }
    }

    /**
     * Passes the current label selection so the label screen can show it. The new choice comes
     * back as REQUEST_LABEL.
     */
    fun openLabelSettings() {
        val intent = Intent(view, LiveSettingLabelActivity::class.java).apply {
            putExtra("mainLabelId", mainLabelId)
            putExtra("subLabelId", subLabelId)
            putExtra("mainLabelName", mainLabelName)
            putExtra("subLabelName", subLabelName)
        }
        view?.startActivityForResult(intent, REQUEST_LABEL)
    }

    /**
     * Opens the topic screen through the moment service when it is registered, passing the current
     * topic. Nothing happens if the service is null.
     */
    fun openTopicPicker() {
        view?.let {
            ServiceRegistry.ServiceLocator.momentService?.openMomentsByName(it, topic, REQUEST_TOPIC)
        }
    }

    /**
     * An empty liveCoverUrl means no new cover was uploaded here, so creation starts at once.
     * Otherwise the uploaded cover key is saved first, and creation follows when that save
     * completes.
     */
    fun saveTopicOrCreate(topic: String) {
        if (liveCoverUrl.isNullOrEmpty()) {
            // save topic and create new live
            createLiveWithTopic(topic)
        }
        else {
            saveLiveInfo(topic)
        }
    }

    /**
     * Uploads the compressed cover. coverUploading is true from subscription until completion or
     * error, and createLiveWithTopic and handleExit refuse to proceed while it is set.
     */
    private fun uploadCover(photoPath: String) {
        ImageUploader.uploadFile(photoPath, 4)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : Observer<String> {

                    override fun onComplete() {
                        coverUploading = false
                        view?.run {
                            showCoverUploadDone()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        coverUploading = true
                        view?.run {
                            showCoverUploading()
                        }
                    }

                    override fun onNext(t: String) {
                        // The local path is kept to mark that a new cover exists, and the server's
                        // returned string is kept as the key to save.
                        liveCoverUrl = photoPath
                        liveCoverKey = t
                    }

                    override fun onError(e: Throwable) {
                        // On failure the key and path keep any earlier values, so a previous
                        // successful upload can still be saved.
                        LogUtil.logError(e.message.stringOrDefault(), e)
                        coverUploading = false
                        view?.run {
                            showCoverUploadDone()
                            showToastResource(R.string.upload_photo_failed)
                        }
                    }
                })
    }

    /**
     * update live cover, then create new live with the topic on completion
     * @param topic topic of the new live
     */
    private fun saveLiveInfo(topic: String) {
        // An unset key becomes stringOrDefault's fallback. Loading is dismissed on success and on
        // API error, and only success goes on to create the live.
        ApiRepository.updateCover(liveCoverKey.stringOrDefault())
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onNext(t: JSONObject) {}

                    override fun onComplete() {
                        view?.run {
                            dismissLoading()
                        }
                        createLiveWithTopic(topic)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.run {
                            showAnimLoading(false)
                        }
                        disposables.add(d)
                    }

                    override val defaultErrorMessage: String
                            get() = view?.getString(R.string.live_save_fail).stringOrDefault()

                    override fun onApiError(error: PwError) {
                        view?.run {
                            dismissLoading()
                        }
                    }
                })
    }

    /**
     * create new live with the given topic
     */
    private fun createLiveWithTopic(topic: String) {
        // The topic is stored before validation, so an empty topic is also kept and returned to
        // the topic screen.
        this.topic = topic
        if (topic.isEmpty()) {
            view?.run {
                toast(getString(R.string.live_station_status_cannot_empty))
            }
            view?.startTopicAnimation()
            return
        }

        // Creation waits until both uploads finish, because the background URL and cover key are
        // only known after their uploads.
        if (coverUploading || backgroundUploading) {
            view?.showToastResource(R.string.uploading_photo)
            return
        }

        view?.let {
            // The trailing block does the creation work. The other block calls this method again
            // with the same topic.
            it.requestPermissionWithGuideAndSetting(Manifest.permission.RECORD_AUDIO, {
                createLiveWithTopic(topic)
            }) {
                // Set before any network call so handleExit blocks leaving. It is cleared by API
                // errors here and in createLive, and on success in createLive.
                roomCreating = true
                // A live already fetched earlier, for example restored from state, skips the
                // server update and goes straight to sharing.
                if (liveInfo != null) {
                    shareToChannel()
                }
                else {
                    //标签没改不传labelid
                    val primaryLabelId: Int?
                    val secondaryLabelId: Int?
                    if (mainLabelId == liveSettings.label?.mainId && subLabelId == liveSettings.label?.subId) {
                        // Unchanged labels are sent as null. For example, settings with main 3 and
                        // sub 7 that still hold 3 and 7 send null and null, while a change to 3
                        // and 9 sends 3 and 9.
                        primaryLabelId = null
                        secondaryLabelId = null
                    }
                    else {
                        primaryLabelId = mainLabelId
                        secondaryLabelId = subLabelId
                    }
                    ApiRepository.updateCoverTopic(topic, null, liveBackgroundUrl, primaryLabelId,
                            secondaryLabelId, liveSettings.geoSwitch)
                            .subscribe(object: ToastErrorObserver<JSONObject>() {
                                override fun onApiError(error: PwError) {
                                    roomCreating = false
                                }

                                override val defaultErrorMessage: String
                                        get() = view?.getString(R.string.live_create_fail).stringOrDefault()

                                override fun onSubscribe(d: Disposable) {
                                    disposables.add(d)
                                }

                                override fun onNext(t: JSONObject) {
                                // Records whether the server put the content under review.
                                // finishLiveCreate later passes this to the live launcher.
                                liveSettings.isAuditing = t.optBoolean("isAuditing")
                        createLive()
                    }
                            })
                }
            }
        }
    }

    /**
     * Leaving is blocked while an upload or room creation is in progress, and a toast explains
     * why.
     */
    fun handleExit() {

        if (coverUploading || backgroundUploading) {
            view?.showToastResource(R.string.uploading_photo)
            return
        }

        if (roomCreating) {
            view?.run {
                toast(getString(R.string.live_creating_room))
            }
        }
        else {
            view?.finish()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // Cancelled or failed results are ignored for every request code, so existing cover,
        // background, label and topic stay as they were.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_COVER_PICK) {
            if (data == null) {
                view?.showToastResource(R.string.pick_photo_failed)
                return
            }

            // Only the first picked path is used.
            val photos = AlbumPicker.ImagePicker.getAlbumResult(data)
            if (photos!= null && photos.size > 0) {
                val coverPath = photos[0]
                startCoverCrop(coverPath)
            }
            else {
                view?.showToastResource(R.string.pick_photo_failed)
            }
        }
        else if (requestCode == REQUEST_BACKGROUND_PICK) {
            if (data == null) {
                view?.showToastResource(R.string.pick_photo_failed)
                return
            }

            val photos = AlbumPicker.ImagePicker.getAlbumResult(data)
            if (photos!= null && photos.size > 0) {
                val backgroundPath = photos[0]
                startBackgroundCrop(backgroundPath)
            }
            else {
                view?.showToastResource(R.string.pick_photo_failed)
            }
        }
        else if (requestCode == REQUEST_COVER_CROP) {
            if (data == null) {
                view?.showToastResource(R.string.crop_photo_failed)
                return
            }

            // UCrop returns the cropped file's Uri, and a null Uri is treated as a failed crop.
            val resultUri = UCrop.getOutput(data)
            if (resultUri == null) {
                view?.showToastResource(R.string.crop_photo_failed)
            }
            else {
                // The crop is followed by compression and then upload.
                uploadCoverImage(resultUri)
            }
        }
        else if (requestCode == REQUEST_BACKGROUND_CROP) {
            if (data == null) {
                view?.showToastResource(R.string.crop_photo_failed)
                return
            }

            val resultUri = UCrop.getOutput(data)
            if (resultUri == null) {
                view?.showToastResource(R.string.crop_photo_failed)
            }
            else {
                uploadBackgroundImage(resultUri)
            }
        }

        else if (requestCode == REQUEST_LABEL) {
            val intent = data ?: return
            // Missing extras fall back to id 1 and an empty name. For example, names "Music" and
            // "Pop" show as "Music - Pop".
            mainLabelId = intent.getIntExtra("mainLabelId", 1)
            subLabelId = intent.getIntExtra("subLabelId", 1)
            mainLabelName = intent.getStringExtra("mainLabelName") ?: ""
            subLabelName = intent.getStringExtra("subLabelName") ?: ""

            view?.setLabel("$mainLabelName - $subLabelName")
        }
        else if (requestCode == REQUEST_TOPIC) {
            val intent = data ?: return
            // An empty returned topic replaces the stored one but leaves the displayed topic
            // unchanged.
            topic = intent.getStringExtra("topic_content").stringOrDefault()

            if (topic.isNotEmpty()) {
                view?.setTopic(topic)
            }
        }
    }

    private fun startCoverCrop(photoPath: String) {
        view?.let {
            val sourceUri = Uri.fromFile(File(photoPath))
            // The 1:1 aspect ratio gives a square cover.
            it.startCrop(sourceUri, 1.0f, 1.0f, REQUEST_COVER_CROP)
        }
    }

    private fun uploadCoverImage(resultUri: Uri) {
        // The output name is the MD5 of the current time in milliseconds, so each compression gets
        // its own file in the user's directory. A null directory becomes stringOrDefault's
        // fallback.
        val destinationPath = FileManager.getSettingImageDir(uid)?.absolutePath.stringOrDefault()
        val fileName = Md5Util.md5HexString(System.currentTimeMillis().toString())

        val compressor = ImageCompressor.apply {
            setDestinationPath(destinationPath)
            setFileName(fileName)
            // A quality of 80 is set for the cover only; the background compressor sets no
            // quality.
            setQuality(80)
        }
        disposables.add(compressor
                .compressUriObservable(view!!, resultUri)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe({
                    val compressedFile = it
                    val compressedUri = Uri.fromFile(File(compressedFile.absolutePath))
                    // The compressed image is shown before its upload starts, so the preview does
                    // not wait for the network.
                    view?.loadCover(compressedUri.toString())
                    compressedUri.path?.let { path-> uploadCover(path) }
                }, {
                    LogUtil.logError(it.message.stringOrDefault(), it)
                    view?.showToastResource(R.string.upload_photo_failed)
                }))
    }

    private fun startBackgroundCrop(photoPath: String) {
        view?.let {
            // The crop uses the screen's proportions. For example, a 1080×2340 display crops at a
            // ratio of 1080:2340, so the background fills the screen.
            val screenWidth = it.resources.displayMetrics.widthPixels.toFloat()
            val screenHeight = it.resources.displayMetrics.heightPixels.toFloat()
            val sourceUri = Uri.fromFile(File(photoPath))
            it.startCrop(sourceUri, screenWidth, screenHeight, REQUEST_BACKGROUND_CROP)
        }
    }

    /**
     * Compression and naming work the same way as for the cover, and the compressed file then goes
     * to uploadBackground.
     */
    private fun uploadBackgroundImage(resultUri: Uri) {
        val destinationPath = FileManager.getSettingImageDir(uid)?.absolutePath.stringOrDefault()
        val fileName = Md5Util.md5HexString(System.currentTimeMillis().toString())

        val compressor = ImageCompressor.apply {
            setDestinationPath(destinationPath)
            setFileName(fileName)
        }
        disposables.add(compressor
                .compressUriObservable(view!!, resultUri)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe({
                    val compressedFile = it
                    val compressedUri = Uri.fromFile(File(compressedFile.absolutePath))
                    view?.loadBackground(compressedUri.toString())
                    compressedUri.path?.let { path-> uploadBackground(path) }
                }, {
                    LogUtil.logError(it.message.stringOrDefault(), it)
                    view?.showToastResource(R.string.upload_photo_failed)
                }))

    }

    /**
     * Mirrors uploadCover for the background, using backgroundUploading as the flag. The
     * change-background control is hidden during the upload and the full background is shown again
     * afterward.
     */
    private fun uploadBackground(photoPath: String) {
        ImageUploader.uploadFile(photoPath, 4)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : Observer<String> {

                    override fun onComplete() {
                        backgroundUploading = false
                        view?.run {
                            showBackgroundFull()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        backgroundUploading = true
                        view?.run {
                            hideChangeBackground()
                        }
                    }

                    override fun onNext(t: String) {
                        // The server result is what createLiveWithTopic sends. The local path is
                        // kept only for state saving.
                        liveBackgroundUrl = t
                        liveBackgroundLocalPath = photoPath
                    }

                    override fun onError(e: Throwable) {
                        LogUtil.logError(e.message.stringOrDefault(), e)
                        backgroundUploading = false
                        view?.run {
                            showBackgroundFull()
                            showToastResource(R.string.upload_photo_failed)
                        }
                    }
                })
    }

    /**
     * Saves every field under the keys that onRestoreState reads, including the in-progress flags.
     * The key spellings must match exactly between the two methods.
     */
    fun onSaveState(outState: Bundle) {
        outState.run {
            putInt("uid", uid)
            putBoolean("liveRoomCrating", roomCreating)
            putInt("primaryLabelId", mainLabelId)
            putInt("secondaryLabelId", subLabelId)
            putString("primaryLabelName", mainLabelName)
            putString("secondaryLabelName", subLabelName)
            putString("backgroundLocalPath", backgroundLocalPath)
            putString("currentBackgroundUrl", currentBackgroundUrl)
            putParcelable("liveSettings", liveSettings)
            putParcelable("liveRoomInfo", liveInfo)
            putBoolean("socialCallBack", awaitingSocialCallback)
            putString("geo", geo)
            putString("province", province)
            putString("city", city)
            putBoolean("firstRequestPermission", firstRequestPermission)
            putParcelable("liveSettings", liveSettings)
            putBoolean("liveCoverUploading", coverUploading)
            putString("liveCoverUrl", liveCoverUrl)
            putString("liveCoverKey", liveCoverKey)
            putBoolean("liveBackgroundUploading", backgroundUploading)
            putString("liveBackgroundUrl", liveBackgroundUrl)
            putString("liveBackgroundLocalPath", liveBackgroundLocalPath)
            putInt("uid", uid)
        }
    }

    /**
     * Restores the fields saved by onSaveState. Missing strings fall back to "" where the field is
     * non-null, and missing settings fall back to defaults.
     */
    fun onRestoreState(savedInstanceState: Bundle) {
        uid = savedInstanceState.getInt("uid")
        roomCreating = savedInstanceState.getBoolean("liveRoomCrating")
        mainLabelId = savedInstanceState.getInt("primaryLabelId")
        subLabelId = savedInstanceState.getInt("secondaryLabelId")
        mainLabelName = savedInstanceState.getString("primaryLabelName") ?: ""
        subLabelName = savedInstanceState.getString("secondaryLabelName") ?: ""
        backgroundLocalPath = savedInstanceState.getString("backgroundLocalPath")
        currentBackgroundUrl = savedInstanceState.getString("currentBackgroundUrl")
        liveSettings = savedInstanceState.getParcelable<LiveSettings>("liveSettings") ?: LiveSettings()
        liveInfo = savedInstanceState.getParcelable<LiveInfo>("liveRoomInfo")
        awaitingSocialCallback = savedInstanceState.getBoolean("socialCallBack")
        geo = savedInstanceState.getString("geo") ?: ""
        province = savedInstanceState.getString("province")
        city = savedInstanceState.getString("city")
        firstRequestPermission = savedInstanceState.getBoolean("firstRequestPermission")
        coverUploading = savedInstanceState.getBoolean("liveCoverUploading")
        liveCoverUrl = savedInstanceState.getString("liveCoverUrl")
        liveCoverKey = savedInstanceState.getString("liveCoverKey")
        backgroundUploading = savedInstanceState.getBoolean("liveBackgroundUploading")
        liveBackgroundUrl = savedInstanceState.getString("liveBackgroundUrl")
        liveBackgroundLocalPath = savedInstanceState.getString("liveBackgroundLocalPath")
        uid = savedInstanceState.getInt("uid")

        savedInstanceState.getParcelable<LiveSettings>("liveSettings")?.let { liveSettings = it }
    }

    /**
     * 开关地址
     */
    fun toggleGeo() {
        // Turning the switch on shows the last known city right away, then asks for a fix. A fix
        // that was already obtained is kept, so no new request is made.
        if (liveSettings.geoSwitch) {
            liveSettings.geoSwitch = false
            view?.showLocationClosed()
        }
        else {
            liveSettings.geoSwitch = true
            view?.setLocation(city)
            requestLocation()
        }
    }

    /**
     * Finishes only when a live exists and a share result is still awaited. Clearing the flag
     * first means a second call does nothing.
     */
    fun finishIfShared() {
        if (liveInfo != null && awaitingSocialCallback) {
            awaitingSocialCallback = false
            finishLiveCreate()
        }
    }

    /**
     * show cover, background, label and location from the current live settings
     */
    fun initViews() {
        // State 1 is treated as a cover under review, which shows the image under review instead
        // of the approved one, plus an auditing marker.
        if (liveSettings.cover?.state == 1) {
            // cover under review
            if (liveSettings.cover?.auditingImage.isNullOrEmpty()) {
                view?.showDefaultCover()
            }
            else {
                view?.loadCover(liveSettings.cover?.auditingImage)
            }
            view?.showCoverAuditing()
        }
        else {
            if (liveSettings.cover?.image.isNullOrEmpty()) {
                view?.showDefaultCover()
            }
            else {
                view?.loadCover(liveSettings.cover?.image)
            }
        }

        if (liveSettings.background.isNullOrEmpty()) {
            view?.showDefaultBackground()
        }
        else {
            // Stored so the background already on the server is remembered and saved with the
            // state.
            currentBackgroundUrl = liveSettings.background
            view?.loadBackground(currentBackgroundUrl)
        }

        // Without a main label name, the generic category text is shown in place of a label.
        if (liveSettings.label?.mainName.isNullOrEmpty()) {
            view?.setLabel(view?.getString(R.string.live_category).stringOrDefault())
        }
        else {
            view?.setLabel("${liveSettings.label?.mainName} - ${liveSettings.label?.subName}")
        }

        if (liveSettings.geoSwitch) {
            view?.setLocation(city)
            requestLocation()
        }
        else {
            view?.showLocationClosed()
        }
    }

    /**
     * Does nothing while a location request is active or once geo is known, so repeated toggles
     * make at most one request at a time.
     */
    private fun requestLocation() {

        if (photoUploading || geo.isNotEmpty()) {
            return
        }

        view?.let {
            // The trailing block starts the location updates. The other block calls this method
            // again.
            it.requestPermissionWithGuideAndSetting(Manifest.permission.ACCESS_FINE_LOCATION, {
                requestLocation()
            }) {
                LocationProvider.observeLocation(AppContextHolder.getContext())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: Observer<BDLocation> {

                            override fun onComplete() {
                                photoUploading = false
                            }

                            override fun onSubscribe(d: Disposable) {
                                photoUploading = true
                                // The subscription is passed to addDisposable, while the other
                                // subscriptions are added to disposables.
                                addDisposable(d)
                            }

                            override fun onNext(t: BDLocation) {
                                // Every fix is reported to tracking and replaces the geo, province
                                // and city, so the last update wins.
                                SensorsTracker.instance.trackLocation(t.longitude, t.latitude)
                                geo = "${t.latitude},${t.longitude}"
                                province = t.province
                                city = t.city

                                view?.run {
                                    setLocation(city)
                                }
                            }

                            override fun onError(e: Throwable) {
                                photoUploading = false
                                // A failure turns the geo switch off, so the live is created
                                // without location unless the user turns it back on.
                                liveSettings.geoSwitch = false
                                view?.run {
                                    showLocationClosed()
                                    showToastResource(R.string.toast_location_failed)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Reuses an existing live when the settings carry a live id in state 0 or 1. Otherwise it
     * creates a new live with the location values and fetches its details through LiveIdMapper.
     */
    private fun createLive() {
        val live = liveSettings.liveId
        val dataObservable = if (live.isNullOrEmpty().not() && (liveSettings.state == 0 || liveSettings.state == 1)) {
            ApiRepository.fetchLiveInfo(live.stringOrDefault())
        }
        else {
            ApiRepository
                    .liveCreate(liveSettings.geoSwitch, geo, province, city)
                    .flatMap(LiveIdMapper)
        }

        dataObservable.subscribe(object: ToastErrorObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: LiveInfo) {
                // liveInfo must be set before sharing because the share getters and
                // finishLiveCreate read it.
                liveInfo = t
                shareToChannel()
                roomCreating = false
            }

            override fun onApiError(error: PwError) {
                roomCreating = false
            }

            override val defaultErrorMessage: String
                    get() = view?.getString(R.string.live_create_fail).stringOrDefault()

        })
    }

    private fun finishLiveCreate() {
        // Without a live, it returns without launching or closing. Otherwise it opens the live
        // with the auditing flag and source "create", then closes this screen.
        val launcher = LiveLauncher.instance.withLiveInfo(liveInfo ?: return)
                .setAuditing(liveSettings.isAuditing)
                .setSource("create")
        view?.let {
            launcher.open(it)
            it.finish()
        }
    }

    /**
     * The share getters read from the live fetched in createLive and give null before one exists.
     */
    override fun getShareUrl2(): String? {
        return liveInfo?.liveId
    }

    override fun getImageUrl(): String? {
        return liveInfo?.owner?.avatar
    }

    override fun getShareName(): String? {
        return liveInfo?.owner?.name
    }

    override fun onShareResult(result: ShareResult, shareEnum: ShareEnum) {
        // Cleared first so finishIfShared will not finish a second time. The screen finishes
        // whatever the result.
        awaitingSocialCallback = false

        if (result == ShareResult.SUCCESS) {
            liveInfo ?: return
            // A share event is reported only after a successful share of a live that has an id.
            // The report's outcome is not waited on.
            liveInfo?.liveId ?: return

            val liveId = liveInfo?.liveId
            ApiRepository
                    .reportShareEvent("liveId", liveId!!, LaunchSource.LIVE_CREATE.ordinal, shareChannel.ordinal)
                    .subscribe(SimpleObserver())
        }

        finishLiveCreate()
    }

    private fun shareToChannel() {
        // The flag is set before dispatch, so finishIfShared can finish the screen if no share
        // callback arrives. NONE finishes at once, and values not listed here do nothing.
        awaitingSocialCallback = true
        when (shareChannel) {
            SharePlatform.WEIBO -> shareWeiboWithImage()
            SharePlatform.WECHAT -> shareToSession()
            SharePlatform.PENYOUQUAN -> shareToTimeline()
            SharePlatform.QZONE -> shareQZone()
            SharePlatform.NONE -> finishLiveCreate()
            else -> {}
        }
    }

    /**
     * Changes the channel only when the needed app is installed, otherwise the previous choice
     * stays. Each branch resets every other icon, so only one channel shows as selected.
     */
    fun selectShareChannel(platform: SharePlatform) {
        when (platform) {
            SharePlatform.WECHAT -> {
                if (!isWechatInstalled()) {
                    view?.showToastResource(R.string.toast_wechat_not_installed)
                    return
                }

                shareChannel = SharePlatform.WECHAT
                view?.run {
                    resetWeiboIcon()
                    selectWechatIcon()
                    resetTimelineIcon()
                    resetQzoneIcon()
                }
            }

            SharePlatform.PENYOUQUAN -> {
                if (!isWechatInstalled()) {
                    view?.showToastResource(R.string.toast_wechat_not_installed)
                    return
                }
                shareChannel = SharePlatform.PENYOUQUAN
                view?.run {
                    resetWeiboIcon()
                    resetWechatIcon()
                    selectTimelineIcon()
                    resetQzoneIcon()
                }
            }

            SharePlatform.WEIBO -> {
                if (!isWeiboInstalled()) {
                    view?.showToastResource(R.string.toast_weibo_not_installed)
                    return
                }
                shareChannel = SharePlatform.WEIBO
                view?.run {
                    selectWeiboIcon()
                    resetWechatIcon()
                    resetTimelineIcon()
                    resetQzoneIcon()
                }
            }

            SharePlatform.QZONE -> {
                if (!isQqInstalled()) {
                    view?.showToastResource(R.string.toast_qq_not_installed)
                    return
                }
                shareChannel = SharePlatform.QZONE
                view?.run {
                    resetWeiboIcon()
                    resetWechatIcon()
                    resetTimelineIcon()
                    selectQzoneIcon()
                }
            }

            else -> {}
        }

    }
}
