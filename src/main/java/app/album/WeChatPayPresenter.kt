/*
 * Drives a wallet screen: it loads recharge products and the user's balance, animates the balance
 * display and runs the Alipay and WeChat payment flows. `init` must run first, because it
 * registers the WeChat API, subscribes to `WeChatPaymentDownEvent`, builds the product adapter and
 * starts both loads. A payment creates a server order, keeps its id in `wxOrderId` or
 * `aliOrderId`, and hands off to the payment SDK. It then queries that order on the server for the
 * new balance, which `updateBalance` stores, animates and may broadcast. `saveState` and
 * `restoreState` carry the order ids across recreation, and `onDestroy` unregisters WeChat and
 * disposes subscriptions.
 */
package app.album

import android.os.Bundle
import app.album.ui.ProductAdapter
import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import app.callstate.Core
import app.callstate.AppConfig
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.rx.EventBus
import app.rx.RxTransformers
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.core.R
import me.zennerel.model.converter.AliPayResult
import me.zennerel.model.data.recharge.Product
import me.zennerel.model.data.recharge.ProductList
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.event.WeChatPaymentDownEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class WeChatPayPresenter(fragment: WalletNativeFragment) : BasePresenter<WalletNativeFragment>(fragment) {

    /**
     * Stays null until `init` runs, and `payWithWeChat` then treats WeChat as not installed,
     * because `null == true` is false.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Set by `toPayReq` while the WeChat order is created and read by `confirmWxOrder` once the
     * payment event arrives.
     */
    private var wxOrderId: String? = null
    private var aliOrderId: String? = null
    private var productAdapter: ProductAdapter? = null
    /**
     * Holds only the running balance animation, apart from `disposables`, so a new animation can
     * cancel the previous one without touching the other subscriptions.
     */
    private var disposable: Disposable? = null

    fun init() {
        wxApi = WXAPIFactory.createWXAPI(view?.activity, AppConfig.appId(), true)
        wxApi?.registerApp(AppConfig.appId())
        // Query the WeChat order a moment after the payment screen reports it is done
        disposables.add(EventBus.getDefault().toObservable(WeChatPaymentDownEvent::class.java)
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { confirmWxOrder() })
        // With no attached view, the elvis branch calls `throwNullView`, so the adapter is not
        // built and the loads are not started.
        val context = view?.context ?: throwNullView()
        productAdapter = ProductAdapter(context) {
            selectProduct(it)
        }
        // The `!!` is sound here because `productAdapter` was assigned on the line above.
        view?.setUpRecycler(productAdapter!!)
        loadProducts()
        loadBalance()
    }

    /**
     * These keys must match the ones read in `restoreState`, or a pending order can't be confirmed
     * after recreation.
     */
    fun saveState(bundle: Bundle?) {
        bundle?.putString("wxOrderId", wxOrderId)
        bundle?.putString("aliOrderId", aliOrderId)
    }

    fun restoreState(bundle: Bundle?) {
        // A null bundle sets both ids to null, after which either confirm method only hides
        // loading.
        wxOrderId = bundle?.getString("wxOrderId")
        aliOrderId = bundle?.getString("aliOrderId")
    }

    fun onDestroy() {
        wxApi?.unregisterApp()
        disposable?.dispose()
        clearDisposables()
    }

    fun recharge() {
        // Shows the locally stored balance without posting a `ChargeEvent`; `loadBalance` also
        // calls this as its fallback when the server request fails.
        updateBalance(RoomDBRepository.getUserBalance(), false)
    }

    private fun loadProducts() {
        ApiRepository.instance.fetchProductList().subscribe(object : ToastErrorObserver<ProductList>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override val defaultErrorMessage: String get() {
                val msg = view?.getString(R.string.base_load_failed_retry)
                return stringOrDefault(msg)
            }

            override fun onNext(t: ProductList) {
                // A null or empty product list is handled like a failed load: a toast is shown and
                // the adapter keeps its previous data.
                if (t.products.isNullOrEmpty()) {
                    view?.toastShortRes(R.string.base_load_failed_retry)
                } else {
                    productAdapter?.setData(t.products)
                }
            }
        })
    }

    private fun loadBalance() {
        ApiRepository.instance.fetchUserSettings().subscribe(object : Observer<JSONObject> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(result: JSONObject) {
                // `optLong` yields 0 when `balance` is missing or not numeric, so such a response
                // shows and stores a balance of 0.
                val balance = result.optLong("balance")
                updateBalance(balance, true)
            }

            override fun onError(e: Throwable) {
                recharge()
            }
        })
    }


    /**
     * The database is written whatever the flag says; `updateDb` only decides whether a
     * `ChargeEvent` is posted. Server balances pass true, and the local fallback passes false.
     */
    private fun updateBalance(result: Long, updateDb: Boolean) {
        animateBalance(result)
        RoomDBRepository.updateUserBalance(balance = result)
        if (updateDb) {
            EventBus.getDefault().post(ChargeEvent(result))
        }
    }

    private fun animateBalance(balance: Long) {
        // Zero or negative balances skip the animation, but any running one is still stopped so it
        // can't overwrite this value.
        if (balance <= 0) {
            disposable?.dispose()
            view?.setBalance(balance.toString())
            return
        }
        disposable?.dispose()
        // Counts the shown balance up to the final value in steps of about 1/50
        var data = balance / 50
        if (data <= 0) {
            data = 10
        }
        // Ticks count 0, 1, 2, and so on, so the first value shown is always 0; `observeOn` moves
        // each tick to the main thread before it touches the view.
        Observable.interval(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // Kept in both places: `disposable` lets the next `animateBalance` call
                        // cancel this one, and `disposables` lets `onDestroy` clear it.
                        disposable = d
                        disposables.add(d)
                    }

                    override fun onNext(t: Long) {
                        val seek = 0 + (data * t)
                        // A step landing exactly on the balance is shown by this branch, and the
                        // next tick takes the else branch to stop the interval.
                        if (seek <= balance) {
                            view?.setBalance(seek.toString())
                        } else {
                            view?.setBalance(balance.toString())
                            disposable?.dispose()
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.setBalance(balance.toString())
                        disposable?.dispose()
                    }
                })
    }

    fun selectProduct(product: Product) {
        val productId = product.productId
        // Products without an id are ignored and no pay-type choice is shown.
        if (productId != null) {
            view?.showPayTypeFragment(productId)
        }
    }

    fun payWithAlipay(productId: String) {
        ApiRepository.instance.createProductOrder(productId)
                .map {
                    // The order id is stored before `pay` is called, so `confirmAliOrder` can find
                    // it once the SDK result arrives.
                    aliOrderId = it.optString("orderId")
                    val order = it.optString("order")
                    // The blocking SDK call runs inside `map`, on whatever scheduler the
                    // transformer gives the upstream work; its raw result string is parsed in
                    // `onNext`.
                    PayTask(view?.activity).pay(order, true)
                }.compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<String>() {
                    override val defaultErrorMessage: String get() {
                        val msg = Core.contextStr.getString(R.string.base_pay_failed)
                        return msg
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.resetLoading()
                    }

                    override fun onApiError(error: PwError) {
                        view?.hideLoading()
                    }

                    override fun onNext(t: String) {
                        view?.hideLoading()
                        val result = AliPayResult(t)
                        // Only `9000` leads to a server-side order check. `8000` shows a
                        // pending-confirmation status, `6001` shows the SDK memo, and any other
                        // status shows a failure.
                        when (result.resultStatus) {
                            "9000" -> {
                                confirmAliOrder()
                            }
                            "8000" -> {
                                view?.setStatus(R.string.base_confirmation_of_payment_result)
                            }
                            "6001" -> {
                                view?.showMessage(result.memo)
                            }
                            else -> {
                                view?.setStatus(R.string.base_pay_failed)
                            }
                        }
                    }
                })
    }

    private fun confirmAliOrder() {
        if (aliOrderId.isNullOrEmpty()) {
            view?.hideLoading()
            return
        }
        // Copied into a local `val` because a mutable property can't be smart cast to non-null;
        // the `return` is never reached after the check above.
        val orderId = aliOrderId ?: return
        ApiRepository.instance.queryAliOrder(orderId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override val defaultErrorMessage: String get() {
                        val msg = Core.contextStr.getString(R.string.base_pay_failed)
                        return msg
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.resetLoading()
                        disposables.add(d)
                    }

                    override fun onApiError(error: PwError) {
                        view?.hideLoading()
                    }

                    override fun onNext(result: JSONObject) {
                        view?.hideLoading()
                        val balance = result.optLong("balance")
                        // The server reports the new balance along with the order result, so this
                        // single response both confirms payment and refreshes the display.
                        updateBalance(balance, true)
                        view?.setStatus(R.string.base_pay_successful)
                    }

                    override fun onComplete() {}
                })
    }

    private fun confirmWxOrder() {
        // `wxOrderId` may come from `restoreState` if the screen was recreated while the WeChat
        // app was in front.
        if (wxOrderId.isNullOrEmpty()) {
            view?.hideLoading()
            return
        }
        // As in `confirmAliOrder`, this local copy exists for the smart cast.
        val orderId = wxOrderId ?: return
        ApiRepository.instance.fetchWxOrder(orderId)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override val defaultErrorMessage: String get() {
                        val msg = Core.contextStr.getString(R.string.base_pay_failed)
                        return msg
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.resetLoading()
                        disposables.add(d)
                    }

                    override fun onApiError(error: PwError) {
                        view?.hideLoading()
                    }

                    override fun onNext(result: JSONObject) {
                        view?.hideLoading()
                        val balance = result.optLong("balance")
                        updateBalance(balance, true)
                        view?.setStatus(R.string.base_pay_successful)
                    }

                    override fun onComplete() {}
                })
    }

    fun payWithWeChat(productId: String) {
        if (wxApi?.isWXAppInstalled == true) {
            ApiRepository.instance.createOrder(productId)
                    .map { json ->
                        return@map toPayReq(json)
                    }.compose(RxTransformers.instance.getSchedulerTransformer())
                    .subscribe(object : ToastErrorObserver<PayReq>() {
                        override val defaultErrorMessage: String get() {
                            val msg = Core.contextStr.getString(R.string.base_pay_failed)
                            return msg
                        }

                        override fun onSubscribe(d: Disposable) {
                            view?.resetLoading()
                            disposables.add(d)
                        }

                        override fun onApiError(error: PwError) {
                            view?.hideLoading()
                        }

                        // Loading is hidden once the request has been handed to WeChat, whatever
                        // the outcome; success is confirmed later through `WeChatPaymentDownEvent`
                        // and `confirmWxOrder`.
                        override fun onComplete() {
                            view?.hideLoading()
                        }

                        override fun onNext(req: PayReq) {
                            // A false or null result from `sendReq` means WeChat was never opened,
                            // so failure is shown at once.
                            if (wxApi?.sendReq(req) != true) {
                                view?.hideLoading()
                                view?.setStatus(R.string.base_pay_failed)
                            }
                        }
                    })
        } else {
            view?.showMessage(view?.getString(R.string.toast_wechat_not_installed))
        }
    }

    private fun toPayReq(json: JSONObject): PayReq {
        val req = PayReq()
        req.appId = AppConfig.appId()
        // Storing the order id here is a side effect of building the request. A missing `orderId`
        // gives an empty string, and `confirmWxOrder` then only hides loading.
        wxOrderId = json.optString("orderId")
        req.partnerId = json.optString("partnerid")
        req.nonceStr = json.optString("noncestr")
        req.packageValue = json.optString("package")
        req.prepayId = json.optString("prepayid")
        req.timeStamp = json.optString("timestamp")
        req.sign = json.optString("sign")
        return req
    }
}
