/*
 * Drives the screen for sending a timed red envelope in a live session. The constructor reads the
 * intent extras to set up the countdown and show the last record. The wallet balance comes from
 * the server, falling back to the local database, and each balance passes through applyBalance to
 * the view and database. sendRedEnvelope posts the envelope and, on success, returns the new
 * record as the activity result and closes the screen.
 */
package app.live.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.rx.RxBus
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.stringOrDefault
import me.zennerel.common.activity.WalletActivity
import me.zennerel.live.R
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.event.LiveTimeRedEnvelopeEvent
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.model.data.live.LiveRedEnvelopeSendResult
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class LiveRedEnvelopePresenter(activity: LiveRedEnvelopeActivity) : BasePresenter<LiveRedEnvelopeActivity>(activity) {

    init {
        var rpTime = 0
        val intent = activity.intent
        val bundle = intent.extras
        if (bundle != null) {
            rpTime = bundle.getInt("redEnvelopeTime", 0)
        }
        // Only a positive redEnvelopeTime starts the countdown; a missing bundle or key leaves
        // rpTime at 0 and turns counting down off.
        if (rpTime > 0) {
            view?.setCountingDown(true)
            view?.setWaitTime(rpTime)
        } else {
            view?.setCountingDown(false)
        }
        // The record is null when the extra or bundle is absent, and it is passed to the view as
        // is.
        val rpRecord = bundle?.getParcelable<LiveRedEnvelopeRecord>("lastRedEnvelope")
        view?.showLastRecord(rpRecord)
    }

    fun refreshBalance() {
        val balance = RoomDBRepository.getUserBalance()
        // notify is false because the value already came from the local store, so no ChargeEvent
        // is posted.
        this.applyBalance(balance, false)
    }

    fun loadConfig() {
        // Turns auto exchange on, showing a loading view on subscribe and dismissing it whether
        // the call succeeds or fails.
        ApiRepository.shared.setAutoExchange(true).subscribe(object : ApiErrorObserver<JSONObject>() {
            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }

            override fun onNext(data: JSONObject) {
                view?.dismissLoading()
            }

            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                disposables.add(d)
                view?.showAnimLoading(false)
            }
        })
    }

    fun observeEvents() {
        // Wait-time updates arrive through the bus and are applied on the main thread; the
        // subscription is added to disposables alongside the network calls.
        val disposable = RxBus.getDefault()
                .observe(LiveTimeRedEnvelopeEvent::class.java)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.functions.Consumer<LiveTimeRedEnvelopeEvent> {
                    override fun accept(event: LiveTimeRedEnvelopeEvent) {
                        view?.setWaitTime(event.waitTime)
                    }
                })
        disposables.add(disposable)
        this.loadWalletBalance()
    }

    fun loadWalletBalance() {
        ApiRepository.shared.fetchUserSettings().subscribe(object : io.reactivex.rxjava3.core.Observer<JSONObject> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: JSONObject) {
                // optLong yields 0 when the key is missing, so a response without a balance
                // applies 0 and still notifies listeners.
                val balance = t.optLong("balance")
                applyBalance(balance, true)
            }

            override fun onError(e: Throwable) {
                // Fall back to the locally stored balance
                refreshBalance()
            }
        })
    }

    fun openWallet() {
        view?.let { activity ->
            val intent = Intent(this.view, WalletActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Single path for balances: the view's items are reset with the amount, the local database is
     * updated, and a ChargeEvent is posted only when notify is true.
     */
    fun applyBalance(balance: Long, notify: Boolean) {
        view?.resetItems(balance)
        RoomDBRepository.updateUserBalance(balance = balance)
        if (notify) RxBus.getDefault().post(ChargeEvent(balance))
    }

    fun sendRedEnvelope(record: LiveRedEnvelopeRecord, liveId: String) {
        ApiRepository.shared.sendLiveRedEnvelope(liveId, record.type, record.total, record.count, record.waitTime, record.themeId, UserSession.getCurrentUserId()).subscribe(object : ToastErrorObserver<LiveRedEnvelopeSendResult>() {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                disposables.add(d)
                view?.showAnimLoading(false)
            }

            override fun onNext(data: LiveRedEnvelopeSendResult) {
                view?.dismissLoading()
                view?.toast(view?.getString(R.string.live_red_packet_success))
                view?.let { activity ->
                    val intent = Intent().apply {
                        // The result record combines the request's type, total, count and wait
                        // time with the server's new balance and envelope id, stamped with the
                        // current time.
                        putExtra("redEnvelopeResult", LiveRedEnvelopeRecord(record.type, record.total, data.balance, record.count, System.currentTimeMillis(), data.rpId, 1, record.waitTime))
                    }
                    activity.setResult(Activity.RESULT_OK, intent)
                }
                view?.finish()
            }

            // Message used when an error carries none of its own; the possibly null string from
            // the view is passed through stringOrDefault.
            override val defaultErrorMessage: String
                get() = view?.getString(R.string.live_red_packet_fail).stringOrDefault()

            override fun onApiError(error: PwError) {
                view?.dismissLoading()
                // Code 40003 opens the balance-not-enough dialog and 40004 the auto-exchange
                // dialog, while any other code only dismisses the loading view.
                when (error.code) {
                    40003 -> {
                        view?.showBalanceNotEnoughDialog()
                    }
                    40004 -> {
                        view?.showAutoExchangeDialog()
                    }
                }
            }
        })
    }
}
