/*
 * Drives an album picker screen: it reads picker options from the launching intent, loads gallery
 * paths either grouped by parent folder or as a plain string list, and hands the chosen paths back
 * to the caller as an activity result. Camera capture goes through a permission request and writes
 * to a temp file named after the current millis. On return, that file is compressed and sent back
 * as a one-item result. The capture name lives in cameraPath, which saveState and restoreState
 * carry across activity recreation, so setup must run with the saved bundle before
 * onActivityResult needs it. Rx subscriptions are added to the presenter's disposables.
 */
package app.album

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.cache.base.BasePresenter
import app.callstate.Core
import app.download.FileManager
import app.download.Md5Util
import image.compressor.CompressTools
import image.compressor.ImageCompressor
import app.callstate.download.startCameraCapture
import app.permission2.requestPermissionWithGuideAndSetting
import app.callstate.router.album.getAlbumChooseCount
import app.callstate.router.album.getAlbumFunctionType
import app.callstate.router.album.getAlbumHeight
import app.callstate.router.album.getAlbumLoadMode
import app.callstate.router.album.getAlbumMaxSize
import app.callstate.router.album.getAlbumOption
import app.callstate.router.album.getAlbumSelectMode
import app.callstate.router.album.getAlbumSelectedPaths
import app.callstate.router.album.getAlbumWidth
import app.callstate.router.album.isAlbumCropEnabled
import app.callstate.router.album.isAlbumMultiChoice
import app.rx.RxTransformers
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import com.bugtags.library.Bugtags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.AlbumImage
import java.io.File

class AlbumPresenter(activity: AlbumCompatActivity) : BasePresenter<AlbumCompatActivity>(activity) {
    var selectMode: Int = 0
        private set
    var multiChoice: Boolean = false
        private set
    private var loadMode: Int = 0
    private var cropEnabled: Boolean = false
    private var maxSize: Long = 0
    private var height: Int = 0
    private var width: Int = 0
    var chooseCount: Int = 0
        private set
    private var functionType: Int = -1
    var selectedPaths: ArrayList<String>? = null
        private set
    /**
     * Millisecond timestamp string naming the camera output file; set in openCamera and read back
     * in onActivityResult to rebuild the same file.
     */
    private var cameraPath: String? = null

    /**
     * Restores saved state first, then copies each option from the intent; with no intent the
     * screen finishes and the fields keep their defaults.
     */
    fun setup(savedInstanceState: Bundle?) {
        if(null!=savedInstanceState) restoreState(savedInstanceState)
        val data = view?.intent
        if(data==null) {
            view?.finish()
        } else {
            selectMode = data.getAlbumSelectMode()
            multiChoice = data.isAlbumMultiChoice()
            loadMode = data.getAlbumLoadMode()
            data.getAlbumOption()
            functionType = data.getAlbumFunctionType()
            cropEnabled = data.isAlbumCropEnabled()
            maxSize = data.getAlbumMaxSize()
            height = data.getAlbumHeight()
            width = data.getAlbumWidth()
            chooseCount = data.getAlbumChooseCount()
            selectedPaths = data.getAlbumSelectedPaths()
        }
    }

    fun saveState(outState: Bundle) {
        outState.putString("image_key", cameraPath)
    }

    fun restoreState(args: Bundle?) {
        // A missing key or a null bundle leaves an empty string rather than null.
        cameraPath = args?.getString("image_key")?: ""
    }

    /**
     * Both modes share one gallery query. Mode 0 groups the paths into folder entries off the main
     * thread and shows images, mode 1 passes the raw strings to showFolders, and any other value
     * loads nothing. On error either mode shows a failure toast and closes the screen.
     */
    fun loadAlbum() {
        val ob = CompressTools.helper.queryGalleryPaths(view, false, FileManager.getLottieDir(Core.context).absolutePath)
        if(0 == loadMode) {
            ob.subscribeOn(Schedulers.io()).map { t -> toAlbumImages(t) }.observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<List<AlbumImage>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(images: List<AlbumImage>) {
                    view?.showImages(images)
                }

                override fun onError(e: Throwable) {
                    view?.let {
                        toastShortRes(it, R.string.base_photo_load_fail)
                    }
                    view?.finish()
                }
            })
        }
        if(1 == loadMode) {
            ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<List<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(folders: List<String>) {
                    view?.showFolders(folders)
                }

                override fun onError(e: Throwable) {
                    view?.let {
                        toastShortRes(it, R.string.base_photo_load_fail)
                    }
                    view?.finish()
                }
            })
        }
    }

    /**
     * Groups paths by the name of their parent directory, so equally named folders in different
     * locations merge. Each group's AlbumImage is built from the first path seen for it and
     * collects its paths in input order; empty paths are skipped. Example: /a/x/1.jpg, /b/x/2.jpg
     * and /a/y/3.jpg give two entries, x holding 1 and 2 and y holding 3. Output order follows
     * HashMap iteration, not input order.
     */
    fun toAlbumImages(pathList: List<String>) : List<AlbumImage> {
        val list = ArrayList<AlbumImage>()
        val map = HashMap<String?, AlbumImage>()
        for (path in pathList) {
            if(TextUtils.isEmpty(path)) continue
            val parent = File(path).parentFile
            val parentName = parent?.name
            // A path with no parent yields a null key, which HashMap accepts, so all such paths
            // share one group.
            if(map.containsKey(parentName)) {
                map[parentName]?.childs?.add(path)
            } else {
                val albumImage = AlbumImage(path, parentName)
                albumImage.childs = ArrayList()
                albumImage.childs?.add(path)
                map[parentName] = albumImage
            }
        }
        for ((_, value) in map) {
            list.add(value)
        }
        return list
    }

    /**
     * One permission callback calls openCamera again, repeating the request. The other stamps
     * cameraPath with the current millis, creates the output file in the temp dir and launches
     * capture with request code 9002, which onActivityResult matches.
     */
    fun openCamera() {
        view?.let {
            it.requestPermissionWithGuideAndSetting(Manifest.permission.CAMERA, {
                openCamera()
            }, {
                val now = System.currentTimeMillis()
                cameraPath = now.toString()
                val cameraFile = FileManager.getTempDir()?.let { dir -> CompressTools.helper.createOutputFile(cameraPath, dir) }
                startCameraCapture(view, 9002, cameraFile)
            })
        }
    }

    /**
     * Sends the chosen paths back together with the options read in setup, so the caller gets its
     * own settings with the result, then closes the screen.
     */
    fun returnResult(result: ArrayList<String>) {
        val intent = Intent()
        intent.putStringArrayListExtra("album_result", result)
        intent.putExtra("function_type", functionType)
        intent.putExtra("isCrop", cropEnabled)
        intent.putExtra("maxSize", maxSize)
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        intent.putExtra("choose", chooseCount)
        view?.setResult(Activity.RESULT_OK, intent)
        view?.finish()
    }

    /**
     * Only a successful capture for request 9002 is handled. The temp file is rebuilt from
     * cameraPath, so that value must have survived any recreation through saveState and
     * restoreState.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if ((resultCode == Activity.RESULT_OK) && requestCode == 9002) {
            val temp_camera = FileManager.getTempDir()?.let { dir -> CompressTools.helper.createOutputFile(cameraPath, dir) }
            val tempCameraPath = temp_camera?.absolutePath
            // ImageCompressor is a shared object, so destination and file name are set on it right
            // before each compression; the output name is the MD5 hex of the current millis.
            val mImageCompressor = ImageCompressor
            mImageCompressor.setDestinationPath(FileManager.getTempDir()?.absolutePath.stringOrDefault())
            val md5FilePath = Md5Util.md5HexString(System.currentTimeMillis().toString())
            mImageCompressor.setFileName(md5FilePath)
            view?.let {
                // On success the raw capture is deleted and the compressed file is returned as the
                // only result; on failure the error goes to ErrorReporter and the screen stays
                // open with no result.
                disposables.add(mImageCompressor.compressToFileObservable(it, File(tempCameraPath)).compose(RxTransformers.instance.getSchedulerTransformer()).subscribe(Consumer<File> {t ->
                    val source = File(tempCameraPath)
                    if (source.exists()) {
                        source.delete()
                    }
                    val list = ArrayList<String>()
                    list.add(t.absolutePath)
                    returnResult(list)
                }, ErrorReporter))
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
// 错误处理
///////////////////////////////////////////////////////////////////////////
    object ErrorReporter : Consumer<Throwable> {
        /**
         * Forwards Rx errors to Bugtags; nothing is shown to the user.
         */
        override fun accept(e: Throwable) {
            Bugtags.sendException(e)
        }
    }
}
