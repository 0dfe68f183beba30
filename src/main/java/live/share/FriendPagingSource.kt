/*
 * Feeds the paging library friends fetched ten at a time, tracking the server's position in
 * private fields.
 */
package live.share

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.BasePagingSource
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.listOrDefault
import me.zennerel.model.data.user.Friend

class FriendPagingSource(
    pagingData: MutableLiveData<ListState>,
    viewStatus: MutableLiveData<LoadStatus>,
) : BasePagingSource<Long, Friend>(pagingData, viewStatus) {

    private var cursor = 0
    private var nextCursor: Long? = null
    private var offset = 0L
    /**
     * Ignores params and resumes from the stored cursor. nextKey is the counter before increment:
     * the first page with more data yields 0, the next yields 1, and no more data yields null,
     * which ends paging.
     */
    override suspend fun loadPage(params: PagingSource.LoadParams<Long>): PagingSource.LoadResult.Page<Long, Friend> {
        val result = ApiRepository.shared.fetchFriendsSuspend(cursor, 10)
        cursor = result.end
        nextCursor = result.next
        return PagingSource.LoadResult.Page(
            data = result.friends.listOrDefault(),
            prevKey = null,
            nextKey = if (result.hasMore) offset++ else null
        )
    }
}
