/*
 * Loads pages of live rooms for a paging list. The page key only counts pages, while `cursor`
 * holds the server position for the next fetch. Each load resets the view state on the main
 * thread, fetches at `cursor`, then stops the loading state. A load at cursor 0 sets the empty
 * flags and clears the remembered ids; later loads drop repeated items from the start of the page.
 * Because `cursor` and the id list carry over between calls, loads must run one after another.
 * Failures are logged and reported to both LiveData objects.
 */
package app.live.index2

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.base.LoadStatus
import app.paging.ItemFlags
import app.http.repository.coroutines.ApiRepository
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.live.Lives

class LiveIndexAllPagingSource(
    private val pageSize: Int,
    private val sourceType: Int,
    private val pagingEmptyOrErrorLiveData: MutableLiveData<ItemFlags>,
    private val viewStateLiveData: MutableLiveData<LoadStatus>
) : PagingSource<Long, Lives>() {
    /**
     * Ids of every item returned since the last cursor-0 load, used only to strip repeats from the
     * start of later pages.
     */
    private val loadedLiveIds = mutableListOf<String?>()
    /**
     * Server position sent with the next fetch; 0 selects the first-page branch below.
     */
    var cursor = 0
    /**
     * With no refresh key, a refreshed load arrives with a null key and numbering restarts at 0.
     */
    override fun getRefreshKey(state: PagingState<Long, Lives>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Lives> {
        // Example: the first load has a null key, so page is 0; it returns nextKey 1 when hasMore
        // is set.
        val page = params.key ?: 0L
        try {
            withContext(Dispatchers.Main) { viewStateLiveData.value = viewStateLiveData.value?.apply { reset() } }
            val response = ApiRepository.shared.fetchIndexListsPageSuspend(pageSize, cursor, sourceType)
            withContext(Dispatchers.Main) { viewStateLiveData.value = viewStateLiveData.value?.apply { stopLoading() } }
            if (cursor == 0) {
                pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.apply {
                    selected = false
                    // The empty flag is true when the first page's list size, passed through
                    // intOrDefault, is 0.
                    expanded = response.lives?.size.intOrDefault() == 0
                    onPosition(response.end)
                })
                // Cleared before the addAll below, so the first page's ids start a fresh set.
                loadedLiveIds.clear()
            } else {
                //如果重复则移除
                (response.lives as? MutableList<Lives>)?.let {
                    val it : MutableIterator<Lives> = it.iterator()
                    while (it.hasNext()){
                        if (loadedLiveIds.contains(it.next().liveId)) {
                            it.remove()
                        } else {
                            break
                        }
                    }
                }
            }
            loadedLiveIds.addAll(response.lives?.map { it.liveId }.listOrDefault())
            // The cursor advances to response.end even when every item on the page was dropped as
            // a repeat.
            cursor = response.end
            return LoadResult.Page(
                data = response.lives.listOrDefault(),
                prevKey = null,
                nextKey = if (response.hasMore) page + 1 else null
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
            withContext(Dispatchers.Main) { viewStateLiveData.value = viewStateLiveData.value?.apply { onError(e) } }
            // The flag is set on the current value; if that value is null, null is posted.
            pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.apply { selected = true })
            return LoadResult.Error(e)
        }
    }
}
