package app.milerex.heartbeat

import androidx.lifecycle.MutableLiveData
import app.base.BasePagingSource
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.longOrDefault
import me.zennerel.model.data.discovery.MovedUserConverter

class MilerexHeartbeatPagingSource(
    private val pagingData: MutableLiveData<ListState>,
    viewStatus: MutableLiveData<LoadStatus>
) : BasePagingSource<Long, MovedUserConverter>(pagingData, viewStatus) {
    private var nextCursor = 0
    private var lastTime:String? = null

    override suspend fun loadPage(params: LoadParams<Long>): LoadResult.Page<Long, MovedUserConverter> {
        val index = params.key
        if (nextCursor == 0) {
            lastTime = null
        }
        val data = ApiRepository.fetchMovedUsersSuspend(nextCursor, params.loadSize)
        val items = mutableListOf<MovedUserConverter>()
        data.data?.forEach { group ->
            group.users?.forEach {user ->
                items.add(MovedUserConverter().apply {
                    this.user = user
                    this.time = group.time
                    this.showTime = group.time != lastTime
                    lastTime = group.time
                    })
            }
        }.also {
            if (nextCursor == 0) {
                pagingData.value?.obj = items.toList()
            }
            nextCursor = data.end
        }
        return LoadResult.Page(items, prevKey = null, nextKey = if (data.hasMore) index.longOrDefault() + 1L else null)
    }
}
