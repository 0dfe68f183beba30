/*
 * Loads a one-shot room list into roomList and builds two kinds of paged lists: live rooms, and
 * person lists keyed by an integer type. Each paged path hands its paging source LiveData that it
 * reports list and load state into. It wraps each loaded value in a list item, adds a button-line
 * item after the last item, and caches the stream in viewModelScope. Per-type LiveData lives in
 * two maps, so calls with the same type report to the same holders.
 */
package lordanor.person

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
import kotlinx.coroutines.flow.map
import me.zennerel.model.data.lordanor.LordanorRoomListBean

class LordanorRoomViewModel : BaseViewModel() {
    val roomList: MutableLiveData<LordanorRoomListBean> = MutableLiveData()
    val loadState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    var roomType = -1

    fun loadRooms() {
        // loadState is passed to BaseViewModel.launch; the request always uses argument 0, and its
        // result replaces roomList's value.
        launch(loadState) {
            roomList.value = ApiRepository.fetchRoomListSuspend(0)
        }
    }

    val liveRoomList = MutableLiveData<ListState>().apply { withValue(ListState()) }
    val liveState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    /**
     * Keyed by type and filled lazily by lordanorPersonPages, so a type has entries only after its
     * first call.
     */
    private val liveRoomMap = HashMap<Int, MutableLiveData<ListState>>()
    val stateMap = HashMap<Int, MutableLiveData<LoadStatus>>()

    fun lordanorPersonPages(type: Int): Flow<PagingData<BaseItem>> {
        // getOrPut reuses the holders for a known type: calling twice with type 3 gives both
        // pagers the same state and list LiveData, though a new Pager is built each time.
        val state = stateMap.getOrPut(type, { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } })
        val liveRoomList =
            liveRoomMap.getOrPut(type, { MutableLiveData<ListState>().apply { withValue(ListState()) } })
        // Pages hold 20 items, and the next page is requested once the reader comes within 20
        // items of the loaded end.
        val list = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            ),
            pagingSourceFactory = { PersonPagingSource(liveRoomList, state, type) }
        ).flow
        // cachedIn keeps the transformed pages in viewModelScope, so an observer that collects
        // again gets them without reloading the source.
        return list
            .map { pagingData ->
                // counts the loaded items; the trailing button line is only added after more than two
                var insertIndex = 0
                pagingData.map { value ->
                    insertIndex++
                    PersonItem(value)
                }
                    .insertSeparators { before, after ->
                        if (after == null && before != null && insertIndex > 2)
                            // Returning null inserts nothing, so every other gap between items
                            // stays empty.
                            ButtonLineDelegate.ButtonLineData()
                        else null
                    }
            }
            .cachedIn(viewModelScope)
    }

    fun roomPages(): Flow<PagingData<BaseItem>> {
        // Unlike the per-type lists, this pager always reports into the class-level liveRoomList
        // and liveState.
        val list = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20
            ),
            pagingSourceFactory = {
                LordanorRoomPagingSource(
                    liveRoomList,
                    liveState
                )
            }
        ).flow
        return list
            .map { pagingData ->
                var insertIndex = 0
                pagingData.map { value ->
                    insertIndex++
                    LiveRoomItem(value)
                }
                    .insertSeparators { before, after ->
                        if (after == null && before != null && insertIndex > 2)
                            ButtonLineDelegate.ButtonLineData()
                        else null
                    }
            }
            .cachedIn(viewModelScope)
    }

}
