/*
 * Loads the whole call history as one page and mirrors progress into two LiveData objects. load
 * resets the status, fetches from the API, stops loading, records the list state and returns every
 * user with no neighbouring keys. On any exception, it logs the error, reports it on the status
 * and returns LoadResult.Error.
 */
package app.call.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.call.GarrotorHistory

class CallHistoryPagingSource(
        private val pagingDataSize: MutableLiveData<ListState>,
        private val viewStateLiveData: MutableLiveData<LoadStatus>
): PagingSource<Long, GarrotorHistory>() {

    /**
     * A null refresh key makes refresh load with a null key, which load treats as the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, GarrotorHistory>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, GarrotorHistory> {
        return try {
            // LiveData.value must be set on the main thread, hence each switch. The existing
            // object is mutated and reassigned to notify observers; a null value stays null.
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply { reset() }
            }
            val response = ApiRepository.shared.fetchGarrotorHistorySuspend()
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply { stopLoading() }
            }
            withContext(Dispatchers.Main) {
                pagingDataSize.value = pagingDataSize.value?.apply {
                    // A null key gives page 0. Any key increments the stored page, for example 2
                    // becomes 3.
                    page = params.key?.let { page.intOrDefault() + 1 } ?: 0
                    total = response.users?.size.intOrDefault()
                    // Marked empty only when a null-key load returns no users.
                    empty = params.key == null && response.users?.size.intOrDefault() == 0
                    obj = response.tips
                }
            }
            // Both keys are null, so the whole list arrives in one page and no further loads are
            // requested.
            LoadResult.Page(
                    data = response.users.listOrDefault(),
                    prevKey = null,
                    nextKey = null
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply { onError(e) }
            }
            LoadResult.Error(e)
        }
    }
}
