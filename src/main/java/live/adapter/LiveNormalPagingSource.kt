/*
 * Pages live-room briefs from one of two endpoints, picked by loadType, and reports progress,
 * emptiness and errors through three LiveData objects. Each request sends a cursor taken from the
 * previous response's end value, not the Paging key, which only counts pages. IDs seen so far are
 * remembered so that a later page drops duplicates at its head. Reaching the first page again
 * clears that memory and resets the empty/error flags.
 */
package live.adapter

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ItemFlags
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.longOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zennerel.model.data.live.LiveInfoBrief

class LiveNormalPagingSource(private val loadType: Int,
                             private val pagingEmptyOrErrorLiveData: MutableLiveData<ItemFlags>,
                             private val pageStateLiveData: MutableLiveData<LoadStatus>,
                             private val loadingLiveData: MutableLiveData<Boolean>) : PagingSource<Long, LiveInfoBrief>() {
    /**
     * 0 marks the first page; after each success it holds the server's end value.
     */
    private var cursor = 0
    private val loadedLiveIds = mutableListOf<String?>()

    /**
     * No refresh key, so a refresh starts from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Long, LiveInfoBrief>): Long? = null

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, LiveInfoBrief> {
        return try {
            // Uses setValue, which LiveData requires on the main thread.
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.apply { reset() }
            }
            val liveList = if (loadType == 2) {
                ApiRepository.shared.fetchLiveIndexSuspend(cursor)
            } else {
                ApiRepository.shared.fetchLiveListSuspend(cursor)
            }
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.apply { stopLoading() }
            }
            // On the first page, selected is cleared to mean no error, and expanded is true when
            // the list is null or empty.
            if (cursor == 0) {
                pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.also {
                    it.selected = false
                    it.expanded = liveList.lives?.size.intOrDefault() == 0
                    it.onPosition(liveList.end)
                })
                loadedLiveIds.clear()
                loadingLiveData.value = false
            } else {
                val lives = liveList.lives
                if (null != lives) {
                    // Only duplicates at the head are removed: the loop stops at the first new ID.
                    // With {a,b} loaded, [a,b,c,a] becomes [c,a].
                    val iterator = (lives as MutableList<LiveInfoBrief>).iterator()
                    while (iterator.hasNext() && loadedLiveIds.contains(iterator.next().liveId)) {
                        iterator.remove()
                    }
                }
            }
            loadedLiveIds.addAll(liveList.lives?.map { it.liveId }.listOrDefault())
            cursor = liveList.end
            // Next key is the request key plus one while hasMore holds, otherwise null to end
            // paging; no previous page.
            LoadResult.Page(liveList.lives.listOrDefault(), null,
                    if (liveList.hasMore) params.key.longOrDefault().plus(1) else null)
        } catch (e: Exception) {
            // Only a first-page failure sets the error flag; later failures reach the page state
            // alone.
            if (cursor == 0) {
                pagingEmptyOrErrorLiveData.postValue(pagingEmptyOrErrorLiveData.value?.also {
                    it.selected = true
                })
            }
            withContext(Dispatchers.Main) {
                pageStateLiveData.value = pageStateLiveData.value?.apply { onError(e) }
            }
            LoadResult.Error(e)
        }
    }
}
