/*
 * When invoked, opens the call service's dispatch screen for the current chat peer, and does
 * nothing if no call service is available.
 */
package app.chat.message

import app.callstate.UserSession
import app.service.ServiceLocator
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.im.chat.ChatActivity

class ReportUserAction(private val activity: ChatActivity, private val presenter: ChatPresenter) : () -> Unit {

    override fun invoke() {
        val callService = ServiceLocator.getCallService() ?: return
        // A missing peer or id falls back to intOrDefault's value, and the peer's name is passed
        // as the contact note default.
        callService.openCallDispatchActivity(activity, this.presenter.getPeerUser()?.userId.intOrDefault(), UserSession.getContactNoteOrDefault(this.presenter.getPeerUser()?.userId.intOrDefault(), this.presenter.getPeerUser()?.name.stringOrDefault()))
    }
}
