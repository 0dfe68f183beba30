/*
 * Drives the order detail screen: it loads one order by id, keeps the latest copy, and turns taps
 * into server requests, dialogs or new screens. setup must store the order id first, and
 * loadOrderDetail fills the cached order that isSeller, orderStatus, refund and most actions read.
 * Nearly every action follows one shape: on subscribe it adds the disposable to the shared
 * disposables and shows loading, then it dismisses loading and, on success, reloads the detail so
 * the screen rebinds from fresh data. Wallet and free-coin balances come from two separate
 * requests. The free-coin count and the checked review tags feed coin sending and review
 * submission.
 */
package app.lordanor.order

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.rx.EventDispatcher
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.model.data.lordanor.LordanorOrderDetail
import me.zennerel.model.data.lordanor.LordanorOrderTags
import me.zennerel.model.data.lordanor.LordanorRefund
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.R
import me.zennerel.lordanor.order.LordanorCancelOrderActivity
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import org.json.JSONObject

class OrderDetailPresenter(activity: LordanorOrderDetailActivity) :
        BasePresenter<LordanorOrderDetailActivity>(activity) {
    /**
     * Set only by setup. It is lateinit, so calling any request method before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderId: String
    /**
     * Null until the first fetchOrderDetail success and replaced on each reload. The seller check,
     * the amount calculation, coin sending and tag loading all read it.
     */
    private var order: LordanorOrderDetail? = null
    /**
     * Free-coin count compared against in checkCoins. It starts at 0 and is refreshed by
     * fetchOrderCount and by the result of sendCoins.
     */
    private var freeCoins: Int = 0
    /**
     * Null until loadOrderTags succeeds. Its check flags are changed in place by clearTagChecks
     * and read by buildLabelIds.
     */
    private var orderTags: LordanorOrderTags? = null

    /**
     * False while no order is loaded, so seller-only guards treat the user as a non-seller until
     * the detail arrives.
     */
    val isSeller: Boolean
        get() = order != null && order!!.sellerId == UserSession.currentUserId

    /**
     * With no order loaded, the status comes from intOrDefault's fallback for null.
     */
    val orderStatus: Int
        get() = intOrDefault(order?.status)

    val refund: LordanorRefund?
        get() = order?.refund

    // Intentionally does nothing.
    fun setActivity(activity: LordanorOrderDetailActivity) {

    }

    /**
     * Must run before any other method that uses orderId. It does not load anything itself.
     */
    fun setup(orderId: String) {
        this.orderId = orderId
    }

    /**
     * Sellers and a detached view return early. The seller id falls back through intOrDefault when
     * the order is not loaded yet, and the callback is empty.
     */
    fun showAutoExchangeDialog() {
        if (isSeller) return
        val activity = view ?: return
        ServiceRegistry.lordanorService?.showLordanorDialog(activity, intOrDefault(order?.sellerId), orderId) {}
    }


    /**
     * Opens the cancel screen with request code 1 and is_refund false. It is skipped until the
     * order is loaded.
     */
    fun startCancelOrder() {
        if (order == null) return
        val activity = view ?: return
        val intent = Intent(activity, LordanorCancelOrderActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("skill", order?.skill)
        intent.putExtra("is_refund", false)
        intent.putExtra("is_lordanor", isSeller)
        // Amount is unit price times quantity, each defaulting to 0: unitPrice 30 and quantity 2
        // give 60, and a missing skill gives 0.
        intent.putExtra("amount", (order?.skill?.let { intOrDefault(it.unitPrice) }?: 0) * (order?.quantity?: 0))
        activity.startActivityForResult(intent, 1)
    }

    /**
     * Same extras as startCancelOrder except is_refund true and request code 2, so the result
     * arrives through onOrderResult.
     */
    fun startRefund() {
        if (order == null) return
        val activity = view ?: return
        val intent = Intent(activity, LordanorCancelOrderActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("skill", order?.skill)
        intent.putExtra("is_refund", true)
        intent.putExtra("is_lordanor", isSeller)
        intent.putExtra("amount", (order?.skill?.let { intOrDefault(it.unitPrice) }?: 0) * (order?.quantity?: 0))
        activity.startActivityForResult(intent, 2)
    }

    /**
     * Sends settleOrder for this order and reloads the detail on success.
     */
    fun requestRefund() {
        ApiRepository.shared.settleOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                // The disposable is collected in the presenter's disposables before loading is
                // shown. The same subscribe, loading and dismiss pattern repeats in the methods
                // below.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                // Errors only close the loading indicator here; the order is not reloaded.
                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * With chat true, the chat screen opens at once. Otherwise it first submits a skill review
     * with the seller id and skill name, and opens the same screen only after that succeeds.
     */
    fun payOrder(chat: Boolean) {
        if (chat) {
            val activity = view ?: return
            ServiceRegistry.lordanorService?.openLordanorWithName(activity, orderId)
        } else {
            // Without a loaded order there is no seller id, so the non-chat path does nothing.
            val liveOrder = order ?: return
            val userId: Int = liveOrder.sellerId
            val skill: LordanorSkill? = liveOrder.skill
            ApiRepository.shared.submitSkillReview(orderId, stringOrDefault(skill?.skillName), userId).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                    view?.showAnimLoading(false)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    val activity = view ?: return
                    ServiceRegistry.lordanorService?.openLordanorWithName(activity, orderId)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
        }
    }


    /**
     * Starts two independent requests with no ordering between them: one for the coin balance and
     * one for the free-coin count.
     */
    fun loadWalletInfo() {
        ApiRepository.shared.fetchUserSettings()
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }
                // A fresh balance is shown, then written locally and broadcast through
                // chargeBalance.
                override fun onNext(jsonObject: JSONObject) {
                    val coinBalance = jsonObject.optLong("balance")
                    view?.setBalance(coinBalance)
                    chargeBalance(coinBalance)
                }

                // On failure, the balance read from RoomDBRepository is shown instead.
                override fun onError(error: Throwable) {
                    showTitle()
                }

                override fun onComplete() {}
            })

        ApiRepository.shared.fetchOrderCount().subscribe(object : ApiErrorObserver<JSONObject>() {
            override fun onSubscribe(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun onNext(jsonObject: JSONObject) {
                // Only this success path updates the freeCoins field. onApiError shows 0 but
                // leaves the field as it was, so checkCoins keeps comparing with the earlier
                // value.
                freeCoins = intOrDefault(jsonObject?.optInt("freeCoins"))
                view?.setFreeCoinsBalance(freeCoins)
            }

            override fun onApiError(error: PwError) {
                view?.setFreeCoinsBalance(0)
            }
        })
    }

    fun showTitle() {
        view?.setBalance(RoomDBRepository.getUserBalance())
    }

    /**
     * Stores the balance and posts it as a ChargeEvent, so listeners on the default dispatcher get
     * the same value.
     */
    fun chargeBalance(balance: Long) {
        RoomDBRepository.updateUserBalance(balance = balance)
        EventDispatcher.getDefault().post(ChargeEvent(balance))
    }

    fun openWallet() {
        val activity = view ?: return
        activity.startActivity(Intent(activity, WalletActivity::class.java))
    }

    /**
     * Calls refundPendingOrder. On success it resets the accept button and clears refund mode
     * before reloading.
     */
    fun acceptOrder() {
        ApiRepository.shared.refundPendingOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    view?.resetAcceptOrderButton()
                    view?.clearRefundMode()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Sends cancelOrder and reloads on success.
     */
    fun confirmOrder() {
        ApiRepository.shared.cancelOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Sends the same cancelOrder request as confirmOrder, with the same handling.
     */
    fun confirmOrderAgain() {
        ApiRepository.shared.cancelOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Calls fetchOrderAccepted for this order and reloads the detail on success.
     */
    fun reportIssue() {
        ApiRepository.shared.fetchOrderAccepted(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Calls completeOrder, then clears refund mode and reloads.
     */
    fun finishDispute() {
        ApiRepository.shared.completeOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    view?.clearRefundMode()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Calls acceptOrder, then clears refund mode and reloads, like finishDispute.
     */
    fun completeOrder() {
        ApiRepository.shared.acceptOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    view?.clearRefundMode()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Calls finishOrder and reloads on success.
     */
    fun finishService() {
        ApiRepository.shared.finishOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Calls updateOrder and reloads on success.
     */
    fun updateOrder() {
        ApiRepository.shared.updateOrder(orderId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Turns auto-exchange on. Both outcomes only close the loading indicator, and nothing is
     * reloaded.
     */
    fun requestBalance() {
        ApiRepository.shared.setAutoExchange(true)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }


    /**
     * Sellers return early. When coins exceed freeCoins a confirmation dialog is shown: with
     * freeCoins 3 and coins 5, 5 > 3 opens the dialog, while coins 3 are sent directly.
     */
    fun checkCoins(coins: Int) {
        if (isSeller) return
        if (coins > freeCoins) {
            val activity = view ?: return
            activity.showCoinsDialog(coins, buildCoinDialogText(coins))
        } else {
            sendCoins(coins)
        }
    }


    /**
     * With no free coins, the string gets coins, coins*10 and coins, so 5 gives 5, 50, 5.
     * Otherwise it gets coins, freeCoins, the uncovered part times 10 and the uncovered part, so
     * coins 5 with freeCoins 3 gives 5, 3, 20, 2. If the view is gone, it returns
     * stringOrDefault's fallback.
     */
    fun buildCoinDialogText(coins: Int): String {
        return if (freeCoins == 0) stringOrDefault(view?.getString(R.string.lordanor_coins_dialog_content_no_free, coins, coins * 10, coins))
        else stringOrDefault(view?.getString(R.string.lordanor_coins_dialog_content, coins, freeCoins, (coins - freeCoins) * 10, coins - freeCoins))
    }

    /**
     * Sellers return early. The seller id goes through intOrDefault, so a missing order sends its
     * fallback value.
     */
    fun sendCoins(coins: Int) {
        if (isSeller) return

        ApiRepository.shared.payCoinsForOrder(intOrDefault(order?.sellerId), orderId, coins)
            .subscribe(object : ApiErrorObserver<JSONObject>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: JSONObject) {
                    view?.dismissLoading()
                    // The server result replaces both the free-coin count and the shown balance;
                    // no local subtraction is done.
                    freeCoins = result.optInt("freeCoins")
                    val balance = result.optLong("money")
                    view?.setFreeCoinsBalance(freeCoins)
                    view?.setBalance(balance)
                    view?.showToastResource(R.string.lordanor_coins_send_success)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                    // Two codes open a recharge or an auto-exchange dialog. Any other error shows
                    // its message only when it is non-empty.
                    when (error.code) {
                        40003 -> view?.showRechargeDialog()
                        40004 -> view?.showAutoExchangeDialog()
                        else -> if (!error.msg.isNullOrEmpty()) {
                            view?.toast(stringOrDefault(error.msg))
                        }
                    }
                }
            })
    }


    /**
     * Needs a loaded order whose skill has a skillId; otherwise nothing is sent. The label ids
     * come from the tags checked at this moment, chosen by score.
     */
    fun submitReview(content: String?, score: Int, anonymous: Boolean) {
        val orderSkill = order?.skill ?: return
        val skillId = orderSkill.skillId ?: return

        ApiRepository.shared.submitOrderReview(orderId, skillId, content, score, anonymous, buildLabelIds(score))
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                    view?.showAnimLoading(false)
                }

                override fun onNext(jsonObject: JSONObject) {
                    view?.dismissLoading()
                    loadOrderDetail()
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Does nothing until the order and its skillId are known, so it must follow a successful
     * loadOrderDetail.
     */
    fun loadOrderTags() {
        val orderSkill = order?.skill ?: return
        val skillId = orderSkill.skillId ?: return

        ApiRepository.shared.fetchOrderTags(skillId)
            .subscribe(object : ToastErrorObserver<LordanorOrderTags>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                    view?.showAnimLoading(false)
                }

                override fun onNext(tags: LordanorOrderTags) {
                    view?.dismissLoading()
                    // Tags are stored before binding, so buildLabelIds later reads the same
                    // objects that are bound to the view.
                    orderTags = tags
                    showOrderTags(true)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Clears every check first, so any earlier selection is lost on each call. With no tags
     * loaded, nothing is bound.
     */
    fun showOrderTags(reset: Boolean) {
        clearTagChecks()
        val tags = orderTags ?: return
        view?.bindTags(tags, reset)
    }

    fun clearTagChecks() {
        val tags = orderTags ?: return
        tags.good?.forEach { it.check = false }
        tags.bad?.forEach { it.check = false }
    }

    /**
     * requestCode and data are ignored. An OK result from either the cancel (1) or the refund (2)
     * screen triggers a reload, and any other result does nothing.
     */
    fun onOrderResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK) {
            //加载数据
            loadOrderDetail()
        }
    }

    /**
     * Central refresh used after most successful actions. Both accept buttons are reset as soon as
     * the request starts. The cached order changes only on success, so after a failure the old
     * order stays.
     */
    fun loadOrderDetail() {
        ApiRepository.shared.fetchOrderDetail(orderId)
            .subscribe(object : ToastErrorObserver<LordanorOrderDetail>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    view?.resetAcceptOrderButton()
                    view?.resetAcceptRefundButton()
                    view?.showAnimLoading(false)
                }

                override fun onNext(result: LordanorOrderDetail) {
                    // Caching before binding keeps isSeller, refund and the other getters in step
                    // with what the view shows.
                    order = result
                    view?.dismissLoading()
                    view?.bindOrderDetail(result)
                }

                override fun onApiError(error: PwError) {
                    view?.dismissLoading()
                }
            })
    }

    /**
     * Joins the labelIds of checked tags with commas: good tags when score is above 3, bad tags
     * for 3 and below. Checked ids 4, 9 and 12 give "4,9,12". No tags loaded, or none checked,
     * gives an empty string.
     */
    fun buildLabelIds(score: Int): String {
        val sb = StringBuilder()
        val tags = orderTags ?: return sb.toString()
        if (score > 3) {
            tags.good?.filter { it.check }?.forEachIndexed { index, good ->
                if (index == tags.good?.filter { it.check }!!.size - 1) {
                    sb.append(good.labelId.toString())
                } else {
                    sb.append("${good.labelId.toString()},")
                }

            }
        } else {
            tags.bad?.filter { it.check }?.forEachIndexed { index, bad ->
                if (index == tags.bad?.filter { it.check }!!.size - 1) {
                    sb.append(bad.labelId.toString())
                } else {
                    sb.append("${bad.labelId.toString()},")
                }

            }
        }
        return sb.toString()
    }


}
