/*
 * Builds and holds the call-history screen state. A Pager pulls pages from
 * CallHistoryPagingSource, which is given callInfo and historyState, wraps each record as a
 * CallHistoryItem, adds a footer row and caches the stream in viewModelScope. Pages passed to
 * cache are published in historyPages, and later edits re-map that value, change the matching
 * items and publish the result again. checkRetrieve and conveyMind run requests through
 * BaseViewModel's launch, which is given checkState or tipState, and post their results to
 * retrieveResult and tipsJson.
 */
package app.call.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.BaseItem
import app.paging.ButtonLineDelegate
import app.paging.ListState
import app.ui.util.withValue
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import me.zennerel.model.data.call.GarrotorHistory
import me.zennerel.model.data.call.GarrotorRetrieve

class CallHistoryViewModel : BaseViewModel() {

    val connectState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    val retrieveResult: MutableLiveData<CallHistoryArgs> by lazy { MutableLiveData<CallHistoryArgs>() }

    val callInfo: MutableLiveData<ListState> by lazy { MutableLiveData<ListState>().apply { withValue(ListState()) } }

    val checkState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    val tipsJson: MutableLiveData<JsonObject> by lazy { MutableLiveData<JsonObject>() }

    val tipState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    val historyPages: MutableLiveData<PagingData<BaseItem>> by lazy { MutableLiveData<PagingData<BaseItem>>() }

    val historyState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }

    val cachedPages: Flow<PagingData<BaseItem>> = Pager(PagingConfig(pageSize = 10, prefetchDistance = 10, enablePlaceholders = false)) {
        CallHistoryPagingSource(callInfo, historyState)
    }.flow.map { pagingData ->
        var i = 0
        pagingData.map {
            i++
            CallHistoryItem(it)
        }.insertSeparators { _: CallHistoryItem?, after: CallHistoryItem? ->
            // footer line after the last item once more than two items were loaded
            if (after == null && i > 2) {
                ButtonLineDelegate.ButtonLineData()
            } else {
                null
            }
        }
    }.cachedIn(viewModelScope)

    /**
     * Only the first CallHistoryItem can be flagged, and only when isLight is 0 and isMessaged is
     * false. isFirst is cleared after that item whether or not it was flagged, so later items are
     * never flagged. Other BaseItem rows pass through unchanged.
     */
    fun cache(data: PagingData<BaseItem>) {
        // 只显示第一条感兴趣
        var isFirst = true
        val result = data.map {
            if (it is CallHistoryItem) {
                if (isFirst) {
                    if (it.history.isLight == 0 && !it.history.isMessaged) {
                        it.isFavorite = true
                    }
                }
                isFirst = false
            }
            it
        }
        historyPages.value = result
    }

    fun markTipForCall(callId: String?) {
        // The matching item objects are changed in place, and the re-mapped PagingData is set
        // again so observers get a new value. If nothing has been cached yet, the value stays
        // null.
        historyPages.value = historyPages.value?.map {
            if (it is CallHistoryItem && it.history.callId == callId) {
                it.isFavorite = true
            }
            it
        }
    }

    fun likeCall(callId: String?) {
        historyPages.value = historyPages.value?.map {
            if (it is CallHistoryItem && it.history.callId == callId) {
                it.history.isLiked = true
            }
            it
        }
    }

    fun cleanTips() {
        // Clears the flag on every history item, including one that cache set.
        historyPages.value = historyPages.value?.map {
            if (it is CallHistoryItem) {
                it.isFavorite = false
            }
            it
        }
    }

    fun reportCall(callId: String?) {
        historyPages.value = historyPages.value?.map {
            if (it is CallHistoryItem && it.history.callId == callId) {
                it.history.isReported = true
            }
            it
        }
    }

    /**
     * 再次接听
     */
    fun checkRetrieve(data: GarrotorHistory, position: Int): Job {
        return launch(checkState) {
            // The args take the clicked position so the result can be matched to its row.
            val args = CallHistoryArgs().apply {
                this.callId = data.callId
                this.userId = data.userId
                setPosition(position)
            }
            // If this call throws, the code below does not run and retrieveResult is not updated.
            val retrieve: GarrotorRetrieve = ApiRepository.shared.fetchGarrotorRetrieveSuspend(data.userId)
            args.data = retrieve
            retrieveResult.value = args
        }
    }

    fun conveyMind(userId: Int, targetCallId: String, content: String): Job {
        return launch(tipState) {
            // The response JSON is stored unchanged for the screen to read.
            tipsJson.value = ApiRepository.shared.leaveCallMessageSuspend(userId, targetCallId, content)
        }
    }
}
