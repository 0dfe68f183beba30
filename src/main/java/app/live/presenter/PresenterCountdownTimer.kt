/*
 * Counts down, forwarding each tick to a LiveGiftPresenter and resetting its selected gift when it
 * finishes.
 */
package app.live.presenter

import android.os.CountDownTimer
import java.lang.ref.WeakReference

class PresenterCountdownTimer(presenter: LiveGiftPresenter, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * The presenter is held weakly, so the timer does not keep it alive; both callbacks do nothing
     * once it is collected.
     */
    val presenterRef = WeakReference(presenter)
    val presenter: LiveGiftPresenter?
        get() = presenterRef.get()

    override fun onTick(millisUntilFinished: Long) {
        val presenter = presenter ?: return
        presenter.updateTick(millisUntilFinished)
    }

    override fun onFinish() {
        val presenter = presenter ?: return
        presenter.resetSelectedGift()
    }
}
