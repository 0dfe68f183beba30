/*
 * Pays for an order with coins on behalf of a LordanorCoinsDialog. setOrder must run before any
 * payment, because orderId is lateinit and receiverId defaults to 0. loadWalletData fetches the
 * balance and the free-coin count. The balance is cached locally and broadcast, and freeCoins
 * decides whether checkCoins asks for confirmation and what the confirmation text says.
 * submitOrder shows and hides loading around the request, reports the remaining free coins on
 * success, and turns known error codes into specific dialogs.
 */
package app.lordanor.order

import android.content.Intent
import app.cache.base.BasePresenter
import app.rx.EventBus
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.db.RoomDBRepository
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.R
import org.json.JSONObject

class OrderPayPresenter(fragment: LordanorCoinsDialog) : BasePresenter<LordanorCoinsDialog>(fragment) {

    /**
     * Reading this before setOrder throws UninitializedPropertyAccessException.
     */
    lateinit var orderId: String
    var receiverId = 0
        private set
    /**
     * Stays 0 until fetchOrderCount succeeds. On an API error only the view shows 0; this field
     * keeps its last value.
     */
    private var freeCoins = 0

    fun checkCoins(price: Int) {
        // Ask for confirmation when the free coins do not cover the price
        if (price > freeCoins) {
            // For example, with freeCoins at 20, a price of 30 needs confirmation, while a price
            // of 20 is paid directly.
            view?.showConfirmDialog(price, buildContentText(price))
        } else {
            submitOrder(price)
        }
    }

    fun submitOrder(price: Int) {
        ApiRepository.shared
            .payCoinsForOrder(receiverId, orderId, price)
            .subscribe(
                object : ApiErrorObserver<JSONObject>() {
                    // The subscription joins `disposables` so it can be disposed with the
                    // presenter.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading()
                    }

                    override fun onNext(result: JSONObject) {
                        view?.apply {
                            dismissLoading()
                            // A missing freeCoins field gives 0 through optInt.
                            showSuccess(result.optInt("freeCoins"))
                        }
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        when (error.code) {
                            // Code 40003 opens the insufficient-balance dialog and 40004 opens the
                            // auto-exchange dialog. Any other code shows a toast, but only when
                            // the error carries a non-empty message.
                            40003 ->
                                view?.showInsufficientBalanceDialog()
                            40004 ->
                                view?.showAutoExchangeDialog()
                            else ->
                                if (!error.msg.isNullOrEmpty()) {
                                    view?.toastShortForFragment { error.msg.stringOrDefault() }
                                }
                        }
                    }
                }
            )
    }

    // Falls back to the locally stored balance
    fun showDefault() {
        view?.setBalance(RoomDBRepository.getUserBalance())
    }

    /**
     * Turns auto-exchange on, and only the loading indicator reacts; the response content is
     * ignored.
     */
    fun loadPayStatus() {
        ApiRepository.shared
            .setAutoExchange(true)
            .subscribe(
                object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading()
                    }

                    override fun onApiError(error: PwError) {
                       view?.dismissLoading()
                    }

                    override fun onNext(t: JSONObject) {
                        view?.dismissLoading()
                    }
                })
    }


    fun loadWalletData() {
        // Two independent requests are made, and they may finish in either order.
        ApiRepository.shared
            .fetchUserSettings()
            .subscribe(
                object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        // A missing balance reads as 0, which is still stored and broadcast.
                        val balance = jsonObject.optLong("balance")
                        view?.setBalance(balance)
                        showBalance(balance)
                    }

                    override fun onError(e: Throwable) {
                        // Any failure, network or parsing, falls back to the balance stored in
                        // RoomDBRepository.
                        showDefault()
                    }

                    override fun onComplete() {
                    }
                }
            )

        ApiRepository.shared
            .fetchOrderCount()
            .subscribe(
                object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(result: JSONObject) {
                        freeCoins = result?.optInt("freeCoins").intOrDefault()
                        view?.setFreeCoinsBalance(freeCoins)
                    }

                    override fun onApiError(error: PwError) {
                        view?.setFreeCoinsBalance(0)
                    }
                }
            )
    }

    fun openWallet() {
        // Does nothing when the dialog is not attached to an activity.
        view?.activity?.let { it.startActivity(Intent(it, WalletActivity::class.java)) }
    }

    fun setOrder(userId: Int, id: String) {
        receiverId = userId
        orderId = id
    }

    // Stores the balance locally and notifies listeners
    private fun showBalance(balance: Long) {
        // The local cache is updated before the event is posted, so listeners that read the stored
        // balance see the new value.
        RoomDBRepository.updateUserBalance(balance = balance)
        EventBus.getDefault().post(ChargeEvent(balance))
    }

    /**
     * Fills the confirmation text, with the shortfall in coins multiplied by 10 as one argument.
     * For example, price 30 with 0 free coins gives (30, 300, 30), and with 20 free coins gives
     * (30, 20, 100, 10).
     */
    private fun buildContentText(price: Int): String {
        return if (freeCoins == 0)
            view?.getString(R.string.lordanor_coins_dialog_content_no_free, price, price * 10, price).stringOrDefault()
        else
            view?.getString(R.string.lordanor_coins_dialog_content, price, freeCoins, (price - freeCoins) * 10, price - freeCoins).stringOrDefault()
    }
}
