/*
 * Uploads the recorded audio, publishes it as an audio moment, and rotates guide tips in the
 * dialog, reporting to SensorsTracker. uploadAudio uploads the file and, on the emitted key, calls
 * postMoment. On success postMoment broadcasts a CreateMomentEvent, marks the dialog posted,
 * tracks, toasts, notifies the listener and dismisses. A failure at either step restores the
 * commit button. Every subscription goes into disposables, which the dialog clears in
 * onDestroyView. privacyMode is captured in startGuideTips and used by both tracking calls.
 */
package app.discover.adapter

import app.cache.base.BasePresenter
import app.constant.isAsrSupportIflytek
import app.download.ImageUploader
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.rx.RxBus
import app.rx.RxTransformers
import app.settings.AppSettings
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.call.R
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.model.exception.PwError
import java.util.Random
import java.util.concurrent.TimeUnit

class OnlineAudioPresenter(
        dialogFragment: OnlineAudioDialog
) : BasePresenter<OnlineAudioDialog>(dialogFragment) {

    /**
     * Stays 0 until startGuideTips reads AppSettings.asrMode.
     */
    private var privacyMode = 0

    fun uploadAudio(filePath: String?, content: String?, duration: Int) {
        ImageUploader.uploadFile(filePath, 7)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        // Switches the commit button to its committing text and disables it for
                        // the whole upload-then-publish chain.
                        view?.showCommitting()
                    }

                    override fun onNext(audioKey: String) {
                        // Publishing starts only once the upload emits the stored audio key.
                        postMoment(audioKey, content, duration)
                    }

                    override fun onError(e: Throwable) {
                        // Upload failure restores the commit button so the user can retry, then
                        // shows a toast.
                        view?.resetCommitButton()

                        view?.activity?.toastShortRes(R.string.audio_upload_failed)
                    }

                    override fun onComplete() {
                    }

                })

    }

    private fun postMoment(audioKey: String?, content: String?, duration: Int) {
        // Null key or content are replaced through stringOrDefault before the request.
        ApiRepository.publishAudioMoment(audioKey.stringOrDefault(), content.stringOrDefault(), duration)
                .subscribe(object : ToastErrorObserver<Moment>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(moment: Moment) {
                        // 发布成功通知
                        RxBus.getDefault().post(
                                CreateMomentEvent(
                                        moment
                                )
                        )

                        // Must be set before dismissAllowingStateLoss below, because dismissing
                        // runs onDismiss, which reads posted to skip the bounce report.
                        view?.posted = true
                        SensorsTracker.instance.trackExpressFeed(
                                moment.momentId,
                                "default",
                                null,
                                null,
                                0,
                                duration,
                                privacyMode.isAsrSupportIflytek(),
                                content,
                                false,
                                false,
                                "express",
                                null,
                                "explore"
                        )
                        view?.activity?.toastShortRes(R.string.moment_post_success)
                        view?.onFeedCompleteListener?.onPostSuccess()
                        view?.dismissAllowingStateLoss()
                    }

                    override fun onApiError(error: PwError) {
                        // Publish failure only re-enables the commit button; the recording is kept
                        // for another try.
                        view?.resetCommitButton()
                    }
                })
    }

    fun startGuideTips() {
        // Read once here, so later setting changes don't affect tracking from this dialog.
        privacyMode = AppSettings.asrMode

        view?.setupSwitcher()
        view?.arguments?.getStringArrayList("guide_tips")?.apply {
            if (isNotEmpty()) {
                disposables.add(
                        Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    // interval emits 0, 1, 2, … once per second after a one-second
                                    // delay; ticks 0, 5, 10 pass, so a random tip shows about 1s,
                                    // 6s, 11s after start. The same tip may repeat.
                                    if (it % 5 == 0L) {
                                        view?.showGuideTip(this[Random().nextInt(size)])
                                    }
                                })
                )
            }
        }
    }

    /**
     * Tracks an unposted attempt as "bounce" with a null moment id, the current duration
     * (intOrDefault covers a null view) and the recognized content.
     */
    fun reportExposure() {
        SensorsTracker.instance.trackExpressFeed(
                null,
                "default",
                null,
                null,
                0,
                view?.recordDuration.intOrDefault(),
                privacyMode.isAsrSupportIflytek(),
                view?.audioContent,
                false,
                false,
                "bounce",
                "explore",
                "explore"
        )
    }
}
