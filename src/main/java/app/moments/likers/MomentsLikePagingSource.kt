/*
 * Loads one moment's likers page by page from the API for the paging library and reports progress
 * on the side. Before each request it resets the shared LoadStatus. After a response it marks
 * loading stopped, and on failure it records the error. After a success it also updates the shared
 * ListState page index and total. Pages only append, keyed by the response's end offset.
 */
package app.moments.likers

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.listOrDefault
import app.ui.util.logException
import app.ui.util.longOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.moments.MomentsLikers

class MomentsLikePagingSource(
    private val momentId: String,
    private val pagingDataSize: MutableLiveData<ListState>,
    private val viewStateLiveData: MutableLiveData<LoadStatus>
) : PagingSource<Long, MomentsLikers.User>() {
    /**
     * Offset sent with each request: it starts at 0 and becomes the last response's end, rather
     * than being read from params.key.
     */
    private var cursor = 0

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Long, MomentsLikers.User>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, MomentsLikers.User> {
        return try {
            // LiveData.setValue must run on the main thread, hence the switch for every status
            // update.
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.reset()
                viewStateLiveData.setValue(viewStateLiveData.value)
            }
            val result = ApiRepository.shared.fetchMomentLikersSuspend(momentId, cursor)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.stopLoading()
                viewStateLiveData.setValue(viewStateLiveData.value)
            }
            cursor = result.end
            pagingDataSize.value?.apply {
                // An initial load has a null key and sets page to 0, and each append adds one.
                page = if (params.key != null) page + 1 else 0
                total = result.end
            }
            // postValue is used because this code may run off the main thread.
            pagingDataSize.postValue(pagingDataSize.value)

            LoadResult.Page(
                data = result.users.listOrDefault(),
                prevKey = null,
                nextKey = if (result.hasMore) result.end.toLong() else null
            )
        } catch (e: Exception) {
            logException(e)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value?.onError(e)
                viewStateLiveData.setValue(viewStateLiveData.value)
            }
            LoadResult.Error(e)
        }
    }
}
