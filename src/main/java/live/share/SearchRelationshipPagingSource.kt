/*
 * Pages friend search results for a fixed keyword, resuming each request from the end position the
 * server last returned.
 */
package live.share

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.BasePagingSource
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import me.zennerel.model.data.search.SearchScope
import me.zennerel.model.data.search.SearchUserModel

class SearchRelationshipPagingSource(
    pagingData: MutableLiveData<ListState>,
    viewStatus: MutableLiveData<LoadStatus>,
    private val keyword: String
) :
    BasePagingSource<Long, SearchUserModel>(pagingData, viewStatus) {

    private var cursor = 0
    private var offset = 0L
    /**
     * Keys are a plain counter that only signal whether more data exists; loadPage never reads
     * them.
     */
    override suspend fun loadPage(params: PagingSource.LoadParams<Long>): PagingSource.LoadResult.Page<Long, SearchUserModel> {
        val result =
            ApiRepository.shared.searchRelationshipPage(cursor, keyword, SearchScope.FRIENDS.value)
        // With no friend block, the cursor falls back to the intOrDefault value, the page is empty
        // and nextKey is null, so paging stops.
        cursor = result.friend?.end.intOrDefault()
        return PagingSource.LoadResult.Page(
            data = result.friend?.friends.listOrDefault(),
            prevKey = null,
            nextKey = if (result.friend?.hasMore == true) offset++ else null
        )
    }
}
