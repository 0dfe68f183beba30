/*
 * Collects a report for SpamActivity and sends it to the server. Intent extras give the target ids
 * and the source. The view supplies the reason, type and text, and onActivityResult passes picked
 * photos back to the view. Submitting goes through uploadImages, which uploads only the paths
 * missing from uploadedKeys and stores each returned key. It then maps every path to its key in
 * the original order and calls submitReport, which closes the screen with a result on success.
 * Both subscriptions are added to disposables.
 */
package app.album

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.album2.AlbumPicker
import app.download.ImageUploader
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.RxTransformers
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.SpamActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.media.ImageUploadIndex
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class SpamPresenter(activity: SpamActivity) : BasePresenter<SpamActivity>(activity) {
    private var spamId: String? = null
    /**
     * Source of the report, taken from the "from" extra and 0 when it is absent; the values 2 and
     * 3 hide the de-friend layout.
     */
    private var from = 0
    private val selectedPhotos = ArrayList<Image>()

    /**
     * 举报内容
     */
    private var content: String? = null

    /**
     * 举报原因id
     */
    private var reasonId = -1

    /**
     * Stays -1 until setType is called and is passed unchanged to reportContent.
     */
    private var type = -1

    private var roomId : String = ""

    private var commentId : String = ""

    fun getReasonList(): List<Reason> {
        val data = ArrayList<Reason>()
        // The reasons are copied into a new list, so the reordering below leaves the list held by
        // Core unchanged.
        data.addAll(Core.reportReasons())
        // The first reason is moved to the end of the list
        if (data.size > 0) {
            // For reasons [A, B, C] the result is [B, C, A]; an empty list is returned as is.
            val other = data[0]
            data.removeAt(0)
            data.add(other)
        }
        return data
    }


    fun loadIntentExtras() {
        from = view?.intent?.getIntExtra("from", 0) ?: 0
        spamId = view?.intent?.getStringExtra("spamId")

        if (from == 2 || from == 3){
            view?.hideDeFriendLayout()
        }

        roomId = view?.intent?.getStringExtra("roomId").stringOrDefault()
        commentId = view?.intent?.getStringExtra("commentID").stringOrDefault()
    }

    /**
     * Returns the id it was given unchanged.
     */
    fun setReasonId(reasonId: Int): Int {
        this.reasonId = reasonId
        return reasonId
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Maps a local file path to the key returned by the upload; it persists across calls, so a
     * second submit uploads only new paths or paths without a key.
     */
    private val uploadedKeys = hashMapOf<String, String>()

    fun submitReport(reportPhoto: List<String>) {
        ApiRepository.reportContent(spamId, from,type, reportPhoto as java.util.ArrayList<String>, content,reasonId, roomId,commentId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            // An API error only dismisses the loading view here; a success also shows a toast and
            // returns the result.
            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }

            override fun onNext(t: JSONObject) {
                view?.dismissLoading()
                view?.showToastResource(R.string.base_report_success)
                view?.returnResult()
            }
        })
    }

    @SuppressLint("CheckResult")
    fun uploadImages(resultPath: ArrayList<String>) {
        // For paths [a, b] where a already has a key, only b is uploaded.
        val waitUploadFiles = arrayListOf<String>()
        resultPath.forEach {
            if (uploadedKeys[it] == null) {
                waitUploadFiles.add(it)
            }
        }
        view?.showAnimLoading(false)
        // When every path already has a key, the upload is skipped and the report is sent at once.
        if (waitUploadFiles.isEmpty()) {
            val locationList = arrayListOf<String>()
            resultPath.forEach {
                locationList.add(uploadedKeys[it].stringOrDefault())
            }
            submitReport(locationList)
        } else {
            ImageUploader.uploadFiles(waitUploadFiles, 10).compose(RxTransformers.getSchedulerTransformer()).subscribe(object : ToastErrorObserver<ImageUploadIndex>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(t: ImageUploadIndex) {
                    // Keys may arrive in any order, because onComplete rebuilds the list in
                    // resultPath order.
                    uploadedKeys[t.filePath] = t.key
                }

                override fun onComplete() {
                    val locationList = arrayListOf<String>()
                    resultPath.forEach {
                        // A path with no stored key gets stringOrDefault's fallback value instead.
                        locationList.add(uploadedKeys[it].stringOrDefault())
                    }
                    submitReport(locationList)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }

                override val defaultErrorMessage: String get() {
                    return Core.contextStr.getString(R.string.image_upload_failed)
                }
            })
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Photos picked from the album picker
                1100 -> {
                    if (data == null) return
                    val imagePaths = AlbumPicker.getAlbumResult(data)
                    if (imagePaths.isNullOrEmpty()) return
                    view?.appendPhotos(imagePaths.map { Image(filePath = it) }.toMutableList())
                }
                // Photos kept in the preview replace the current selection
                1101 -> {
                    if (data == null) return
                    val paths = data.getStringArrayListExtra("selected_images")
                    // A missing "selected_images" extra yields an empty list, which clears the
                    // current selection.
                    view?.setPhotos(paths?.map { Image(filePath = it) }.orEmpty().toMutableList())
                }
            }
        }
    }

    /**
     * Stores the text that submitReport sends as the report content.
     */
    fun setContent(content: String) {
        this.content = content
    }

    companion object


}
