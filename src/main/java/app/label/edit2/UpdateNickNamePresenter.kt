/*
 * Backs the nickname editing screen by checking the typed name, sending it to the server and
 * returning it as the activity result. loadNickName reads the starting name into nickName.
 * confirmExit later compares the current text against it. saveNickName rejects blank names and
 * names longer than 12 characters before calling requestUpdateNickName. A successful request also
 * updates the session's current name.
 */
package app.label.edit2

import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.userinfo.activity.UpdateNickNameActivity
import org.json.JSONObject

// 设置昵称页面
class UpdateNickNamePresenter(activity: UpdateNickNameActivity): BasePresenter<UpdateNickNameActivity>(activity) {

    /**
     * Starting name from the intent, replaced by the submitted name once the server accepts it.
     */
    private var nickName: String? = ""

    fun saveNickName(content: String?) {
        val activity = view ?: return
        // A null, empty or whitespace-only name, such as "   ", is refused with a toast and no
        // request is made.
        if (content == null || content.isBlank()) {
            activity.toastShort { activity.getString(R.string.user_toast_user_not_null) }
            return
        }

        // Length counts every character, spaces included. A 12-character name passes, while a
        // 13-character one is refused.
        if (!content.isBlank() && content.length > 12) {
            activity.toastShortRes(R.string.user_toast_limit_nick)
            return
        }
        activity.hideKeyboard()
        requestUpdateNickName(content)
    }

    fun requestUpdateNickName(content: String) {
        ApiRepository.instance.updateName(UserSession.getCurrentUserId(), content)
                .subscribe(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        view?.showAnimLoading(false)
                        addDisposable(d)
                    }

                    override fun onNext(t: JSONObject) {
                        val activity = view ?: return
                        activity.dismissLoading()
                        activity.toastShort { activity.getString(R.string.user_update_profile_auditing) }
                        // The submitted name is returned as the result straight away, and is the session's name.
                        nickName = content
                        UserSession.currentName = content
                        activity.setResultFinish(nickName.stringOrDefault())
                    }

                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                    }
                })
    }

    fun loadNickName() {
        nickName = view?.intent?.getStringExtra("user_name")
        // Passed through as is, so it may be null when the "user_name" extra is absent.
        view?.fillNickName(nickName)
    }

    fun confirmExit(content: String?) {
        // Blank input exits without prompting, since saveNickName would refuse to save it anyway.
        // Unchanged text also exits. Only a non-blank edit asks whether to save.
        if (content.stringOrDefault().isBlank() || nickName == content) {
            view?.finish()
        } else {
            view?.showSaveDialog()
        }
    }
}
