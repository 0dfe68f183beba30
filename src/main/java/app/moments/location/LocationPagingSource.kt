/*
 * Pages the moments for one moment id through the API repository, and mirrors each load onto
 * LiveData the screen observes: load status, location title, and page, total and empty state. The
 * server cursor is kept in a field between loads, apart from the Long page key that paging hands
 * in. Every LiveData write switches to the main thread.
 */
package app.moments.location

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.LogUtil
import app.ui.util.listOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.moments.Moment

class LocationPagingSource(
        private val momentId: String,
        private val locationTitleLiveData: MutableLiveData<String>,
        private val pagingDataSize: MutableLiveData<ListState>,
        private val viewStateLiveData: MutableLiveData<LoadStatus>
) : PagingSource<Long, Moment>() {

    /**
     * Server continuation value sent with each request and replaced by result.end. The Long key
     * never drives the request.
     */
    private var cursor: Int = 0

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, Moment>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Moment> {
        // A null key means the first load, counted as page 0. The key only numbers pages for
        // nextKey.
        val page = params.key ?: 0L

        try {
            withContext(Dispatchers.Main) {
                // Mutates the existing LoadStatus in place and reassigns it so observers are
                // notified. If the value is null, nothing is set.
                viewStateLiveData.value = viewStateLiveData.value?.also { it.reset() }
            }

            val result = ApiRepository.shared.fetchMomentsByIdSuspend(momentId = momentId, cursor = cursor)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.also { it.stopLoading() }
            }

            // Set only after the fetch succeeds, so a failed load asks again with the same cursor.
            cursor = result.end

            withContext(Dispatchers.Main) {
                result.title.takeIf { !it.isNullOrBlank() }?.let { title -> locationTitleLiveData.value = title }
                pagingDataSize.value = pagingDataSize.value?.also {
                    // The first load sets page to 0 and each later load adds one, so the third
                    // load yields page 2.
                    if (params.key == null) it.page = 0 else ++it.page
                    it.total = result.end
                    // True only when the first page has no moments. An empty later page leaves it
                    // false.
                    it.empty = params.key == null && (result.moments?.size ?: 0) == 0
                }
            }

            // prevKey is null because loading only appends. nextKey is page + 1 while hasMore
            // holds, so key 2 gives 3. Otherwise it is null and paging stops.
            return LoadResult.Page(result.moments.listOrDefault(), null, (page + 1).takeIf { result.hasMore })
        } catch (e: Exception) {
            LogUtil.logException(e)

            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.also { it.onError(e) }
            }

            return LoadResult.Error(e)
        }
    }
}
