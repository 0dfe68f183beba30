/*
 * Claims a red envelope by id and routes the outcome to the envelope fragment. A successful grab
 * shows the result. Four listed error codes close the dialog with an animation, and any other
 * error shows the server message.
 */
package app.live.presenter

import app.cache.base.BasePresenter
import app.http.observer.ApiErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import live.dialog.LiveRedEnvelopeFragment
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveRedEnvelopeGradResult
import me.zennerel.model.exception.PwError

class RedEnvelopeGradPresenter(val fragment: LiveRedEnvelopeFragment) : BasePresenter<LiveRedEnvelopeFragment>(fragment) {

    fun loadGradRedEnvelope(redEnvelopeId: Int) {
        ApiRepository.instance
                .fetchRedEnvelopeGrad(redEnvelopeId)
                .subscribe(object : ApiErrorObserver<LiveRedEnvelopeGradResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(liveGradRedEnvelope: LiveRedEnvelopeGradResult) {
                        fragment.showResult(liveGradRedEnvelope)
                    }

                    override fun onApiError(e: PwError) {
                        when (e.code) {
                            // These codes close the dialog with an animation. The message is the
                            // server text, or the out-of-date string when the server text is null.
                            40005, 40901, 42901, 40303 ->
                                fragment.animateCloseAndShow(e.msg ?: stringOrDefault(view?.getString(R.string.live_red_packet_out_of_date)), true)
                            else -> fragment.showMessage(e.msg)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }
}
