package milerex.mate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.BaseItem
import app.paging.ListState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean.Session

/**
 * The matched (anonymous) conversations of the pool's first page: loaded from the server, kept
 * here, pinned ones first and then the newest; unreadCountLiveData is the sum of their unread
 * counts.
 */
class MilerexMateViewModel : ViewModel() {
    private val sessions = mutableListOf<Session>()
    private var loadJob: Job? = null
    val sessionsLiveData = MutableLiveData<PagingData<BaseItem>>()
    val loadStateLiveData = MutableLiveData<ListState>()
    val refreshStateLiveData = MutableLiveData<LoadStatus>()
    val unreadCountLiveData = MutableLiveData<Int>()

    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val list = ApiRepository.fetchAnonymousSessionsSuspend(0).sessions.orEmpty()
                // Pins are kept on this side, so a reload keeps them.
                val pinned = sessions.filter { it.isTop }.map { it.sessionId }.toSet()
                list.forEach { it.isTop = it.sessionId in pinned }
                sessions.clear()
                sessions.addAll(list)
                publish()
                loadStateLiveData.value = ListState().apply { empty = sessions.isEmpty() }
                refreshStateLiveData.value = LoadStatus()
            } catch (e: Exception) {
                refreshStateLiveData.value = LoadStatus(throwable = e)
            }
        }
    }

    fun latestSession(): Session? = sessions.maxByOrNull { it.updateTime }

    /** A message in a conversation: it moves up with the new text, or joins the list. */
    fun onConversationUpdate(session: Session) {
        val old = sessions.indexOfFirst { it.sessionId == session.sessionId }
        if (old >= 0) session.isTop = sessions.removeAt(old).isTop
        sessions.add(session)
        publish()
    }

    fun onMatched() = refresh()

    fun onSessionClicked(session: Session) {
        sessions.firstOrNull { it.sessionId == session.sessionId }?.unreadMsgCount = 0
        publish()
    }

    fun toggleTop(item: MateItemData) {
        item.session.isTop = !item.session.isTop
        publish()
    }

    fun deleteConversation(item: MateItemData) {
        sessions.removeAll { it.sessionId == item.session.sessionId }
        publish()
    }

    fun pause() {
        loadJob?.cancel()
    }

    fun clear() {
        sessions.clear()
        publish()
    }

    private fun publish() {
        val ordered = sessions.sortedWith(compareByDescending<Session> { it.isTop }.thenByDescending { it.updateTime })
        sessionsLiveData.value = PagingData.from(ordered.map { MateItemData(it) })
        unreadCountLiveData.value = sessions.sumOf { it.unreadMsgCount }
    }
}
