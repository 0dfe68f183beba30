/*
 * Sends either a refund application or a refund request for one order, then closes the calling
 * screen once the server accepts it. setOrderInfo must run before cancelOrder because orderId is
 * lateinit and reading it earlier throws. The refund flag set there picks which repository call is
 * made, and reasonId is set from outside. Both branches show a loading view and register the
 * subscription in disposables. On success they set RESULT_OK and finish the activity; on an API
 * error they only hide the loading view.
 */
package app.lordanor.order

import android.app.Activity
import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.order.LordanorCancelOrderActivity
import org.json.JSONObject

class CancelOrderPresenter(activity: LordanorCancelOrderActivity) : BasePresenter<LordanorCancelOrderActivity>(activity) {
    private lateinit var orderId: String
    private var refund: Boolean = false

    /**
     * Holds -1 until a caller assigns a reason, and cancelOrder passes it on unchanged.
     */
    var reasonId: Int = -1

    fun setOrderInfo(orderId: String, refund: Boolean) {
        this.orderId = orderId
        this.refund = refund
    }

    fun cancelOrder(remark: String?) {
        // A true refund flag calls submitRefundApplication and false calls requestOrderRefund; the
        // callbacks of the two branches are identical.
        if (refund) {
            ApiRepository.shared
                    .submitRefundApplication(this.orderId, reasonId, remark)
                    .subscribe(object : ToastErrorObserver<JSONObject>() {
                        override fun onSubscribe(d: Disposable) {
                            // The subscription goes into the presenter's shared disposables so it
                            // can be disposed together with the presenter's other requests.
                            disposables.add(d)
                            view?.showAnimLoading(false)
                        }

                        override fun onNext(json: JSONObject) {
                            view?.dismissLoading()
                            view?.setResult(Activity.RESULT_OK)
                            view?.finish()
                        }

                        override fun onApiError(error: PwError) {
                            view?.dismissLoading()
                        }
                    })

        } else {
            ApiRepository.shared
                    .requestOrderRefund(orderId, reasonId, remark)
                    .subscribe(object : ToastErrorObserver<JSONObject>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                            view?.showAnimLoading(false)
                        }

                        override fun onNext(json: JSONObject) {
                            view?.dismissLoading()
                            view?.setResult(Activity.RESULT_OK)
                            view?.finish()
                        }

                        override fun onApiError(error: PwError) {
                            view?.dismissLoading()
                        }
                    })
        }
    }
}
