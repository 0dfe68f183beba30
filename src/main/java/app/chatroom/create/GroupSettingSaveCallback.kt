/*
 * Handles the zipped save result and returns the changed values to the calling screen before
 * finishing it. Only non-null changes become extras, together with action 106 and clearHistory. An
 * API error only dismisses loading, leaving the screen open for another try.
 */
package app.chatroom.create

import android.app.Activity
import android.content.Intent
import app.http.observer.ToastErrorObserver
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.im.R
import me.zennerel.model.exception.PwError
import org.json.JSONObject

internal class GroupSettingSaveCallback(
    private val newModifyName: String?,
    private val newModifyIcon: String?,
    private val newModifyNotice: String?,
    private val newNickname: String?,
    private val newShowNickname: Boolean?,
    private val presenter: ChatRoomSettingPresenter,
    private val showNickname: Boolean,
    private val notifyOn: Boolean
) : ToastErrorObserver<JSONObject>() {

    override fun onNext(t: JSONObject) {
        presenter.run {
            view?.dismissLoading()
            // The auditing toast shows whenever a name, icon or notice change was sent.
            if (newModifyName != null || newModifyIcon != null || newModifyNotice != null) {
                view?.showToastResource(R.string.im_chat_room_settings_auditing)
            }
            val intent = Intent()
            val tips = t.optJSONArray("tips")
            // Tips map by position: for example, a one-element array gives only
            // modifyRoomNameTips, and a second element adds modifyRoomNoticeTips.
            if (tips != null && tips.length() > 0) {
                intent.putExtra("modifyRoomNameTips", tips.optString(0))
                if (tips.length() > 1) {
                    intent.putExtra("modifyRoomNoticeTips", tips.optString(1))
                }
            }
            newModifyName?.apply {
                intent.putExtra("roomName", this)
            }
            newModifyNotice?.apply {
                intent.putExtra("roomNotice", this)
            }
            newModifyIcon?.apply {
                intent.putExtra("roomIcon", this)
            }
            newNickname?.apply {
                intent.putExtra("nickname", this)
            }
            newShowNickname?.apply {
                intent.putExtra("showNickname", this@GroupSettingSaveCallback.showNickname)
            }
            intent.putExtra("action", 106)
            intent.putExtra("clearHistory", clearHistory)
            view?.setResult(Activity.RESULT_OK, intent)
            view?.finish()
        }
    }

    override fun onSubscribe(d: Disposable) {
        // Registered with the presenter so the request is disposed along with it.
        presenter.disposables.add(d)
    }

    override fun onApiError(error: PwError) {
        presenter.view?.dismissLoading()
    }
}
