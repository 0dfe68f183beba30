/*
 * The suspend method load fetches the chat profile for this user's userId from ApiRepository. It
 * then writes formatOnlineStatus of the profile's loginTime into the view model's notice, so it
 * must be called from a coroutine.
 */
package im.anonymous.viewmodel

import app.http.repository.coroutines.ApiRepository
import app.ui.util.formatOnlineStatus
import me.zennerel.model.data.anonymousim.AnonymousImUser

class LoginTimeLoader(private val user: AnonymousImUser, private val viewModel: AnonymousChatViewModel) {
    suspend fun load() {
        ApiRepository.shared.fetchChatProfileSuspend(user.userId).apply {
            viewModel.notice.value = formatOnlineStatus(this.loginTime)
        }
    }
}
