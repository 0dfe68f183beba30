/*
 * Runs the call settings screen: it loads the user's call price and the choice of prices, saves a
 * changed price, and uploads a new call background image. The image path runs as a chain.
 * pickBackgroundImage opens the album with request 9001, and onActivityResult sends the picked
 * file to cropImage, which starts a crop with request 9003. The crop result goes to uploadImage,
 * which compresses it and then calls uploadBackground to upload it and announce it. currentPrice
 * is shared by loadCurrentUser, applyPriceSettings and savePrice. Every subscription is added to
 * the base presenter's disposables.
 */
package app.call.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.startCrop
import app.ui.util.stringOrDefault
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import app.album2.AlbumPicker.ImagePicker
import app.db.RoomDBRepository
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import image.compressor.ImageCompressor
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.rx.RxBus
import app.rx.RxTransformers
import com.bugtags.library.Bugtags
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import me.zennerel.lark.setting.activity.CallSettingActivity
import me.zennerel.model.event.call.CallBackgroundEvent
import me.zennerel.model.exception.PwError
import me.zennerel.twoapp.R
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class CallSettingPresenter(activity: CallSettingActivity): BasePresenter<CallSettingActivity>(activity) {
    /**
     * Set from the user record, then replaced by the server's value in applyPriceSettings;
     * savePrice compares against it, and 0 is the free entry in the price list.
     */
    private var currentPrice: Int = 0

    fun onPriceClicked() {
        // The price cannot change during a call, so a toast is shown instead of the price picker.
        if (CallBusyGuard.isInCall()) {
            view?.toast(view?.getString(R.string.toast_cannot_set_price_incalling))
        } else {
            view?.showPriceSetting()
        }
    }

    fun loadCurrentUser() {
        // The stored user price is shown at once, then the boot request refreshes the options and
        // may overwrite currentPrice.
        this.withPWUser { user ->
            this.currentPrice = user.callPrice
            view?.showChargeMode(this.currentPrice)
            this.loadPriceSettings()
        }
    }

    fun loadPriceSettings() {
        ApiRepository.shared.fetchAppBoot()
                .subscribe(object: ToastErrorObserver<JSONObject>() {
                    // The loading indicator shown here is hidden on complete or on API error.
                    override fun onSubscribe(d: Disposable) {
                        view?.showAnimLoading(false)
                        this@CallSettingPresenter.disposables.add(d)
                    }

                    override fun onComplete() {
                        view?.dismissLoading()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                    override val defaultErrorMessage: String
                        get() = Core.contextStr.getString(R.string.app_load_data_failed)

                    override fun onNext(t: JSONObject) {
                        applyPriceSettings(t)
                    }
                })
    }

    fun pickBackgroundImage() {
        val activity = view
        activity?.let {
            ImagePicker.create().apply {
                setChoose(1)
                setMaxSelect(1)
                setFrom("setting_background")
            }.start(it, 9001)
        }
    }

    fun savePrice(price: Int) {
        // An unchanged price closes the screen without sending any request.
        if (this.currentPrice == price) {
            view?.finish()
            return
        }

        this.requestPriceSetting(price)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object: ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        this@CallSettingPresenter.disposables.add(d)
                    }

                    override fun onComplete() {
                        view?.let {
                            it.toast(it.getString(R.string.app_set_success))
                        }

                        view?.finish()
                    }

                    override fun onApiError(error: PwError) {
                        // The screen closes on API errors as well, so a failed save also leaves
                        // it.
                        view?.finish()
                    }

                    override val defaultErrorMessage: String
                        get() = Core.contextStr.getString(R.string.app_set_failed)

                    override fun onNext(jsonObject: JSONObject) {
                        // The local contact row takes the new price only after the server has
                        // answered with data.
                        RoomDBRepository.updateContactFlag(UserSession.currentUserId, price)
                    }
                })

    }

    fun applyPriceSettings(jsonObject: JSONObject) {
        // optString yields an empty string when "tips" is missing.
        val tips = jsonObject.optString("tips") ?: ""
        view?.setCallChargeDesc(tips)
        // optInt yields 0 when the key is missing, which selects the free option.
        this.currentPrice = jsonObject.optInt("currentPrice")
        view?.showChargeMode(this.currentPrice)

        try {
            val priceRange = jsonObject.getJSONArray("priceRange")
            if (priceRange.length() >= 2) {
                // For a priceRange of [10, 12], size is 4, values become [0, 10, 11, 12], and each
                // non-zero text is the number followed by the charge-mode string.
                var startIndex = priceRange.getInt(0)
                val endIndex = priceRange.getInt(1)
                // One slot for the free option plus one for each price in the range
                val size = endIndex - startIndex + 2
                val priceValues = IntArray(size)
                val priceTexts = Array(size){""}

                priceValues[0] = 0
                priceTexts[0] = Core.contextStr.getString(R.string.app_free)

                (1 until size).forEach {i ->
                    priceValues[i] = startIndex
                    priceTexts[i] = priceValues[i].toString() +
                            Core.contextStr.getString(R.string.app_charge_mode)
                    startIndex++
                }

                view?.setPriceValues(this.currentPrice, priceValues, priceTexts)
            }else {
                // With fewer than two range entries, only the current price is shown and the
                // picker is disabled.
                view?.showChargeMode(this.currentPrice)
                view?.setChargeClickable(false)
            }
        }catch (e: JSONException) {
            // A missing or malformed priceRange is only logged, and the tips and price already
            // shown stay.
            LogUtil.logError(e.message.stringOrDefault(), e)
        }
    }

    fun cropImage(uri: Uri) {
        view?.let {
            // The crop target is the full screen width and height in pixels, and the result
            // returns through onActivityResult with request code 9003.
            val width = it.resources.displayMetrics.widthPixels.toFloat()
            val height = it.resources.displayMetrics.heightPixels
            it.startCrop(uri, width, height.toFloat(), 9003)
        }
    }

    fun requestPriceSetting(price: Int): Observable<JSONObject> {
        return ApiRepository.shared.createCoinOrder(price)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // 9003: cropped background image, 9001: picked image from the album
        when(requestCode) {
            9003 -> {
                if (data != null) {
                    // UCrop.getOutput can return null, and uploadImage answers that with a failure
                    // toast.
                    this.uploadImage(UCrop.getOutput(data))
                }
            }
            9001 -> {
                val results = ImagePicker.getAlbumResult(data)
                if (results.isNullOrEmpty()) {
                    return
                }

                // The picker allows one selection, so only the first path is used.
                this.cropImage(Uri.fromFile(File(results!![0])))
            }
        }
    }

    fun uploadImage(uri: Uri?) {
        if (uri == null) {
            this.view?.toast(this.view?.getString(R.string.app_upload_failed))
            return
        }

        // The compressed file goes into the current user's setting image directory, named from the
        // MD5 of the current millis.
        val settingImageDir = FileManager.getSettingImageDir(UserSession.getCurrentUserId())
        val filePath = settingImageDir?.absolutePath.stringOrDefault()
        // fileName and destinationPath are set on the ImageCompressor object itself, so they must
        // be set before compressUriObservable runs.
        ImageCompressor.fileName = Md5Util.md5HexString("${System.currentTimeMillis()}")
        ImageCompressor.destinationPath = filePath
        ImageCompressor.compressUriObservable(this.view!!, uri!!)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object: Observer<File> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The loading indicator stays up through uploadBackground, which dismisses
                        // it on completion or error.
                        this@CallSettingPresenter.view?.showAnimLoading(false)
                        this@CallSettingPresenter.disposables.add(d)
                    }

                    override fun onNext(t: File) {
                        this@CallSettingPresenter.uploadBackground(t.path)
                    }

                    override fun onError(e: Throwable) {
                        Bugtags.sendException(e)
                        this@CallSettingPresenter.view?.dismissLoading()
                        this@CallSettingPresenter.view?.toast(Core.contextStr.getString(R.string.app_upload_failed))
                    }
                })
    }

    private fun uploadBackground(filePath: String) {
        // The string the upload emits is passed to JsonFunction, which submits it as the image URL
        // before the result reaches this observer.
        ImageUploader.uploadFile(filePath, 3)
                .subscribeOn(Schedulers.io())
                .flatMap(JsonFunction)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object: Observer<JSONObject> {
                    override fun onComplete() {
                        this@CallSettingPresenter.view?.dismissLoading()
                        this@CallSettingPresenter.view?.toast(this@CallSettingPresenter.view?.getString(R.string.app_handle_success))
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@CallSettingPresenter.disposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        // The local file path, not the uploaded URL, is stored and posted in a
                        // CallBackgroundEvent on RxBus.
                        RoomDBRepository.updateContactNote(UserSession.currentUserId, filePath.stringOrDefault())
                        val callBackgroundEvent = CallBackgroundEvent()
                        callBackgroundEvent.localPath = filePath
                        RxBus.getDefault().post(callBackgroundEvent)
                    }

                    override fun onError(e: Throwable) {
                        this@CallSettingPresenter.view?.dismissLoading()
                        this@CallSettingPresenter.view?.toast(this@CallSettingPresenter.view?.getString(R.string.app_upload_failed))
                        Bugtags.sendException(e)
                    }
                })
    }
}
