/*
 * Drives the coin-sending flow for SendCoinsDialog through ApiRepository calls and reports each
 * result back to the dialog it holds as its view. The dialog must call setOrder first.
 * checkBalanceAndSend then fetches the free coin count and either sends at once or asks the dialog
 * to confirm, after which the dialog calls sendCoins. Every subscription is added to the
 * presenter's disposables, which the dialog clears when its view is destroyed.
 */
package app.lordanor.order

import android.content.Intent
import app.cache.base.BasePresenter
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.R
import org.json.JSONObject

class SendCoinsPresenter(fragment: SendCoinsDialog) : BasePresenter<SendCoinsDialog>(fragment) {

    /**
     * Declared lateinit, so reading it before setOrder throws. sendCoins relies on the dialog
     * having called setOrder in initView.
     */
    private lateinit var orderId : String
    private var userId : Int = 0

    /**
     * Shows no loading itself. It hides whatever loading indicator is on screen once the server
     * replies, on success or on an API error.
     */
    fun sendCoins(coins : Int) {
        ApiRepository.shared.payCoinsForOrder(userId, orderId, coins)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(info: JSONObject) {
                       view?.dismissLoading()
                       view?.onSendSuccess()
                    }

                    override fun onApiError(error: PwError) {
                       view?.dismissLoading()

                       // One error code opens the insufficient-balance prompt and another opens
                       // the auto-exchange prompt. Any other error shows its message as a toast,
                       // but only when that message is non-empty.
                       when (error.code) {
                           40003 -> view?.showInsufficientBalanceDialog()
                           40004 -> view?.showAutoExchangeDialog()
                           else -> {
                               error.msg.let {
                                   if (!it.isNullOrEmpty()) {
                                       view?.toastShortForFragment {
                                           error.msg.stringOrDefault()
                                       }
                                   }
                               }
                           }
                       }
                    }

                })
    }

    fun autoExchange() {
        // Only turns auto exchange on and manages the loading indicator. It does not repeat the
        // send.
        ApiRepository.shared.setAutoExchange(true)
                .subscribe(object : ApiErrorObserver<JSONObject>(){

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading()
                    }

                    override fun onNext(t: JSONObject) {
                        view?.dismissLoading()
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    fun openWallet() {
        // Does nothing if the dialog or its activity is gone.
        view?.let {
            it.activity?.let {activity ->
                Intent(activity, WalletActivity::class.java).also {intent ->
                    activity.startActivity(intent)
                }
            }
        }
    }

    fun setOrder(userId: Int, orderId: String) {
        this.userId = userId
        this.orderId = orderId
    }

    fun checkBalanceAndSend(coins: Int) {
        ApiRepository.shared.fetchOrderCount()
                .subscribe(object : ToastErrorObserver<JSONObject>() {

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showLoading()
                    }

                    override fun onNext(info: JSONObject) {
                        // optInt gives 0 when the key is absent. For example, with 10 free coins,
                        // sending 4 goes straight to sendCoins, while sending 12 opens the confirm
                        // dialog.
                        val freeCoins = info?.optInt("freeCoins").intOrDefault()
                        // Amounts above the free coins need confirmation before sending
                        if (coins > freeCoins) {
                            view?.dismissLoading()
                            // Loading is hidden before the confirm dialog appears, so the user can
                            // answer it.
                            view?.showConfirmDialog(coins, getDialogContent(coins, freeCoins))
                        } else {
                            // Loading stays on screen here, and sendCoins hides it when the reply
                            // arrives.
                            sendCoins(coins)
                        }
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }

                })
    }

    private fun getDialogContent(total: Int, freeCoins: Int) : String {
        // The paid part is total minus free coins, shown both as it is and multiplied by 10. With
        // total 5 and freeCoins 0 the format arguments are 5, 50, 5. With total 5 and freeCoins 2
        // they are 5, 2, 30, 3. If there is no view, the text falls back through stringOrDefault.
        if( freeCoins == 0) {
            return view?.getString(R.string.lordanor_coins_dialog_content_no_free, total, total * 10, total).stringOrDefault()
        } else {
            return view?.getString(R.string.lordanor_coins_dialog_content, total, freeCoins, (total - freeCoins) * 10, total - freeCoins).stringOrDefault()
        }
    }
}
