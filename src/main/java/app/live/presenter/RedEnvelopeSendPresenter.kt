/*
 * Sends a live red envelope from a fragment, but reports through the host LiveRedEnvelopeActivity,
 * which is the presenter's view. setType maps the fragment's type index to the type the API
 * expects. sendRedEnvelope shows a loading state and dismisses it on both success and error. On
 * success the activity returns a LiveRedEnvelopeRecord as its result and finishes.
 */
package app.live.presenter

import android.app.Activity
import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import live.dialog.SendRedEnvelopeFragment
import me.zennerel.live.R
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.model.LiveRedEnvelopeRecord
import me.zennerel.model.data.live.LiveRedEnvelopeSendResult
import me.zennerel.model.exception.PwError

/**
 * The fragment must be attached to a LiveRedEnvelopeActivity at construction; otherwise the cast
 * throws.
 */
class RedEnvelopeSendPresenter(fragment: SendRedEnvelopeFragment) : BasePresenter<LiveRedEnvelopeActivity>(fragment.activity as LiveRedEnvelopeActivity) {
    /**
     * Stays 0 until setType is called, and that value is then sent as is.
     */
    private var type: Int = 0
    /**
     * Read once from the fragment arguments; it is an empty string when the argument is missing.
     */
    private val liveId: String = fragment.arguments?.getString("redEnvelopeLiveId").orEmpty()

    fun setType(type: Int) {
        // Maps index 0 to 2 and 1 to 1; every other index, such as 5, becomes 3.
        this.type = when (type) {
            0 -> 2
            1 -> 1
            else -> 3
        }
    }

    fun sendRedEnvelope(coin: Int, count: Int, randomCount: Int = 0) {
        ApiRepository.instance
                .sendLiveRedEnvelope(liveId, type, coin, count, randomCount, 1, UserSession.currentUserId)
                .subscribe(object : ApiErrorObserver<LiveRedEnvelopeSendResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        // Loading begins as soon as the request subscribes; onApiError and onNext
                        // both dismiss it.
                        view?.showAnimLoading(false)
                    }

                    override fun onApiError(e: PwError) {
                        view?.dismissLoading()
                        // Code 40003 opens the balance dialog and 40004 the auto-exchange dialog;
                        // any other code shows its message as a toast.
                        when (e.code) {
                            40003 -> view?.showBalanceNotEnoughDialog()
                            40004 -> view?.showAutoExchangeDialog()
                            else -> view?.toast(e.msg)
                        }
                    }

                    override val defaultErrorMessage: String
                get() = stringOrDefault(view?.getString(R.string.live_red_packet_fail))

                    override fun onNext(result: LiveRedEnvelopeSendResult) {
                        view?.dismissLoading()
                        view?.showToastResource(R.string.live_red_packet_success)
                        view?.apply {
                            this.setResult(Activity.RESULT_OK, Intent().apply {
                                // The record takes the mapped type, the requested coin and count,
                                // and the randomCount. It adds the server's balance and rpId and
                                // the current time in milliseconds.
                                putExtra("redEnvelopeResult", LiveRedEnvelopeRecord(this@RedEnvelopeSendPresenter.type, coin, result.balance, count, System.currentTimeMillis(), result.rpId, 1, randomCount))
                            })
                        }
                        view?.finish()
                    }
                })
    }
}
