/*
 * Loads pages of moments for one feed from the API. The server's cursor and end position are kept
 * in fields between loads, and the page key is not passed to the fetch. On the first page of the
 * friends feed, it may store the newest moment's id and the time for
 * MomentSharedViewModel.checkNewestMoment to compare against.
 */
package app.moments

import app.base.BasePagingSource
import app.base.LoadStatus
import app.clock.ServerClock
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.settings.AppSettings2
import app.ui.util.booleanOrDefault
import app.ui.util.listOrDefault
import app.ui.util.longOrDefault
import app.ui.util.stringOrDefault
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import me.zennerel.model.data.moments.Moment

class MomentPagingSource(pagingData: MutableLiveData<ListState>, viewStatus: MutableLiveData<LoadStatus>, private val featured: Int, private val filterId: Int?, private val newMomentCheck: (() -> Boolean)?) : BasePagingSource<Long, Moment>(pagingData, viewStatus) {
    /**
     * Both fields start at null and 0, so the first fetch begins from the top of the feed.
     */
    private var nextCursor: Long? = null
    private var endPosition: Int = 0
    override suspend fun loadPage(params: PagingSource.LoadParams<Long>): PagingSource.LoadResult.Page<Long, Moment> {
        val current = params.key
        val moments = ApiRepository.shared.fetchMomentsPageSuspend(nextCursor, endPosition, featured, filterId)
        endPosition = moments.end
        nextCursor = moments.next
        // A null key marks the first load, so later pages never overwrite the stored newest
        // moment.
        if (current == null && !moments.moments.isNullOrEmpty() && featured == MomentType.FRIENDS.featured) {
            if (newMomentCheck?.invoke().booleanOrDefault()) {
                AppSettings2.instance.momentFriendMomentId = moments.moments?.get(0)?.momentId.stringOrDefault()
                // Server time divided by 1000, the same unit checkNewestMoment stores.
                AppSettings2.instance.momentFriendMomentTimeStamp = ServerClock.now() / 1000L
            }
        }
        val list = moments.moments.listOrDefault()
        // The recommend feed is keyed by page number, the other feeds by the server's cursor.
        return PagingSource.LoadResult.Page(list, null, if (moments.hasMore) if (featured == MomentType.RECOMMEND.featured) current.longOrDefault() + 1L else moments.next else null)
    }
}
