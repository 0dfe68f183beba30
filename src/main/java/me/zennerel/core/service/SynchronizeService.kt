/*
 * Runs long background jobs chosen by the intent action: paging contacts into the local database,
 * downloading and installing an APK, and downloading gift and red-envelope theme zips, then
 * unzipping them, recording their files and posting events. Each job has a busy flag, and every
 * finish or failure path clears it and calls stopSelfIfIdle, so the service stops only when all
 * four flags are false. Gift and theme downloads handle one material at a time. An index walks a
 * list that later start commands may extend while a run is active. All subscriptions go into one
 * CompositeDisposable, which onDestroy disposes.
 */
package me.zennerel.core.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.content.FileProvider
import app.rx.EventBus
import app.db.RoomDBRepository
import app.download.DownloadClient
import app.download.FileManager
import app.download.Md5Util
import app.http.repository.coroutines.ApiRepository
import app.notification2.BaseNotification
import app.notify.DownloadChannel
import app.notify.SyncChannel
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import me.zennerel.core.R
import me.zennerel.model.data.gift.GiftMaterial
import me.zennerel.model.data.live.LiveRedEnvelopeMaterial
import me.zennerel.model.event.GiftMaterialDownEvent
import me.zennerel.model.event.SyncContactCompleteEvent
import me.zennerel.model.event.live.RedThemeMaterialDownEvent
import java.io.File
import java.util.Locale

/**
 * 用于处理同步任务, 例如同步通讯录, 软件升级等耗时操作
 * 通过 intent 参数传递要执行的操作
 */
class SynchronizeService : Service() {

    /**
     * Whether the task of contact sync is in-progress
     */
    private var contactSyncing = false

    /**
     * Handle to the current contact page request. It is replaced on each page and disposed by
     * cancelSyncTask before the next page starts or when sync is stopped.
     */
    private var syncDisposable: Disposable? = null


    /**
     * Whether the task of apk download task is in-progress
     */
    private var apkDownloading = false

    /**
     * Whether the task of gift download is in-progress
     */
    private var giftDownloading = false
    /**
     * Position in giftMaterials of the gift being downloaded. It advances after each success or
     * failure and is set back to 0 once the list is exhausted.
     */
    private var giftIndex = 0
    /**
     * Queue for the current gift run. It is replaced when a run starts and appended to while one
     * is active.
     */
    private var giftMaterials = mutableListOf<GiftMaterial>()

    private var redThemeDownloading = false
    /**
     * Position in redEnvelopeMaterials of the theme being downloaded, with the same advance and
     * reset rules as giftIndex.
     */
    private var redThemeIndex = 0
    private var redEnvelopeMaterials = mutableListOf<LiveRedEnvelopeMaterial>()

    /**
     * Collects every job subscription so onDestroy can cancel whatever is still running.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Goes to the foreground at creation; the call only acts on Android O and later.
        startForegroundNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any download or sync still in flight; stopForeground(true) also removes the
        // notification.
        disposables.dispose()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.logError("onStartCommand: ${intent?.action}")
        // A null intent or action carries no job, so the service only stops if nothing else is
        // running.
        if (intent == null || intent.action == null) {
            stopSelfIfIdle()
            return super.onStartCommand(intent, flags, startId)
        }
        when (intent.action) {
            ACTION_SYNC_CONTACT -> {
                startSyncContact()
            }

            // The flag is cleared before cancelling so stopSelfIfIdle can stop the service if no
            // other job is active. No completion event is posted on this path.
            ACTION_STOP_SYNC_CONTACT -> {
                contactSyncing = false
                cancelSyncTask()
                stopSelfIfIdle()
            }

            ACTION_DOWNLOAD_APK -> {
                // A second APK request while one is downloading is ignored, URL included.
                if (!apkDownloading) {
                    apkDownloading = true
                    val apkUrl = intent.getStringExtra(APK_URL)
                    downloadApk(apkUrl)
                }
            }

            ACTION_DOWNLOAD_GIFT -> {
                val materials: MutableList<GiftMaterial> =
                    intent.getParcelableArrayListExtra(LIVE_GIFT_EXTRA) ?: mutableListOf()
                // While a run is active, gifts already queued (by equals) are dropped and the rest
                // appended. The running loop picks them up because it checks giftMaterials.size
                // after each item.
                if (giftDownloading) {
                    giftMaterials.addAll(materials.filter { it !in giftMaterials })
                    return super.onStartCommand(intent, flags, startId)
                }
                // A fresh run replaces the queue and starts at index 0, matching giftIndex, which
                // was reset to 0 when the previous run ended.
                giftMaterials = materials
                // An empty list starts nothing; only other active jobs keep the service alive.
                if (giftMaterials.isEmpty()) {
                    giftDownloading = false
                    stopSelfIfIdle()
                    return super.onStartCommand(intent, flags, startId)
                }
                downloadGift(giftMaterials[0])
            }

            ACTION_DOWNLOAD_RED_THEME -> {
                val materials: MutableList<LiveRedEnvelopeMaterial> =
                    intent.getParcelableArrayListExtra(LIVE_RED_THEME) ?: mutableListOf()
                // Duplicates must match both id and version, so a newer version of a queued theme
                // is still appended.
                if (redThemeDownloading) {
                    redEnvelopeMaterials.addAll(materials.filter { m -> redEnvelopeMaterials.none { it.id == m.id && it.version == m.version } })
                    return super.onStartCommand(intent, flags, startId)
                }
                redEnvelopeMaterials = materials
                if (redEnvelopeMaterials.isEmpty()) {
                    redThemeDownloading = false
                    stopSelfIfIdle()
                    return super.onStartCommand(intent, flags, startId)
                }
                downloadRedTheme(redEnvelopeMaterials[0])
            }

            else -> {
                // Unknown actions start no job.
                stopSelfIfIdle()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Started-only service; binding returns no interface.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * stop service if no task is in-progress
     */
    private fun stopSelfIfIdle() {
        if (!apkDownloading && !giftDownloading && !contactSyncing && !redThemeDownloading) {
            stopSelf()
        } else {
            LogUtil.logTrace("other synchronize task is working, can not stopSelf.")
        }
    }

    /**
     * 同步通讯录
     */
    private fun startSyncContact() {
        // Disposes any earlier page request so only one sync chain is live at a time.
        cancelSyncTask()
        contactSyncing = true
        // Requests the page after the latest stored contact id. ContactSyncFilter saves each page
        // before the next call, so every restart reads the id left by the page just saved.
        syncDisposable = ApiRepository.shared.fetchFriendsByNext(RoomDBRepository.getLatestContactId())
            .map(ContactSyncFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The finished page's subscription is disposed first. True from
                    // ContactSyncFilter means the page was non-empty and more remain, so the next
                    // page is fetched; otherwise the sync ends.
                    cancelSyncTask()
                    if (it) {
                        startSyncContact()
                    } else {
                        contactSyncing = false
                        EventBus.getDefault().post(SyncContactCompleteEvent())
                        stopSelfIfIdle()
                    }
                },
                {
                    // A failure ends sync like the last page and posts the same argument-less
                    // completion event, so subscribers cannot tell failure from a normal finish.
                    cancelSyncTask()
                    contactSyncing = false
                    EventBus.getDefault().post(SyncContactCompleteEvent())
                    stopSelfIfIdle()
                }
            )
        // Adding each page's disposable to the composite lets onDestroy cancel an in-flight page.
        syncDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Disposes the current page request but leaves it in the composite; an already disposed handle
     * is skipped.
     */
    private fun cancelSyncTask() {
        syncDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is the string hash of the creation time in milliseconds.
            val notificationId = System.currentTimeMillis().toString().hashCode()
            // Below Android O no foreground notification is shown.
            SyncChannel(this).configure(this)
                .startForeground(this, notificationId)
        }
    }

    /**
     * Downloads one theme zip on the io scheduler, unzips it, and records its images. It then
     * moves to the next queued theme on the main thread, whether this one succeeded or failed.
     */
    private fun downloadRedTheme(material: LiveRedEnvelopeMaterial) {
        redThemeDownloading = true
        val targetFile = FileManager.getThemeFile(this, "${material.id}.zip")
        // Example: id 7 gives <theme dir>/7, so each theme unzips into its own folder, unlike
        // gifts, which share one directory.
        val unzipDir = FileManager.getThemeDir(this).absolutePath + File.separator + material.id
        val disposable =
            DownloadClient.downloadZipFile(material.id, material.url, targetFile)
                .subscribeOn(Schedulers.io())
                .flatMap(RedThemeUnzipFunction(targetFile, unzipDir))
                .flatMap {
                    // The string emitted by the unzip step names the folder to scan; an empty
                    // string falls back to the theme name.
                    val folderName = if (it.isEmpty()) material.name else it
                    parseRedThemeMaterial(material, unzipDir, folderName.stringOrDefault())
                    Observable.just(unzipDir)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only the zip is deleted; the extracted folder stays.
                        targetFile.delete()
                        // Example: with three queued themes, after the first the index is 1 and
                        // theme 1 starts. After the third it is 3, which is not below 3, so the
                        // run resets and the service may stop.
                        redThemeIndex++
                        if (redThemeIndex < redEnvelopeMaterials.size) {
                            downloadRedTheme(redEnvelopeMaterials[redThemeIndex])
                        } else {
                            redThemeIndex = 0
                            redThemeDownloading = false
                            stopSelfIfIdle()
                        }
                    },
                    {
                        // The URL is appended to the message before reporting. The loop then
                        // continues exactly as on success.
                        val throwable = Throwable(it.message + " url->${material.url}", it)
                        Bugtags.sendException(throwable)
                        targetFile.delete()
                        redThemeIndex++
                        if (redThemeIndex < redEnvelopeMaterials.size) {
                            downloadRedTheme(redEnvelopeMaterials[redThemeIndex])
                        } else {
                            redThemeIndex = 0
                            redThemeDownloading = false
                            stopSelfIfIdle()
                        }
                    }
                )
        disposables.add(disposable)
    }

    /**
     * Finds subdirectories of unzipDir named folderName. For each one, it picks the four card
     * images by file-name substring, saves them to the database, copies the paths onto the
     * material and posts a RedThemeMaterialDownEvent. An image not found stays null and is saved
     * through stringOrDefault. If a matching folder cannot be listed, the method returns at once
     * and skips any later folders.
     */
    private fun parseRedThemeMaterial(
        material: LiveRedEnvelopeMaterial,
        unzipDir: String,
        folderName: String
    ) {

        File(unzipDir).listFiles()?.let {
            val folders = mutableListOf<File>()
            it.forEach { file ->
                if (file.isDirectory && file.name == folderName) {
                    folders.add(file)
                }
            }
            folders.flatMap { folder ->
                folder.listFiles()?.let { files ->
                    var topImagePath: String? = null
                    var bottomImagePath: String? = null
                    var openImagePath: String? = null
                    var resultImagePath: String? = null
                    files.forEach { file ->
                        val fileName = file.name
                        // Matching uses contains, so any name including one of these strings
                        // counts, and when several files match, the last one listed wins.
                        when {
                            fileName.contains("redEnvelopeTopCard.png") -> {
                                topImagePath = file.absolutePath
                            }
                            fileName.contains("redEnvelopeBottomCard.png") -> {
                                bottomImagePath = file.absolutePath
                            }
                            fileName.contains("redEnvelopeOpen.png") -> {
                                openImagePath = file.absolutePath
                            }
                            fileName.contains("redEnvelopeResultCard.png") -> {
                                resultImagePath = file.absolutePath
                            }
                        }
                    }
                    RoomDBRepository.saveRedTheme(
                        material.name.stringOrDefault(),
                        material.id,
                        material.version,
                        material.color.stringOrDefault(),
                        topImagePath.stringOrDefault(),
                        bottomImagePath.stringOrDefault(),
                        openImagePath.stringOrDefault(),
                        resultImagePath.stringOrDefault()
                    )

                    // The material is mutated so the posted event carries the local paths.
                    material.topImagePath = topImagePath
                    material.bottomImagePath = bottomImagePath
                    material.openImagePath = openImagePath
                    material.resultImagePath = resultImagePath
                    EventBus.getDefault().post(RedThemeMaterialDownEvent(material))
                    folders
                } ?: return
            }
        }
    }

    /**
     * Same queue walk as downloadRedTheme, but every gift unzips into one shared Lottie directory.
     * The folder name from the unzip step is therefore what separates gifts.
     */
    private fun downloadGift(material: GiftMaterial) {
        giftDownloading = true
        // The zip is named after the gift name, not its id.
        val targetFile = FileManager.getLottieFile(this, "${material.name}.zip")
        val unzipDir = FileManager.getLottieDir(this).absolutePath
        val disposable = DownloadClient.downloadZipFile(material.giftId, material.url, targetFile)
            .subscribeOn(Schedulers.io())
            .flatMap(GiftUnzipFunction(targetFile, unzipDir))
            .flatMap {
                val folderName = if (it.isEmpty()) {
                    material.name.stringOrDefault()
                } else it

                parseGiftMaterial(
                    material = material,
                    unzipDir = unzipDir,
                    folderName = folderName
                )
                Observable.just(unzipDir)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                targetFile.delete()
                giftIndex++
                if (giftIndex < giftMaterials.size) {
                    downloadGift(giftMaterials[giftIndex])
                } else {
                    giftIndex = 0
                    giftDownloading = false
                    stopSelfIfIdle()
                }
            }, {
                // The gift id and URL are added to the report; the loop then continues as on
                // success.
                Bugtags.sendException(Throwable("download gift->${material.giftId} from url->${material.url} failed", it))
                targetFile.delete()
                giftIndex++
                if (giftIndex < giftMaterials.size) {
                    downloadGift(giftMaterials[giftIndex])
                } else {
                    giftIndex = 0
                    giftDownloading = false
                    stopSelfIfIdle()
                }
            })
        disposables.add(disposable)
    }

    /**
     * Scans matching folders like parseRedThemeMaterial. The last subdirectory found becomes the
     * image path, and the last file whose name contains "json" becomes the JSON path. Both are
     * saved, set on the material and announced with a GiftMaterialDownEvent.
     */
    private fun parseGiftMaterial(
        material: GiftMaterial,
        unzipDir: String,
        folderName: String
    ) {

        File(unzipDir).listFiles()?.let {
            val folders = mutableListOf<File>()
            it.forEach { file ->
                if (file.isDirectory && file.name == folderName) {
                    folders.add(file)
                }
            }
            folders.flatMap { folder ->
                folder.listFiles()?.let { files ->
                    var imagePath: String? = null
                    var jsonPath: String? = null
                    files.forEach { file ->
                        if (file.isDirectory) {
                            imagePath = file.absolutePath
                        } else if (file.isFile) {
                            if (file.name.contains("json")) {
                                jsonPath = file.absolutePath
                            }
                        }
                    }
                    RoomDBRepository.saveGift(
                        material.name.stringOrDefault(),
                        material.giftId,
                        material.version,
                        material.style,
                        imagePath.stringOrDefault(),
                        jsonPath.stringOrDefault()
                    )
                    material.jsonPath = jsonPath
                    material.imagePath = imagePath
                    EventBus.getDefault().post(GiftMaterialDownEvent(material))
                    folders
                } ?: return
            }
        }
    }

    /**
     * 下载新的APK文件, 并且reporting progress
     *
     */
    private fun downloadApk(url: String?) {
        // A missing URL ends the job at once with a toast, clearing the flag first so
        // stopSelfIfIdle sees it.
        if (url.isNullOrEmpty()) {
            apkDownloading = false
            toastShortRes(this, R.string.base_download_fail_please_update)
            stopSelfIfIdle()
            return
        }
        // Naming the file by the MD5 of its URL maps the same URL to the same file name in the
        // temp folder.
        val filename = String.format("%s.apk", Md5Util.md5HexString(url))
        val channelTitle = getString(R.string.base_download, getString(R.string.app_name))
        val downloadChannel = DownloadChannel(this, channelTitle).apply { configure(this@SynchronizeService) }
        // One id per service instance, so progress, success and failure updates all target the
        // same notification.
        val notificationId = hashCode()
        val downloadFolder = FileManager.getTempDir()
        val targetFile = File(downloadFolder, filename)
        // Only even progress values pass EvenPredicate, so at most every other percent reaches the
        // notification; odd values such as 99 are never shown.
        DownloadClient.downloadApk(url, targetFile)
            .share()
            .filter(EvenPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(progress: Int) {
                    reportProgress(progress)
                }

                override fun onComplete() {
                    downloadChannel.notifySuccess(notificationId)
                    // The installer opens only for a file that exists and is non-empty, while the
                    // success notification is shown either way.
                    if (targetFile.exists() && targetFile.length() > 0) {
                        installApk(targetFile)
                    }
                    apkDownloading = false
                    stopSelfIfIdle()
                }

                override fun onError(error: Throwable) {
                    downloadChannel.notifyFail(notificationId)
                    apkDownloading = false
                    stopSelfIfIdle()
                    val throwable = Throwable(error.message + " url->$url", error)
                    Bugtags.sendException(throwable)
                }

                private fun reportProgress(progress: Int) {
                    val max = 100
                    // Values above 100 are clamped: 104 is shown as 100 with the title "100/100".
                    val currentProgress = if (progress > max) max else progress
                    val currentTitle = String.format(Locale.getDefault(), "%d/100", currentProgress)
                    downloadChannel.updateProgress(
                        notificationId,
                        max,
                        currentProgress,
                        false,
                        currentTitle
                    )
                }
            })
    }

    /**
     * Opens the system package installer for the file. From Android N it needs a FileProvider
     * content URI with authority "<packageName>.provider" and a read grant, since plain file URIs
     * can't be shared there. NEW_TASK is required because the activity is started from a service
     * context.
     */
    private fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val provider = "$packageName.provider"
            uri = FileProvider.getUriForFile(this, provider, file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    /**
     * Intent actions and extra keys that callers use to pick a job and pass its data.
     */
    companion object {
        const val ACTION_SYNC_CONTACT = "action_sync_contact"
        const val ACTION_STOP_SYNC_CONTACT = "action_stop_sync_contact"
        const val ACTION_DOWNLOAD_APK = "action_download_apk"
        const val ACTION_DOWNLOAD_GIFT = "action_download_lottie"
        const val ACTION_DOWNLOAD_RED_THEME = "action_download_red_theme"
        const val APK_URL = "apk_url"
        const val LIVE_GIFT_EXTRA = "live_gift_extra"
        const val LIVE_RED_THEME = "live_red_theme"
    }

}
