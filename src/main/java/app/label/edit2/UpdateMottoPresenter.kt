/*
 * Backs the screen that edits the user's motto, and moves the text between the launching intent,
 * the server and the activity result. loadMotto reads the starting text into motto. That stored
 * value is the baseline confirmExit compares against. saveMotto sends the edited text, and only a
 * successful response replaces motto. After that, an empty motto finishes the activity at once,
 * while a non-empty one shows the guide dialog. From there, finishWithMotto or postMottoMoment
 * returns the stored motto as the result.
 */
package app.label.edit2

import app.callstate.UserSession
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateMottoActivity
import org.json.JSONObject

// 个人主页编辑页签名
class UpdateMottoPresenter(activity: UpdateMottoActivity) : BasePresenter<UpdateMottoActivity>(activity) {

    /**
     * Last loaded or successfully saved motto; it is the baseline for confirmExit and the text
     * both finishWithMotto returns and postMottoMoment publishes.
     */
    private var motto: String? = ""

    fun saveMotto(content: String?) {
        // The keyboard is hidden before the loading view appears in onSubscribe.
        view?.hideKeyboard()
        requestUpdateMotto(content.stringOrDefault())
    }

    fun requestUpdateMotto(content: String) {
        ApiRepository.instance.updateMotto(UserSession.getCurrentUserId(), content)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        view?.showAnimLoading(false)
                        // Registering the subscription with the base presenter lets it be disposed
                        // along with the presenter.
                        addDisposable(d)
                    }

                    override fun onNext(t: JSONObject) {
                        val activity = view ?: return
                        activity.dismissLoading()

                        activity.toastShort { activity.getString(R.string.user_update_profile_auditing) }

                        // Updated only on success, so a failed request keeps the earlier baseline
                        // and confirmExit still sees unsaved changes.
                        this@UpdateMottoPresenter.motto = content

                        // A non-empty motto does not finish here; the activity stays open behind
                        // the guide dialog until finishWithMotto or postMottoMoment is called.
                        if (content.isNotEmpty()) {
                            activity.showGuideDialog()
                        } else {
                            finishWithMotto()
                        }
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    fun finishWithMotto() {
        view?.setResultFinish(motto.stringOrDefault())
    }

    fun postMottoMoment() {
        // Publishes a moment whose only content is the stored motto, with the remaining arguments
        // left empty, null or -1.
        ApiRepository.instance.publishMoment(null, "", motto, null, null, null, -1, null, false, "", arrayListOf())
                .subscribe(object : ToastErrorObserver<Moment>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        view?.showAnimLoading(false)
                        addDisposable(d)
                    }

                    // The motto itself was already saved, so a failed post still returns it as the
                    // result and closes the screen.
                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        finishWithMotto()
                    }

                    override fun onNext(t: Moment) {
                        view?.dismissLoading()
                        // Other subscribers learn of the new moment through the event bus.
                        EventBus.getInstance().post(CreateMomentEvent(t))
                        view?.toastShort { view?.getString(R.string.moment_post_success).toString() }
                        finishWithMotto()
                    }
                })
    }

    fun loadMotto() {
        // Null when the intent has no "user_sign" extra.
        motto = view?.intent?.getStringExtra("user_sign")
        view?.fillSignName(motto.stringOrDefault())
    }

    fun confirmExit(content: String?) {
        // Any difference from the baseline, including whitespace, prompts to save rather than
        // discarding silently.
        if (motto != content) {
            view?.showSaveDialog()
        } else {
            view?.finish()
        }
    }
}
