/*
 * Claims a red envelope for the detail dialog, either by its id alone or by its id together with a
 * uid. A successful claim passes the amount and the new balance to the dialog's dismiss animation.
 * The uid path also passes the result's tips, while the id-only path passes null. A zero id, or a
 * null or empty uid on the uid path, sets a failure status and sends no request.
 */
package app.chatroom.create

import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import im.fragment.RedEnvelopeDetailDialog
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.R
import me.zennerel.model.data.im.ReceiveRedEnvelopeResult
import me.zennerel.model.exception.PwError

class RedEnvelopeGrabPresenter(fragment: RedEnvelopeDetailDialog) : BasePresenter<RedEnvelopeDetailDialog>(fragment) {

    fun grabRedEnvelope(redId: Int) {
        if (redId == 0) {
            view?.setStatus(R.string.im_red_envelope_grab_fail)
            return
        }
        ApiRepository.fetchRedEnvelopeResult(redId)
                .subscribe(object : ToastErrorObserver<ReceiveRedEnvelopeResult>() {
                    override fun onNext(result: ReceiveRedEnvelopeResult) {
                        view?.animateDismiss(result.money, result.balance, null)
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@RedEnvelopeGrabPresenter.disposables.add(d)
                    }

                    // No view change follows an API error here, so the dialog stays open with its
                    // current status.
                    override fun onApiError(error: PwError) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun grabRedEnvelopeByPassword(redId: Int, uid: String?) {
        if (redId == 0 || uid.isNullOrEmpty()) {
            view?.setStatus(R.string.im_red_envelope_grab_fail)
            return
        }
        // The non-null assertion rests on the isNullOrEmpty check above, which returns early for a
        // null uid.
        ApiRepository.grabRedEnvelope(uid!!, redId)
                .subscribe(object : ToastErrorObserver<ReceiveRedEnvelopeResult>() {
                    override fun onSubscribe(d: Disposable) {
                        this@RedEnvelopeGrabPresenter.disposables.add(d)
                    }

                    override fun onNext(result: ReceiveRedEnvelopeResult) {
                        view?.animateDismiss(result.money, result.balance, result.tips)
                    }

                    override fun onApiError(error: PwError) {
                    }

                    override fun onComplete() {
                    }
                })
    }

}
