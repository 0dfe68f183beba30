/*
 * Holds the settings of one anonymous chat session and exposes them through LiveData that is
 * created on first access. applySetting must run first: it fills the session id, remote user, name
 * and infinite value, and every other action reads the session id through stringOrDefault, so
 * before it they act on the default id. Renaming and closing write to the local Room repository at
 * once. Blocking and cancelling always-chat call the API inside launch, each given its own
 * LoadStatus LiveData, and change state only after the call returns.
 */
package app.chat.message.variant

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.withValue
import me.zennerel.model.data.anonymousim.AnonymousImSetting
import me.zennerel.model.data.anonymousim.AnonymousImUser

class AnonymousImSettingViewModel : BaseViewModel() {
    /**
     * Written only by applySetting; readers pass it through stringOrDefault, so null never reaches
     * the repository or API.
     */
    private var sessionId: String? = null
    var displayName: String? = null
    var remoteUser: AnonymousImUser? = null

    val displayNameLiveData by lazy(DisplayNameFactory)
    val blackBlockLiveData by lazy(BlackBlockFactory)
    val closedLiveData by lazy(ClosedFactory)
    val infiniteLiveData by lazy(InfiniteFactory)
    val loadedLiveData by lazy(LoadedFactory)
    val chatStateLiveData by lazy(MessageStateFactory)
    val alwaysChatLiveData by lazy(AlwaysChatStateFactory)
    /**
     * Stays -1 until applySetting runs; cancelAlwaysChat changes infiniteLiveData but not this
     * field.
     */
    var infinite = -1
        private set

    /**
     * The displayName field is not updated here. Example: name " " with remote name "x" stores and
     * posts "x"; with no remote user, the repository gets the default string while the LiveData
     * gets null.
     */
    fun updateDisplayName(name: String?) {
        // A blank name falls back to the remote user's own name
        val newName = if (name.isNullOrBlank()) remoteUser?.name else name
        RoomDBRepository.updateConversationName(sessionId.stringOrDefault(), newName.stringOrDefault())
        displayNameLiveData.value = newName
    }

    fun blackBlock() {
        launch(chatStateLiveData) {
            // Falls back to intOrDefault's default when remoteUser or its userId is null.
            val userId = remoteUser?.userId.intOrDefault()
            val jsonObject = ApiRepository.shared.blockAnonymousUserSuspend(userId)
            // Reached only after blockAnonymousUserSuspend returns; if it throws, the local block and the
            // flag are both skipped.
            RoomDBRepository.blockConversation(sessionId.stringOrDefault())
            blackBlockLiveData.value = true
        }
    }

    /**
     * Local only: the conversation is cleared with no server call before the flag is set.
     */
    fun closeChat() {
        RoomDBRepository.clearConversation(sessionId.stringOrDefault())
        closedLiveData.value = true
    }

    /**
     * Fields are set before any LiveData and loadedLiveData is set last, so an observer seeing
     * loaded true finds the other values already posted. A null setting keeps all earlier state.
     */
    fun applySetting(setting: AnonymousImSetting?) {
        if (null != setting) {
            remoteUser = setting.remoteUser
            sessionId = setting.sessionId
            displayName = setting.displayName
            infinite = setting.infinite
            infiniteLiveData.value = setting.infinite
            displayNameLiveData.value = setting.displayName
            loadedLiveData.value = true
        } else {
            loadedLiveData.value = false
        }
    }

    fun cancelAlwaysChat(alwaysTime: Int) {
        launch(alwaysChatLiveData) {
            // alwaysTime is sent as infinite; infiniteLiveData takes the same value only once the
            // call returns.
            val jsonObject = ApiRepository.shared.cancelAlwaysChatSuspend(sessionId = sessionId.stringOrDefault(), infinite = alwaysTime)
            infiniteLiveData.value = alwaysTime
        }
    }

    /**
     * Each factory serves as a lazy initializer returning a new MutableLiveData, and lazy invokes
     * it once per ViewModel.
     */
    object BlackBlockFactory : Function0<MutableLiveData<Boolean>> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }

    object DisplayNameFactory : Function0<MutableLiveData<String>> {
        override fun invoke(): MutableLiveData<String> {
            return MutableLiveData()
        }
    }

    object LoadedFactory : Function0<MutableLiveData<Boolean>> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }

    object InfiniteFactory : Function0<MutableLiveData<Int>> {
        override fun invoke(): MutableLiveData<Int> {
            return MutableLiveData()
        }
    }

    object ClosedFactory : Function0<MutableLiveData<Boolean>> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }

    object MessageStateFactory : Function0<MutableLiveData<LoadStatus>> {
        override fun invoke(): MutableLiveData<LoadStatus> {
            val loadLiveData = MutableLiveData<LoadStatus>()
            // Seeds a fresh LoadStatus before launch uses this LiveData for blackBlock.
            loadLiveData.withValue(LoadStatus())
            return loadLiveData
        }
    }

    object AlwaysChatStateFactory : Function0<MutableLiveData<LoadStatus>> {
        override fun invoke(): MutableLiveData<LoadStatus> {
            val loadLiveData = MutableLiveData<LoadStatus>()
            loadLiveData.withValue(LoadStatus())
            return loadLiveData
        }
    }
}
