/*
 * Backs the upload screen, which takes a CyroTix link either as typed text or decoded from a QR
 * image. The upload type set by setUploadType chooses the guide URL and the two codes sent with
 * the link. submitLink posts the link with a loading indicator and closes the screen on success or
 * cancels it on an API error. analyzeQrCode wraps the callback-based BarcodeDecoder in an
 * Observable and reports the decoded text, or a failure, through the caller's callback.
 */
package app.cyrotix.presenter

import android.graphics.Bitmap
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.WebUrls
import app.rx.RxTransformers
import app.barcode.BarcodeDecoder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.call.R
import me.zennerel.model.exception.PwError
import me.zennerel.cyrotix.activity.CyroTixUploadActivity
import org.json.JSONObject

class CyroTixUploadPresenter constructor(mvpView: CyroTixUploadActivity) : BasePresenter<CyroTixUploadActivity>(mvpView) {
  private var uploadType: Int = 1

  fun setUploadType(type: Int) {
    this.uploadType = type
  }

  /**
   * Returns a guide URL for types 1 to 4, and any other value gets the type 1 URL.
   */
  fun getUploadTypeName(): String {
    val url = when (uploadType) {
      1 -> WebUrls.guideNeteasePersonUrl
      2 -> WebUrls.guideQqPersonUrl
      3 -> WebUrls.guideNeteaseUrl
      4 -> WebUrls.guideQqUrl
      else -> WebUrls.guideNeteasePersonUrl
    }
    return url
  }

  fun submitLink(link: String?) {
    // A null or empty link returns without sending anything or showing the loading indicator.
    if (link.isNullOrEmpty()) {
      return
    }
    // Upload types 1 and 3 share the first source, types 1 and 2 the first link kind
    val type = if (uploadType == 1 || uploadType == 3) {
      1
    } else {
      2
    }
    val playType = if (uploadType == 1 || uploadType == 2) {
      1
    } else {
      2
    }
    ApiRepository.shared.uploadCyroTixLink(UserSession.currentUserId,type, playType, link)
        .subscribe(object : ToastErrorObserver<JSONObject>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
            view?.showAnimLoading(false, R.string.music_see_upload_send_loading)
          }

          // An API error sets a cancelled result on the screen before the loading indicator is
          // dismissed.
          override fun onApiError(pwError: PwError) {
            view?.cancelResult()
            view?.dismissLoading()
          }

          override fun onNext(app: JSONObject) {
            view?.finishWithSuccess()
            view?.dismissLoading()
          }
        })
  }

  /**
   * The loading indicator appears on subscribe and is dismissed on the first decoded link or on
   * any error, each of which ends in exactly one callback call.
   */
  fun analyzeQrCode(path: String, callback: BarcodeDecoder.DecodeCallback) {
    Observable.create(QrCodeObservable(path))
        .compose(RxTransformers.getSchedulerTransformer())
        .subscribe(object : Observer<String> {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
            view?.showAnimLoading(false)
          }

          override fun onError(t: Throwable) {
            view?.dismissLoading()
            callback.onFailure()
          }

          override fun onComplete() {
          }

          override fun onNext(link: String) {
            view?.dismissLoading()
            // The bitmap argument is always null here; only the decoded text is passed on.
            callback.onSuccess(null, link)
          }
        })
  }

  private class QrCodeObservable(val path: String) : ObservableOnSubscribe<String> {
    override fun subscribe(e: ObservableEmitter<String>) {
      BarcodeDecoder.decode(path, true, QrAnalyzeCallback(e))
    }

    class QrAnalyzeCallback(val emitter: ObservableEmitter<String>) : BarcodeDecoder.DecodeCallback {
      override fun onSuccess(bitmap: Bitmap?, url: String?) {
        // A blank or null result counts as a failure, with the same PwError as onFailure. Emitting
        // is skipped once the subscriber has disposed, so late decoder callbacks are dropped.
        if (url.isNullOrBlank()) {
          if (!emitter.isDisposed) {
            emitter.onError(PwError(10001, "Failure of two-dimensional code analyze"))
          }
        } else {
          if (!emitter.isDisposed) {
            emitter.onNext(url!!)
          }
        }
      }

      override fun onFailure() {
        if (!emitter.isDisposed) {
          emitter.onError(PwError(10001, "Failure of two-dimensional code analyze"))
        }
      }
    }
  }
}
