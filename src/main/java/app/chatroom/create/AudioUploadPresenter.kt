/*
 * Uploads a recorded audio file for a greeting dialog and hands the resulting key back through
 * that dialog. setAudioInfo has to be called before uploadAudio, because the stored duration and
 * description are read only when the upload emits. Each emitted key is passed to the dialog's
 * onSendGreet callback, and then the dialog closes. A failure closes the dialog and shows a short
 * toast.
 */
package app.chatroom.create

import androidx.appcompat.app.AppCompatActivity
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.ui.util.toastShortRes
import app.callstate.Core
import app.rx.RxTransformers
import app.download.ImageUploader
import im.fragment.GreetLikeDialog
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.R

/**
 * 上传读音
 */

class AudioUploadPresenter(dialogFragment: GreetLikeDialog) : BasePresenter<GreetLikeDialog>(dialogFragment) {

    /**
     * Stays 0, and description stays null, if setAudioInfo was never called before the upload
     * emits.
     */
    private var duration = 0
    private var description: String? = null


    fun setAudioInfo(duration: Int, description: String?) {
        this.duration = duration
        this.description = description
    }

    /**
     * 上传读音
     */
    fun uploadAudio(filePath: String, uid: String?, type: Int) {

        ImageUploader.uploadFile(filePath, 2)
                .also {
                    it.compose(RxTransformers.getSchedulerTransformer<String>())
                            .subscribe(object : Observer<String> {
                                override fun onSubscribe(d: Disposable) {
                                    // The subscription is added to the presenter's disposables, so
                                    // it is tracked together with the presenter's other requests.
                                    this@AudioUploadPresenter.disposables.add(d)
                                }

                                override fun onNext(audioKey: String) {
                                    // A null uid or description is sent as an empty string,
                                    // because the callback's parameters are filled with non-null
                                    // values.
                                    view?.onSendGreet?.invoke(duration, audioKey, uid ?: "", type, description ?: "")
                                    view?.dismissAllowingStateLoss()
                                    // The user service is called only when the top activity is an
                                    // AppCompatActivity. Any other activity type, or no top
                                    // activity at all, skips the call.
                                    val basicActivity = Core.AppContextHolder.topActivity()
                                    basicActivity?.let {
                                        if (it is AppCompatActivity) {
                                            ServiceRegistry.ServiceLocator.userService?.isUserLoggedIn(it)
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    view?.dismissAllowingStateLoss()
                                    view?.activity?.toastShortRes(R.string.audio_upload_failed)

                                }

                                override fun onComplete() {

                                }
                            })
                }

    }


}
