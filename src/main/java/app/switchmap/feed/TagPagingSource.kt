/*
 * Loads pages of moments from the repository for a Paging list, requesting each page by a cursor
 * kept in this source. Each load also updates two LiveData holders on the main thread. The load
 * status is reset before the request, stopped after it, or set to an error on failure. The list
 * state records the page number, the total and whether the first page is empty.
 */
package app.switchmap.feed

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
import app.ui.util.orDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.moments.Moment

class TagPagingSource(
    private val pageSize: Int,
    private val pageLimit: Int,
    private val pagingDataSize: MutableLiveData<ListState>,
    private val viewStateLiveData: MutableLiveData<LoadStatus>,
) : PagingSource<Long, Moment>() {

    /**
     * Starts at 0 and takes the response's end value after each successful request, so the next
     * load continues from there.
     */
    private var endCursor = 0

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, Moment>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Moment> {
        // The key only counts pages (0, 1, 2…) to build nextKey; the request position comes from
        // endCursor.
        val pageIndex = params.key ?: 0L

        return try {
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.reset()
                // Assigning the same object again notifies observers of the in-place change made
                // by reset.
                viewStateLiveData.value = viewStateLiveData.value
            }

            val response = ApiRepository.shared.fetchMomentsSuspend(
                size = pageSize,
                limit = pageLimit,
                endCursor = endCursor
            )

            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.stopLoading()
                viewStateLiveData.value = viewStateLiveData.value

            }

            endCursor = response.end

            withContext(Dispatchers.Main) {
                pagingDataSize.value =
                    pagingDataSize.value?.apply {
                        page = if (params.key == null) {
                            0
                        } else {
                            page.orDefault() + 1
                        }

                        total = response.end
                        // True only on the first load when it returns no moments.
                        empty = params.key == null && response.moments?.size.orDefault() == 0
                    }

            }

            LoadResult.Page(
                data = response.moments.listOrDefault(),
                prevKey = null,
                nextKey = if (!response.hasMore) null else pageIndex + 1
            )
        } catch (e: Exception) {
            LogUtil.logException(e)

            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.onError(e)
                viewStateLiveData.value = viewStateLiveData.value
            }

            // Returned after the error status is posted, so the failure reaches both observers and
            // Paging.
            LoadResult.Error(e)
        }
    }
}
