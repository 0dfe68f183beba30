/*
 * Loads pages of live briefs from ApiRepository for Paging and mirrors the progress into two
 * LiveData holders. Each load resets the view state, fetches a page, stops loading, and then
 * updates the ListState page and total. A failure is logged and passed to the view state instead.
 * The offset for the next request is kept in endCursor on this instance, not read from params.key.
 */
package app.live.label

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
import me.zennerel.model.data.live.LiveInfoBrief

internal class LiveLabelPagingSource(private val pageSize: Int, private val cursor: Int, private val pagingDataSource: MutableLiveData<ListState>,
                                     private val viewStateLiveData: MutableLiveData<LoadStatus>) : PagingSource<Long, LiveInfoBrief>() {

    private var endCursor : Int = 0

    override fun getRefreshKey(state: PagingState<Long, LiveInfoBrief>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, LiveInfoBrief> {
        return try {
            // LiveData.value may only be set on the main thread, so each view-state update
            // switches there; the postValue call below needs no switch.
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    reset()
                }
            }
            // A cursor of -1 sends 1 and a null cursor; any other cursor sends 0 and the cursor
            // itself.
            val liveListInfo = ApiRepository.shared.fetchLiveListSuspend4(if (cursor == -1) 1 else 0, pageSize, if (cursor == -1) null else cursor, endCursor)

            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    stopLoading()
                }
            }

            endCursor = liveListInfo.end

            pagingDataSource.postValue(pagingDataSource.value?.apply {
                page += 1
                total = liveListInfo.end
            })
            // prevKey is null, so paging only moves forward; nextKey is end while hasMore is true,
            // and null stops further appends.
            LoadResult.Page(liveListInfo.lives.listOrDefault(), null, if (liveListInfo.hasMore) liveListInfo.end.toLong() else null)
        } catch (e: Exception) {
            LogUtil.logException(e)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    onError(e)
                }
            }
            LoadResult.Error(e)
        }
    }
}
