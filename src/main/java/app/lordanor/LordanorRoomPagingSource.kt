/*
 * Loads pages of live rooms for the paging library, asking the repository for each page by a
 * server-supplied cursor rather than by the page key. Each load first resets the shared
 * LoadStatus, then either stops it on success or hands it the error on failure. Page count, total
 * and emptiness are written into the shared ListState. The page key only counts pages and decides
 * whether another load follows.
 */
package app.lordanor

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.base.LoadStatus
import app.paging.ListState
import app.http.repository.coroutines.ApiRepository
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.longOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.lordanor.LordanorRoomListBean

internal class LordanorRoomPagingSource(private val pagingDataSource: MutableLiveData<ListState>, private val viewStateLiveData: MutableLiveData<LoadStatus>) : PagingSource<Long, LordanorRoomListBean.Live>() {
    // Position to request the next page from, as returned by the server
    private var cursor = 0
    /**
     * With no refresh key, no position is derived from the current list on refresh; a new instance
     * starts its cursor at 0 again.
     */
    override fun getRefreshKey(state: androidx.paging.PagingState<Long, LordanorRoomListBean.Live>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, LordanorRoomListBean.Live> {
        return try {
            // LiveData.value may only be set on the main thread, hence the switch; the existing
            // LoadStatus is mutated and reassigned so observers fire, and a null value stays null.
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    reset()
                }
            }
            // The request uses the cursor field, not params.key, so page order depends on the
            // cursor kept between calls.
            val roomList = ApiRepository.shared.fetchRoomListSuspend(cursor)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    stopLoading()
                }
            }
            cursor = roomList.end.intOrDefault()
            // postValue is used because this runs off the main thread; emptiness is only judged on
            // the first load (key null), so a later empty page never marks the list empty.
            pagingDataSource.postValue(pagingDataSource.value?.apply {
                page++
                total = roomList.end.intOrDefault()
                empty = if (params.key == null) roomList.lives.isNullOrEmpty() else false
            })
            // For example, a key of 2 with hasMore true gives nextKey 3, while hasMore false ends
            // paging with nextKey null.
            PagingSource.LoadResult.Page(
                data = roomList.lives.listOrDefault(),
                prevKey = null,
                nextKey = if (roomList.hasMore.booleanOrDefault()) params.key.longOrDefault() + 1L else null
            )
        } catch (e: Exception) {
            // The cursor is not advanced on failure, so a retry requests the same position again.
            LogUtil.logException(e)
            withContext(Dispatchers.Main) {
                viewStateLiveData.value = viewStateLiveData.value?.apply {
                    onError(e)
                }
            }
            PagingSource.LoadResult.Error(e)
        }
    }
}
