/*
 * Loads pages of room users of one type from the API repository. Progress is mirrored into two
 * LiveData holders: the load status is reset and then stopped on the main thread around each
 * request, and the list state is posted with page count, total and emptiness. Failures are logged,
 * pushed to the status as errors, and returned as paging errors.
 */
package lordanor.person

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean

class PersonPagingSource(private val pagingDataSource: MutableLiveData<ListState>,
                         private val viewStateLiveData: MutableLiveData<LoadStatus>,
                         private val type: Int) : PagingSource<Long, LordanorRoomPersonListBean.User>() {

    /**
     * Cursor for each request, starting at 0 and replaced by the response's end after each
     * successful load, so requests follow this field rather than params.key.
     */
    private var nextPage = 0

    override fun getRefreshKey(state: androidx.paging.PagingState<Long, LordanorRoomPersonListBean.User>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, LordanorRoomPersonListBean.User> {
        return try {
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.reset()
                // Reassigning the same mutated object makes observers fire.
                viewStateLiveData.value = viewStateLiveData.value
            }
            val response = ApiRepository.fetchRoomPersonsSuspend(nextPage, type)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.stopLoading()
                // Only the first load (null key) with no users marks the list empty.
                viewStateLiveData.value?.isEmpty = params.key == null && response.users.isNullOrEmpty()
                viewStateLiveData.value = viewStateLiveData.value
            }
            nextPage = intOrDefault(response.end)
            // If no list state is set yet, null is posted and no counters change.
            pagingDataSource.postValue(pagingDataSource.value?.also {
                it.page++
                it.total = intOrDefault(response.end)
                it.empty = it.total == 0
            })

            LoadResult.Page(
                    data = response.users.listOrDefault(),
                    prevKey = null,
                    // no next page when the server sends no end marker
                    nextKey = if (booleanOrDefault(response.hasMore)) response.end?.toLong() else null
            )
        } catch (e: Exception) {
            // The error reaches both the status observers and the pager.
            logException(e)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.onError(e)
                viewStateLiveData.value = viewStateLiveData.value
            }
            LoadResult.Error(e)
        }
    }
}
