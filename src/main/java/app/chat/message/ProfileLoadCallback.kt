package app.chat.message

import app.rx.RxBus
import app.http.observer.ToastErrorObserver
import app.ui.util.formatOnlineStatus
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.im.TimUserProfileWrap
import me.zennerel.model.data.user.ChatUserProfile
import me.zennerel.model.data.user.PWUser

class ProfileLoadCallback(private val user: PWUser, private val presenter: ChatPresenter) : ToastErrorObserver<ChatUserProfile>() {

    /**
     * Registered with the presenter's disposables so the presenter can cancel this pending load.
     */
    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(value: ChatUserProfile) {
        val newAvatar = value.avatar
        // Broadcast the profile only when the avatar or the avatar frame changed
        if (newAvatar != this.presenter.getPeerUser()?.avatar || value.frameUrl != this.presenter.getPeerUser()?.frameUrl) {
            RxBus.getDefault().post(TimUserProfileWrap(value.userId, value.name, value.avatar, value.frameUrl))
        }
        this.presenter.getPeerUser()?.relationship = value.relationship
        this.presenter.getPeerUser()?.avatar = value.avatar
        this.presenter.getPeerUser()?.name = value.name
        this.presenter.getPeerUser()?.frameUrl = value.frameUrl
        // A chat opened by the peer's id alone (a tapped push) gets its title from the loaded name.
        this.presenter.showTitle()
        // Lordanor is enabled only when the peer is neither a friend nor blocked. The view updates
        // that follow are skipped for a null view, but a non-ChatActivity view throws on the cast.
        this.presenter.setLordanorEnabled(!(this.presenter.isFriend() || this.presenter.isBlocked))
        this.presenter.view?.setSignTime(formatOnlineStatus(value.loginTime))
        this.presenter.view?.updateSettingsButton()
        this.presenter.view?.updateModeButtons(this.presenter.isFriendOrBlocked())
        this.presenter.view?.setLordanorHintRes(this.presenter.lordanorHintRes)
        this.presenter.view?.messageHelper?.setCurrentUser(this.presenter.getPeerUser())
        // Set only on this success path; a failed load leaves it unchanged.
        this.presenter.getPeerUser()?.opponentVersion = true
        // Uses the id of the user passed in, not the userId from the response.
        this.presenter.contactId = user.userId
        // Runs last, after the peer fields and lordanor flag are updated.
        this.presenter.refreshLordanor()
    }
}
