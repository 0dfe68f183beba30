/*
 * Loads one live label into selectedLabel and builds two paged room lists, each exposed as
 * Flow<PagingData<BaseItem>>. Each Pager's paging source receives a ListState and LoadStatus
 * LiveData pair from this class. A private Flow wrapper then maps every page entry to an item type
 * before passing it on. The lordanor wrapper also appends a ButtonLineData footer once more than
 * two rooms were mapped.
 */
package app.live.label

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
import app.lordanor.LiveRoomItem
import app.lordanor.LordanorRoomPagingSource
import app.ui.util.withValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.live.LiveInfoBrief
import me.zennerel.model.data.live.LiveLabelList
import me.zennerel.model.data.lordanor.LordanorRoomListBean

class LiveLabelViewModel : BaseViewModel() {

    val selectedLabel = MutableLiveData<LiveLabelList.LiveLabel>()
    val labelListState = MutableLiveData<LoadStatus>().withValue(LoadStatus())
    /**
     * -1 means no label is selected, and loadLabelList ignores that id, so passing it unchanged
     * starts no request.
     */
    var selectedLabelId = -1

    /**
     * Handed, with lordanorListState, to every LordanorRoomPagingSource the pager creates, so each
     * refresh uses the same pair.
     */
    val lordanorState = MutableLiveData<ListState>().withValue(ListState())
    val lordanorListState = MutableLiveData<LoadStatus>().withValue(LoadStatus())

    val roomState = MutableLiveData<ListState>().withValue(ListState())
    val roomListState = MutableLiveData<LoadStatus>().withValue(LoadStatus())


    fun loadLabelList(labelId: Int) {
        if (labelId == -1) {
            return
        }
        // selectedLabel is set only after the suspend fetch returns, inside the base launch helper
        // given labelListState.
        launch(labelListState) {
            selectedLabel.value = ApiRepository.shared.fetchLiveLabelSuspend(labelId)
        }
    }

    /**
     * Each call builds a new Pager; cachedIn keeps the mapped stream in viewModelScope, so repeat
     * collectors of the returned flow share pages.
     */
    fun lordanorRoomFlow(): Flow<PagingData<BaseItem>> {
        return LordanorRoomFlow(
            Pager(
                PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 20
                )
            ) {
                LordanorRoomPagingSource(lordanorState, lordanorListState)
            }.flow
        ).cachedIn(viewModelScope)
    }

    /**
     * cursor and pageSize go only to LiveLabelPagingSource; the PagingConfig page size stays 20.
     */
    fun roomFlow(cursor: Int, pageSize: Int): Flow<PagingData<BaseItem>> {
        return RoomFlow(
            Pager(
                PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 20
                )
            ) {
                LiveLabelPagingSource(cursor, pageSize, roomState, roomListState)
            }.flow
        ).cachedIn(viewModelScope)
    }


    private class RoomFlow(private val upstream: Flow<PagingData<LiveInfoBrief>>) :
        Flow<PagingData<BaseItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
            upstream.collect(RoomCollector(collector))
        }
    }

    private class RoomCollector(private val downstream: FlowCollector<PagingData<BaseItem>>) :
        FlowCollector<PagingData<LiveInfoBrief>> {
        override suspend fun emit(value: PagingData<LiveInfoBrief>) {
            // index counts the entries mapped so far in this PagingData, and the separator lambda
            // reads it.
            var index = 0
            val newValue: PagingData<BaseItem> = value.map {
                val data = LiveBriefItem(it)
                index++
                data
            }.insertSeparators { before, _ ->
                when {
                    index < 2 -> null
                    else -> null
                }
            }
            downstream.emit(newValue)
        }
    }

    /**
     * Same adapter for lordanor rooms; it also appends the button-line footer.
     */
    private class LordanorRoomFlow(private val upstream: Flow<PagingData<LordanorRoomListBean.Live>>) :
        Flow<PagingData<BaseItem>> {
        /**
         * Each upstream emission passes through a fresh collector whose counter starts at zero.
         */
        override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
            upstream.collect(LordanorRoomCollector(collector))
        }
    }

    private class LordanorRoomCollector(private val downstream: FlowCollector<PagingData<BaseItem>>) :
        FlowCollector<PagingData<LordanorRoomListBean.Live>> {
        override suspend fun emit(value: PagingData<LordanorRoomListBean.Live>) {
            // insert footer
            var index = 0
            val newValue: PagingData<BaseItem> = value.map {
                val data = LiveRoomItem(it)
                index++
                data
            }.insertSeparators { before, after ->
                when {
                    // Only the slot after the last room, where before is set and after is null,
                    // can hold a separator, so gaps between rooms stay empty.
                    before == null || after != null -> null
                    // With three rooms mapped, index is 3 and the footer follows the third room;
                    // with two rooms nothing is added.
                    index > 2 -> ButtonLineDelegate.ButtonLineData()
                    else -> null
                }
            }
            downstream.emit(newValue)
        }
    }
}
