/*
 * Holds search and live-room history for the history screen as LiveData. Search history and
 * deletions go straight through RoomDBRepository on the caller's thread. loadLiveHistory turns
 * stored live-room owner uids into a server request and swaps in contact notes as names.
 * goToLiveRoom records the visit, fetches room detail and republishes liveRoomInfo, allowing only
 * one fetch at a time.
 */
package app.search.history

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LiveRoomState
import app.base.LoadStatus
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.withValue
import kotlinx.coroutines.Job
import me.zennerel.model.data.live.LiveHistory
import me.zennerel.model.db.vo.SearchHistory

class SearchHistoryViewModel : BaseViewModel() {

    private var currentJob: Job? = null

    val searchHistories: MutableLiveData<List<SearchHistory>> by lazy {
        MutableLiveData<List<SearchHistory>>()
    }

    val liveHistories: MutableLiveData<List<LiveHistory.Result>> by lazy {
        MutableLiveData<List<LiveHistory.Result>>()
    }

    val liveRoomState: MutableLiveData<LoadStatus> by lazy {
        MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }

    val liveRoomInfo: MutableLiveData<LiveRoomState> by lazy {
        MutableLiveData<LiveRoomState>().apply { withValue(LiveRoomState()) }
    }

    val liveState: MutableLiveData<LoadStatus> by lazy {
        MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }

    /**
     * Clears the live-room history in RoomDBRepository.
     */
    fun clearSearchHistory() {
        RoomDBRepository.clearLiveRoomHistory()
    }

    fun deleteSearchHistory() {
        // Deletes category 1 search history, the same category loadSearchHistory reads.
        RoomDBRepository.deleteSearchHistory(1)
    }

    /**
     * Runs through launch with liveRoomState and returns the Job so the caller can cancel or await
     * it.
     */
    fun loadLiveHistory(): Job {
        return launch(liveRoomState) {
            val uids = arrayListOf<String>()
            RoomDBRepository.getLiveRoomHistories().forEach {
                uids.add(it.ownerUid.toString())
            }
            val response = ApiRepository.fetchLiveHistorySuspend(uids)
            response.result.forEach {
                // A non-blank contact note replaces the server-supplied owner name. Results whose
                // uid is null keep their name.
                it.ownerUid?.toInt()?.let { uid ->
                    if (RoomDBRepository.getContactNote(uid).isNullOrBlank().not()) {
                        it.ownerName = RoomDBRepository.getContactNote(uid)
                    }
                }
            }
            liveHistories.value = response.result
        }
    }

    fun loadSearchHistory() {
        searchHistories.value =
            RoomDBRepository.getSearchHistories(1)
    }

    fun goToLiveRoom(data: LiveHistory.Result, index: Int) {
        // While a fetch is active, further taps are ignored. The completion handler clears
        // currentJob, and a finished job stored here fails the isActive check, so it never blocks.
        if (currentJob?.isActive == true) {
            return
        }
        // The visit is recorded before the fetch, so it is kept even if the detail request fails.
        RoomDBRepository.addLiveRoomHistory(data.ownerUid.intOrDefault())
        val job = launch(liveState) {
            val liveInfo = ApiRepository.fetchLiveDetailSuspend(data.liveId.stringOrDefault())
            // The existing LiveRoomState is changed in place, and the value is then set to itself
            // so observers are notified. If the value is null, nothing is written.
            with(liveRoomInfo.value) {
                this?.liveInfo = liveInfo
                this?.index = index
            }
            liveRoomInfo.value = liveRoomInfo.value
        }
        job.invokeOnCompletion { currentJob = null }
        currentJob = job
    }
}
