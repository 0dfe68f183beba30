/*
 * Holds the paged list of moved-user entries and the LiveData state behind that screen. pagedFlow
 * builds the paging stream, wraps each loaded record in MovedUserItem and appends one button line
 * after the final item. clearListUnread, removeUser and onReplyUser rebuild the PagingData held in
 * listLive and assign it back, so observers resubmit it; each does nothing while listLive has no
 * value. replyHeartbeat sends a reply and, based on the returned relationship, marks the user as
 * replied and opens a chat, or removes the entry.
 */
package app.milerex.heartbeat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.im.ImUnreadManager
import app.match.type.SensorsTracker
import app.paging.ButtonLineDelegate
import app.paging.ListState
import app.paging.BaseItem as PagingItem
import app.service.ServiceLocator
import app.ui.util.LogUtil
import app.ui.util.withValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import me.zennerel.model.data.discovery.MovedUserGroup
import me.zennerel.model.data.user.RelationshipResult

class MilerexHeartbeatViewModel : BaseViewModel() {
    val listLive: MutableLiveData<PagingData<PagingItem>> by lazy {
        MutableLiveData<PagingData<PagingItem>>()
    }
    val countLive: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val entryLive: MutableLiveData<ListState> by lazy {
        MutableLiveData<ListState>().withValue(ListState())
    }

    val statusLive: MutableLiveData<LoadStatus> by lazy {
        MutableLiveData<LoadStatus>().withValue(LoadStatus())
    }

    val moveStatusLive: MutableLiveData<LoadStatus> by lazy {
        MutableLiveData<LoadStatus>().withValue(LoadStatus())
    }

    val enabledLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    var unreadCount: Int = 0

    var replying: Boolean = false
    var loading: Boolean = false

    /**
     * Builds a new PagingData that holds the same items and clears isNew on each item's user in
     * place. The reassignment is what tells observers to refresh.
     */
    fun clearListUnread() {
        listLive.value = listLive.value?.map { e ->
            if (e is MovedUserItem) {
                e.getMovedUser().user?.isNew = false
            }
            return@map e
        }
    }

    fun clearMoveUnreadCount() {
        // Zeroes the cached moved count first so the badge clears at once, before the server is
        // told.
        ImUnreadManager.instance.movedLiveData.value = ImUnreadManager.instance.movedLiveData.value?.apply {
            movedNewCount = 0
        }
        // Runs in GlobalScope, so the request is not cancelled when this ViewModel is cleared. A
        // failure, or a timeout after 10 seconds, is only logged and leaves the local count at
        // zero.
        GlobalScope.launch {
            try {
                withTimeout(10000L) {
                    ApiRepository.shared.markMovedReadSuspend()
                }
            } catch (e: Exception) {
                LogUtil.logError("set notification settings error", e)
            }
        }
    }

    fun pagedFlow(): Flow<PagingData<PagingItem>> {
        // Sets a page size of 10 and a prefetch distance of 10.
        val config = PagingConfig(10, 10)
        return Pager(config) {
            // Each refresh gets a new source, but every source shares entryLive and statusLive.
            MilerexHeartbeatPagingSource(entryLive, statusLive)
        }.flow.map {
            // Append a button line after the last item
            it.map { data -> MovedUserItem(data) }.insertSeparators { before, after ->
                if (after == null && before != null) ButtonLineDelegate.ButtonLineData() else null
            }
        }.cachedIn(viewModelScope)
    }

    fun removeUser(user: MovedUserGroup.MovedUser, injectTime: String?) {
        // Keeps every entry that is not a MovedUserItem. Drops a moved entry only if both the user
        // id and the time match; for example, id 7 at time "a" is removed, but id 7 at time "b"
        // stays.
        listLive.value = listLive.value?.filter { e ->
            if (e is MovedUserItem) {
                e.getMovedUser().user?.userId != user.userId || e.getMovedUser().time != injectTime
            } else {
                true
            }
        }
    }

    /**
     * Marks every entry for this user as replied, whatever its time, then publishes range to
     * countLive.
     */
    fun onReplyUser(user: MovedUserGroup.MovedUser, range: Int) {
        listLive.value = listLive.value?.map { e ->
            if (e is MovedUserItem) {
                if (e.getMovedUser().user?.userId == user.userId) {
                    e.getMovedUser().user?.isReply = true
                }
            }
            return@map e
        }
        countLive.value = range
    }

    fun replyHeartbeat(
        user: MovedUserGroup.MovedUser,
        injectTime: String?,
        range: Int,
        refreshItemView: () -> Unit
    ) {
        launch(moveStatusLive) {
            unreadCount = user.userId
            val moved = ApiRepository.shared.replyMovedSuspend(user.userId, injectTime)
            // A relationship of 1 opens a chat, 0 is tracked as a greeting, and any other value
            // only removes the entry.
            if (moved.relationship == 1) {
                onReplyUser(user, range)
                // Switches to Main before running the item refresh callback.
                withContext(Dispatchers.Main) {
                    refreshItemView()
                }
                enabledLive.value = true
                // Both fields are null when the response has no iduetBrief.
                val brief = RelationshipResult.IduetBrief(
                    moved.iduetBrief?.userIduet,
                    moved.iduetBrief?.otherIduet
                )
                ServiceLocator.getImService()?.openIduetChat(
                    user.userId,
                    UserSession.currentUserId,
                    UserSession.currentName.orEmpty(),
                    moved.labels.orEmpty().toMutableList(),
                    brief,
                    "",
                    "",
                    0,
                    false
                )
                SensorsTracker.instance.trackDealMoveRequest(user.userId, MOVE_SOURCE, range)
            } else if (moved.relationship == 0) {
                SensorsTracker.instance.trackSayHello(user.userId, MOVE_SOURCE, range)
                removeUser(user, injectTime)
            } else {
                removeUser(user, injectTime)
            }
        }
    }

    companion object {
        /**
         * The source label sent with both tracking events.
         */
        private const val MOVE_SOURCE = "explore"
    }
}
