/*
 * Loads blocked users for Paging, one page per load. The key is a page index from 0 that becomes
 * an offset of ten per page, so key 2 asks for offset 20. lastBlockedTime is taken from the last
 * user of the previous non-empty page and sent with the next request, and a new source starts
 * without it.
 */
package app.block.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import app.base.BasePagingSource
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.paging.ListState
import app.ui.util.listOrDefault
import me.zennerel.model.data.user.BlockUser

class BlockListPagingSource(pagingData: MutableLiveData<ListState>, viewStatus: MutableLiveData<LoadStatus>) :
    BasePagingSource<Int, BlockUser>(pagingData, viewStatus) {

    private var lastBlockedTime: String? = null

    override suspend fun loadPage(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult.Page<Int, BlockUser> {
        val page: Int = params.key ?: 0
        val offset = page * 10
        val listPayload = ApiRepository.shared.fetchBlockUsersSuspend(offset, lastBlockedTime)

        val listPayloadUsers = listPayload.users
        if (!listPayloadUsers.isNullOrEmpty()) {
            lastBlockedTime = listPayloadUsers!!.last().blockedTime
        }
        // With no previous key, loading only moves forward; nextKey becomes null once hasMore is
        // false, which ends the list.
        return PagingSource.LoadResult.Page(
            listPayload.users.listOrDefault(),
            null,
            if (listPayload.hasMore) page + 1 else null
        )
    }
}
